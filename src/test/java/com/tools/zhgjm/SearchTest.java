/*
 * These tests drive SearchActivity, whose container R.id.fg holds one of three fragments.
 * SearchFragment shows hot searches when there is no word, SearchSuccessFrament lists results and
 * SearchFaultFrament reports that nothing was found. The results list matches names that contain
 * the word, while the box's suggestions match only names that start with it. The last two tests
 * stop at the moment the background TaskThreads have posted their results but before the main
 * looper has handled them. One checks that a stale suggestion result loses to a newer one, and the
 * other checks that results arriving while the screen is stopped still show once it returns.
 */
package com.tools.zhgjm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.fragment.SearchFaultFrament;
import com.tools.zhgjm.fragment.SearchFragment;
import com.tools.zhgjm.fragment.SearchSuccessFrament;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen. */
public class SearchTest extends AppTestBase {

	private SearchActivity open(String word) throws Exception {
		return start(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("word", word));
	}

	/**
	 * Reads whichever fragment currently sits in R.id.fg, so each call reflects the latest
	 * transaction.
	 */
	private static Fragment shown(SearchActivity screen) {
		return screen.getSupportFragmentManager().findFragmentById(R.id.fg);
	}

	/**
	 * Each adapter item must be an Item, or the cast throws.
	 */
	private static List<String> names(AdapterView<?> view) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			names.add(((Item) view.getAdapter().getItem(i)).getItemName());
		}
		return names;
	}

	private static void assertOpensDetail(AdapterView<?> view, int position, String name) {
		// The view is passed as null and the position doubles as the id, so the item listener must
		// rely on the position alone.
		view.performItemClick(null, position, position);
		Intent detail = nextStarted();
		assertEquals(ItemDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(name, detail.getStringExtra("itemName"));
		// The itemID extra has to be the ID of the Item at the tapped position.
		assertEquals(((Item) view.getAdapter().getItem(position)).getItemID(), detail.getStringExtra("itemID"));
	}

	@Test
	public void wordListsNamesThatContainItWhileSuggestionsStartWithIt() throws Exception {
		SearchActivity screen = open("狗");
		Fragment results = shown(screen);
		assertTrue(results instanceof SearchSuccessFrament);
		// The description is formatted with the word and the count 5, which matches the five names
		// checked next.
		assertEquals(screen.getString(R.string.search_result_desp, "狗", 5),
				((TextView) results.getView().findViewById(R.id.tv_search_desp)).getText().toString());
		AdapterView<?> list = (AdapterView<?>) results.getView().findViewById(R.id.listView);
		assertEquals(List.of("狗", "狗咬人", "狗叫", "被狗追", "小狗"), names(list));
		// Only 3 of the 5 results start with 狗 (狗, 狗咬人, 狗叫), so the suggestions leave out 被狗追 and
		// 小狗.
		assertEquals(3, ((AutoCompleteTextView) screen.findViewById(R.id.auto_complete_tv)).getAdapter().getCount());
		// Position 3 of the list is 被狗追.
		assertOpensDetail(list, 3, "被狗追");
	}

	@Test
	public void wordNotFoundShowsTheNothingFoundPage() throws Exception {
		SearchActivity screen = open("龙");
		Fragment fault = shown(screen);
		assertTrue(fault instanceof SearchFaultFrament);
		// The not-found description is formatted with the word alone.
		assertEquals(screen.getString(R.string.search_result_null_desp, "龙"),
				((TextView) fault.getView().findViewById(R.id.tv_search_desp)).getText().toString());
	}

	@Test
	public void withoutWordShowsHotSearchesAndSearchesWhatIsTyped() throws Exception {
		// Started without a "word" extra, so the hot-search fragment is shown.
		SearchActivity screen = start(SearchActivity.class, new Intent(app, SearchActivity.class));
		Fragment hot = shown(screen);
		assertTrue(hot instanceof SearchFragment);
		AdapterView<?> grid = (AdapterView<?>) hot.getView().findViewById(R.id.grid_view);
		assertEquals(List.of("狗咬人", "蛇", "捡钱", "洪水", "结婚"), names(grid));
		// Position 1 of the hot grid is 蛇.
		assertOpensDetail(grid, 1, "蛇");

		screen.findViewById(R.id.tvSearch).performClick();
		// An empty search here shows this literal toast and keeps the hot-search fragment in
		// place.
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(screen) instanceof SearchFragment);

		((TextView) screen.findViewById(R.id.auto_complete_tv)).setText("钱");
		screen.findViewById(R.id.tvSearch).performClick();
		// The search finishes off the main thread, so settle() must run before the success
		// fragment is there.
		settle();
		assertTrue(shown(screen) instanceof SearchSuccessFrament);
		// 钱, 捡钱 and 丢钱 all contain 钱, even though only the first starts with it.
		assertEquals(List.of("钱", "捡钱", "丢钱"),
				names((AdapterView<?>) shown(screen).getView().findViewById(R.id.listView)));

		screen.findViewById(R.id.llBack).performClick();
		assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
		// Back both starts Home and finishes the search screen.
		assertTrue(screen.isFinishing());
	}

	/** Waits until the screen's lookups have posted their results, which are not handled yet. */
	private static void lookupsPosted() throws InterruptedException {
		// getAllStackTraces gives the threads alive at that moment. A TaskThread that has already
		// ended is not among them and needs no waiting.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SearchActivity.TaskThread) {
				t.join();
			}
		}
	}

	@Test
	public void suggestionsThatComeBackAfterMoreIsTypedGiveWayToTheNewest() throws Exception {
		SearchActivity screen = start(SearchActivity.class, new Intent(app, SearchActivity.class));
		AutoCompleteTextView box = (AutoCompleteTextView) screen.findViewById(R.id.auto_complete_tv);
		// The lookup for 狗 (3 suggestions) posts its result, and that result is left unhandled
		// while 狗咬人 is typed.
		box.setText("狗");
		lookupsPosted();
		box.setText("狗咬人");
		settle();
		// Once settled, only the newest lookup's single row may show, so the late 3-row result for
		// 狗 must not replace it.
		assertEquals(1, box.getAdapter().getCount());
		assertEquals("狗咬人", box.getAdapter().getItem(0).toString());
	}

	@Test
	public void searchEndingAfterTheScreenIsLeftShowsItsResultsOnReturn() throws Exception {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class)).setup();
		settle();
		SearchActivity screen = controller.get();
		((TextView) screen.findViewById(R.id.auto_complete_tv)).setText("狗");
		screen.findViewById(R.id.tvSearch).performClick();
		// The search result is posted before the screen is paused, its state saved and the screen
		// stopped, and settle() then handles it while the screen is stopped.
		lookupsPosted();
		controller.pause().saveInstanceState(new Bundle()).stop();
		settle();
		controller.start().resume();
		// After start and resume the success fragment must be in R.id.fg, even though the result
		// arrived while the screen was stopped.
		assertTrue(shown(screen) instanceof SearchSuccessFrament);
	}
}
