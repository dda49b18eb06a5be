package com.albelio.game;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
