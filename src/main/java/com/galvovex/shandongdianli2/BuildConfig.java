package com.galvovex.shandongdianli2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
