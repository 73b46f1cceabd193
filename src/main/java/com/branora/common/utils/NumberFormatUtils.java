package com.branora.common.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 
 * Description 数字格式化工具类
 */
public class NumberFormatUtils {

    public static NumberFormat instances = null;
    
    public static NumberFormat getInstances() { 
        if (instances == null) { 
            synchronized (NumberFormatUtils.class) { 
                if (instances == null) {
                    // Italian currency format uses the euro symbol and a comma as the decimal
                    // separator. The format is built once and then shared by every caller.
                    instances = NumberFormat.getCurrencyInstance(Locale.ITALY);
                    instances.setMaximumFractionDigits(2);
                }
            } 
        } 
        return instances; 
    }
}
