/*
 * Takes the bitmap Glide loads, saves it through MediaStore under a name made from the current
 * time, and toasts success or failure.
 */
package com.dorronor.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import com.branora.waimai.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that saves the loaded picture to the gallery and says whether it was saved.
 */
class SaveBitmapTarget(private val context: Context) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // insertImage gives the new picture's uri or null; a thrown exception also becomes null,
        // so both give the failure toast.
        val uri = try {
            MediaStore.Images.Media.insertImage(
                context.contentResolver, resource, "IMG_" + System.currentTimeMillis(), null
            )
        } catch (e: Exception) {
            null
        }
        ToastUtil.show(if (uri != null) R.string.web_image_saved else R.string.web_image_save_failed)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        ToastUtil.show(R.string.web_image_save_failed)
    }

    /**
     * Nothing keeps the bitmap after saving, so there is nothing to release here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
