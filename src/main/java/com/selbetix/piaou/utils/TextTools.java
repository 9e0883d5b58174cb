package com.selbetix.piaou.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.bean.LabelsFilter;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.result.LatestVersionResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Text formats shared by screens: labels, bank numbers, rates, keyword highlights and the version
 * check.
 */
public class TextTools {

    /**
     * The business labels a user can pick for their profile ("主营"), in display order. Profiles
     * store the chosen ones joined with "|".
     */
    private static final String[] GLOBAL_LABELS = {
            "银票", "商票", "直贴", "转贴", "买断", "资金方", "票据中介", "企业财务", "银行", "电票", "纸票", "财票"
    };

    /**
     * Highlight colour for keywords and clickable phrases, the same red as Utils.font.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFEA2826;

    private TextTools() {
    }

    public static List<String> buildGlobalLabels() {
        return new ArrayList<>(Arrays.asList(GLOBAL_LABELS));
    }

    /**
     * The global labels as unchecked filter entries, in the same order.
     */
    public static List<LabelsFilter> buildGlobalFilterLabels() {
        List<LabelsFilter> filters = new ArrayList<>();
        for (String label : GLOBAL_LABELS) {
            filters.add(new LabelsFilter(label, false));
        }
        return filters;
    }

    /**
     * "a|b|c" with separator " " gives "a b c"; blank pieces are dropped and empty input gives "".
     */
    public static String formatLabels(String labels, String separator) {
        if (Utils.isEmpty(labels)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String label : labels.split("\\|")) {
            if (label.trim().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(label.trim());
        }
        return sb.toString();
    }

    /**
     * The user's service area, "省 市" (one name when both are equal), via ContactUtils.formatAddress.
     */
    public static String formatCity(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        return ContactUtils.formatAddress(userInfo.getServProv(), userInfo.getServCity());
    }

    /**
     * Metres, e.g. 800 gives "800m" and 1530 gives "1.5km". Unknown (negative) distances give "".
     */
    public static String formatDistance(int meters) {
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return meters + "m";
        }
        return NumberUtils.scaleFormat(1, meters / 1000d) + "km";
    }

    /**
     * Groups of four digits separated by spaces, e.g. "6222020200112233" gives
     * "6222 0202 0011 2233". Existing spaces are removed first; null gives "".
     */
    public static String formatBankNumber(String number) {
        if (Utils.isEmpty(number)) {
            return "";
        }
        String plain = number.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }

    /**
     * One HTML line of a fund summary: the name in grey, then the value, then a line break.
     * Callers join several and pass them to Html.fromHtml.
     */
    public static String formatFundInfo(String name, String value) {
        return "<font color=\"#999999\">" + name + "</font>　" + (value == null ? "" : value) + "<br>";
    }

    /**
     * Rates are stored in percent. A monthly rate (月息) is shown in per mille, so 0.5 shows as
     * 5‰; every other type is shown in percent.
     */
    public static String getRateUnit(String rateType) {
        return isMonthly(rateType) ? "‰" : "%";
    }

    /**
     * The stored percent rate in the display unit of rateType, rounded half-up to scale decimals
     * without trailing zeros: (5, 0.5, "月息") gives "5", (3, 8.125, "年息") gives "8.125".
     */
    public static String getRateValue(int scale, double rate, String rateType) {
        double value = isMonthly(rateType) ? Arith.mul(rate, 10) : rate;
        String text = new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        if (text.indexOf('.') >= 0) {
            while (text.endsWith("0")) {
                text = text.substring(0, text.length() - 1);
            }
            if (text.endsWith(".")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    public static String getRateValueAndUnit(int scale, double rate, String rateType) {
        return getRateValue(scale, rate, rateType) + getRateUnit(rateType);
    }

    private static boolean isMonthly(String rateType) {
        return rateType != null && rateType.contains("月");
    }

    /**
     * The text with every occurrence of keyword (case-insensitive) in the highlight colour. Empty
     * keyword leaves the text plain; null text gives "".
     */
    public static CharSequence strong(String text, String keyword) {
        if (text == null) {
            return "";
        }
        if (keyword == null || keyword.length() == 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + keyword.length();
        }
        return spannable;
    }

    /**
     * Sets text on the view and makes the first occurrence of keyword a coloured, tappable
     * phrase calling listener. A keyword that isn't in the text leaves plain text.
     */
    public static void textKeywordClick(TextView textView, String text, String keyword,
                                        final View.OnClickListener listener) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        int start = keyword == null ? -1 : text.indexOf(keyword);
        if (start < 0) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(HIGHLIGHT_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Calendar.DAY_OF_WEEK (1 = Sunday) to "星期日" … "星期六"; other values give "".
     */
    public static String weekCaseConversion(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "星期日";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            default:
                return "";
        }
    }

    /**
     * True when the server offers a newer version than the installed one. The server's version
     * string carries an 8-character prefix before the version name (PuVersionUpdateDialog reads
     * it the same way); names compare part by part as numbers, so "3.10.2" is newer than
     * "3.9.9".
     */
    public static boolean compareVersion(Activity activity, LatestVersionResult result) {
        if (activity == null || result == null || result.data == null || result.data.isEmpty()
                || result.data.get(0) == null) {
            return false;
        }
        String serverVersion = result.data.get(0).version;
        if (serverVersion == null || serverVersion.length() <= 8) {
            return false;
        }
        return compareVersionName(serverVersion.substring(8), DeviceTool.getVersionName(activity)) > 0;
    }

    private static int compareVersionName(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            int x = i < a.length ? NumberUtils.parseInt(a[i].replaceAll("[^0-9]", ""), 0) : 0;
            int y = i < b.length ? NumberUtils.parseInt(b[i].replaceAll("[^0-9]", ""), 0) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }
}
