package com.dorronor.common.model;

/**
 * The "data" of the passport replies (client/passport/login, wxlogin, wxbind): the session token
 * and the user it belongs to. Kept in Hawk as "user".
 */
public class Data {
    public String token;
    public String uid;
    public String mobile;
    public String nickname;
    public String face;
    /**
     * "wxlogin" when the WeChat account is bound (the token is valid), "wxbind" when a phone has to
     * be bound first.
     */
    public String wxtype;
    public String have_newhb;
    public String newhb_link;
}
