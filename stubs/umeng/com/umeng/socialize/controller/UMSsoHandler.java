package com.umeng.socialize.controller;

import android.content.Intent;

/**
 * Stand-in for the Umeng social share SDK's sign-in callback. The stand-in config hands out
 * none, since no platform signs in here.
 */
public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
