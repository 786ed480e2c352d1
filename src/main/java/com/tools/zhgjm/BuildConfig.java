package com.tools.zhgjm;

/** 构建配置 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
