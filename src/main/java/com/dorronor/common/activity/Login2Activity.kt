package com.dorronor.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.mall.activity.WebActivity

/**
 * The login screen. Its navigation graph (res/xml/nav_login.xml) runs the login fragments: SMS
 * code login first, then account login, code entry, WeChat bind and forgotten password. The
 * fragments share ValidateCodeViewModel; once one of them marks the login done the screen closes
 * with RESULT_OK.
 */
class Login2Activity : AppCompatActivity() {

    companion object {

        @JvmStatic
        fun goLogin(context: Context?) {
            context ?: return
            val intent = Utils.getLoginIntent(context)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * "By logging in you agree to the User Agreement and the Privacy Policy", the two names
         * opening their pages (links from magic/privacy).
         */
        @JvmStatic
        fun getProtocolStr(context: Context): CharSequence {
            val builder = SpannableStringBuilder(context.getString(R.string.login_protocol_prefix))
            appendLink(context, builder, context.getString(R.string.login_user_agreement)) { Api.user_protocol }
            builder.append(context.getString(R.string.login_protocol_and))
            appendLink(context, builder, context.getString(R.string.login_privacy_policy)) { Api.user_yinsi }
            return builder
        }

        private fun appendLink(context: Context, builder: SpannableStringBuilder, text: String, link: () -> String?) {
            val start = builder.length
            builder.append(text)
            val color = ContextCompat.getColor(context, R.color.login_protocol_link)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url = link()
                    if (TextUtils.isEmpty(url)) {
                        return
                    }
                    widget.context.startActivity(WebActivity.buildIntent(widget.context, JHRoute.webUrl(url!!)))
                }

                override fun updateDrawState(ds: android.text.TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = false
                }
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login2)
        val codeViewModel = obtainViewModel(this, ValidateCodeViewModel::class.java)
        codeViewModel.loginSuccess.observe(this) { success ->
            if (success == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
