/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The profile, settings and invitation area (feedback, campaign rewards, attestation):
 * pm/util/feedback; pm/campaign/ivtsummary and ivtrecords (each user's invite code; the users who
 * registered with it, and their rewards, which stay unpaid). The invitation campaign (rules, award
 * per invitee) starts absent; only the stand-in-only setInvitationCampaign sets it.
 * pm/usr/verify/get4_0, commit4_0 and id_online: a user's three attestations (level 1 business
 * card, 2 identity, 3 licence/organisation), each step 0 none, 1 under review, 2 refused, 3 passed.
 * A level never submitted is listed at step 0. Photo submissions wait for review (reviewAttest, the
 * stand-in-only method standing for the staff, which tells the user with a pushed message of type
 * 认证); the online identity check passes a name with an ID number whose check digit is right. A
 * passed level sets the user's v1/v2/v3; pm/usr/verification shows others the passed ones. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileRoutes implements Routes {

    /** FeedbackActivity refuses more than this. */
    static final int FEEDBACK_MAX = 300;

    private final BackendServer server;
    private final Store store;

    /** What users sent through pm/util/feedback: uid, content, time. */
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();

    /** Invite codes by uid, made on first ask. */
    private final Map<Integer, String> inviteCodes = new LinkedHashMap<>();
    /** The invitation campaign: null while none runs. */
    private String[] campaignRule;
    private long campaignAward;

    /** One attestation of a user. */
    static class Attest {
        int level;
        int step;
        String name = "";
        String idcard = "";
        String image = "";
        String image1 = "";
        String time = "";
        String comment = "";
        /** Licence level: company name, capital, city, number. */
        final Map<String, String> company = new LinkedHashMap<>();
    }

    /** Attestations by uid: levels 1..3 at index 0..2, made at the user's first submission. */
    private final Map<Integer, Attest[]> attests = new LinkedHashMap<>();

    ProfileRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "util/feedback", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String content = r.text("content");
                if (content.isEmpty()) {
                    throw new ApiException("反馈内容不能为空");
                }
                if (content.length() > FEEDBACK_MAX) {
                    throw new ApiException("反馈内容不能超过300字");
                }
                Map<String, Object> feedback = new LinkedHashMap<>();
                feedback.put("uid", me.id);
                feedback.put("content", content);
                feedback.put("time", Store.formatTime(store.now()));
                feedbacks.add(feedback);
                return Reply.ok();
            }
        });
        router.add(Router.PM + "usr/verify/get4_0", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return attestReply(store.requireUser(r));
            }
        });
        router.add(Router.PM + "usr/verify/commit4_0", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return commitAttest(r);
            }
        });
        router.add(Router.PM + "usr/verify/id_online", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return onlineIdentity(r);
            }
        });
        router.add(Router.PM + "campaign/ivtsummary", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return invitationSummary(r);
            }
        });
        router.add(Router.PM + "campaign/ivtrecords", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return invitationRecords(r);
            }
        });
        router.add(Router.PM + "usr/verification", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                store.requireUser(r);
                return verificationImages(r.intParam("uid", 0));
            }
        });
    }

    /** usr/verification: the images of uid's passed attestations (business card; name|idcard; licence). */
    private Reply verificationImages(int uid) throws ApiException {
        User user = store.existingUser(uid);
        Map<String, Object> data = new LinkedHashMap<>();
        Attest[] list = attestsOf(user, false);
        if (list != null) {
            if (list[0].step == 3 && !list[0].image.isEmpty()) {
                data.put("business_card", list[0].image);
            }
            if (list[1].step == 3 && !list[1].idcard.isEmpty()) {
                data.put("idCard_info", list[1].name + "|" + list[1].idcard);
            }
            if (list[2].step == 3 && !list[2].image.isEmpty()) {
                data.put("institution_image", list[2].image);
            }
        }
        return Reply.ok(data);
    }

    private Attest[] attestsOf(User user, boolean create) {
        Attest[] list = attests.get(user.id);
        if (list == null && create) {
            list = new Attest[3];
            for (int i = 0; i < 3; i++) {
                list[i] = new Attest();
                list[i].level = i + 1;
            }
            attests.put(user.id, list);
        }
        return list;
    }

    /** AttestResult: uid and the verifications, level 1 first (each at step 0 until its first submission). */
    private Reply attestReply(User user) {
        List<Object> verifications = new ArrayList<>();
        for (Attest a : attestsOf(user, true)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("level", a.level);
            json.put("name", a.name);
            json.put("idcard", a.idcard);
            json.put("time", a.time);
            json.put("step", a.step);
            json.put("image", a.image);
            json.put("comment", a.comment);
            verifications.add(json);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.id);
        data.put("verifications", verifications);
        return Reply.ok(data);
    }

    /** An image as the app sends it: a URL pm/util/uploadimg answered (or its bare id); it must be stored. */
    private String imageUrl(String sent) throws ApiException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[/=])(\\d+)(?:_\\w+)?$").matcher(sent.trim());
        if (m.find() && store.image(Integer.parseInt(m.group(1))) != null) {
            return sent.trim();
        }
        throw new ApiException("图片不存在，请重新上传");
    }

    /** commit4_0: type 1..3, image (and image1 for name + idcard, cop_* for the licence); the level waits for review. */
    private Reply commitAttest(Request r) throws ApiException {
        User me = store.requireUser(r);
        int type = r.intParam("type", 0);
        if (type < 1 || type > 3) {
            throw new ApiException("认证类型错误");
        }
        if (r.text("image").isEmpty()) {
            throw new ApiException("请上传认证图片");
        }
        Attest a = attestsOf(me, true)[type - 1];
        if (a.step == 1) {
            throw new ApiException("认证审核中，请勿重复提交");
        }
        a.image = imageUrl(r.text("image"));
        a.image1 = r.text("image1").isEmpty() ? "" : imageUrl(r.text("image1"));
        if (r.has("name")) {
            a.name = r.text("name");
        }
        if (r.has("idcard")) {
            a.idcard = r.text("idcard");
        }
        for (String key : new String[]{"cop_name", "cop_cap", "cop_city", "cop_no"}) {
            if (r.has(key)) {
                a.company.put(key, r.text(key));
            }
        }
        a.step = 1;
        a.comment = "";
        a.time = Store.formatTime(store.now());
        return attestReply(me);
    }

    /** id_online: name + idcard checked at once; a right check digit passes level 2. */
    private Reply onlineIdentity(Request r) throws ApiException {
        User me = store.requireUser(r);
        String name = r.text("name");
        String idcard = r.text("idcard").toUpperCase(java.util.Locale.ROOT);
        if (name.isEmpty()) {
            throw new ApiException("请输入姓名");
        }
        if (idcard.isEmpty()) {
            throw new ApiException("请输入身份证号");
        }
        Attest a = attestsOf(me, true)[1];
        if (a.step == 3) {
            throw new ApiException("已认证，无需重复提交");
        }
        a.name = name;
        a.idcard = idcard;
        a.time = Store.formatTime(store.now());
        if (idCheckDigitRight(idcard)) {
            a.step = 3;
            a.comment = "";
            me.v2 = 1;
        } else {
            a.step = 2;
            a.comment = "姓名与身份证号不符";
        }
        return attestReply(me);
    }

    /** GB 11643: 17 digits, then the check digit (0-9 or X); the old 15-digit numbers have none. */
    static boolean idCheckDigitRight(String idcard) {
        if (idcard.matches("\\d{15}")) {
            return true;
        }
        if (!idcard.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == idcard.charAt(17);
    }

    /** Stand-in only: the fields uid last submitted for level (1..3): name, idcard, image, image1, cop_*; null before. */
    public Map<String, Object> verification(int uid, int level) {
        synchronized (store) {
            Attest[] list = attests.get(uid);
            if (list == null || list[level - 1].image.isEmpty()) {
                return null;
            }
            Attest a = list[level - 1];
            Map<String, Object> sent = new LinkedHashMap<String, Object>(a.company);
            sent.put("name", a.name);
            sent.put("idcard", a.idcard);
            sent.put("image", a.image);
            sent.put("image1", a.image1);
            return sent;
        }
    }

    /** Stand-in only: the staff review a submitted attestation (level 1..3) of uid. */
    public void reviewAttest(int uid, int level, boolean passed, String comment) {
        synchronized (store) {
            User user = store.user(uid);
            Attest a = attestsOf(user, true)[level - 1];
            a.step = passed ? 3 : 2;
            a.comment = comment == null ? "" : comment;
            // the user is told through a pushed message of type 认证; votes counts the results unseen
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("votes", attestPushes(uid) + 1);
            store.pushMessage(uid, "认证", passed ? "您的认证已通过审核" : "您的认证未通过审核：" + a.comment, 1, data);
            int v = passed ? 1 : 0;
            if (level == 1) {
                user.v1 = v;
            } else if (level == 2) {
                user.v2 = v;
            } else {
                user.v3 = v;
            }
        }
    }

    /** Stand-in only: the attestation results pushed to uid and not yet cleared (pm/msg/resetpush). */
    public int attestPushes(int uid) {
        synchronized (store) {
            int n = 0;
            for (Store.PushedMessage m : store.pushedMessages(uid)) {
                if ("认证".equals(m.type)) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Stand-in only: the step (0..3) of uid's attestation of a level. */
    public int attestStep(int uid, int level) {
        synchronized (store) {
            Attest[] list = attests.get(uid);
            return list == null ? 0 : list[level - 1].step;
        }
    }

    private String inviteCode(User user) {
        String code = inviteCodes.get(user.id);
        if (code == null) {
            do {
                code = store.randomHex(3).toUpperCase(java.util.Locale.ROOT);
            } while (inviteCodes.containsValue(code));
            inviteCodes.put(user.id, code);
        }
        return code;
    }

    /** The users who registered with user's invite code, oldest first. */
    private List<User> invitees(User user) {
        String code = inviteCode(user);
        List<User> list = new ArrayList<>();
        for (int uid = 10001; store.user(uid) != null; uid++) {
            User u = store.user(uid);
            if (u.invitation != null && code.equalsIgnoreCase(u.invitation.trim())) {
                list.add(u);
            }
        }
        return list;
    }

    /** "138****0001" */
    private static String maskPhone(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private Reply invitationSummary(Request r) throws ApiException {
        User me = store.requireUser(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_active", campaignRule != null);
        data.put("rule_title", campaignRule == null ? null : campaignRule[0]);
        data.put("rule_content", campaignRule == null ? null : campaignRule[1]);
        data.put("invite_code", inviteCode(me));
        return Reply.ok(data);
    }

    /** type 1: the invitees and the reward each earns; type 2: the rewards paid out (none: payment stays unpaid). */
    private Reply invitationRecords(Request r) throws ApiException {
        User me = store.requireUser(r);
        int type = r.intParam("type", 0);
        if (type != 1 && type != 2) {
            throw new ApiException("记录类型错误");
        }
        int page = Math.max(1, r.intParam("page", 1));
        int psize = Math.max(1, r.intParam("psize", 20));
        List<Object> records = new ArrayList<>();
        long total = 0;
        if (type == 1) {
            List<User> invitees = invitees(me);
            total = invitees.size() * campaignAward;
            for (int i = (page - 1) * psize; i < Math.min(invitees.size(), page * psize); i++) {
                User u = invitees.get(i);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("create_time", u.createTime / 1000);
                record.put("invitee_phone", maskPhone(u.phone));
                record.put("invitee_rank", i + 1);
                record.put("is_paid", false);
                record.put("paid_time", 0L);
                record.put("award", campaignAward);
                records.add(record);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_award", total);
        data.put("records", records);
        return Reply.ok(data);
    }

    /** Stand-in only: runs an invitation campaign with its rules and the award per invitee (fen). */
    public void setInvitationCampaign(String ruleTitle, String ruleContent, long awardPerInvitee) {
        synchronized (store) {
            campaignRule = new String[]{ruleTitle, ruleContent};
            campaignAward = awardPerInvitee;
        }
    }

    /** Stand-in only: the invite code of a user, as pm/campaign/ivtsummary gives it. */
    public String inviteCode(int uid) {
        synchronized (store) {
            return inviteCode(store.user(uid));
        }
    }

    /** Stand-in only: the invite code uid registered with, as pm/usr/smslogin stores it. */
    public void setInvitation(int uid, String code) {
        synchronized (store) {
            store.user(uid).invitation = code;
        }
    }

    /** Stand-in only: the feedback texts stored, oldest first. */
    public List<String> feedbackTexts() {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (Map<String, Object> f : feedbacks) {
                list.add((String) f.get("content"));
            }
            return list;
        }
    }
}
