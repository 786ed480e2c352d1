/*
 * These tests open ItemDetail with the itemID, itemName and tvCategory extras and check how it
 * formats the header, the rendered content and the user count. They check that tapping a similar
 * dream reloads that dream in the same screen, and that back and search start Home and
 * SearchActivity. They also check that sharing wraps an ACTION_SEND text in a chooser, cut to 100
 * characters, and sends a 分享 event to the stats server. The WeChat callback activity must finish
 * as soon as it is set up.
 */
package com.tools.zhgjm;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dream's detail, its share, and the WeChat callback. */
public class ItemDetailTest extends AppTestBase {

	/**
	 * open() overwrites this on every call, so it always holds the most recently opened screen.
	 * The share test pauses through it before it opens a second one.
	 */
	private ActivityController<ItemDetail> controller;

	private ItemDetail open(String id, String name) throws Exception {
		Intent intent = new Intent(app, ItemDetail.class).putExtra("itemID", id)
				.putExtra("itemName", name).putExtra("tvCategory", "动物篇");
		// setup() creates, starts and resumes the screen, and settle() runs before any view is
		// read.
		controller = Robolectric.buildActivity(ItemDetail.class, intent).setup();
		settle();
		return controller.get();
	}

	private static String text(ItemDetail screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsNameTextUsersAndSimilarDreamsAndATapLoadsOneInPlace() throws Exception {
		ItemDetail screen = open("10", "狗咬人");
		assertEquals("【动物篇】", text(screen, R.id.tvMiddle));
		// Two no-break spaces separate 梦见 from the name.
		assertEquals("梦见\u00a0\u00a0狗咬人", text(screen, R.id.item_name));
		// The HTML of the stored text is rendered, not shown.
		assertTrue(text(screen, R.id.tvContent).startsWith("梦见狗咬人，常提示人际关系中存在摩擦。"));
		assertTrue(!text(screen, R.id.tvContent).contains("<br/>"));
		// Any count of users is accepted, as long as it is at least one digit.
		assertTrue(text(screen, R.id.tvNums).matches("最近有\\d+位用户和你做了相同的梦"));

		GridView similar = (GridView) screen.findViewById(R.id.grid_view);
		assertEquals(20, similar.getAdapter().getCount());
		Item first = (Item) similar.getAdapter().getItem(0);
		assertEquals("小狗", first.getItemName());
		// The tap goes to position 0 (小狗) with id 0. After settle() the same ItemDetail shows the
		// new name and text and is not finishing, so the tap does not start another screen.
		similar.performItemClick(similar.getAdapter().getView(0, null, similar), 0, 0);
		settle();
		assertEquals("梦见\u00a0\u00a0小狗", text(screen, R.id.item_name));
		assertTrue(text(screen, R.id.tvContent).startsWith("梦见小狗"));
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void backGoesHomeAndSearchOpensSearch() throws Exception {
		ItemDetail screen = open("9", "狗");
		screen.findViewById(R.id.llBack).performClick();
		assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.ll_search).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * Clicks share and unwraps the chooser's EXTRA_INTENT. It requires a text/plain ACTION_SEND
	 * and returns the text that would be shared.
	 */
	private String shared(ItemDetail screen) {
		screen.findViewById(R.id.tvShare).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareSendsTheFirstHundredCharactersAndLogsTheEvent() throws Exception {
		ItemDetail screen = open("4", "去世的亲人");
		String content = text(screen, R.id.tvContent);
		assertTrue(content.length() > 100);
		// The content is longer than 100 characters, so the shared text is the prefix, then
		// content.substring(0, 100), then "..." to mark the cut.
		assertEquals("分享梦见的内容:\n" + content.substring(0, 100) + "...", shared(screen));
		// The share sheet covers the screen, which stays for what the share hands back.
		controller.pause();
		assertTrue(!screen.isFinishing());
		// Polls the stats server's accepted payloads until one carries the 分享 action ID.
		waitFor(() -> server.received().stream().anyMatch(json -> json.contains("\"actionID\":\"分享\"")),
				"the share event at the stats server");

		ItemDetail shortOne = open("3", "婴儿");
		String whole = text(shortOne, R.id.tvContent);
		assertTrue(whole.length() <= 100);
		// At 100 characters or fewer the whole text is sent, with no trailing "...".
		assertEquals("分享梦见的内容:\n" + whole, shared(shortOne));
	}

	@Test
	public void weChatCallbackStartsAndFinishes() {
		WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// The callback screen is already finishing straight after setup().
		assertTrue(callback.isFinishing());
	}
}
