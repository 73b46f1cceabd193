package com.dorronor.mall.net

import io.reactivex.subscribers.DisposableSubscriber
import java.io.IOException

/**
 * Subscriber of one request: the reply goes to onSuccess, a failure to onFailure with a message
 * to show (the server's message for a reply with an error, else a network or parse message).
 */
abstract class AbsApiSubscriber<T> : DisposableSubscriber<T>() {

    abstract fun onSuccess(t: T?)

    abstract fun onFailure(t: Throwable?, error: String?)

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(t: Throwable?) {
        val message = when (t) {
            is IOException -> "网络连接失败"
            else -> t?.message
        }
        onFailure(t, message)
    }

    override fun onComplete() {
    }
}
