package com.dorronor.common.model;

import java.util.List;

/**
 * Answer of client/waimai/index/getTjHongbao: the red packets offered to the user.
 */
public class HongbaoData {
    public HongBao hongBao;

    public static class HongBao {
        public String title;
        public List<ItemsBean> items;
    }

    public static class ItemsBean {
        public String hongbao_id;
        public String title;
        public String amount;
        public String min_amount;
        public String ltime;
    }
}
