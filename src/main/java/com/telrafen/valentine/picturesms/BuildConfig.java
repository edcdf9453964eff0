package com.telrafen.valentine.picturesms;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
