/* Stand-in for OkGo 3.x: not served by any registry; only the members this app calls. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

/** A form POST; the callback runs on the main thread. */
public class PostRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void execute(final Callback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
                    response = Response.success(callback.convertResponse(raw));
                } catch (Throwable t) {
                    response = Response.error(t);
                } finally {
                    raw.close();
                }
                if (!call.isCanceled()) deliver(callback, response);
            }
        });
    }

    /**
     * Only onSuccess or onError is called here; OkGo's own Callback also gets onStart before the
     * request and onFinish after it.
     */
    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
