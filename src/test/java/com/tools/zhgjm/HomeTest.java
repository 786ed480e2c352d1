/*
 * These tests launch the app the way a launcher would and then check the Home screen. They check
 * that the database file is in place and how the menu grid labels its cells. They also check that
 * the search box suggests names by prefix with coloured spans, that the delete button tracks
 * whether the box has text, and that the search button either toasts or opens SearchActivity. Each
 * test calls launchHome for a fresh screen, and nothing carries over between them.
 */
package com.tools.zhgjm;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start, the home screen's suggestions and its search button. */
public class HomeTest extends AppTestBase {

	/**
	 * Resolves the activity class from the package's launch intent instead of naming Home, so the
	 * first test can prove that Home really is the launcher. asSubclass throws ClassCastException
	 * if the resolved class is not an Activity.
	 */
	private Activity launchHome() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
	}

	@Test
	public void startCopiesTheDatabaseAndShowsTheMenusWithTheirSuffix() throws Exception {
		Activity home = launchHome();
		assertTrue(home instanceof Home);
		// A relative File path, so it is resolved against the working directory the test runs in.
		assertTrue(new File("data/data/com.tools.zhgjm/databases/zhgjm.sqlite").isFile());
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a new cell for each position, and the cast
			// requires each cell to be a TextView.
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
			menus.add(cell.getText().toString());
		}
		// Names of three characters or fewer get 篇; the longer one is kept as it is.
		assertEquals(List.of("人物篇", "动物篇", "植物篇", "物品篇", "自然篇", "情感婚恋"), menus);
	}

	@Test
	public void typingSuggestsNamesThatStartWithTheTextInRedAndDeleteClearsIt() throws Exception {
		Activity home = launchHome();
		AutoCompleteTextView box = (AutoCompleteTextView) home.findViewById(R.id.auto_complete_tv);
		View delete = home.findViewById(R.id.delete);
		// With the box empty the delete button starts out GONE, and it only appears once text is
		// typed.
		assertEquals(View.GONE, delete.getVisibility());

		box.setText("狗");
		ListAdapter suggestions = box.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < suggestions.getCount(); i++) {
			names.add(suggestions.getItem(i).toString());
		}
		// Prefix match: 被狗追 and 小狗 contain the text but do not start with it.
		assertEquals(List.of("狗", "狗咬人", "狗叫"), names);
		// Item 1 is 狗咬人. The first span colours the typed 狗 red over 0..1, and the second span
		// ends at 3, the end of the three-character name, so 咬人 takes the content colour.
		SpannableStringBuilder row = (SpannableStringBuilder) suggestions.getItem(1);
		ForegroundColorSpan[] spans = row.getSpans(0, row.length(), ForegroundColorSpan.class);
		assertEquals(2, spans.length);
		assertEquals(home.getResources().getColor(R.color.letters_color_red), spans[0].getForegroundColor());
		assertEquals(0, row.getSpanStart(spans[0]));
		assertEquals(1, row.getSpanEnd(spans[0]));
		assertEquals(home.getResources().getColor(R.color.letters_color_content), spans[1].getForegroundColor());
		assertEquals(3, row.getSpanEnd(spans[1]));
		assertEquals(View.VISIBLE, delete.getVisibility());

		// Clicking delete must empty the box and hide the button again, so it ends in the same
		// state as before anything was typed.
		delete.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, delete.getVisibility());
	}

	@Test
	public void searchOpensTheSearchScreenWithTheWordAndAnEmptyBoxToasts() throws Exception {
		Activity home = launchHome();
		View search = home.findViewById(R.id.tvSearch);
		// Searching with an empty box only shows the search_none toast, so nextStarted() has no
		// intent to return.
		search.performClick();
		assertEquals(home.getString(R.string.search_none), ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());

		((TextView) home.findViewById(R.id.auto_complete_tv)).setText("蛇");
		search.performClick();
		Intent opened = nextStarted();
		assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
		// The typed word reaches SearchActivity under the "word" extra.
		assertEquals("蛇", opened.getStringExtra("word"));
	}
}
