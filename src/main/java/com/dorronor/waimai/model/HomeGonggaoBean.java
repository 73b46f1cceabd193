package com.dorronor.waimai.model;

/**
 * Home module "gonggao": a notice line, shown when open is "1".
 */
public class HomeGonggaoBean {
    public String open;
    public GonggaoBean gonggao;

    public static class GonggaoBean {
        public String title;
        public String link;
    }
}
