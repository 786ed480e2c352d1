/*
 * Runs the main screen: it loads menu rows from the asset database into a grid, and each row opens
 * CategoryActivity. It also offers a search box whose typed text drives live suggestions. Each
 * text change queries the database again and rebuilds the drop-down adapter from getData, which
 * colors each entry at the typed length. Two one-shot layout listeners size and shift the
 * drop-down once the search box and image have real widths. The database handle opened in onCreate
 * is closed in onPause.
 */
package com.tools.zhgjm;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.zhgjm.adapter.GridAdapter;
import com.tools.zhgjm.app.CommonData;
import com.tools.zhgjm.db.AssetsDataBaseManager;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.entity.Menu;
import com.tools.zhgjm.utils.CommonUtil;
import com.tools.zhgjm.utils.DialogUtil;
import com.pelvivia.util.L;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class Home extends BaseActivity implements View.OnClickListener {
	private GridView mGridView;
	private GridAdapter mAdapter;
	private ArrayList<Menu> menus = new ArrayList<Menu>();
	private Typeface mTypeFace;
	TextView tvMengjian, tvSearch;
	private Intent intent;

	View netErrorTips;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		UmengUpdateAgent.update(this);
		initView();
		// The listener reads the menus field at click time, so it sees the list assigned from the
		// database below even though it is registered first. The chosen name is also stored in the
		// static CommonData.selectedMenu.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Home.this, CategoryActivity.class);
				intent.putExtra("menu", menus.get(position).getMenuName());
				intent.putExtra("menuID", menus.get(position).getMenuID());
				CommonData.selectedMenu = menus.get(position).getMenuName();
				startActivity(intent);
			}
		});
		// The grid is filled only after the click listener is attached; the click position indexes
		// into this same menus list.
		db = AssetsDataBaseManager.getDataBase(getApplicationContext());
		menus = AssetsDataBaseManager.getMenu(db);
		mAdapter = new GridAdapter(menus, getApplicationContext());
		mGridView.setAdapter(mAdapter);
	}

	// 初始化Views
	private void initView() {
		mTypeFace = CommonUtil.getTypeFace(getApplicationContext(),
				"fonts/STXINGKA.TTF");
		tvMengjian = (TextView) findViewById(R.id.tv_mengjian);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		tvSearch.setOnClickListener(this);
		tvSearch.setTypeface(mTypeFace);
		tvMengjian.setTypeface(mTypeFace);

		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// AutoCompleteTextView
		autoTv = (AutoCompleteTextView) findViewById(R.id.auto_complete_tv);
		imgDelete = (ImageView) findViewById(R.id.delete);
		imgDelete.setOnClickListener(this);
		dialog = DialogUtil.getCustomDialog(this);

		// On every change to non-empty text, the watcher queries the database and attaches a fresh
		// adapter built from getData. When the text becomes empty, the previous adapter stays
		// attached. afterTextChanged shows the delete icon only while text remains.
		mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String word = autoTv.getText().toString();
				if (!TextUtils.isEmpty(word)) {
					// Fetches its own handle through getDataBase instead of using the db field,
					// since onPause may already have closed that field and set it to null.
					items = (ArrayList<Item>) AssetsDataBaseManager.getSearchAutoItem(
							AssetsDataBaseManager
									.getDataBase(getApplicationContext()), word);
					mArrayAdapter = new ArrayAdapter<SpannableStringBuilder>(
							getApplicationContext(),
							R.layout.auto_drop_down_tv3, R.id.tvDropMiddle,
							getData(items));
					mArrayAdapter.setNotifyOnChange(true);
					autoTv.setAdapter(mArrayAdapter);
					mArrayAdapter.notifyDataSetChanged();
					autoTv.invalidate();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (autoTv.getText().toString().length() > 0) {
					imgDelete.setVisibility(View.VISIBLE);
				} else {
					imgDelete.setVisibility(View.GONE);
				}
			}
		};
		autoTv.addTextChangedListener(mTextWatcher);
		rllSearchBox = (RelativeLayout) findViewById(R.id.search_box_layout);
		imgDream = (ImageView) findViewById(R.id.img);

		// The listener removes itself on its first call, so it runs once after the first layout,
		// when getWidth no longer returns 0. The drop-down is then made 15 px wider than the
		// search box; for example, a 600 px box gives a 615 px list.
		ViewTreeObserver vtoLayout = rllSearchBox.getViewTreeObserver();
		vtoLayout
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						rllSearchBox.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						widLayout = rllSearchBox.getWidth();
						L.e("inwid" + widLayout);
						autoTv.setDropDownWidth(widLayout + 15);
					}
				});
		// Also a one-shot listener: the drop-down is shifted left by the image width plus 5 px, so
		// an 80 px image gives an offset of -85.
		ViewTreeObserver vtoImg = imgDream.getViewTreeObserver();
		vtoImg.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				imgDream.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				widImage = imgDream.getWidth();
				L.e("inImgwid:" + widImage);
				autoTv.setDropDownHorizontalOffset(-widImage - 5);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the handle opened in onCreate whenever the screen leaves the foreground; setting
		// it to null makes a later pause skip the close.
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}

	private AutoCompleteTextView autoTv;
	private RelativeLayout rllSearchBox;
	private ImageView imgDelete;
	private ImageView imgDream;
	private ArrayAdapter mArrayAdapter;
	private ArrayList<Item> items = new ArrayList<Item>();
	private Dialog dialog;
	/**
	 * Static, so the measured widths are shared by every Home instance and outlive this one.
	 */
	private static int widLayout;
	private static int widImage;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// Clearing the text fires the watcher, whose afterTextChanged then hides this delete
			// icon.
			autoTv.setText("");
			break;
		// 搜索
		case R.id.tvSearch:
			// Empty input does not open SearchActivity; a short toast is shown instead.
			if (!TextUtils.isEmpty(autoTv.getText())) {
				intent = new Intent(this, SearchActivity.class);
				intent.putExtra("word", autoTv.getText().toString());

				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.search_none),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// 返回的数据
	private ArrayList<SpannableStringBuilder> getData(ArrayList<Item> items) {
		// Colors each suggestion in two parts, split at the typed text's length: the first
		// keywordLength characters in red and the rest in the content color. For typed text of
		// length 1 and an item name of length 3, red covers 0–1 and the content color covers 1–3.
		// Null or empty items, or empty typed text, give an empty list.
		ArrayList<SpannableStringBuilder> list = new ArrayList<SpannableStringBuilder>();
		int keywordLength = autoTv.getText().length();// 匹配的关键字长度
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.letters_color_red));
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.letters_color_content));
		L.d("indext:" + keywordLength);
		if (items != null && items.size() != 0 && keywordLength != 0) {
			for (int i = 0; i < items.size(); i++) {
				SpannableStringBuilder ssb = new SpannableStringBuilder(items
						.get(i).getItemName().toString());
				int completeStringLength = items.get(i).getItemName().length();// 完整字符串长度
				ssb.setSpan(redSpan, 0, keywordLength,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(yellowSpan, keywordLength, completeStringLength,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				list.add(ssb);
			}
			return list;
		} else {
			return list;
		}
	}

}
