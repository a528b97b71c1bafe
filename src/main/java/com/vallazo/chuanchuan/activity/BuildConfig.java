package com.vallazo.chuanchuan.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
