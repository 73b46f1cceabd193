package com.dorronor.mall.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Shows the time left until a deadline as "HH:mm:ss" (with days when more than one), ticking each
 * second while attached; "00:00:00" once it has passed.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var deadline = 0L

    private val ticker = object : Runnable {
        override fun run() {
            showLeft()
            if (deadline > System.currentTimeMillis()) {
                postDelayed(this, 1000 - SystemClock.uptimeMillis() % 1000)
            }
        }
    }

    /**
     * deadline: the moment the count ends, in milliseconds since the epoch.
     */
    fun setDeadline(deadline: Long) {
        this.deadline = deadline
        removeCallbacks(ticker)
        ticker.run()
    }

    private fun showLeft() {
        val left = ((deadline - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        val days = left / 86400
        val clock = String.format(Locale.US, "%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60)
        text = if (days > 0) "${days}天 $clock" else clock
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(ticker)
    }
}
