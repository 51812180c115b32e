/*
 * Holds the push message permission name as a constant.
 */
package com.vallalor.sdplan;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.vallalor.sdplan.permission.JPUSH_MESSAGE";
  }
}
