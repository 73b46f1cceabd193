package com.dorronor.waimai;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.dorronor.common.utils.Api;
import com.google.android.libraries.places.api.Places;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import org.litepal.LitePal;

/**
 * The application: keeps the app context for code that has none, and sets up storage, the
 * network libraries and the backend address before the first screen.
 */
public class MyApplication extends Application {

    public static Context context;

    /**
     * WeChat app id and secret; MainActivity fills them from client/data/get_wechat.
     */
    public static String WX_APP_ID = "";
    public static String WX_APP_APPSECRET = "";

    /**
     * The map provider in use (compared with Api.GAODE); this build uses Google.
     */
    public static String MAP = "google";

    /**
     * The errand tip passed on when an errand order is repeated.
     */
    public static String runXiaoFei = "";

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Api.BASE_URL = getString(R.string.api_base_url);
        Api.ROUTE_URL = getString(R.string.web_route_url);
        Hawk.init(this).build();
        // The session of the last login stays valid across starts.
        Api.TOKEN = Hawk.get("user_token", "");
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        JPushInterface.init(this);
        Places.initialize(this, getString(R.string.google_places_key));
    }
}
