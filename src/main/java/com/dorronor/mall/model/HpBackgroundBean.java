package com.dorronor.mall.model;

/**
 * Home module "background": page colour (hex without '#') and background image.
 */
public class HpBackgroundBean {
    public String background_color;
    public String background;
}
