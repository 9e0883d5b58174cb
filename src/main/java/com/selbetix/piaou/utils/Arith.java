package com.selbetix.piaou.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money and rates. Doubles go through their decimal string form, so
 * 0.1 * 3 gives 0.3 rather than 0.30000000000000004.
 */
public class Arith {

    private Arith() {
    }

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * v1 / v2 rounded half-up to scale decimal places, e.g. div(1234, 100, 2) gives 12.34. A
     * negative scale is an error, and dividing by zero throws ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
