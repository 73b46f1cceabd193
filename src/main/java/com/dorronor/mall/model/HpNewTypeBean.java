package com.dorronor.mall.model;

/**
 * The "new" badge of a goods module (JSON "new"): style "show" shows it, color (color1..3) picks
 * the image.
 */
public class HpNewTypeBean {
    public String style;
    public String color;
}
