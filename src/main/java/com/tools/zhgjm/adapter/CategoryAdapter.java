/*
 * Lists Items two to a row, and each half opens ItemDetail when tapped. Row count is the item
 * count halved and rounded up, and row n shows items 2n and 2n+1. Taps pass the item's id and
 * name, plus CategoryActivity's static tvCategory value, to the detail screen. setData swaps the
 * list and addData appends to it; both refresh the view.
 */
package com.tools.zhgjm.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.zhgjm.CategoryActivity;
import com.tools.zhgjm.ItemDetail;
import com.tools.zhgjm.R;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.utils.CommonUtil;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private ArrayList<Item> list =new ArrayList<>();
    private Context context;
    Resources res;
    LayoutInflater inflater;
    private Typeface tf;

    public CategoryAdapter(Context context){
        this.context = context;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
    }

    public CategoryAdapter(ArrayList<Item> list, Context context) {
        this.list = list;
        this.context = context;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
    }

    public void setData(ArrayList<Item> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Item> list){
        // Appends into the list object currently held. After the two-argument constructor or
        // setData, that is the caller's own list, which is changed in place.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(list == null || list.size() == 0){
            return 0;
        }else{
            // Dividing by 2.0 keeps the fraction so ceil can round up; for example, 5 items give
            // 2.5 and then 3 rows.
            return (int)Math.ceil(list.size() / 2.0);
        }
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
            convertView = inflater.inflate(R.layout.list_item_tv2,null);
        }

        // each row shows two items side by side
        TextView tv = (TextView) convertView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
        LinearLayout ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
        LinearLayout ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
        // Row position maps to item index position*2; for example, row 2 shows items 4 and 5.
        tv.setText(list.get(position * 2).getItemName());
        tv.setTextColor(res.getColor(R.color.letters_color));
        // The last row of an odd-sized list has no right item, so its right half stays empty.
        boolean hasRight = position * 2 + 1 < list.size();
        // INVISIBLE, rather than GONE, keeps the left item at half width on a lone last row.
        ll_right.setVisibility(hasRight ? View.VISIBLE : View.INVISIBLE);
        // The right text is cleared on recycled rows so a reused view doesn't keep the previous
        // row's name.
        tv2.setText(hasRight ? list.get(position * 2 + 1).getItemName() : "");
        tv2.setTextColor(res.getColor(R.color.letters_color));
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ItemDetail.class);
                intent.putExtra("itemID",list.get(position*2).getItemID());
                intent.putExtra("itemName",list.get(position*2).getItemName());
                intent.putExtra("tvCategory", CategoryActivity.tvCategory);
                // Needed because the context may not be an Activity; starting an activity from a
                // non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ItemDetail.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("itemID",list.get(position*2+1).getItemID());
                intent.putExtra("itemName",list.get(position*2+1).getItemName());
                intent.putExtra("tvCategory", CategoryActivity.tvCategory);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
