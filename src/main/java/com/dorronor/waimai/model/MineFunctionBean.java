package com.dorronor.waimai.model;

import java.util.List;

/**
 * Data of client/app/info as the "mine" tab reads it: the function groups (customModule[0] the
 * icon row, [1] and [2] the two lists), and whether sign-in and gold are on.
 */
public class MineFunctionBean {
    public List<List<Functions>> customModule;
    public String have_signin;
    public String signin_link;
    public String have_gold;

    /**
     * One function: icon, title, a line under it, the link it opens; phone is set on the
     * customer-service row; type "stripe_card_list" opens the saved cards.
     */
    public static class Functions {
        public String photo;
        public String title;
        public String link;
        public String intro;
        public String phone;
        public String type;
    }
}
