package com.belnoza.hero;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
