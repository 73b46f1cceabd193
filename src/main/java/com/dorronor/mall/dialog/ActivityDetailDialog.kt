package com.dorronor.mall.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.branora.waimai.R
import com.dorronor.common.utils.JHRoute
import com.dorronor.mall.model.ShareInfoBean

/**
 * The share card of an activity order (group buy, bargain): the poster the caller builds, a
 * share button that hands the title, text and link to the apps that can send them, and a close
 * button.
 */
class ActivityDetailDialog(
    private val activity: Activity,
    private val contentView: (ViewGroup) -> View,
    private val shareInfo: ShareInfoBean?
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activity_detail_layout)
        val container = findViewById<FrameLayout>(R.id.fl_activity_content)
        container.addView(contentView(container))
        findViewById<View>(R.id.tv_activity_share).setOnClickListener {
            share()
            dismiss()
        }
        findViewById<View>(R.id.tv_activity_close).setOnClickListener { dismiss() }
    }

    private fun share() {
        val info = shareInfo ?: return
        val link = info.link?.takeIf { it.isNotEmpty() }?.let { JHRoute.webUrl(it) } ?: ""
        val text = listOf(info.title, info.desc, link).filter { !it.isNullOrEmpty() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, info.title)
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, info.title))
    }
}
