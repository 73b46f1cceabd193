package com.dorronor.common.model;

import java.util.List;

/**
 * Data of client/adv/start: the start adverts.
 */
public class AdvBean {
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String title;
        public String photo;
        public String link;
    }
}
