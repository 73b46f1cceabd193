package com.dorronor.mall.model;

import java.util.List;

/**
 * Recent orders shown in the barrage (client/index/getBarrage).
 */
public class HpBarrageItemBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String photo;
        public String title;
        public String format_time;
    }
}
