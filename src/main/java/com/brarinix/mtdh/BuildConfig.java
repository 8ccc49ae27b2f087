package com.brarinix.mtdh;

public final class BuildConfig {
    /** Whether the build type is debug */
    public static final boolean DEBUG = true;
}
