package com.dorronor.waimai.language;

import android.content.Context;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.utils.AppLanguageUtil;

/**
 * The app's chosen language (Api.LANG) applied to a screen's base context.
 */
public class MultiLanguageUtil {

    public static Context attachBaseContext(Context context) {
        return AppLanguageUtil.attachBaseContext(context, Api.LANG);
    }
}
