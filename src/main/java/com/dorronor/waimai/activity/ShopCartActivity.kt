/*
 * Shows how many goods the cart holds in a plain padded TextView built in code, with no layout
 * file. ShopCarOperator supplies the count on the io scheduler, and the text is set on the main
 * thread. An error shows 0. The subscription is kept so that onDestroy can dispose it, and no late
 * result then reaches the view of a finished screen.
 */
package com.dorronor.waimai.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.waimai.litepal.ShopCarOperator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The cart, opened from the home page's cart button: shows how many goods the cart holds.
 */
class ShopCartActivity : AppCompatActivity() {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textView = TextView(this)
        textView.setPadding(40, 40, 40, 40)
        setContentView(textView)
        disposable = ShopCarOperator.getInstance().shopcarCommodityCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ textView.text = "购物车: $it" }, { textView.text = "购物车: 0" })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
