/*
 * Holds the custom JPush message permission name as a compile-time constant.
 */
package com.evnenor.phone.customer.aewafr;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.evnenor.phone.customer.aewafr.permission.JPUSH_MESSAGE";
  }
}
