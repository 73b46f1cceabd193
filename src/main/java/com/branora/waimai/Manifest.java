/*
 * Exposes the app's push-message permission name as a string constant.
 */
package com.branora.waimai;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.branora.waimai.permission.JPUSH_MESSAGE";
  }
}
