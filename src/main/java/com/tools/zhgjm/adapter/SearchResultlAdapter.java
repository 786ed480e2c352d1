/*
 * Feeds a search result ListView with one left-aligned TextView per Item name. It works like the
 * detail adapter, with two differences. First, setData empties the current list object before
 * swapping in the new one. Second, each row gets its own colour, selector background,
 * left-and-centred gravity and a 20-pixel left padding, all reapplied on every bind.
 */
package com.tools.zhgjm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tools.zhgjm.R;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.utils.CommonUtil;

import java.util.ArrayList;

public class SearchResultlAdapter extends BaseAdapter {
	private ArrayList<Item> list = new ArrayList<Item>();
	private Context context;
	Resources res;
	LayoutInflater inflater;
	private Typeface tf;

	public SearchResultlAdapter(Context context) {
		this.context = context;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
		tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
	}

	public SearchResultlAdapter(ArrayList<Item> list, Context context) {
		this.list = list;
		this.context = context;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
		tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
	}

	public void setData(ArrayList<Item> mlist) {
		// Empties the held list object itself before replacing the reference, so any other code
		// sharing that same object sees it empty afterwards, including a caller who passes that
		// same instance back in.
		list.clear();
		list = mlist;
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
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.search_success_list_item_tv1, null);
			tv = (TextView) convertView.findViewById(R.id.tv);
		} else {
			tv = (TextView) convertView.findViewById(R.id.tv);
		}

		tv.setText(list.get(position).getItemName());
		tv.setTextColor(res.getColor(R.color.letters_color));

		tv.setBackgroundDrawable(res
				.getDrawable(R.drawable.search_success_item_selector));

		// Gravity and padding are set on every bind, so a recycled row always ends up with the
		// same layout; setPadding takes raw pixels, so the 20 is not scaled by screen density.
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(20, 0, 0, 0);
		return convertView;
	}

}
