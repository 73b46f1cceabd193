/*
 * Builds three static label arrays for list filters from string resources when the class first
 * loads, so MyApplication.getContext() must already return a context by then.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;

public class Model {
    public static String[] FILTERPEI = new String[]{MyApplication.getContext().getString(R.string.不限), MyApplication.getContext().getString(R.string.平台送), MyApplication.getContext().getString(R.string.商家送)}; //配送方式
    public static String[] FILTERYOUHUI = new String[]{MyApplication.getContext().getString(R.string.首单优惠), MyApplication.getContext().getString(R.string.下单满减), MyApplication.getContext().getString(R.string.满返代金券), MyApplication.getContext().getString(R.string.进店领券)};
    /**
     * The third label is fixed at load time as "0" plus Api.CURRENCY_MARK plus a resource string,
     * so a later change to the mark is not seen here.
     */
    public static String[] FILTERTESR = new String[]{MyApplication.getContext().getString(R.string.免配送费), MyApplication.getContext().getString(R.string.新店开业), 0 + Api.CURRENCY_MARK + MyApplication.getContext().getString(R.string.起送), MyApplication.getContext().getString(R.string.在线支付)};


}
