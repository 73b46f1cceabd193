package com.dorronor.mall.model;

/**
 * Home module "barrage": show_face "1" shows the orderer's avatar beside the text.
 */
public class HpBarrageBean {
    public String show_face;
}
