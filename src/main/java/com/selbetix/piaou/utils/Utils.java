/*
 * Holds static helpers shared by UI and chat code. It provides null and emptiness checks that
 * treat the literal "null" as empty, HTML font snippets and coloured spans for feed text, and
 * guarded posting of runnables to an activity's decor view. It also handles runtime permission
 * requests and finds an Activity or BaseActivity from a view or contract view. Feed and column
 * menus are built as label arrays that depend on collection state, whether the viewer owns the
 * item, and the author's auth code. Chat helpers read custom string attributes off Hyphenate
 * messages, parse them as JSON, and map a message to its conversation by choosing the peer id.
 */
package com.selbetix.piaou.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.InteractUser;
import com.selbetix.piaou.bean.MessageRedrwdBody;
import com.selbetix.piaou.bean.MessageRedrwdOpenNoticeBody;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.net.result.InteractUserResult;
import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Utils {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static boolean isEmpty(String str) {
        // Blank text and the literal text "null" also count as empty, so isNotEmpty("null") is
        // false, unlike TextUtils.isEmpty.
        return str == null || "null".equals(str) || str.trim().length() == 0;
    }

    /**
     * A null str gives false, but target must be non-null because String.contains throws on a null
     * argument.
     */
    public static boolean contains(String str, String target) {
        return str != null && str.contains(target);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Compares string forms, so equals(5, "5") is true and numeric ids can be compared with string
     * ids. If either argument is null the result is false, even when both are null.
     */
    public static boolean equals(Object o1, Object o2) {

        if (o1 == null || o2 == null) {
            return false;
        }

        return TextUtils.equals(o1.toString(), o2.toString());
    }

    public static String trim(String str) {
        return trim(str, ",");
    }

    /**
     * Trims whitespace and then removes one trailing character when the text ends with key. For
     * example, trim(" a,b, ") gives "a,b" and "a,," gives "a,". Null or blank input returns an
     * empty string.
     */
    public static String trim(String str, String key) {

        if (str == null) {
            return "";
        }

        str = str.trim();
        if (str.length() == 0) {
            return "";
        }

        if (str.endsWith(key)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Counts above 99 become "..", so the badge stays at most two characters wide. For example,
     * 100 gives "..", 99 gives "99", and zero or negative counts pass through as digits.
     */
    public static String formatBadge(int badge) {
        int number = badge;
        if (number > 99) {
            return "..";
        } else {
            return "" + number;
        }
    }

    /**
     * Wraps the value in an HTML font tag with a space on each side. A null value gives an empty
     * string rather than the text "null". font and fontRed emit the same colour, and fontBlue
     * alone leaves out the padding spaces.
     */
    public static String font(Object str) {
        if (str == null) {
            return "";
        }
        return " <font color=\"#EA2826\">" + str + "</font> ";
    }

    public static String fontBlack(Object str) {
        if (str == null) {
            return "";
        }
        return " <font color=\"#666666\">" + str + "</font> ";
    }

    public static String font99(Object str) {
        if (str == null) {
            return "";
        }
        return " <font color=\"#999999\">" + str + "</font> ";
    }

    public static String fontRed(Object str) {
        if (str == null) {
            return "";
        }
        return " <font color=\"#EA2826\">" + str + "</font> ";
    }

    public static String fontBlue(Object str) {
        if (str == null) {
            return "";
        }
        return "<font color=\"#4b8ec8\">" + str + "</font>";
    }

    /**
     * Disables the button at once, then re-checks every field after an edit to any of them;
     * whitespace counts as text. Text already present before binding only counts after some field
     * changes. Calling this twice on the same fields stacks extra watchers, because none are
     * removed.
     */
    public static void bindEnabled(final View commitButton, final EditText... texts) {

        commitButton.setEnabled(false);

        for (EditText text : texts) {

            text.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // enabled only when every input has text
                    boolean isFinish = true;
                    for (EditText editText : texts) {
                        isFinish = isFinish && editText.length() > 0;
                    }
                    commitButton.setEnabled(isFinish);
                }
            });
        }
    }

    /**
     * Queues r on the decor view so it runs on the UI thread. It skips silently when the activity,
     * window or decor view is missing, the activity is finishing, or r is null.
     */
    public static void post(Activity activity, Runnable r) {

        if (activity == null) {
            return;
        }

        if (activity.getWindow() == null) {
            return;
        }

        if (activity.getWindow().getDecorView() == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (r == null) {
            return;
        }

        activity.getWindow().getDecorView().post(r);
    }

    /**
     * Uses the same guard chain as post, but the checks run only when the runnable is scheduled. A
     * runnable delayed by delayMillis can therefore still run after the activity has begun
     * finishing.
     */
    public static void postDelayed(Activity activity, long delayMillis, Runnable r) {

        if (activity == null) {
            return;
        }

        if (activity.getWindow() == null) {
            return;
        }

        if (activity.getWindow().getDecorView() == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (r == null) {
            return;
        }

        activity.getWindow().getDecorView().postDelayed(r, delayMillis);
    }

    /**
     * Returns a new list of ten distinct plain Object instances.
     */
    public static List<Object> getTempData() {

        int count = 10;

        List<Object> objects = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            objects.add(new Object());
        }

        return objects;
    }

    /**
     * The window token comes from the focused view, so with nothing focused this returns without
     * hiding. activity must be non-null.
     */
    public static void hideSoftInput(Activity activity) {

        if (activity.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Returns the trimmed text, or an empty string for a null view or null text, so callers can
     * test length without null checks.
     */
    public static String text(TextView textView) {

        if (textView == null || textView.getText() == null) {
            return "";
        }

        return textView.getText().toString().trim();
    }

    /**
     * Splits newOffer into entries on '|' and each entry's fields on '$'. Each entry adds its
     * first two fields, plus a third when present, as cells on the feed. For "A$B|C$D$E" with city
     * X, the cells are the label, A, B, C, D, E, then the city cell. When newOffer is empty, the
     * feed only gets an empty cell list and its new-offer flag is left as it was.
     */
    public static void parseNewOffer(Feed feed, String newOffer, String city) {

        List<String> offerTexts = new ArrayList<>();

        if (!TextUtils.isEmpty(newOffer)) {

            feed.setNewOfferMoment(true);

            offerTexts.add("银/商票:");

            try {
                // An entry without '$' makes split[1] throw. The catch ends parsing there and
                // keeps the cells gathered so far.
                String[] newOfferArray = newOffer.split("\\|");
                for (String regex : newOfferArray) {
                    String[] split = regex.split("\\$");

                    offerTexts.add(split[0]);
                    offerTexts.add(split[1]);
                    if (split.length >= 3) {
                        offerTexts.add(split[2]);
                    }
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            } finally {
                feed.setOfferCells(offerTexts);
            }

            // Added after the finally block, so the city cell still follows the parsed cells when
            // parsing stopped early. The next call hands the feed this same list again.
            offerTexts.add("驻点城市：" + city);
        }

        feed.setOfferCells(offerTexts);

    }

    /**
     * Builds a badge from the tag padded with one space on each side, drawn white on a colour
     * picked by tag (four known tags, grey otherwise). A space follows, then the content only when
     * title is empty. An empty tag returns empty text and drops the content as well.
     */
    public static Spannable formatFeedContentText(String tag, String title, String content) {

        if (TextUtils.isEmpty(tag)) {
            return new SpannableStringBuilder();
        }

        int contentColor;

        if ("询价".equals(tag)) {
            contentColor = 0xffd83fef;
        } else if ("动态".equals(tag)) {
            contentColor = 0xffff8788;
        } else if ("报价".equals(tag)) {
            contentColor = 0xff67bd64;
        } else if ("广告".equals(tag)) {
            contentColor = 0xfffdae61;
        } else {
            contentColor = 0xff888888;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(tag);
        spannableStringBuilder.append(" ");

        // The badge spans cover the tag plus both padding spaces; for a two-character tag they run
        // from 0 to 4. EXCLUSIVE_EXCLUSIVE stops the badge from spreading over text appended after
        // it.
        spannableStringBuilder.setSpan(new BackgroundColorSpan(contentColor), 0, tag.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tag.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(" ");

        if (TextUtils.isEmpty(title) && content != null) {
            spannableStringBuilder.append(content);
        }

        // Set last so it covers the whole built text. INCLUSIVE_EXCLUSIVE extends it over text
        // inserted at the start but not over text appended at the end.
        spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Returns true only when the view resolves to an Activity that is not finishing and, on API 17
     * and newer, not destroyed. A view that is neither an Activity nor a BaseFragment, or a
     * fragment with no activity, gives false. Each failure reason is logged.
     */
    public static boolean validationContractView(BaseContract.View view) {

        if (view == null) {
            L.d("validationContractView", "view == null");
            return false;
        }

        Activity activity = null;
        if (view instanceof Activity) {
            activity = (Activity) view;
        }
        if (view instanceof BaseFragment) {
            activity = ((BaseFragment) view).getActivity();
        }
        if (activity == null) {
            L.d("validationContractView", "activity == null");
            return false;
        }
        if (activity.isFinishing()) {
            L.d("validationContractView", "activity isFinishing");
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                L.d("validationContractView", "activity isDestroyed");
                return false;
            }
        }

        return true;
    }

    /**
     * The first label depends on whether a FEED collection row exists for msgId, where -1 means
     * none. On the viewer's own post, "删除" replaces "举报". An author with auth code -1 adds "加好友"
     * as a fourth label. A null userInfo gets the basic three labels.
     */
    public static String[] getFeedOptionTexts(String msgId, UserInfo userInfo) {

        long myCollectionDbIdByMsgId = MyCollectionService.getMyCollectionDbIdByMsgId(msgId,
                CollectionType.FEED);
        boolean isCollection = myCollectionDbIdByMsgId != -1;
        String collectionText = isCollection ? "取消收藏" : "收藏";

        if (userInfo == null) {
            return new String[]{ collectionText, "分享", "举报" };
        }

        if (equals(userInfo.getId(), BaseApplication.uidStr())) {

            return new String[]{ collectionText, "分享", "删除" };
        }

        if (userInfo.getAuthCode() == -1) {
            return new String[]{ collectionText, "分享", "举报", "加好友" };
        }

        return new String[]{ collectionText, "分享", "举报" };
    }

    /**
     * Follows the same ownership rules without a collection label. For other users' items "删除"
     * follows "举报", and auth code -1 appends "加好友" as the fourth label.
     */
    public static String[] getColumnCollectionOptionTexts(UserInfo userInfo) {

        if (userInfo == null) {
            return new String[]{ "分享", "举报" };
        }

        if (equals(userInfo.getId(), BaseApplication.uidStr())) {
            return new String[]{ "分享", "删除" };
        }

        if (userInfo.getAuthCode() == -1) {
            return new String[]{ "分享", "举报", "删除", "加好友" };
        }

        return new String[]{ "分享", "举报", "删除" };
    }

    /**
     * userInfo must be non-null. Its id goes through String.valueOf, so a numeric id is compared
     * with uidStr as text.
     */
    public static String[] getColumnOptionTexts(UserInfo userInfo) {
        return getColumnOptionTexts(String.valueOf(userInfo.getId()), userInfo.getAuthCode());
    }

    private static String[] getColumnOptionTexts(String userId, int authCode) {

        if (equals(userId, BaseApplication.uidStr())) {
            return new String[]{ "收藏", "分享", "删除" };
        }

        if (authCode == -1) {
            return new String[]{ "收藏", "分享", "举报", "加好友" };
        }

        return new String[]{ "收藏", "分享", "举报" };
    }

    /**
     * Any URL starting with "http", including https, passes through unchanged. Anything else is
     * treated as a path and prefixed with ServerApiUrl.IMAGE_URL. Null or empty input gives an
     * empty string.
     */
    public static String formatUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.startsWith("http")) {
            return url;
        }

        return ServerApiUrl.IMAGE_URL + url;
    }

    /**
     * Replaces a "_small" suffix by deleting its six characters and appending "_ori", so
     * "img_small" becomes "img_ori". URLs ending in "_ori" or any other suffix come back
     * unchanged, and null becomes empty.
     */
    public static String formatImageUrl4Ori(String url) {

        if (url == null) {
            return "";
        }

        if (url.endsWith("_ori")) {
            return url;
        }

        if (url.endsWith("_small")) {
            int length = url.length();
            StringBuilder builder = new StringBuilder(url);
            builder.delete(length - 6, length);
            url = builder.append("_ori").toString();
        }

        return url;
    }

    /**
     * interactUserResult must be non-null. A null users list yields an empty list, never null.
     */
    public static List<InteractUser> interactUsers(InteractUserResult interactUserResult) {

        List<InteractUser> result = new ArrayList<>();

        if (interactUserResult.users != null) {
            for (InteractUserResult.User u : interactUserResult.users) {
                result.add(new InteractUser(u.uid, u.realName));
            }
        }

        return result;
    }

    public static String hint(TextView textView) {

        String hintText = "";

        if (textView != null && textView.getHint() != null) {
            hintText = textView.getHint().toString().trim();
        }

        return hintText;
    }

    /**
     * Below API 23 runtime checks do not apply, so this returns false without checking.
     */
    public static boolean lacksPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Asks in one request, with request code 0, for each storage or phone-state permission not yet
     * granted. It does nothing below API 23 or when all are already granted.
     * requestLivePermissions also uses code 0, so onRequestPermissionsResult cannot tell the two
     * requests apart by code.
     */
    public static void requestBasicPermissions(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };

            List<String> permissionList = new ArrayList<>();

            for (String permission : permissions) {

                if (ContextCompat.checkSelfPermission(activity, permission) !=
                        PackageManager.PERMISSION_GRANTED) {

                    permissionList.add(permission);
                }

            }

            if (isNotEmpty(permissionList)) {

                // Copies the list into an array for requestPermissions, the same as toArray.
                String[] permissionStrs = new String[permissionList.size()];

                int size = permissionList.size();
                for (int i = 0; i < size; i++) {
                    permissionStrs[ i ] = permissionList.get(i);
                }

                ActivityCompat.requestPermissions(activity, permissionStrs, 0);
            }
        }
    }

    /**
     * Follows the same flow for camera, storage and audio. Testing for PERMISSION_DENIED selects
     * the same permissions as the not-granted test above, since a check returns only these two
     * results.
     */
    public static void requestLivePermissions(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] permissions = new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };

            List<String> permissionList = new ArrayList<>();

            for (String permission : permissions) {

                if (ContextCompat.checkSelfPermission(activity, permission) ==
                        PackageManager.PERMISSION_DENIED) {
                    permissionList.add(permission);
                }

            }

            if (isNotEmpty(permissionList)) {

                String[] permissionStrs = new String[permissionList.size()];

                int size = permissionList.size();
                for (int i = 0; i < size; i++) {
                    permissionStrs[ i ] = permissionList.get(i);
                }

                ActivityCompat.requestPermissions(activity, permissionStrs, 0);
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found and returns the first one. It
     * returns null if the chain ends in a context that is not a wrapper, or after five unwrapping
     * steps.
     */
    public static Activity getActivityFromView(View view) {

        Context context = view.getContext();

        int count = 0;

        while (context instanceof android.content.ContextWrapper) {

            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                context = ((android.content.ContextWrapper) context).getBaseContext();
                count++;
            }

            // Caps the walk at five steps, so a very deep or looping wrapper chain cannot spin
            // forever.
            if (count == 5) {
                break;
            }
        }

        return null;
    }

    public static BaseActivity getBaseActivityFromView(View view) {

        Activity activity = getActivityFromView(view);

        if (activity != null && activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }

        return null;
    }

    /**
     * True when a current user exists and its purse id is non-empty by isEmpty's rules, so a
     * stored "null" counts as no purse.
     */
    public static boolean isOpenPurse() {

        UserInfo currentUser = UserInfoDbService.getCurrentUser();

        return currentUser != null && !isEmpty(currentUser.getPurseId());
    }

    /**
     * Returns the id of the conversation chosen by getEMConversation. It returns an empty string
     * for a null message or when the chat manager returns no conversation.
     */
    public static String getConversationIdByMessage(EMMessage message) {

        if (message == null) {
            return "";
        }

        EMConversation conversation = getEMConversation(message);
        L.t("getConversationIdByMessage", conversation, message.getTo());

        if (conversation != null) {
            return conversation.conversationId();
        }

        return "";

    }

    /**
     * Finds the BaseActivity behind either an activity or a fragment view and calls its
     * onPageBack. A plain Activity, or a fragment not inside a BaseActivity, does nothing.
     */
    public static void pageBack(BaseContract.View view) {

        if (view == null) {
            return;
        }

        BaseActivity baseActivity = null;

        if (view instanceof BaseActivity) {
            baseActivity = (BaseActivity) view;
        }

        if (view instanceof BaseFragment) {

            Activity activity = ((BaseFragment) view).getActivity();

            if (activity instanceof BaseActivity) {
                baseActivity = (BaseActivity) activity;
            }
        }

        if (baseActivity != null) {
            baseActivity.onPageBack();
        }

    }

    /**
     * Parses the "py_redrwd" attribute as JSON. It returns null when the attribute is absent or
     * empty, or when reading or parsing throws, which includes a null message. A parsed body with
     * empty content gets a fixed default text.
     */
    public static MessageRedrwdBody parseMessageRedrwdBody(EMMessage emMessage) {
        try {
            String py_redrwd = emMessage.getStringAttribute("py_redrwd", "");
            if (Utils.isEmpty(py_redrwd)) {
                return null;
            }
            MessageRedrwdBody messageRedrwdBody = JsonWrapper.fromJson(py_redrwd,
                    MessageRedrwdBody.class);

            if (messageRedrwdBody != null) {
                if (Utils.isEmpty(messageRedrwdBody.getContent())) {
                    messageRedrwdBody.setContent("票友多多，票源滚滚！");
                }
            }

            return messageRedrwdBody;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Follows the same pattern for the "py_redrwdMessage" attribute, with no default filled in for
     * empty fields.
     */
    public static MessageRedrwdOpenNoticeBody parseMessageRedrwdOpenNoticeBody(EMMessage emMessage) {
        try {
            String py_redrwd_message = emMessage.getStringAttribute("py_redrwdMessage", "");
            if (Utils.isEmpty(py_redrwd_message)) {
                return null;
            }
            MessageRedrwdOpenNoticeBody messageRedrwdOpenNoticeBody = JsonWrapper.fromJson(
                    py_redrwd_message, MessageRedrwdOpenNoticeBody.class);

            return messageRedrwdOpenNoticeBody;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * For a received one-to-one chat the key is the sender; otherwise it is the recipient. Both
     * directions of a single chat therefore map to the peer's id. emMessage must be non-null.
     */
    public static EMConversation getEMConversation(EMMessage emMessage) {

        String username = emMessage.getTo();

        if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
            if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                username = emMessage.getFrom();
            }
        }

        return EMClient.getInstance().chatManager().getConversation(username);
    }

    /**
     * Returns 0 below KitKat. Otherwise it reads the platform status_bar_height dimension, falling
     * back to 25dp in pixels when that resource is missing or resolves to 0.
     */
    public static int getStatusBarHeight(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }

        int statusBarHeight = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils.$dp2px(25f);
        }

        return statusBarHeight;
    }

    /**
     * Returns the index of the first entry whose string form equals targetText. A miss or a null
     * argument gives 0, the same as a match at index 0.
     */
    public static int findIndexByText(String[] texts, String targetText) {

        if (texts == null) {
            return 0;
        }

        if (targetText == null) {
            return 0;
        }

        for (int i = 0; i < texts.length; i++) {
            if (equals(texts[ i ], targetText)) {
                return i;
            }
        }

        return 0;
    }

}
