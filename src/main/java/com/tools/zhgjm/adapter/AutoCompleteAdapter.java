/*
 * Supplies dropdown rows built from a list of Items. Each row puts word in tvMiddle and the item's
 * name minus its first character in tvRight. word itself comes from the first item's name minus
 * its first character, so every row repeats it on the left. The adapter keeps its own list for
 * count and lookups instead of ArrayAdapter's storage.
 */
package com.tools.zhgjm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tools.zhgjm.R;
import com.tools.zhgjm.entity.Item;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter {
	ArrayList<Item> list = new ArrayList<Item>();
	String word;
	Context context;
	LayoutInflater inflater;
	Resources res;

	public AutoCompleteAdapter(Context context) {
		// The layout resource passed to super is never used, because getView inflates its own
		// layout.
		super(context, 0, 0);
		this.context = context;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
	}

	public AutoCompleteAdapter(ArrayList<Item> list, Context context) {
		super(context, 0);
		this.list = list;
		this.context = context;
		res = context.getResources();
		inflater = LayoutInflater.from(context);
		// Needs a non-empty list whose first name has at least one character; an empty list throws
		// here. For example, a first name "abc" gives word "bc".
		word = list.get(0).getItemName().substring(1);
	}

	public void setData(ArrayList<Item> mlist) {
		list = mlist;
		// Recomputes word from the new first item, with the same non-empty rule as the
		// constructor.
		word = list.get(0).getItemName().substring(1);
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
		if (convertView == null) {
			// Recycled rows skip inflation; both texts below are set on every bind, so no old text
			// remains.
			convertView = inflater.inflate(R.layout.auto_drop_down_tv3, null);
		}
		TextView tvLeft = (TextView) convertView.findViewById(R.id.tvMiddle);
		TextView tvRight = (TextView) convertView.findViewById(R.id.tvRight);
		tvLeft.setText(word);
		tvRight.setText(list.get(position).getItemName().substring(1));
		return convertView;
	}
}
