/*
 * Drives the category screen under Robolectric against the bundled dream database. Helpers open
 * the animal menu the way Home does, read the subcategory grid, tap grid cells and click the
 * list's footer, settling worker threads before the asserts. The tests cover the title and
 * subcategories, paging in steps of twenty, a subcategory's own dreams in rows of two, and which
 * screens taps start.
 */
package com.tools.zhgjm;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.zhgjm.adapter.CategoryAdapter;
import com.tools.zhgjm.entity.Category;
import com.tools.zhgjm.entity.Item;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category screen, its filter and paging, and where its taps lead. */
public class CategoryTest extends AppTestBase {

	/** Opens 动物 (the second menu) from Home, as a tap on it does. */
	private CategoryActivity openAnimals() throws Exception {
		Home home = start(Home.class, new Intent());
		GridView menus = (GridView) home.findViewById(R.id.gridview);
		// Position 1 is the second menu. The intent Home then started is taken from the queue of
		// started screens, so CategoryActivity gets the extras a real tap passes.
		menus.performItemClick(null, 1, 1);
		return start(CategoryActivity.class, nextStarted());
	}

	private static List<String> subcategories(CategoryActivity screen) {
		ListAdapter grid = ((GridView) screen.findViewById(R.id.grid_view)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.add(((Category) grid.getItem(i)).getCategoryName());
		}
		return names;
	}

	private static void tapSubcategory(CategoryActivity screen, int position) throws Exception {
		GridView grid = (GridView) screen.findViewById(R.id.grid_view);
		// performItemClick runs the grid's item listener with no view. settle then waits for any
		// worker threads the new query starts.
		grid.performItemClick(null, position, position);
		settle();
	}

	/** Taps the list's footer row, as reaching the end of the list does. */
	private static void loadMore(CategoryActivity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// The footer is the list's last position. The wrapping adapter returns the footer row
		// itself, whose click listener asks for the next page.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		settle();
	}

	@Test
	public void menuOpensWithTitleSubcategoriesAndFirstTwentyDreamsTwoToARow() throws Exception {
		CategoryActivity screen = openAnimals();
		assertEquals("【动物篇】", ((TextView) screen.findViewById(R.id.tvMiddle)).getText().toString());
		assertEquals(List.of("全部", "飞禽", "走兽", "水族", "虫蛇"), subcategories(screen));
		assertEquals(20, screen.items.size());
		assertEquals("狗", screen.items.get(0).getItemName());
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// Ten rows of two, then the footer row.
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void menuWithoutChildrenHasNoAllEntry() throws Exception {
		// The screen reads the menu name and id from these extras. Menu 3 has no subcategories, so
		// not even 全部 is added, and its 6 dreams fit in one page of 20.
		Intent intent = new Intent().putExtra("menu", "植物篇").putExtra("menuID", "3");
		CategoryActivity screen = start(CategoryActivity.class, intent);
		assertEquals(List.of(), subcategories(screen));
		assertEquals(6, screen.items.size());
	}

	@Test
	public void pagingAppendsTwentyAtATimeAndAGridTapStartsAgain() throws Exception {
		CategoryActivity screen = openAnimals();
		loadMore(screen);
		assertEquals(40, screen.items.size());
		assertEquals("牛", screen.items.get(11).getItemName());
		// XListView ignores the footer while a load is pending, so this load adds rows only if the
		// screen called stopLoadMore after the first. Of 45 dreams, 5 remain: 40 + 5 = 45.
		loadMore(screen);
		assertEquals(45, screen.items.size());
		assertEquals("蜈蚣", screen.items.get(44).getItemName());

		// 全部 again clears the list and pages from the first row.
		tapSubcategory(screen, 0);
		assertEquals(20, screen.items.size());
		loadMore(screen);
		assertEquals(40, screen.items.size());
	}

	@Test
	public void subcategoryListsItsOwnDreamsAndItsOddLastRowHasAnEmptyRightHalf() throws Exception {
		CategoryActivity screen = openAnimals();
		// Position 2 is 走兽. All 15 of its dreams fit in the first page, so the load below adds
		// nothing.
		tapSubcategory(screen, 2);
		assertEquals(15, screen.items.size());
		for (Item item : screen.items) {
			assertTrue(item.getItemName(), List.of("狗", "狗咬人", "狗叫", "被狗追", "小狗", "猫", "猫抓人",
					"黑猫", "老虎", "狮子", "马", "牛", "猪", "羊", "老鼠").contains(item.getItemName()));
		}
		loadMore(screen);
		assertEquals(15, screen.items.size());

		ListView list = (ListView) screen.findViewById(R.id.list_view);
		CategoryAdapter rows = (CategoryAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		// Fifteen dreams at two per row make 8 rows. Row 7 holds only the fifteenth dream, 老鼠, so
		// its right half is hidden, while row 6 keeps both halves.
		assertEquals(8, rows.getCount());
		View last = rows.getView(7, null, list);
		assertEquals("老鼠", ((TextView) last.findViewById(R.id.tv1)).getText().toString());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.ll_right).getVisibility());
		assertEquals(View.VISIBLE, rows.getView(6, null, list).findViewById(R.id.ll_right).getVisibility());
	}

	@Test
	public void dreamTapOpensItsDetailBackGoesHomeAndSearchOpensSearch() throws Exception {
		CategoryActivity screen = openAnimals();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 holds the third and fourth dreams; its right half is the fourth, 被狗追, with id 12.
		// The extras carry the menu name without the title's brackets.
		row.findViewById(R.id.ll_right).performClick();
		Intent detail = nextStarted();
		assertEquals(ItemDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("12", detail.getStringExtra("itemID"));
		assertEquals("被狗追", detail.getStringExtra("itemName"));
		assertEquals("动物篇", detail.getStringExtra("tvCategory"));

		screen.findViewById(R.id.ll_search).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		CategoryActivity again = openAnimals();
		again.findViewById(R.id.llBack).performClick();
		assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
