/*
 * Shows a captcha-style image fetched from Api.BASE_URL with the form parameter API=magic/verify,
 * and lets the user type what it shows. Confirm hands the typed text to onConfirmClickListener and
 * closes the dialog. Tapping the image fetches a new one into the same view.
 */
package com.dorronor.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.BitmapCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.dialog_image_code_layout.*

class ImageCodeDialog(context: Context) : Dialog(context, R.style.Dialog) {

    // Gets the text exactly as typed. It is called only when that text is non-empty, and just
    // before dismiss. If it is left null, confirm only closes the dialog.
    var onConfirmClickListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image_code_layout)
        val ivImage = findViewById<ImageView>(com.dorronor.waimai.R.id.ivImage)
        // The first image is requested as soon as the layout is set, so it loads while the dialog
        // appears.
        requestImageCode(ivImage)
        findViewById<TextView>(com.dorronor.waimai.R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(com.dorronor.waimai.R.id.tvConfirm).setOnClickListener {
            // Empty input shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(etCode.text.toString())) {
                Toast.makeText(context, R.string.please_input_validate_code, Toast.LENGTH_SHORT).show()
            } else {
                onConfirmClickListener?.invoke(etCode.text.toString())
                dismiss()
            }
        }

        findViewById<ImageView>(com.dorronor.waimai.R.id.ivImage).setOnClickListener {
            requestImageCode(it as ImageView)
        }

    }


    // Only onSuccess is overridden, so the view changes only when a bitmap arrives. Tagging with
    // context groups these requests under that tag in OkGo.
    private fun requestImageCode(image: ImageView) {
        val request = OkGo.post<Bitmap>(Api.BASE_URL).tag(context)
                .params("API", "magic/verify")
        request.execute(object : BitmapCallback() {
            override fun onSuccess(response: Response<Bitmap>) {
                image.setImageBitmap(response.body())
            }
        })
    }

}
