/*
 * Activity base class whose onCreate only passes the saved state to Activity.
 */
package com.tools.zhgjm.view;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
