/* Stand-in for OkGo 3.x: not served by any registry; only the members this app calls. */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class BitmapCallback implements Callback<Bitmap> {
    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) throw new IllegalStateException("response is not an image");
        return bitmap;
    }

    @Override
    public void onError(Response<Bitmap> response) {
        Log.e("OkGo", "request failed", response.getException());
    }
}
