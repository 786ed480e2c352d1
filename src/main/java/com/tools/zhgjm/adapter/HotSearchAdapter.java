/*
 * Lists Item names as hot-search entries, one per row, using the detail-item layout, a fixed
 * hot-search text color and a selector background. setData replaces the held list and redraws.
 * Positions map directly to list indexes, and each row holds one item.
 */
package com.tools.zhgjm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.zhgjm.R;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.utils.CommonUtil;

import java.util.ArrayList;

public class HotSearchAdapter extends BaseAdapter {
    private ArrayList<Item> list =new ArrayList<>();
    private Context context;
    Resources res;
    LayoutInflater inflater;
    private Typeface tf;

    public HotSearchAdapter(Context context){
        this.context = context;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
    }

    public HotSearchAdapter(ArrayList<Item> list, Context context) {
        this.list = list;
        this.context = context;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
    }

    public void setData(ArrayList<Item> list){
        // Keeps the caller's list by reference; later changes to it show up only after another
        // notifyDataSetChanged.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflating with a null parent means the layout's root layout params are not applied
            // to the row.
            convertView = inflater.inflate(R.layout.list_item_tv1_item_detail, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
        tv.setText(list.get(position).getItemName());
        // Color and background are set on every bind, so recycled rows never keep another row's
        // style.
        tv.setTextColor(res.getColor(R.color.letters_search_hot_search));
        tv.setBackgroundDrawable(res.getDrawable(R.drawable.item_detail_selector));
        return convertView;
    }
}
