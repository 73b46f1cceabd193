/*
 * Wraps a context so its resources use the locale picked from a short language code. On API 24 and
 * up, the code is mapped to a Locale, which is set on the configuration as both the locale and the
 * locale list, and a new context is built from it. On older versions the context comes back
 * unchanged, so callers must use the returned context.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import java.util.Locale;

public class AppLanguageUtil {
    public static Context attachBaseContext(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));

        return context.createConfigurationContext(configuration);
    }

    private static Locale getLocaleByLanguage(String lang) {
        Locale locale;
        // Switching on a null String throws NullPointerException; "cn" and any unknown code give
        // simplified Chinese.
        switch (lang) {
            case "en":
                locale = Locale.US;
                break;
            case "km":
                locale = new Locale("km", "KH");
                break;
            case "cn":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            default:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        return locale;
    }
}
