package com.zaltenor.activity;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
