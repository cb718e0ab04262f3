package com.midevik.kick.challenge;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
