/*
 * Shows a grid of category names with one cell highlighted: the one at the selection index.
 * setSelection and setData each trigger a redraw, so the highlight follows whatever index the
 * caller sets. Every cell uses the same loaded typeface and layout.
 */
package com.tools.zhgjm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tools.zhgjm.R;
import com.tools.zhgjm.entity.Category;
import com.tools.zhgjm.utils.CommonUtil;

import java.util.ArrayList;

public class CommonGridAdapter extends BaseAdapter {
    private ArrayList<Category> list = new ArrayList<>();
    private Context context;
    Resources res;
    LayoutInflater inflater;
    private Typeface tf;

    public CommonGridAdapter(Context context){
        this.context = context;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
    }

    public CommonGridAdapter(ArrayList<Category> list, Context context) {
        this.list = list;
        this.context = context;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
    }

    /**
     * Defaults to 0, so the first category is highlighted until setSelection is called.
     */
    private int selection=0;

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Category> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_item_tv1,null);
            tv = (TextView) convertView.findViewById(R.id.tv);
        }else {
            tv = (TextView) convertView.findViewById(R.id.tv);
        }
        // Both branches set the background and the color, because a recycled cell may still show a
        // previous cell's highlight.
        if(selection == position){
            tv.setBackgroundResource(R.drawable.category_btn_press);
            tv.setTextColor(Color.WHITE);
        }else{
            tv.setBackgroundResource(R.drawable.category_btn_nor);
            tv.setTextColor(res.getColor(R.color.letters_color));
        }
        tv.setText(list.get(position).getCategoryName());
        tv.setTypeface(tf);
        return convertView;
    }
}
