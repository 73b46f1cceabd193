/*
 * Does decimal arithmetic on doubles by turning each value through Double.toString into a
 * BigDecimal, working there, and returning a double. Starting from the decimal text avoids binary
 * drift: add(0.1, 0.2) gives 0.3, not 0.30000000000000004. A null argument throws
 * NullPointerException on unboxing, and NaN or infinity throws NumberFormatException.
 */
package com.dorronor.waimai.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleUtils {

    private static final Integer DEF_DIV_SCALE = 2;

    public static Double add(Double d1, Double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
    }


    public static double sub(Double d1, Double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.subtract(b2).doubleValue();
    }


    public static Double mul(Double d1, Double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }


    public static Double divide(Double d1, Double d2) {
        return divide(d1, d2, DEF_DIV_SCALE);
    }

    public static Double divide(Double d1, Double d2, Integer scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        // Rounds half up to scale digits: divide(2.0, 3.0) gives 0.67, and a zero divisor throws
        // ArithmeticException.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one only applies the scale and rounding: round(2.345, 2) reads "2.345" and
        // gives 2.35.
        return b.divide(one, scale, RoundingMode.HALF_UP).doubleValue();
    }

}
