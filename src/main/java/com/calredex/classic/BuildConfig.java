package com.calredex.classic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
