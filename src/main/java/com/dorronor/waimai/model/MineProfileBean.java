package com.dorronor.waimai.model;

/**
 * Data of client/member/info as the "mine" tab shows it: the member's profile, balance, counts of
 * red packets and coupons, gold, points, the links of their pages and the count of new messages.
 */
public class MineProfileBean {
    public String uid;
    public String face;
    public String nickname;
    public String mobile;
    public String money;
    public String hongbao_count;
    public String coupon_count;
    public String gold;
    public String jifen;
    public String jifen_url;
    public String allow_tixian;
    public String hongbao_url;
    public String coupon_url;
    public String gold_link;
    public String msg_new_count;
}
