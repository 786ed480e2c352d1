/*
 * Supplies a ListView with one TextView row per Item, showing the item's name in a fixed colour
 * over a selector background. The list is swapped in whole through setData, which asks the view to
 * redraw. getView inflates a row only when no recycled view is offered, and it rebinds the text,
 * colour and background on every call so that a reused row never keeps another item's look.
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
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.utils.CommonUtil;

import java.util.ArrayList;

public class ItemDetailAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setData or the two-argument constructor supplies a
	 * list; both keep the caller's list reference rather than building a new list.
	 */
	private ArrayList<Item> list = new ArrayList<Item>();
	private Context context;
	Resources res;
	LayoutInflater inflater;
	private Typeface tf;

	public ItemDetailAdapter(Context context) {
		this.context = context;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
		tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
	}

	public ItemDetailAdapter(ArrayList<Item> list, Context context) {
		this.list = list;
		this.context = context;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
		tf = CommonUtil.getTypeFace(context, "fonts/STXINGKA.TTF");
	}

	public void setData(ArrayList<Item> mlist) {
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
		// The position doubles as the id, so an id matches the same item only while the list stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			// Inflated with a null parent, so the row is not attached here and the ListView adds
			// it itself after getView returns.
			convertView = inflater.inflate(R.layout.list_item_tv1_item_detail,
					null);

			tv = (TextView) convertView.findViewById(R.id.tv);
		} else {
			tv = (TextView) convertView.findViewById(R.id.tv);
		}

		tv.setText(list.get(position).getItemName());
		tv.setTextColor(res.getColor(R.color.letters_search_hot_search));
		tv.setBackgroundDrawable(res
				.getDrawable(R.drawable.item_detail_selector));
		return convertView;
	}
}
