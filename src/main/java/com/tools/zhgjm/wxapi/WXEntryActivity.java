/*
 * Subclasses Umeng's WXCallbackActivity unchanged; its onCreate only forwards the saved state to
 * the parent class.
 */
package com.tools.zhgjm.wxapi;

import android.os.Bundle;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
