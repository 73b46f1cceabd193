package com.dorronor.waimai.model;

import java.util.List;

/**
 * Data of client/app/info: the bottom bar configuration and links of the order lists.
 */
public class AppFooterBean {
    public List<ConfigBean> config;
    public String oldorder_label;
    public String oldorder_link;
    public String paotui_order_link;

    public List<ConfigBean> getConfig() {
        return config;
    }

    /**
     * One bottom bar: its tabs in order.
     */
    public static class ConfigBean {
        public List<ContentBean> content;

        /**
         * One tab. type says which page it opens: "home", "order", "mine", or "web" (the page at
         * link). photo is the icon, choose_photo the icon while selected.
         */
        public static class ContentBean {
            public String title;
            public String type;
            public String link;
            public String photo;
            public String choose_photo;
        }
    }
}
