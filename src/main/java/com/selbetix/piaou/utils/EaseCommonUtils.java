package com.selbetix.piaou.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.bean.UserInfo;

/**
 * Chat helpers: message digests for lists and notifications, storage and network checks, and
 * the index letter of a contact.
 */
public class EaseCommonUtils {

    private EaseCommonUtils() {
    }

    /**
     * One line describing the message: the text itself for text messages, a bracketed type for
     * the others ("[图片]", "[语音]", "[视频]", "[位置]", "[文件]").
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null || message.getType() == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                return message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetWorkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /**
     * Sets the contact's index letter from the name shown for them (ContactUtils.getContactName):
     * "A"-"Z" from a Latin first letter or the pinyin of a Chinese one, "#" for anything else.
     */
    public static void setUserInitialLetter(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        userInfo.setInitialLetter(initialLetter(ContactUtils.getContactName(userInfo)));
    }

    private static String initialLetter(String name) {
        if (Utils.isEmpty(name)) {
            return "#";
        }
        char first = name.trim().charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                String latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII")
                        .transliterate(String.valueOf(first));
                if (latin.length() > 0) {
                    char c = Character.toUpperCase(latin.charAt(0));
                    if (c >= 'A' && c <= 'Z') {
                        return String.valueOf(c);
                    }
                }
            } catch (Throwable e) {
                // Without the transliteration data the contact goes to the "#" group.
                e.printStackTrace();
            }
        }
        return "#";
    }
}
