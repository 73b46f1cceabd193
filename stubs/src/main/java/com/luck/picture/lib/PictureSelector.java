/* Stand-in for PictureSelector 2.x: not served by any registry; only the members this app calls. */
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures through the system picker. The picked pictures are copied into the cache directory
 * (picture_selector/), and with compress on, those over the minimum size are saved again as JPEG.
 */
public final class PictureSelector {
    static PictureSelectionModel config;
    private static Context appContext;
    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        appContext = fragment.requireContext().getApplicationContext();
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(fragment, mimeType);
    }

    /** The pictures picked in the result of forResult; empty when nothing was picked. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library's version reads the selection that its own gallery screen put into the
        // result intent; this stub instead takes the system picker's URIs, copies up to
        // maxSelectNum of them into the cache, and logs and skips any it can't read.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) uris.add(clipData.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = config != null ? config.maxSelectNum : uris.size();
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            try {
                File copy = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                try (InputStream in = appContext.getContentResolver().openInputStream(uris.get(i));
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                }
                result.add(new LocalMedia(copy.getAbsolutePath(), compress(copy, dir, i).getAbsolutePath()));
            } catch (Exception e) {
                Log.e("PictureSelector", "cannot read " + uris.get(i), e);
            }
        }
        return result;
    }

    private static File compress(File source, File dir, int index) throws Exception {
        if (config == null || !config.compress || source.length() <= config.minimumCompressSize * 1024L) return source;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) return source;
        File compressed = new File(dir, System.currentTimeMillis() + "_" + index + "_compressed.jpg");
        try (OutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        bitmap.recycle();
        return compressed.length() < source.length() ? compressed : source;
    }
}
