/*
 * Shows the last search's results: a heading built from the query and the number found, then a
 * list of the dreams, each tap opening its detail through SearchFragment's shared listener.
 */
package com.tools.zhgjm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.zhgjm.R;
import com.tools.zhgjm.SearchActivity;
import com.tools.zhgjm.adapter.SearchResultlAdapter;
import com.tools.zhgjm.app.CommonData;

/**
 * The dreams that the last search found, each opening its detail.
 */
public class SearchSuccessFrament extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_success, container, false);
		TextView tvDesp = (TextView) view.findViewById(R.id.tv_search_desp);
		// SearchActivity.word and CommonData.searchResult are statics read here, so both must be
		// filled before the view is built. The list's size fills the format's second argument.
		tvDesp.setText(getString(R.string.search_result_desp, SearchActivity.word,
				CommonData.searchResult.size()));
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new SearchResultlAdapter(CommonData.searchResult,
				getActivity()));
		listView.setOnItemClickListener(SearchFragment.openItemDetail(this,
				CommonData.searchResult));
		return view;
	}
}
