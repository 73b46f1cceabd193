package com.dorronor.waimai.fragment;

/**
 * The old takeaway home page; only its event name is still used: posted as a MessageEvent when
 * the cart changes, so the home page refreshes its cart count.
 */
public class WaiMai_HomeFragment {
    public static final String REFRESH_SHOPITEM = "refresh_shopitem";
}
