/*
 * Opens the orders list for one kind of order. buildIntent puts the kind under "type", and
 * onCreate copies it into the arguments of a CommonOrderListFragment placed over the whole content
 * area. The other constants are the kinds callers pass.
 */
package com.dorronor.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.fragment.CommonOrderListFragment

/**
 * The orders of one kind: hosts the orders list with the kind as its "type" argument.
 */
class CommonOrderListActivity : AppCompatActivity() {

    companion object {
        /**
         * The same key names the intent extra and the fragment argument.
         */
        const val ORDER_TYPE = "type"
        const val ORDER_TYPE_WAIMAI = "waimai"
        const val ORDER_TYPE_RUN = "paotui"
        const val ORDER_TYPE_MALL = "mall"
        const val ORDER_TYPE_TANG_SHI = "dinein"

        @JvmStatic
        fun buildIntent(context: Context, type: String): Intent =
            Intent(context, CommonOrderListActivity::class.java).putExtra(ORDER_TYPE, type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the fragment itself; replacing again
        // would throw away its restored state.
        if (savedInstanceState == null) {
            val fragment = CommonOrderListFragment()
            // A missing extra passes null through as the type.
            fragment.arguments = Bundle().apply { putString(ORDER_TYPE, intent.getStringExtra(ORDER_TYPE)) }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
