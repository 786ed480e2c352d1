/*
 * Shows a fixed list of Menu entries as grid cells, each with its menu name. The list is given
 * once in the constructor and cannot be replaced later. Every bind reapplies the typeface, text
 * color, selector background and a 24 sp text size, so recycled cells always look the same.
 */
package com.tools.zhgjm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tools.zhgjm.R;
import com.tools.zhgjm.entity.Menu;
import com.tools.zhgjm.utils.CommonUtil;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private ArrayList<Menu> list = new ArrayList<>();
    private Context context;
    Resources res;
    LayoutInflater inflater;
    private Typeface tf;

    public GridAdapter(ArrayList<Menu> list, Context context) {
        this.list = list;
        this.context = context;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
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
        tv.setText(list.get(position).getMenuName());
        tv.setTypeface(tf);
        tv.setTextColor(res.getColor(R.color.letters_color));
        // A selector drawable lets the cell change its look on press without any code here.
        tv.setBackgroundDrawable(res.getDrawable(R.drawable.menu_selector));
        // The one-argument setTextSize uses sp, so the size scales with the user's font setting.
        tv.setTextSize(24);
        return convertView;
    }
}
