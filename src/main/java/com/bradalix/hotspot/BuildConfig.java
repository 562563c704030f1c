package com.bradalix.hotspot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
