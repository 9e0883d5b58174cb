package com.selbetix.piaou.utils;

import java.math.BigDecimal;

/**
 * Number parsing and display formats. Money amounts from the server are in fen (1/100 yuan);
 * the fund and red-packet formatters take fen and show yuan.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    /**
     * Surrounding spaces are ignored. Null, empty or unparsable text gives defaultValue.
     */
    public static int parseInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0d);
    }

    public static double parseDouble(String str, double defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Rounds half-up to scale decimal places, e.g. scale(2, 1.005) gives 1.01.
     */
    public static double scale(int scale, double value) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Always shows exactly scale decimals, e.g. scaleFormat(2, 12.5) gives "12.50" and
     * scaleFormat(0, 1500000.0) gives "1500000".
     */
    public static String scaleFormat(int scale, double value) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * At most two decimals, with trailing zeros dropped: 12.5 gives "12.5", 12.0 gives "12".
     */
    public static String scaleFormat2(double value) {
        return stripZeros(new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Fen to yuan with two decimals, e.g. 123456 gives "1234.56".
     */
    public static String fundMoneyFormat(long fen) {
        return scaleFormat(2, Arith.div(fen, 100, 2));
    }

    public static String fundMoneyFormat(int fen) {
        return fundMoneyFormat((long) fen);
    }

    /**
     * Fen to yuan, switching to 万 from 10000 yuan on: 150000000 gives "150万", 1234500 gives
     * "1.23万", 123450 gives "1234.5". Callers append "元".
     */
    public static String fundMoneyFormat2(long fen) {
        double yuan = Arith.div(fen, 100, 2);
        if (Math.abs(yuan) >= 10000) {
            return scaleFormat2(Arith.div(yuan, 10000, 2)) + "万";
        }
        return scaleFormat2(yuan);
    }

    /**
     * Red-packet amounts in fen, shown as "¥1.50".
     */
    public static String formatRedrwdMoney(long fen) {
        return "¥" + fundMoneyFormat(fen);
    }

    /**
     * Wallet balances are already in yuan.
     */
    public static String purseBalanceFormat(double yuan) {
        return scaleFormat(2, yuan);
    }

    /**
     * Counts below 10000 show as they are; larger ones in 万 with one decimal, e.g. 12345 gives
     * "1.2万". Negative counts show 0.
     */
    public static String countFormat(int count) {
        if (count <= 0) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return stripZeros(new BigDecimal(count).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN)) + "万";
    }

    /**
     * The short form used under comments: below 1000 as is, then "1.2k", then "1.2w".
     */
    public static String countFormatNew(int count) {
        if (count <= 0) {
            return "0";
        }
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 10000) {
            return stripZeros(new BigDecimal(count).divide(new BigDecimal(1000), 1, BigDecimal.ROUND_DOWN)) + "k";
        }
        return stripZeros(new BigDecimal(count).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN)) + "w";
    }

    private static String stripZeros(BigDecimal value) {
        // BigDecimal.stripTrailingZeros turns 0.00 into 0.00 on old JDKs and 100 into 1E+2, so
        // zeros are trimmed on the plain string instead.
        String s = value.toPlainString();
        if (s.indexOf('.') >= 0) {
            while (s.endsWith("0")) {
                s = s.substring(0, s.length() - 1);
            }
            if (s.endsWith(".")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }
}
