/*
 * Posts a form to Api.BASE_URL and hands the raw reply text to a Handler. Each call builds its own
 * client with a ten-second connect timeout, adds fixed client fields, the values from Api and the
 * caller's api name and data, then enqueues the request. On success the body becomes msg.obj, with
 * msg.what set to the caller's type so one handler can tell requests apart. On failure only the
 * shared progress dialog is dismissed and no message is sent, so the caller's handler hears
 * nothing.
 */
package com.dorronor.waimai.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.ProgressDialogUtil;
import com.dorronor.waimai.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * 向服务器发起表单请求,结果通过Handler返回
 */
public class MyOkHttpUtil {
    private static final String TAG = "jyw";

    public static void okHttpRequest(String api, String data, int type, Handler mHandler) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpclient = builder.build();

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("", "");
        formBodyBuilder.add("CLIENT_API", "CUSTOM");
        formBodyBuilder.add("CLIENT_OS", "ANDROID");
        // The Api values are read at call time, so each request sends whatever is set in them at
        // that moment.
        formBodyBuilder.add("CITY_ID", Api.CITY_ID);
        formBodyBuilder.add("TOKEN", Api.TOKEN == null ? "" : Api.TOKEN);
        formBodyBuilder.add("CLIENT_VER", Api.TOKEN == null ? "" : Api.TOKEN);
        formBodyBuilder.add("API", api);
        formBodyBuilder.add("REGISTER_ID", Api.REGISTRATION_ID);
        formBodyBuilder.add("data", data);
        formBodyBuilder.add("LANG", Api.LANG);
        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();

        Request request = requestBuilder.url(Api.BASE_URL).post(formBody).build();
        Call call = okHttpclient.newCall(request);
        call.enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                ProgressDialogUtil.dismiss(MyApplication.context);
                Log.d(TAG, "onFailure: 服务器问题...." + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Callbacks run on an OkHttp worker thread; passing the text through the Handler
                // lets it be handled on that Handler's own thread.
                String json = response.body().string();
                Log.d(TAG, "onResponse:获取的手机号前缀 json == " + json);
                Message msg = Message.obtain();
                msg.what = type;
                msg.obj = json;
                mHandler.sendMessage(msg);
            }

        });

    }
}
