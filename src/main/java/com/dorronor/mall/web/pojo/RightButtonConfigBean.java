package com.dorronor.mall.web.pojo;

import com.google.gson.JsonElement;

/**
 * A button of the title bar's right side that a web page configures (JHAPP.configRightButton): a
 * tap calls the bridge method function_name with params (any JSON).
 */
public class RightButtonConfigBean {
    public String title;
    public String function_name;
    public JsonElement params;

    /**
     * The row text in the popup menu.
     */
    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}
