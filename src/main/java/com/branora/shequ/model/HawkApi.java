/*
 * Holds a shared string constant used as the user token key.
 */
package com.branora.shequ.model;

public class HawkApi {
    //用户的token
    public static final String SHEQU_USERINFO_TOKET = "TOKE";
}
