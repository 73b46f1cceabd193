/*
 * Holds a currency reply as public fields: error and message at the top, then data, then currency.
 * Every value, ex_rate included, arrives and stays a String.
 */
package com.dorronor.waimai.model;

public class CurrencyBean {

    public String error;
    public String message;
    public DataBean data;

    public static class DataBean {

        public Currency currency;

        public static class Currency {

            public String title;
            public String code;
            public String mark;
            public String money_field;
            public String ex_rate;
            public String currency_id;
            public String closed;
        }
    }
}
