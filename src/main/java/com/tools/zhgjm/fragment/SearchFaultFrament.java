/*
 * Inflates the no-result layout and fills its description from the format string
 * search_result_null_desp with the searched text.
 */
package com.tools.zhgjm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.zhgjm.R;
import com.tools.zhgjm.SearchActivity;

/**
 * Shown when the last search found nothing.
 */
public class SearchFaultFrament extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fail, container, false);
		TextView tvDesp = (TextView) view.findViewById(R.id.tv_search_desp);
		// SearchActivity.word is a static read only when the view is built, so it must hold the
		// query before this fragment is shown.
		tvDesp.setText(getString(R.string.search_result_null_desp,
				SearchActivity.word));
		return view;
	}
}
