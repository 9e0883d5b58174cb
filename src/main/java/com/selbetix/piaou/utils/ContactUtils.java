/*
 * Resolves the name and user record shown for a chat message, and normalizes the identifiers,
 * image URLs and address text around them. getContactNameWithoutSystemMessage filters out notice
 * and system messages, then calls getMessageOwner and getContactName. getMessageOwner reads the
 * local user table by the sender's uid and falls back to name and avatar attributes carried on the
 * message. When forced, it writes those attributes back to the table. Sender ids become numeric
 * uids through easeIdToUid, which also serves the list and string variants.
 */
package com.selbetix.piaou.utils;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.storage.db.UserInfoDbService;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {
    /**
     * Messages from the sender "admin_notice", or carrying a non-empty "systemMessageContent"
     * attribute, get an empty name so no contact label is shown. A null message skips both checks
     * and goes straight to getMessageOwner.
     */
    public static String getContactNameWithoutSystemMessage(EMMessage message) {
        if (message != null) {
            if (Utils.equals(message.getFrom(), "admin_notice")) {
                return "";
            }

            String content = message.getStringAttribute("systemMessageContent", "");
            if (Utils.isNotEmpty(content)) {
                return "";
            }
        }

        UserInfo userInfo = getMessageOwner(message);
        return getContactName(userInfo);
    }

    public static String getContactName(UserInfo userInfo) {
        if (Utils.isNull(userInfo)) {
            return "";
        }

        return getContactName(userInfo.getId(), userInfo.getAuthCode(), userInfo.getRealname(), userInfo.getMemo());
    }

    /**
     * The memo wins only when all three hold: the uid is not the logged-in user's, authCode is 0
     * and memo is non-empty. For example, uid 5 with authCode 0 and memo "Tom" gives "Tom"; the
     * same user with authCode 1 gives realname.
     */
    public static String getContactName(int uid, int authCode, String realname, String memo) {
        // 如果没有认证 显示给自己的备注
        if (uid != BaseApplication.uid() && authCode == 0 && !Utils.isEmpty(memo)) {
            return memo;
        }
        return realname;
    }

    public static UserInfo getMessageOwner(EMMessage message) {
        return getMessageOwner(message, false);
    }

    /**
     * The message attributes py_realname and py_avatar are used only when both are non-empty. With
     * no stored record, a new UserInfo is built from them but not saved. With a stored record,
     * they replace its values and are saved only when isForce is set and either value differs.
     * Without isForce, the stored values are returned even if the message carries newer ones.
     */
    public static UserInfo getMessageOwner(EMMessage message, boolean isForce) {
        if (Utils.isNull(message)) {
            return null;
        }
        UserInfo userInfo = UserInfoDbService.getUserInfo(easeIdToUid(message.getFrom()));
        String realname = message.getStringAttribute("py_realname", "");
        String relaPic = message.getStringAttribute("py_avatar", "");
        if (Utils.isNotEmpty(realname) && Utils.isNotEmpty(relaPic)) {
            if (userInfo == null) {
                userInfo = new UserInfo(easeIdToUid(message.getFrom()), realname, relaPic);
            } else if (isForce && (!Utils.equals(realname, userInfo.getRealname()) || !Utils.equals(relaPic, userInfo.getProfile()))) {
                userInfo.setProfile(relaPic);
                userInfo.setRealname(realname);
                UserInfoDbService.insertUserInfo(userInfo);
            }
        }

        return userInfo;
    }

    /**
     * Any value starting with "http" is returned as it is, which covers "https" too. Other
     * non-empty values are treated as paths under ServerApiUrl.IMAGE_URL, and null or empty input
     * gives "".
     */
    public static String formatUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                return url;
            } else {
                return ServerApiUrl.IMAGE_URL + url;
            }
        }
        return "";
    }

    /**
     * A trailing "_small" is swapped for "_ori", so "a_small" becomes "a_ori". Values already
     * ending in "_ori", or with neither suffix, come back unchanged, and null becomes "".
     */
    public static String formatImageUrl4Ori(String url) {
        if (url != null) {
            if (url.endsWith("_ori")) {
                return url;
            } else if (url.endsWith("_small")) {
                StringBuilder builder = new StringBuilder(url);
                // 6 is the length of "_small".
                builder.delete(builder.length() - 6, builder.length());
                url = builder.append("_ori").toString();
            }
        } else {
            url = "";
        }
        return url;
    }

    public static int easeIdToUid(String id) {
        if (Utils.isEmpty(id)) {
            return 0;
        } else if (id.startsWith("erv6rf_")) {
            return NumberUtils.parseInt(id.replace("erv6rf_", ""));
        } else {
            return NumberUtils.parseInt(id);
        }
    }

    /**
     * Always returns a new list, empty for empty input. Ids that convert to 0 are dropped, so the
     * result can be shorter than the input.
     */
    public static List<Integer> easeIdToUid(List<String> list) {
        List<Integer> uidList = new ArrayList<>();
        if (Utils.isEmpty(list)) {
            return uidList;
        }

        for (String id : list) {
            int uid = easeIdToUid(id);
            if (uid != 0) {
                uidList.add(uid);
            }
        }
        return uidList;
    }

    public static String formatEId2UId(String id) {
        return String.valueOf(easeIdToUid(id));
    }

    /**
     * Equal parts collapse to one, so "Beijing" and "Beijing" give "Beijing". Differing parts are
     * joined by one space, so "Guangdong" and "Shenzhen" give "Guangdong Shenzhen". A null father
     * leaves son alone.
     */
    public static String formatAddress(String father, String son) {
        if (Utils.isEmpty(father) && Utils.isEmpty(son)) {
            return "";
        } else if (Utils.equals(father, son)) {
            return father;
        } else {
            return (father == null ? "" : (father + " ")) + (son == null ? "" : son);
        }
    }
}
