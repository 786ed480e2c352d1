/*
 * Builds the search screen's idle view. It reads the hot searches from the bundled database, shows
 * them in a grid and attaches a listener that opens the tapped dream's ItemDetail. The same
 * listener factory serves the results screen, so both screens start the detail with the same two
 * extras.
 */
package com.tools.zhgjm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tools.zhgjm.ItemDetail;
import com.tools.zhgjm.R;
import com.tools.zhgjm.adapter.HotSearchAdapter;
import com.tools.zhgjm.db.AssetsDataBaseManager;
import com.tools.zhgjm.entity.Item;

import java.util.ArrayList;

/**
 * The search screen before a search: the hot searches, each opening its dream.
 */
public class SearchFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_home, container, false);
		// The cast holds only if getHotSearch returns an ArrayList. The one list goes to both the
		// adapter and the listener, so a grid position picks the dream shown at that position.
		ArrayList<Item> hotSearch = (ArrayList<Item>) AssetsDataBaseManager
				.getHotSearch(AssetsDataBaseManager.getDataBase(getActivity()));
		GridView gridView = (GridView) view.findViewById(R.id.grid_view);
		gridView.setAdapter(new HotSearchAdapter(hotSearch, getActivity()));
		gridView.setOnItemClickListener(openItemDetail(this, hotSearch));
		return view;
	}

	/**
	 * Opens the tapped dream's detail, with the extras that CategoryAdapter passes.
	 */
	static AdapterView.OnItemClickListener openItemDetail(final Fragment fragment,
			final ArrayList<Item> items) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the list directly, so the list must keep the adapter's
				// order. Starting through the fragment makes its host activity the caller.
				Intent intent = new Intent(fragment.getActivity(), ItemDetail.class);
				intent.putExtra("itemID", items.get(position).getItemID());
				intent.putExtra("itemName", items.get(position).getItemName());
				fragment.startActivity(intent);
			}
		};
	}
}
