package com.dorronor.waimai.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.model.ProductModle
import java.io.Serializable

/**
 * Evaluating a takeaway order, opened with the extra "model" (an [OrderInfoBean]); shows the
 * shop and the products to evaluate.
 */
class MerchantEvaluationActivity : AppCompatActivity() {

    /**
     * The order to evaluate: its shop, figures and products, each product once.
     */
    class OrderInfoBean : Serializable {
        var shop_logo: String? = null
        var shop_title: String? = null
        var products: ArrayList<ProductModle>? = null
        var time: String? = null
        var order_id: String? = null
        var spend_number: String? = null
        var jifen_total: String? = null
        var pei_type: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = intent.getSerializableExtra("model") as? OrderInfoBean
        setContentView(TextView(this).apply {
            setPadding(40, 40, 40, 40)
            text = (listOf(model?.shop_title) + (model?.products ?: arrayListOf()).map { it.product_name })
                .filterNotNull().joinToString("\n")
        })
    }
}
