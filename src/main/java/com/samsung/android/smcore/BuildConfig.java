package com.samsung.android.smcore;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
