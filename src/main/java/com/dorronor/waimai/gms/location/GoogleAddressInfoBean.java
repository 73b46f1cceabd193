package com.dorronor.waimai.gms.location;

import java.util.List;

/**
 * Answer of map/geocode: the addresses found for a position, best first.
 */
public class GoogleAddressInfoBean {
    public String error;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<ResultsBean> results;
    }

    public static class ResultsBean {
        public String formatted_address;
    }
}
