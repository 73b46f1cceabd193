package com.dorronor.common.model;

import java.util.List;

/**
 * Home module "news": news tabs, each with its news items.
 */
public class NewsComponent {
    public List<NewsCateBean> items;

    public static class NewsCateBean extends CateInfoBean {
        public List<NewsItemBean> items;
    }

    public static class NewsItemBean {
        public String title;
        public String photo;
        public String dateline;
        public String link;
    }
}
