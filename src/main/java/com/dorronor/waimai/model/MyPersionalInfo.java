/*
 * Holds a user-profile reply: error and message beside a DataBean with account details, counters
 * and links, plus a nested WxcfgBean of three settings. Each field is private and is reached only
 * through a plain getter and setter pair that neither checks nor converts, so a value never set
 * stays null. Every value is a String, numbers and flags included, so callers parse or compare
 * them and must allow for null or for text that is not a number.
 */
package com.dorronor.waimai.model;

public class MyPersionalInfo {

    /**
     * Stays null when the reply carried no data, so callers check getData() before reading any
     * detail.
     */
    private DataBean data;
    /**
     * Kept as text; this class gives it no meaning, so callers decide which values mean success.
     */
    private String error;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Field names keep their underscores. If a mapper fills them by matching reply keys by name,
     * renaming a field would leave it null.
     */
    public static class DataBean {

        /**
         * all_orders and the *_count fields are Strings: parse them before doing arithmetic, and
         * expect a NumberFormatException on empty or non-numeric text.
         */
        private String all_orders;
        private String cancle_pay_count;
        private String coupon_count;
        /**
         * coupon_url and the other *_url fields hold addresses exactly as given, with no check
         * that they are well formed.
         */
        private String coupon_url;
        private String face;
        private String go_pay_count;
        private String have_peicard;
        private String hongbao_count;
        private String hongbao_url;
        private String jifen;
        private String jifen_url;
        /**
         * kefu_phone is stored as text, so leading zeros or a plus sign survive as sent.
         */
        private String kefu_phone;
        /**
         * lastlogin is kept in whatever form it arrived; nothing here parses it into a date or
         * time.
         */
        private String lastlogin;
        private String loginip;
        private String mobile;
        /**
         * money is a String, so compare or add amounts only after parsing, for instance through
         * DoubleUtils, which works on the decimal text.
         */
        private String money;
        private String msg_new_count;
        private String nickname;
        private String no_comment_count;
        private String order_comment_count;
        private String paotui_hongbao_url;
        /**
         * sex is text too; this class maps no code to a label.
         */
        private String sex;
        private String tuan_ticket_count;
        private String uid;
        /**
         * wx_openid and wx_unionid are separate values, each with its own getter and setter;
         * nothing here links or checks them.
         */
        private String wx_openid;
        private String wx_unionid;
        /**
         * allow_tixian and have_peicard are flags kept as text, so callers compare strings; no
         * value here is turned into a boolean.
         */
        private String allow_tixian;
        /**
         * Null when the reply has no wxcfg object, so read its fields only after a null check.
         */
        private WxcfgBean wxcfg;


        /**
         * Returns the stored reference as is; it is null until setUid runs or the object is
         * filled.
         */
        public String getUid() {
            return uid;
        }

        /**
         * Accepts any value, null or empty included, without checks.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getWx_openid() {
            return wx_openid;
        }

        public void setWx_openid(String wx_openid) {
            this.wx_openid = wx_openid;
        }

        public String getWx_unionid() {
            return wx_unionid;
        }

        public void setWx_unionid(String wx_unionid) {
            this.wx_unionid = wx_unionid;
        }

        public String getLoginip() {
            return loginip;
        }

        public void setLoginip(String loginip) {
            this.loginip = loginip;
        }

        public String getLastlogin() {
            return lastlogin;
        }

        public void setLastlogin(String lastlogin) {
            this.lastlogin = lastlogin;
        }

        public String getAll_orders() {
            return all_orders;
        }

        public void setAll_orders(String all_orders) {
            this.all_orders = all_orders;
        }

        public String getHongbao_count() {
            return hongbao_count;
        }

        public void setHongbao_count(String hongbao_count) {
            this.hongbao_count = hongbao_count;
        }

        public String getMsg_new_count() {
            return msg_new_count;
        }

        public void setMsg_new_count(String msg_new_count) {
            this.msg_new_count = msg_new_count;
        }

        public String getOrder_comment_count() {
            return order_comment_count;
        }

        public void setOrder_comment_count(String order_comment_count) {
            this.order_comment_count = order_comment_count;
        }

        public String getNo_comment_count() {
            return no_comment_count;
        }

        public void setNo_comment_count(String no_comment_count) {
            this.no_comment_count = no_comment_count;
        }

        public String getGo_pay_count() {
            return go_pay_count;
        }

        public void setGo_pay_count(String go_pay_count) {
            this.go_pay_count = go_pay_count;
        }

        public String getTuan_ticket_count() {
            return tuan_ticket_count;
        }

        public void setTuan_ticket_count(String tuan_ticket_count) {
            this.tuan_ticket_count = tuan_ticket_count;
        }

        public String getCancle_pay_count() {
            return cancle_pay_count;
        }

        /**
         * The setter name keeps the field's spelling, so calls must use it exactly as written.
         */
        public void setCancle_pay_count(String cancle_pay_count) {
            this.cancle_pay_count = cancle_pay_count;
        }

        public String getJifen_url() {
            return jifen_url;
        }

        public void setJifen_url(String jifen_url) {
            this.jifen_url = jifen_url;
        }

        public String getHongbao_url() {
            return hongbao_url;
        }

        public void setHongbao_url(String hongbao_url) {
            this.hongbao_url = hongbao_url;
        }

        public String getPaotui_hongbao_url() {
            return paotui_hongbao_url;
        }

        public void setPaotui_hongbao_url(String paotui_hongbao_url) {
            this.paotui_hongbao_url = paotui_hongbao_url;
        }

        public String getCoupon_url() {
            return coupon_url;
        }

        public void setCoupon_url(String coupon_url) {
            this.coupon_url = coupon_url;
        }

        public String getKefu_phone() {
            return kefu_phone;
        }

        public void setKefu_phone(String kefu_phone) {
            this.kefu_phone = kefu_phone;
        }

        public String getAllow_tixian() {
            return allow_tixian;
        }

        public void setAllow_tixian(String allow_tixian) {
            this.allow_tixian = allow_tixian;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }

        public String getHave_peicard() {
            return have_peicard;
        }

        public void setHave_peicard(String have_peicard) {
            this.have_peicard = have_peicard;
        }


        public WxcfgBean getWxcfg() {
            return wxcfg;
        }

        public void setWxcfg(WxcfgBean wxcfg) {
            this.wxcfg = wxcfg;
        }

        /**
         * Three payment settings kept as Strings, each with a getter and setter and no defaults,
         * so any unset one reads as null.
         */
        public static class WxcfgBean {
            private String wx_friendpay;
            private String wxpay_mweb;
            private String wx_alipay;

            public String getWx_friendpay() {
                return wx_friendpay;
            }

            public void setWx_friendpay(String wx_friendpay) {
                this.wx_friendpay = wx_friendpay;
            }

            public String getWxpay_mweb() {
                return wxpay_mweb;
            }

            public void setWxpay_mweb(String wxpay_mweb) {
                this.wxpay_mweb = wxpay_mweb;
            }

            public String getWx_alipay() {
                return wx_alipay;
            }

            public void setWx_alipay(String wx_alipay) {
                this.wx_alipay = wx_alipay;
            }
        }
    }
}
