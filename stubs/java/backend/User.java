/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * A registered user as the stand-in keeps it; toJson gives net/result/UserInfoResult's fields. */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {

    /** UserInfoResult.authCode as seen by the user itself (the app also sets -10 after login). */
    public static final int AUTH_SELF = -10;
    /** authCode of a friend (the app opens chat settings, shows "好友"). */
    public static final int AUTH_FRIEND = 0;
    /** authCode of a stranger (the app offers "加好友"). */
    public static final int AUTH_STRANGER = -1;

    public final int id;
    public String phone;
    public String realName;
    /** Avatar image URL; with realName, what VerifyUtils.verifyUserInfoComplete needs. */
    public String profile;
    /** "" for a user who chose none (the app reads a missing value as the label "null"). */
    public String labels = "";
    public String company;
    public String location;
    public String servProv;
    public String servCity;
    public String businessCard;
    public String jobTitle;
    public String wechatOpenid = "";
    public String vip;
    public int v1;
    public int v2;
    public int v3;
    public final long createTime;
    /** Password of the user's IM account ("erv6rf_" + id), handed out as easemobpwd. */
    public final String easemobPwd;
    public String channel;
    public String invitation;
    public int endType;

    public User(int id, String phone, long createTime, String easemobPwd) {
        this.id = id;
        this.phone = phone;
        this.createTime = createTime;
        this.easemobPwd = easemobPwd;
    }

    /** The keys pm/usr/alteraccount accepts (besides sid), with the fields they set. */
    static final String[] EDITABLE = {"real_name", "realname", "profile", "labels", "company", "location",
            "serv_prov", "serv_city", "business_card", "job_title"};

    void set(String key, String value) {
        if (key.equals("real_name") || key.equals("realname")) {
            realName = value;
        } else if (key.equals("profile")) {
            profile = value;
        } else if (key.equals("labels")) {
            labels = value;
        } else if (key.equals("company")) {
            company = value;
        } else if (key.equals("location")) {
            location = value;
        } else if (key.equals("serv_prov")) {
            servProv = value;
        } else if (key.equals("serv_city")) {
            servCity = value;
        } else if (key.equals("business_card")) {
            businessCard = value;
        } else if (key.equals("job_title")) {
            jobTitle = value;
        }
    }

    public boolean isComplete() {
        return notEmpty(realName) && notEmpty(profile);
    }

    static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /** The user as viewer sees it (authCode: self, friend or stranger). */
    Map<String, Object> toJson(Store store, int viewer) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("authCode", viewer == id ? AUTH_SELF : store.isFriend(viewer, id) ? AUTH_FRIEND : AUTH_STRANGER);
        json.put("profile", profile);
        json.put("real_name", realName);
        json.put("phone", phone);
        json.put("labels", labels);
        json.put("company", company);
        json.put("v1", v1);
        json.put("v2", v2);
        json.put("v3", v3);
        json.put("num_comm_bad", 0);
        json.put("num_comm_good", 0);
        json.put("num_trans_success", store.tradesOwnedBy(id, Trade.STATUS_SUCCESS));
        json.put("num_trans_total", store.tradesOwnedBy(id, -1));
        json.put("status", 0);
        json.put("location", location);
        json.put("num_visitor", 0);
        json.put("serv_prov", servProv);
        json.put("serv_city", servCity);
        json.put("memo_img", store.memoImgs.get(viewer + ":" + id));
        json.put("business_card", businessCard);
        json.put("job_title", jobTitle);
        json.put("pyclm_author", columnPrivilege == null || columnPrivilege.isEmpty() ? 0 : 1);
        json.put("pyclm_privilege", columnPrivilege);
        json.put("vip", vip);
        json.put("create_time", Store.formatTime(createTime));
        json.put("wechat_openid", wechatOpenid == null ? "" : wechatOpenid);
        json.put("purse_id", viewer == id ? purseId : null);
        json.put("memo", store.memos.get(viewer + ":" + id));
        return json;
    }

    /** The wallet's id once its owner opened it with a pay password (WalletRoutes); null before. */
    public String purseId;

    /** Column author privileges (pyclm_privilege): "1" article, "2" short video, "3" live; null for none. */
    public String columnPrivilege;
    /** An author's own text of the author page (pm/column/author's desc); null for none. */
    public String authorDesc;
}
