/*
 * Validates input strings, files and profile completeness. It checks the format of phone, ID card
 * and bank card numbers, names, addresses and passwords, and enforces length limits on Chinese
 * text and content. It also checks profile completeness of the current user, file existence with a
 * toast on failure, extraction of a four-digit SMS code, newline collapsing and a plain-text link
 * test. The methods are static and share no state. Some return false for null, while checkIDcard,
 * checkBankCardNum, checkPassword and isContainsLink need a non-null argument.
 */
package com.selbetix.piaou.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyUtils {

    /**
     * 验证手机号码。
     * 以 1 开头，至少 11 位数字
     */
    public static boolean checkTelNumber(String text) {

        // Uses Utils.isEmpty, so blank text and the literal "null" fail before the regex.
        // matches() needs the whole text to fit, so "1381234567" with ten digits is rejected.
        if (Utils.isEmpty(text)) {
            return false;
        }

        String regex = "^[1][0-9]" + "+\\d{9}";
        return text.matches(regex);
    }


    /**
     * 验证身份证
     *
     * @return 是否格式正确 true
     * not 格式错误 false
     */
    public static boolean checkIDcard(String card) {

        // This form takes 15 digits: a nonzero first digit, seven digits, a month, a day, then
        // three digits. The second form below takes 18 characters, ending in a digit or uppercase
        // X; a lowercase x fails.
        String regex1 = "[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}";
        if (card.matches(regex1)) {
            return true;
        }

        String regex2 = "[1-9]\\d{5}[1-9]\\d{3}" +
                "((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)";
        return card.matches(regex2);
    }

    /**
     * 验证银行卡号码
     */
    public static boolean checkBankCardNum(String text) {

        /**
         * 验证银行卡号码为16和19位
         * （\\d{16}|\\d{19})
         */
        return text.matches("(\\d{16}|\\d{19})");
    }

    /**
     * 验证真实姓名
     */
    public static boolean checkRealName(String text) {

        if (text == null) {
            return false;
        }

        int minSize = 2;
        int maxSize = 10;

        if (text.length() < minSize) {
            return false;
        }

        if (text.length() > maxSize) {
            return false;
        }

        // find() looks for any character outside the range U+4E00 to U+9FA5, so one Latin letter,
        // digit, space or middle dot rejects the name.
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5]+");
        Matcher m = p.matcher(text);
        return !m.find();
    }

    /**
     * 验证真中文
     */
    public static boolean checkChinese(String text) {

        if (text == null) {
            return false;
        }

        int maxSize = 128;

        if (text.length() > maxSize) {
            return false;
        }

        // Uses the same character rule as checkRealName but no minimum length, so an empty string
        // passes.
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5]+");
        Matcher m = p.matcher(text);
        return !m.find();
    }

    /**
     * 验证地址
     */
    public static boolean checkAddress(String address) {

        if (address == null) {
            return false;
        }

        int maxSize = 256;

        if (address.length() > maxSize) {
            return false;
        }
        // Allows ASCII letters and digits, hyphen, underscore, the same CJK range, an ASCII space
        // and a full-width space. A comma or '#' rejects the address, while empty text passes.
        Pattern p = Pattern.compile("[^a-zA-Z0-9\\-_\u4E00-\u9FA5 　]+");
        Matcher m = p.matcher(address);
        return !m.find();
    }


    /**
     * 验证用户输入的账号密码
     */
    public static boolean checkPassword(String text) {

        /**
         * ^\w+$
         * 只能使用[a-z A-Z 0-9 _]字符，不能为空
         */
        String regex = "^\\w+$";
        // text must be non-null. Java's \w here covers only ASCII letters, digits and underscore,
        // so Chinese characters fail.
        return text.matches(regex);
    }

    /**
     * 验证文章输入长度不超过 680
     */
    public static boolean checkContent(String text) {

        if (text == null) {
            return false;
        }

        int maxSize = 680;

        if (text.length() > maxSize) {
            return false;
        }

        // Null fails and empty text passes. Length is counted in UTF-16 chars.
        return true;
    }

    /**
     * If the current-user lookup throws, this logs and returns true, treating the profile as
     * complete. A null user still returns false through the overload.
     */
    public static boolean verifyUserInfoComplete() {

        try {

            UserInfo currentUser = UserInfoDbService.getCurrentUser();

            return verifyUserInfoComplete(currentUser);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Both real name and profile must be non-empty by Utils.isEmpty, so a stored "null" counts as
     * missing.
     */
    public static boolean verifyUserInfoComplete(UserInfo userInfo) {
        return userInfo != null && Utils.isNotEmpty(userInfo.getRealname()) && Utils.isNotEmpty(
                userInfo.getProfile());
    }

    public static boolean verifyFile(Activity activity, Uri imageUri) {

        if (imageUri == null) {
            Toast.makeText(activity, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only the Uri's path is used, so the check looks for a local file at that path.
        return verifyFile(activity, new File(imageUri.getPath()));
    }

    public static boolean verifyFile(Activity activity, File file) {

        if (file == null) {
            Toast.makeText(activity, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Directories fail here too and show the same not-found toast.
        if (!file.isFile() || !file.exists()) {
            Toast.makeText(activity, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public static String getVerifyCode(String sms) {

        L.d("解析验证码 " + sms);

        if (TextUtils.isEmpty(sms)) {
            return "";
        }

        String code = null;

        try {

            // Every non-digit is removed before the length test. "Code 4821" gives "4821", but
            // "Code 4821, valid 5 min" joins to "48215" and returns empty.
            Pattern continuousNumber = Pattern.compile("[^0-9]");
            Matcher m = continuousNumber.matcher(sms);

            code = m.replaceAll("").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return (TextUtils.isEmpty(code) || code.length() != 4) ? "" : code;
    }

    /**
     * @param source 把文字里面连续的换行符合并为一个
     */
    public static String replaceEnter(String source) {

        if (TextUtils.isEmpty(source)) {
            return "";
        }

        try {
            // Collapses runs of \n into one, so "a\n\n\nb" becomes "a\nb". \r is left untouched,
            // so "\r\n\r\n" is unchanged.
            source = source.replaceAll("[\\n]+", "\n");
        } catch (Throwable ignored) {
        }

        return source;
    }

    public static boolean isContainsLink(String s) {

        if (s.contains("http:") ||
                s.contains("https:") ||
                s.contains("www.") ||
                s.contains("ftp:") ||
                s.contains("HTTP:") ||
                s.contains("HTTPS:") ||
                s.contains("WWW.") ||
                s.contains("FTP:")) {
            return true;
        }

        return false;
    }


}
