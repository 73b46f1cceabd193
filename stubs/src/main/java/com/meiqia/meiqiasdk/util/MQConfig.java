/* Stand-in for Meiqia: not served by any registry; only the members this app calls. */
package com.meiqia.meiqiasdk.util;

public class MQConfig {
    public static boolean isShowClientAvatar = false;
}
