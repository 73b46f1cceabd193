package com.dorronor.common.dialog

import android.content.Context
import com.dorronor.common.utils.ProgressDialogUtil
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Shows the loading dialog over the context while the request runs (when showDialog is true) and
 * closes it when the request ends, fails or is disposed of. Used after observeOn(main thread).
 */
class DialogTransformer<T>(private val context: Context?, private val showDialog: Boolean) : FlowableTransformer<T, T> {

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        if (!showDialog) {
            return upstream
        }
        return upstream
            .doOnSubscribe { ProgressDialogUtil.showProgressDialog(context) }
            .doFinally { ProgressDialogUtil.dismiss(context) }
    }
}
