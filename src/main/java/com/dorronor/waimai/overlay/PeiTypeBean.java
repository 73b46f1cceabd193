package com.dorronor.waimai.overlay;

/**
 * Delivery type tag of a shop: its label, text colour and border colour (hex, '#' optional).
 */
public class PeiTypeBean {
    private String label;
    private String color;
    private String line_color;

    public String getLabel() {
        return label;
    }

    public String getColor() {
        return color;
    }

    public String getLine_color() {
        return line_color;
    }
}
