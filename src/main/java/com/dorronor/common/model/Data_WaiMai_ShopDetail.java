package com.dorronor.common.model;

import java.util.List;

/**
 * Shop detail data: the shop's menu categories and their products, with specs and attribute
 * groups. Parsed by fastjson/Gson, so every nested class is static with public fields.
 */
public class Data_WaiMai_ShopDetail {

    /**
     * 菜单分类
     */
    public static class ItemsEntity {
        public String cate_id;
        public String title;
        public String shop_id;
    }

    /**
     * 商品
     */
    public static class DetailEntity {
        public String product_id;
        public String shop_id;
        public String title;
        public String photo;
        public String price;
        public String oldprice;
        public String package_price;
        public int sale_sku;
        public String unit;
        public String is_spec;
        public String is_must;
        public String is_discount;
        public String disclabel;//营销活动标签
        public String quotalabel;//限购标签
        public String cate_id;
        public String cat_id;
        public String cate_str;//商品所属的分类id, 逗号分隔
        public List<SpecsEntity> specs;
        public List<AttrGroup> attrs;

        /**
         * 规格
         */
        public static class SpecsEntity {
            public String spec_id;
            public String spec_name;
            public String spec_photo;
            public String price;
            public String oldprice;
            public String diffprice;
            public String package_price;
            public String is_discount;
            public int sale_sku;
        }

        /**
         * 属性分组; multi "0" 单选, obligatory "1" 必选
         */
        public static class AttrGroup {
            public String cate_title;
            public String multi;
            public String obligatory;
            public List<Attr> values;
        }

        /**
         * 属性值
         */
        public static class Attr {
            public String attr_name;
            public String price;
            public boolean isSelected;
        }
    }
}
