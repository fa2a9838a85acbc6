package com.sylanix.apps.classic.tetris;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
