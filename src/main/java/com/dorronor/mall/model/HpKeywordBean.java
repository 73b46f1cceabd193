package com.dorronor.mall.model;

import java.util.List;

/**
 * Home module "keyword": hot search keywords; color is hex without '#'.
 */
public class HpKeywordBean {
    public String color;
    public String background_color;
    public List<ContentBean> content;

    public static class ContentBean {
        public String keyword;
    }
}
