package com.dorronor.common.model;

import java.util.List;

/**
 * A shop's red packets.
 */
public class ShopHongBao {
    public List<ItemsEntity> items;

    /**
     * One red packet: title, amount, the order amount it needs, and its end (seconds).
     */
    public static class ItemsEntity {
        public String title;
        public String amount;
        public String min_amount;
        public String dateline;
    }
}
