package com.tools.zhgjm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

/**
 * 公共Activity类
 * 
 *
 */
public class BaseActivity extends Activity {


	protected LinearLayout llBack;
	protected LinearLayout llSearch;
	protected TextWatcher mTextWatcher;

	protected TextView tvMiddle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which subclasses call after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 在调用SDK组件的每个页面的onResume方法中必须调用该方法
		 */
		// capture signal if this activity is used for statistics.
		MobclickAgent.onResume(this);
		// Every page reports resume and pause to both statistics SDKs. Subclasses get this only
		// by calling super.
		Statistics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 在调用SDK组件的每个页面的onPause方法中必须调用该方法
		 */
		// capture signal if this activity is used for statistics.
		MobclickAgent.onPause(this);
		Statistics.onPause(this);
	}

}
