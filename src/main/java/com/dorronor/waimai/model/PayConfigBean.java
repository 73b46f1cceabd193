/*
 * Read-only holder for the payment list. data wraps items, one per payment method, and every field
 * is reached through getters only.
 */
package com.dorronor.waimai.model;

import java.util.List;

/**
 * Reply of client/app/payment_list: the payment methods the server offers.
 */
public class PayConfigBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PaymentItemsBean> items;

        public List<PaymentItemsBean> getItems() {
            return items;
        }

        /**
         * One offered method. Every value, fee included, stays a string as received, so callers
         * must parse it before use.
         */
        public static class PaymentItemsBean {
            private String payment;
            private String desc;
            private String fee;
            /**
             * A string flag, not a boolean; callers compare its text.
             */
            private String is_test;
            private String alias;
            private String mac;
            private String group_code;

            public String getPayment() {
                return payment;
            }

            public String getDesc() {
                return desc;
            }

            public String getFee() {
                return fee;
            }

            public String getIs_test() {
                return is_test;
            }

            public String getAlias() {
                return alias;
            }

            public String getMac() {
                return mac;
            }

            public String getGroup_code() {
                return group_code;
            }
        }
    }
}
