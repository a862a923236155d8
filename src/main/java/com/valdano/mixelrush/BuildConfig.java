package com.valdano.mixelrush;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
