/*
 * Runs the search screen: a text field with suggestions in a dropdown, a search button, and a
 * fragment container (R.id.fg) that shows an idle search fragment, a results fragment or a
 * no-results fragment. Each keystroke starts a TaskThread that reads suggestions from the asset
 * database. Pressing search, or opening the screen with a "word" extra, starts a TaskThread that
 * reads full results. Each thread posts its list to mHander, tagged with its task code. The
 * handler runs on the main thread and either rebuilds the dropdown adapter or swaps the fragment.
 * The static word field holds the last query.
 */
package com.tools.zhgjm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.zhgjm.app.CommonData;
import com.tools.zhgjm.db.AssetsDataBaseManager;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.fragment.SearchFaultFrament;
import com.tools.zhgjm.fragment.SearchFragment;
import com.tools.zhgjm.fragment.SearchSuccessFrament;
import com.tools.zhgjm.utils.CommonUtil;
import com.pelvivia.util.L;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FragmentActivity implements
		View.OnClickListener {
	private AutoCompleteTextView autoTv;
	private TextWatcher mTextWatcher;
	private ArrayAdapter mArrayAdapter;
	private ArrayList<Item> search = new ArrayList<Item>();
	private FragmentManager fm;
	private FragmentTransaction ft;
	private SearchFragment searchFragment;
	private SearchSuccessFrament successFragment;
	private SearchFaultFrament faultFragment;
	private Intent intent;
	public static String word;
	private TextView tvMiddle,tvSearch;
	private LinearLayout llBack;
	private RelativeLayout rllSearchBox;
	private ImageView imgDream, imgDelete;

	/**
	 * Task codes that travel as Message.what from TaskThread to mHander, so both sides must use
	 * the same values.
	 */
	private final int TASK_AUTO_COMP = 0;
	private final int TASK_SEARCH = 1;
	private final int TASK_SEARCH_HOT = 2;
	private LinearLayout llSearch;

	/**
	 * A Handler built without a Looper binds to the thread that creates it, here the main thread.
	 * This lets background threads post results that then touch views safely.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == TASK_SEARCH) {
				search = (ArrayList<Item>) msg.obj;
				Log.e("search task", search.size()+"search .size");
				// A null or empty result list shows the no-results fragment; any hit shows the
				// results fragment.
				if (search == null || search.size() == 0) {
					switch2FaultFragment();
				} else {
					Log.e("success", "success fragment");
					switch2SucssFragment();

				}
			} else if (msg.what == TASK_AUTO_COMP) {
				search = (ArrayList<Item>) msg.obj;
				Log.e("auto task", search.size()+"search .size");
				 // A new adapter is built for every reply, and getData reads the field's current
				 // text. Because each keystroke starts its own thread, a reply can belong to older
				 // text; getData clamps span ends for that case.
				 mArrayAdapter = new ArrayAdapter(
				 getApplicationContext(),
				 R.layout.auto_drop_down_tv3,
				 R.id.tvDropMiddle,
				 getData(search));
				 autoTv.setAdapter(mArrayAdapter);
				mArrayAdapter.notifyDataSetChanged();
				
				autoTv.invalidate();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		// Must run first, because autoTv, fm and the text watcher used below are set up there.
		initViews();
		intent = getIntent();
		if (intent != null) {
			word = intent.getStringExtra("word");
		}
		// No query: show the idle fragment. With a query, setText also fires the text watcher, so
		// a suggestion task starts alongside the search task.
		if (word == null || word.equals("")) {
			searchFragment = new SearchFragment();
			fm.beginTransaction().replace(R.id.fg, searchFragment).commit();
		} else {
			autoTv.setText(word);
			new TaskThread(TASK_SEARCH, getApplicationContext(), word).start();
		}
	}

	private void initViews() {
		
		tvSearch = (TextView)findViewById(R.id.tvSearch);
		tvSearch.setOnClickListener(this);
		llSearch = (LinearLayout)findViewById(R.id.ll_search);
		// Starts hidden but still takes up layout space.
		llSearch.setVisibility(View.INVISIBLE);
		llSearch.setOnClickListener(this);
		
		llBack = (LinearLayout) findViewById(R.id.llBack);
		llBack.setOnClickListener(this);
		fm = getSupportFragmentManager();
		autoTv = (AutoCompleteTextView) findViewById(R.id.auto_complete_tv);
		
		tvMiddle = (TextView)findViewById(R.id.tvMiddle);
		tvMiddle.setText(getResources().getString(R.string.app_title));
		tvMiddle.setTextSize(32);
		Typeface tf = CommonUtil.getTypeFace(getApplicationContext());
		tvMiddle.setTypeface(tf);
		tvSearch.setTypeface(tf);

		imgDelete = (ImageView) findViewById(R.id.delete);
		imgDelete.setOnClickListener(this);
		mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every non-empty change starts a fresh thread. Nothing cancels earlier ones, so
				// replies can arrive in any order.
				String word = autoTv.getText().toString();
				if (!TextUtils.isEmpty(word)) {
					new TaskThread(TASK_AUTO_COMP, getApplicationContext(),
							word).start();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while there is text; GONE removes its space when
				// the field is empty.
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
		 // Widths are 0 until layout has run, so they are read in a global-layout callback that
		 // removes itself and runs once.
		 ViewTreeObserver vtoLayout = rllSearchBox.getViewTreeObserver();
		 vtoLayout.addOnGlobalLayoutListener(new
		 ViewTreeObserver.OnGlobalLayoutListener() {
		
		 @SuppressWarnings("deprecation")
		 public void onGlobalLayout() {
		
		 rllSearchBox.getViewTreeObserver()
		 .removeGlobalOnLayoutListener(this);
		
		 L.d("inner:" + rllSearchBox.getWidth());
		 // The dropdown is 15 px wider than the search box; for example, a 600 px box gives a 615
		 // px dropdown.
		 autoTv.setDropDownWidth(rllSearchBox.getWidth() + 15);
		
		 }
		 });
		
		
		 ViewTreeObserver vtoImg = imgDream.getViewTreeObserver();
		 vtoImg.addOnGlobalLayoutListener(new
		 ViewTreeObserver.OnGlobalLayoutListener() {
		
		 @SuppressWarnings("deprecation")
		 public void onGlobalLayout() {
		
		 imgDream.getViewTreeObserver()
		 .removeGlobalOnLayoutListener(this);
		 L.d("inner img" + imgDream.getWidth());
		 // Shifts the dropdown left by the icon width plus 5 px so it lines up under the icon; a
		 // 40 px icon gives an offset of -45.
		 autoTv.setDropDownHorizontalOffset(-imgDream.getWidth()-5);
		
		
		
		 }
		 });
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBack:
			// Back always opens Home explicitly and finishes this screen rather than returning
			// through the back stack.
			intent = new Intent(this,Home.class);
			startActivity(intent);
			finish();
			break;
		case R.id.delete:
			// Clearing fires the watcher: no suggestion task starts for empty text, and the clear
			// icon is hidden.
			autoTv.setText("");
			break;
		case R.id.tvSearch:
			// Updates the shared static query before the search runs.
			word = autoTv.getText().toString();
			if (word == null || word.equals("")) {
				Toast.makeText(getApplicationContext(), "搜索内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				new TaskThread(TASK_SEARCH, getApplicationContext(), word)
						.start();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a new results fragment on each call and replaces whatever the container holds.
	 */
	public void switch2SucssFragment() {
		successFragment = new SearchSuccessFrament();
		ft = fm.beginTransaction();
		ft.replace(R.id.fg, successFragment);
		// A search may end after the screen was left and its state saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Same as the success path, but for an empty result; state loss is allowed for the same
	 * reason.
	 */
	public void switch2FaultFragment() {
		faultFragment = new SearchFaultFrament();
		ft = fm.beginTransaction();
		ft.replace(R.id.fg, faultFragment).commitAllowingStateLoss();
	}

	/**
	 * Runs one database query off the main thread and returns its list to mHander as msg.obj.
	 */
	public class TaskThread extends Thread {
		int taskType;
		Context context;
		String keyword;

		public TaskThread(int taskType, Context context, String keyword) {
			this.taskType = taskType;
			this.context = context;
			this.keyword = keyword;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = taskType;
			// Starts as an empty list, so a task code matching neither branch still posts a
			// non-null empty list.
			List<Item> temp = new ArrayList<Item>();
			if (taskType == TASK_AUTO_COMP) {
				temp = AssetsDataBaseManager.getSearchAutoItem(
						AssetsDataBaseManager.getDataBase(context), keyword);

			} else if (taskType == TASK_SEARCH) {
				temp = AssetsDataBaseManager.getSearchResultItem(
						AssetsDataBaseManager.getDataBase(context), keyword);
				// The full result list is also kept in shared CommonData before the message is
				// posted.
				CommonData.searchResult = (ArrayList<Item>) temp;
			}
			msg.obj = temp;
			mHander.sendMessage(msg);
		}
	}
	
	/**
	 * Builds the dropdown rows. The first `index` characters, the length of the typed text, are
	 * red and the rest uses the content colour. Example: with 2 characters typed, a 5-character
	 * name is red over [0,2) and content-coloured over [2,5). A name shorter than the text (a result
	 * for what was typed before) is red as a whole. Returns an empty list when there is no data or
	 * nothing is typed.
	 */
	private ArrayList<SpannableStringBuilder> getData(ArrayList<Item> list) {
		ArrayList<SpannableStringBuilder> mList = new ArrayList<SpannableStringBuilder>();

		// The typed length is read when the reply is drawn, not when the query was made.
		int index = autoTv.getText().length();
		ForegroundColorSpan alphaFgcspan = new ForegroundColorSpan(getResources().getColor(R.color.letters_color_red));
		ForegroundColorSpan contentFgcspan = new ForegroundColorSpan(getResources().getColor(R.color.letters_color_content));
	
		L.d("indext:"+index);
		if(list==null||list.size()==0||index==0){
			return mList;
		}
		// typed prefix in red, remainder of the suggestion in content colour
		for (int i = 0; i < list.size(); i++) {
			SpannableStringBuilder mSpan = new SpannableStringBuilder(
					list.get(i).getItemName().toString());
			int completeStringLength = list.get(i).getItemName().length();
			// Clamping keeps both span ends within the name, so setSpan never gets an end past the
			// text length.
			int typedLength = Math.min(index, completeStringLength);

			mSpan.setSpan(alphaFgcspan, 0, typedLength,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpan.setSpan(contentFgcspan, typedLength,
					completeStringLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			mList.add(mSpan);
		}
		return mList;
	}

}
