/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Users and sessions (net/api/UserInfoApi): pm/usr/exists, smslogin (log in, or register on
 * first login, by phone + SMS code), userinfo, alteraccount, logout, multisysroles, easemobInfo,
 * alterphone (a new phone by SMS code), init_recommend; pm/wechat/login (WeChat sign-in and bind:
 * the code WeChat gave the app is exchanged for the WeChat user's openid). Certification
 * (pm/usr/verify/*) is ProfileRoutes'. */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserRoutes implements Routes {

    /** A code is good this long after it was sent. */
    static final long SMS_LIFE_MS = 10 * 60 * 1000L;
    /** Wrong guesses after which a code is dropped. */
    static final int SMS_MAX_FAILURES = 5;

    private final Store store;
    /** Authorization codes WeChat handed out (wechatAuthCode), each good once: code -> openid. */
    private final Map<String, String> wechatCodes = new HashMap<>();
    /** The account each WeChat user (openid) is bound to. */
    private final Map<String, Integer> uidByOpenid = new HashMap<>();

    UserRoutes(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "usr/exists", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                String phone = r.text("phone");
                if (phone.isEmpty()) {
                    throw new ApiException("请输入手机号");
                }
                return Reply.ok(store.userByPhone(phone) != null ? 1 : 0);
            }
        });
        router.add(Router.PM + "usr/smslogin", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return smsLogin(r);
            }
        });
        router.add(Router.PM + "usr/userinfo", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String uid = r.text("uid");
                User user = me;
                if (!uid.isEmpty() && !uid.equals(String.valueOf(me.id))) {
                    try {
                        user = store.user(Integer.parseInt(uid));
                    } catch (NumberFormatException e) {
                        user = null;
                    }
                }
                if (user == null) {
                    throw new ApiException("用户不存在");
                }
                return Reply.ok(user.toJson(store, me.id));
            }
        });
        router.add(Router.PM + "usr/alteraccount", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                for (String key : User.EDITABLE) {
                    if (!r.has(key)) {
                        continue;
                    }
                    String value = r.text(key);
                    if ((key.equals("real_name") || key.equals("realname")) && value.isEmpty()) {
                        throw new ApiException("姓名不能为空");
                    }
                    me.set(key, value);
                }
                return Reply.ok(me.toJson(store, me.id));
            }
        });
        router.add(Router.PM + "usr/logout", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                store.closeSession(r.text("sid"));
                return Reply.ok();
            }
        });
        router.add(Router.PM + "usr/multisysroles", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<Object> roles = new ArrayList<>();
                String[] role = store.pjtRole(me.id);
                if (role != null) {
                    Map<String, Object> h5 = new LinkedHashMap<>();
                    h5.put("h5Code", 1);
                    h5.put("title", role[0]);
                    h5.put("url", role[1]);
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("billstock", true);
                    entry.put("h5Info", h5);
                    roles.add(entry);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("roles", roles);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "usr/easemobInfo", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(store.requireUser(r).easemobPwd);
            }
        });
        router.add(Router.PM + "usr/alterphone", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return alterPhone(r);
            }
        });
        router.add(Router.PM + "usr/init_recommend", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<Object> list = new ArrayList<>();
                for (User user : store.users()) {
                    if (user.id != me.id && user.isComplete() && !store.isFriend(me.id, user.id)) {
                        Map<String, Object> entry = new LinkedHashMap<>();
                        entry.put("uid", user.id);
                        entry.put("name", user.realName);
                        entry.put("profile", user.profile);
                        list.add(entry);
                    }
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "wechat/login", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return wechatLogin(r);
            }
        });
        router.add(Router.PM + "usr/userinfo/batch", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return batchUsers(r);
            }
        });
    }

    /** uids: ids joined by commas; answers BatchListResult: the known users, as pm/usr/userinfo shows each. */
    private Reply batchUsers(Request r) throws ApiException {
        User me = store.requireUser(r);
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : r.text("uids").split(",")) {
            User user;
            try {
                user = store.user(Integer.parseInt(uid.trim()));
            } catch (NumberFormatException e) {
                user = null;
            }
            if (user != null) {
                users.add(user.toJson(store, me.id));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", users);
        return Reply.ok(data);
    }

    /**
     * phone + captcha + sid (the verification sid pm/util/sms answered). The first login of a
     * phone registers it. Answers GetUserInfoResult: sid and easemobpwd at the top, the user in data.
     */
    private Reply smsLogin(Request r) throws ApiException {
        String phone = r.text("phone");
        String captcha = r.text("captcha");
        String verificationSid = r.text("sid");
        if (phone.isEmpty()) {
            throw new ApiException("请输入手机号");
        }
        if (captcha.isEmpty()) {
            throw new ApiException("请输入验证码");
        }
        Store.SmsCode sms = store.smsCode(verificationSid);
        if (sms == null || store.now() - sms.createTime > SMS_LIFE_MS) {
            if (sms != null) {
                store.useSmsCode(sms);
            }
            throw new ApiException("验证码已失效，请重新获取");
        }
        if (!sms.phone.equals(phone)) {
            throw new ApiException("手机号与验证码不匹配");
        }
        if (sms.type != UtilRoutes.SMS_TYPE_LOGIN && sms.type != UtilRoutes.SMS_TYPE_REGISTER) {
            throw new ApiException("验证码用途不符，请重新获取");
        }
        if (!sms.code.equals(captcha)) {
            sms.failures++;
            if (sms.failures >= SMS_MAX_FAILURES) {
                store.useSmsCode(sms);
                throw new ApiException("验证码错误次数过多，请重新获取");
            }
            throw new ApiException("验证码错误");
        }
        store.useSmsCode(sms);

        User user = store.userByPhone(phone);
        if (user == null) {
            user = store.createUser(phone);
            user.channel = r.text("channel");
            user.invitation = r.text("invitation");
            user.endType = r.intParam("endType", 0);
            BackendServer.log("registered user " + user.id + " (" + phone + ")");
        }
        String openid = r.text("wechatOpenid");
        if (!openid.isEmpty()) {
            bindWechat(user, openid);
        }
        String sid = store.openSession(user.id);
        return Reply.ok(user.toJson(store, user.id))
                .with("sid", sid)
                .with("easemobpwd", user.easemobPwd);
    }

    /**
     * sessionid (the login session), sid (the verification sid of a type-4 code sent to the new
     * phone), phone (the new one), captcha. Answers the user with its new phone.
     */
    private Reply alterPhone(Request r) throws ApiException {
        User me = store.userForSid(r.text("sessionid"));
        if (me == null) {
            throw new ApiException(ApiException.CODE_SID_EXPIRED, "登录已过期，请重新登录");
        }
        String phone = r.text("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("手机号格式不正确");
        }
        if (r.text("captcha").isEmpty()) {
            throw new ApiException("请输入验证码");
        }
        Store.SmsCode sms = store.smsCode(r.text("sid"));
        if (sms == null || store.now() - sms.createTime > SMS_LIFE_MS) {
            throw new ApiException("验证码已失效，请重新获取");
        }
        if (!sms.phone.equals(phone) || sms.type != UtilRoutes.SMS_TYPE_CHANGE_PHONE) {
            throw new ApiException("手机号与验证码不匹配");
        }
        if (!sms.code.equals(r.text("captcha"))) {
            sms.failures++;
            if (sms.failures >= SMS_MAX_FAILURES) {
                store.useSmsCode(sms);
            }
            throw new ApiException("验证码错误");
        }
        store.useSmsCode(sms);
        if (store.userByPhone(phone) != null) {
            throw new ApiException("该手机号已注册");
        }
        store.changePhone(me, phone);
        return Reply.ok(me.toJson(store, me.id));
    }

    /**
     * code: what WeChat gave the app after the user agreed (see wechatAuthCode). Without sid it
     * signs in: the account bound to that WeChat user, or, when none is, only the openid (the app
     * then binds a phone by SMS login with wechatOpenid). With sid it binds the WeChat user to the
     * logged-in account.
     */
    private Reply wechatLogin(Request r) throws ApiException {
        String code = r.text("code");
        if (code.isEmpty()) {
            throw new ApiException("微信授权失败");
        }
        String openid = wechatCodes.remove(code);
        if (openid == null) {
            throw new ApiException("微信授权已失效，请重新授权");
        }
        Integer bound = uidByOpenid.get(openid);
        if (r.has("sid")) {
            User me = store.requireUser(r);
            if (bound != null && bound != me.id) {
                throw new ApiException("该微信已绑定其他账号");
            }
            bindWechat(me, openid);
            return Reply.ok(me.toJson(store, me.id));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openid", openid);
        User user = bound == null ? null : store.user(bound);
        if (user != null) {
            data.put("phone", user.phone);
            data.put("sid", store.openSession(user.id));
            data.put("easemobpwd", user.easemobPwd);
            data.put("data", user.toJson(store, user.id));
        }
        return Reply.ok(data);
    }

    private void bindWechat(User user, String openid) {
        if (User.notEmpty(user.wechatOpenid)) {
            uidByOpenid.remove(user.wechatOpenid);
        }
        user.wechatOpenid = openid;
        uidByOpenid.put(openid, user.id);
    }

    // ================================================================ stand-in only (tests)

    /**
     * Stand-in only: WeChat's part of a sign-in. The WeChat user openid agrees to sign in to this
     * app; returns the authorization code WeChat hands the app (SendAuth.Resp.code).
     */
    public String wechatAuthCode(String openid) {
        synchronized (store) {
            String code = store.randomHex(12);
            wechatCodes.put(code, openid);
            return code;
        }
    }

    /** Stand-in only: the server drops a login session (as at its expiry); later calls with it get code 1. */
    public void expireSession(String sid) {
        synchronized (store) {
            store.closeSession(sid);
        }
    }
}
