/*
 * Maps a JSON string into a BaseResponse-typed object for an Rx chain, and turns a nonzero error
 * into a thrown ServerErrorException, which the chain delivers as an error. The target type is
 * read from the generic superclass. Callers must therefore create an anonymous subclass such as
 * new GsonConvertForRx<BaseResponse<X>>() {}; a plain instance fails the first check.
 */
package com.dorronor.waimai.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.dorronor.common.utils.BaseResponse;

import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonConvertForRx<T> implements Function<String, T> {
    private final Gson gson = new Gson();
    public static final String TAG = "GsonConvertForRx";

    @Override
    public T apply(String json) throws Exception {
        Log.e("json", json);
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Pass in a generic parameter");
        }
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != BaseResponse.class) {
            throw new IllegalArgumentException("place use" + BaseResponse.class.getCanonicalName());
        }

        T ret = gson.fromJson(json, type);
        BaseResponse baseResponse = (BaseResponse) ret;
        // Any nonzero error fails the chain with the server's message; zero passes the parsed
        // object on.
        if (baseResponse.error != 0) {
            throw new ServerErrorException(baseResponse.message);
        }
        return ret;
    }

    public static class ServerErrorException extends IllegalStateException {
        public ServerErrorException() {
        }

        public ServerErrorException(String s) {
            super(s);
        }
    }
}
