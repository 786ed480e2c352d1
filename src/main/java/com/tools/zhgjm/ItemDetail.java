/*
 * Shows one dream entry, with its name, its content and a grid of similar entries, plus share,
 * search and back actions. The entry ID from the launching intent starts two TaskThreads that read
 * the asset database off the main thread. They post their results to mHandler, tagged ITEM_DETAIL
 * or SIMILAR_ITEM in Message.what, and the handler fills the content view or replaces the grid
 * list. Tapping a grid cell reruns both threads for that entry and scrolls back to the top. The
 * sharing flag lets one share survive the pause that otherwise finishes the activity.
 */
package com.tools.zhgjm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvivia.log.Statistics;
import com.tools.zhgjm.adapter.ItemDetailAdapter;
import com.tools.zhgjm.db.AssetsDataBaseManager;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.utils.CommonUtil;
import com.pelvivia.util.L;
import com.tools.zhgjm.widget.MyGridView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Random;

public class ItemDetail extends BaseActivity implements View.OnClickListener {
	private TextView itemName;
	private LinearLayout llShare;
	private TextView tvContent;
	private TextView tvShare;
	private Intent intent;
	private MyGridView mGridView;
	private ItemDetailAdapter mAdapter;
	private ArrayList<Item> list = new ArrayList<Item>();

	private String tvCategory;
	private String itemID;
	private Dialog dialog;
	private String itemNameString;
	/**
	 * Configured in initView with the sharing platforms and app site; shareContent and
	 * onActivityResult both go through this one instance.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.tools.zhgjm", RequestType.SOCIAL);
	private String app_url = "http://downloads.example/m/app.htm";
	private String weChat_appID = "YOUR_WECHAT_APP_ID";
	private UMWXHandler wxHandler;
	private TextView tvNumbers;
	/**
	 * These codes double as TaskThread task types and Message.what values.
	 */
	private final int ITEM_DETAIL = 1;
	private final int SIMILAR_ITEM = 2;
	private ScrollView mScrollView;
	/**
	 * Created in onCreate after initView, which is early enough. Handler messages are delivered on
	 * the main thread, which is busy running onCreate until it returns.
	 */
	private Random random = null;
	/** Set while a share is open: the screen stays for what the share hands back. */
	private boolean sharing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_detail);
		initView();
		random = new Random();
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.llBack);
		llBack.setOnClickListener(this);
		tvMiddle = (TextView) findViewById(R.id.tvMiddle);
		llSearch = (LinearLayout) findViewById(R.id.ll_search);
		llSearch.setOnClickListener(this);

		mScrollView = (ScrollView) findViewById(R.id.scroll_view);

		itemName = (TextView) findViewById(R.id.item_name);
		tvContent = (TextView) findViewById(R.id.tvContent);
		llShare = (LinearLayout) findViewById(R.id.llShare);
		llShare.setOnClickListener(this);
		tvNumbers = (TextView) findViewById(R.id.tvNums);
		// gridview
		mAdapter = new ItemDetailAdapter(list, getApplicationContext());
		mGridView = (MyGridView) findViewById(R.id.grid_view);
		tvShare = (TextView) findViewById(R.id.tvShare);
		tvShare.setOnClickListener(this);
		mGridView.setAdapter(mAdapter);

		// Taps index into the list field as last replaced by a SIMILAR_ITEM message. Both threads
		// start before the header is updated, and their results may arrive in either order. The
		// tapped cell's text turns white.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String itemID = list.get(position).getItemID();
				new TaskThread(getApplicationContext(), ITEM_DETAIL, itemID).start();
				new TaskThread(getApplicationContext(), SIMILAR_ITEM, itemID).start();
				itemNameString = list.get(position).getItemName();
				String htmlItemName = "<font color = #a67140 size = \"48\">梦见&nbsp;&nbsp;</font><font color = #d03536 size = \"48\">"
						+ itemNameString + "</font>";
				itemName.setText(Html.fromHtml(htmlItemName));
				TextView tv = (TextView) view.findViewById(R.id.tv);
				tv.setTextColor(getResources().getColor(
						R.color.letters_color_white));
				mScrollView.scrollTo(0, 0);

			}
		});

		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// A missing or empty category falls back to a fixed title. The two loads start only when
		// an itemID extra is present; without it, the content and grid stay as first set.
		intent = getIntent();
		if (intent != null) {
			tvCategory = intent.getStringExtra("tvCategory");
			itemID = intent.getStringExtra("itemID");
			itemNameString = intent.getStringExtra("itemName");
			L.d("itemName:" + itemNameString);
			if (tvCategory == null || "".equals(tvCategory)) {
				tvCategory = "周公解梦";
			}

			tvMiddle.setText("【" + tvCategory + "】");
			Typeface tf = CommonUtil.getTypeFace(getApplicationContext());
			tvMiddle.setTypeface(tf);
			tvMiddle.setTextSize(32);

			if (itemID != null) {
				new TaskThread(getApplicationContext(), ITEM_DETAIL, itemID).start();
				new TaskThread(getApplicationContext(), SIMILAR_ITEM, itemID).start();
			}
		}

		// Built here from the intent's name, so the header shows even when no itemID was passed. A
		// null name is concatenated as the text "null".
		String htmlItemName = "<font color = #a67140 size = \"48\" >梦见&nbsp;&nbsp;</font><font color = #d03536 size = \"48\">"
				+ itemNameString + "</font>";
		itemName.setText(Html.fromHtml(htmlItemName));

		// 社会化平台适配操作
		mController.setAppWebSite(SHARE_MEDIA.RENREN, app_url);
		mController.setAppWebSite(SHARE_MEDIA.QZONE, app_url);
		// 微信
		mController.getConfig().supportWXPlatform(this, weChat_appID, app_url);
		// 微信朋友圈
		mController.getConfig().supportWXCirclePlatform(this, weChat_appID,
				app_url);

		// QQ
		mController.getConfig().supportQQPlatform(this, app_url);

		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.RENREN);

		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SMS,
				SHARE_MEDIA.EMAIL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back starts a new Home rather than returning to an earlier screen; this screen then
		// finishes in onPause.
		case R.id.llBack:
			intent = new Intent(this, Home.class);
			startActivity(intent);
			break;
		case R.id.ll_search:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;

		case R.id.llShare:
		case R.id.tvShare:
			shareContent();
			Statistics.onEvent(getApplicationContext(), "分享");
			break;
		default:
			break;
		}
	}

	/*
	 * 分享内容
	 */
	private void shareContent() {
		String content = tvContent.getText().toString();
		UMImage mUmengImg = new UMImage(this, R.drawable.icon);
		mController.setShareImage(mUmengImg);
		// Content over 100 characters is cut to its first 100 plus "...". For example, 250
		// characters become 100 and an ellipsis, while exactly 100 characters are sent whole.
		// Setting sharing before openShare keeps the pause caused by the share panel from
		// finishing this screen.
		if (content != null && content.length() > 100) {
			String temp = content.substring(0, 100) + "...";
			mController.setShareContent("分享梦见的内容:\n" + temp);
		} else {
			mController.setShareContent("分享梦见的内容:\n" + content);
		}
		sharing = true;
		mController.openShare(ItemDetail.this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The screen finishes whenever it leaves the foreground, so each visit is rebuilt from the
		// intent that opened it; a share keeps it once, for the result that the platform returns.
		if (!sharing) {
			finish();
		}
		// Reset after every pause, so only the first pause after a share is kept from finishing.
		sharing = false;
	}

	/**
	 * Runs one query for its taskType and always sends a message, even for an unknown type, in
	 * which case obj stays null. Each thread opens its own handle through getDataBase.
	 */
	class TaskThread extends Thread {
		Context context;
		int taskType;
		String itemID;

		public TaskThread(Context context, int taskType, String itemID) {
			this.context = context;
			this.taskType = taskType;
			this.itemID = itemID;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = taskType;
			if (taskType == ITEM_DETAIL) {
				msg.obj = AssetsDataBaseManager.getItemDetail(
						AssetsDataBaseManager.getDataBase(context), itemID);
			} else if (taskType == SIMILAR_ITEM) {
				msg.obj = AssetsDataBaseManager.getSimilarItem(
						AssetsDataBaseManager.getDataBase(context), itemID);
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. The shown count
	 * of users is a random number from 0 to 99999, drawn anew for each detail message, and the
	 * content is HTML rendered by Html.fromHtml. A null or empty similar list keeps the previous
	 * list, though setData is still called with it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ITEM_DETAIL) {
				Item item = (Item) msg.obj;
				String html = "<font color = #c69665 >最近有</font><font color = #d03536>"
						+ Math.abs(random.nextInt(100000))
						+ "</font><font color = #c69665>位用户和你做了相同的梦</font>";
				tvNumbers.setText(Html.fromHtml(html));
				tvContent.setText(Html.fromHtml(item.getItemContent()
						.toString()));

			} else if (msg.what == SIMILAR_ITEM) {
				ArrayList<Item> temp = (ArrayList<Item>) msg.obj;
				if (temp != null && temp.size() > 0)
					list = temp;
				mAdapter.setData(list);
			}
			mScrollView.invalidate();
		};
	};
}
