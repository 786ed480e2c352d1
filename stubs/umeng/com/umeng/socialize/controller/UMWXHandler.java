package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social share SDK's WeChat handler; the app only declares a field of it.
 */
public class UMWXHandler {
}
