/*
 * Holder for the saved-card reply. Its fields are filled from the response and read only through
 * getters, because there are no setters.
 */
package com.dorronor.waimai.model;

import java.util.List;

/**
 * Reply of client/payment/cards: the user's saved credit cards.
 */
public class CreditCardMode {
    /**
     * A numeric status, unlike the string error fields of the other replies here.
     */
    private int error;
    private String message;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String card_id;
        private String card_name;
        /**
         * Expiry month and year are kept as strings, as received; nothing here parses or checks
         * them.
         */
        private String exp_month;
        private String exp_year;

        public String getCard_id() {
            return card_id;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getExp_month() {
            return exp_month;
        }

        public String getExp_year() {
            return exp_year;
        }
    }
}
