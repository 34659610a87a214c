package com.evnenor.phone.customer.aewafr;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
