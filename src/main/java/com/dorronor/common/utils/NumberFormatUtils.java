package com.dorronor.common.utils;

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

    /**
     * The shared currency format of getInstances().
     */
    public static NumberFormat getInstance() {
        return getInstances();
    }

    /**
     * The same currency format, used for prices.
     */
    public static NumberFormat getPriceFormat() {
        return getInstances();
    }

    private static NumberFormat numberFormat = null;

    /**
     * A plain number (no currency symbol, at most 2 fraction digits) in the same locale; the
     * callers append Api.CURRENCY_MARK themselves.
     */
    public static NumberFormat getNumberFormat() {
        if (numberFormat == null) {
            synchronized (NumberFormatUtils.class) {
                if (numberFormat == null) {
                    NumberFormat format = NumberFormat.getNumberInstance(Locale.ITALY);
                    format.setMaximumFractionDigits(2);
                    numberFormat = format;
                }
            }
        }
        return numberFormat;
    }
}
