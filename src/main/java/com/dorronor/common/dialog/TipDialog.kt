package com.dorronor.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.branora.waimai.R

/**
 * A confirm dialog: a message with a confirm and a cancel button. Either button closes it and
 * then tells the listener which one was tapped.
 */
class TipDialog(context: Context?, private val listener: setTipDialogCilck?) : Dialog(context!!) {

    interface setTipDialogCilck {
        fun setPositiveListener()

        fun setNegativeListener()
    }

    private var message: String? = null
    private var textSetter: ((TextView, TextView) -> Unit)? = null

    fun setMessage(message: String) {
        this.message = message
    }

    /**
     * Lets the caller set the texts (or colours) of the confirm and cancel buttons.
     */
    fun setSettextcolor(setter: (TextView, TextView) -> Unit) {
        textSetter = setter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_layout)
        val tvTrue = findViewById<TextView>(R.id.tv_tip_true)
        val tvFalse = findViewById<TextView>(R.id.tv_tip_false)
        findViewById<TextView>(R.id.tv_tip_message).text = message
        textSetter?.invoke(tvTrue, tvFalse)
        tvTrue.setOnClickListener {
            dismiss()
            listener?.setPositiveListener()
        }
        tvFalse.setOnClickListener {
            dismiss()
            listener?.setNegativeListener()
        }
    }
}
