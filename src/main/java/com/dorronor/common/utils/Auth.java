package com.dorronor.common.utils;

import android.text.TextUtils;

/**
 * Login state: the user is logged in while a session token is held.
 */
public class Auth {

    public static boolean hasLogin() {
        return !TextUtils.isEmpty(Api.TOKEN);
    }
}
