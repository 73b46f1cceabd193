package com.dorronor.common.model;

import com.dorronor.waimai.model.ManJianInfoBean;

/**
 * Shop information the cart needs: purchase limit of promotional goods, minimum order, first-order
 * discount and the tiered "满X减Y" reductions.
 */
public class ShopDetail {
    public String shop_id;
    public String quota;//营销商品限购数量, "0" 或空为不限
    public String min_amount;//起送价
    public String is_first;//是否首单 "1"
    public String first_youhui;//首单优惠金额
    public Support support;
    public ManJianInfoBean manjian;//满减

    public static class Support {
        public String first_share;//首单优惠是否与其他优惠同享 "1"
    }
}
