package com.dorronor.common.utils

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.branora.waimai.R

/**
 * Asks before calling phone: the positive button opens the dialer with the number.
 */
fun getCallPhoneDialog(context: Context, phone: String): Dialog =
    AlertDialog.Builder(context)
        .setTitle(R.string.web_call_phone)
        .setMessage(phone)
        .setPositiveButton(R.string.web_call) { dialog, _ ->
            dialog.dismiss()
            Utils.platformPhone(context, phone)
        }
        .setNegativeButton(R.string.取消, null)
        .create()
