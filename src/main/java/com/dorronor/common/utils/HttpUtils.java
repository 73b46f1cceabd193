package com.dorronor.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Flowable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the backend. There is one URL, Api.BASE_URL; each request is a form POST naming the
 * path in API and the JSON body in data, with the client fields (CLIENT_API, CLIENT_OS, CITY_ID,
 * TOKEN, CLIENT_VER, REGISTER_ID, LANG). Callbacks run on the main thread.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Gson sGson = new Gson();
    private static OkHttpClient sClient;
    private static String sClientVersion;

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * The app's version name, sent as CLIENT_VER.
     */
    private static String getClientVersion() {
        if (sClientVersion == null) {
            String version = "";
            Context context = MyApplication.getContext();
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    version = text(info.versionName);
                } catch (Exception e) {
                    Log.e(TAG, "getClientVersion: " + e.getMessage());
                }
            }
            sClientVersion = version;
        }
        return sClientVersion;
    }

    private static Request buildRequest(String api, String data) {
        FormBody.Builder form = new FormBody.Builder();
        form.add("CLIENT_API", "CUSTOM");
        form.add("CLIENT_OS", "ANDROID");
        form.add("CITY_ID", text(Api.CITY_ID));
        form.add("TOKEN", text(Api.TOKEN));
        form.add("CLIENT_VER", getClientVersion());
        form.add("API", api);
        form.add("REGISTER_ID", text(Api.REGISTRATION_ID));
        form.add("data", text(data));
        form.add("LANG", text(Api.LANG));
        return new Request.Builder().url(Api.BASE_URL).post(form.build()).build();
    }

    /**
     * The body of a finished call, or the failure, on an OkHttp worker thread.
     */
    private interface BodyListener {
        void onBody(String body);

        void onError(Exception e);
    }

    private static void enqueue(Request request, BodyListener listener) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + request.url() + " " + e.getMessage());
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        listener.onError(new IOException("HTTP " + response.code()));
                        return;
                    }
                    listener.onBody(response.body().string());
                } catch (IOException e) {
                    listener.onError(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The type argument given to the callback class where it extends callbackClass, e.g.
     * BaseResponse<HomeCategory> for new OnRequestSuccess<BaseResponse<HomeCategory>>(){}.
     */
    private static Type getCallbackType(Class<?> cls, Class<?> callbackClass, Type fallback) {
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == callbackClass) {
                Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (type instanceof Class || type instanceof ParameterizedType) {
                    return type;
                }
                return fallback;
            }
            cls = cls.getSuperclass();
        }
        return fallback;
    }

    public static void postUrl(Context context, String api, String data, boolean showDialog, OnRequestSuccessCallback callback) {
        postUrl(context, api, data, showDialog, callback, true);
    }

    /**
     * Posts api with data and hands the raw reply to callback.onSuccess(api, body), or calls
     * onErrorAnimate on a network failure. showDialog shows the loading dialog over context;
     * dismissDialog false leaves it showing when the request ends (the caller closes it).
     */
    public static void postUrl(Context context, String api, String data, boolean showDialog,
                               OnRequestSuccessCallback callback, boolean dismissDialog) {
        callback.onBeforeAnimate();
        if (showDialog) {
            ProgressDialogUtil.showProgressDialog(context);
        }
        enqueue(buildRequest(api, data), new BodyListener() {
            @Override
            public void onBody(String body) {
                sMainHandler.post(() -> {
                    if (showDialog && dismissDialog) {
                        ProgressDialogUtil.dismiss(context);
                    }
                    callback.onSuccess(api, body);
                });
            }

            @Override
            public void onError(Exception e) {
                sMainHandler.post(() -> {
                    if (showDialog && dismissDialog) {
                        ProgressDialogUtil.dismiss(context);
                    }
                    callback.onErrorAnimate();
                });
            }
        });
    }

    /**
     * Posts api with data and parses the reply into the BaseResponse type of the callback. A
     * reply with error 0 goes to onSuccess(api, response); a reply with another error goes to
     * onFailure with the server's message, as do network and parse failures.
     */
    public static <T> void postUrlWithBaseResponse(Context context, String api, String data, boolean showDialog,
                                                   OnRequestSuccess<BaseResponse<T>> callback) {
        Type type = getCallbackType(callback.getClass(), OnRequestSuccess.class, BaseResponse.class);
        if (showDialog) {
            ProgressDialogUtil.showProgressDialog(context);
        }
        enqueue(buildRequest(api, data), new BodyListener() {
            @Override
            public void onBody(String body) {
                BaseResponse<T> response;
                try {
                    response = sGson.fromJson(body, type);
                } catch (Exception e) {
                    onError(e);
                    return;
                }
                if (response == null) {
                    onError(new JsonParseException("empty reply of " + api));
                } else if (response.error != 0) {
                    onError(new GsonConvertForRx.ServerErrorException(response.message));
                } else {
                    sMainHandler.post(() -> {
                        if (showDialog) {
                            ProgressDialogUtil.dismiss(context);
                        }
                        callback.onSuccess(api, response);
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                sMainHandler.post(() -> {
                    if (showDialog) {
                        ProgressDialogUtil.dismiss(context);
                    }
                    callback.onFailure(e);
                });
            }
        });
    }

    /**
     * Posts params as a form to an absolute url (not the backend) and parses the reply into the
     * type of the callback.
     */
    public static <T> void postUrlWithParams(Context context, String url, HashMap<String, String> params, boolean showDialog,
                                             OnRequestSuccess2<T> callback) {
        Type type = getCallbackType(callback.getClass(), OnRequestSuccess2.class, Object.class);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), text(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        if (showDialog) {
            ProgressDialogUtil.showProgressDialog(context);
        }
        enqueue(request, new BodyListener() {
            @Override
            public void onBody(String body) {
                T result;
                try {
                    result = sGson.fromJson(body, type);
                } catch (Exception e) {
                    onError(e);
                    return;
                }
                sMainHandler.post(() -> {
                    if (showDialog) {
                        ProgressDialogUtil.dismiss(context);
                    }
                    callback.onSuccess(url, result);
                });
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "postUrlWithParams " + url + ": " + e.getMessage());
                if (showDialog) {
                    sMainHandler.post(() -> ProgressDialogUtil.dismiss(context));
                }
            }
        });
    }

    /**
     * The raw reply of api as a Flowable; the request runs when subscribed, on the subscribing
     * scheduler.
     */
    public static Flowable<String> postWithObserver(String api, String data) {
        return Flowable.fromCallable(() -> {
            try (Response response = getClient().newCall(buildRequest(api, data)).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + api);
                }
                return response.body().string();
            }
        });
    }
}
