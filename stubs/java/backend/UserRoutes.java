/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Users and sessions (net/api/UserInfoApi): pm/usr/exists, smslogin (log in, or register on
 * first login, by phone + SMS code), userinfo, alteraccount, logout, multisysroles, easemobInfo. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserRoutes implements Routes {

    /** A code is good this long after it was sent. */
    static final long SMS_LIFE_MS = 10 * 60 * 1000L;
    /** Wrong guesses after which a code is dropped. */
    static final int SMS_MAX_FAILURES = 5;

    private final Store store;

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
            user.wechatOpenid = openid;
        }
        String sid = store.openSession(user.id);
        return Reply.ok(user.toJson(store, user.id))
                .with("sid", sid)
                .with("easemobpwd", user.easemobPwd);
    }
}
