/*
 * Keeps app-wide settings and cached server results in one private Android SharedPreferences file
 * named "COMMON", reached through a single lazily created instance. Flags, counters and timestamps
 * go through the inherited getBoolean/saveBoolean, getInt/saveInt, getLong/saveLong and
 * getString/saveString helpers. Objects and lists are turned into JSON with JsonWrapper and stored
 * as strings, and an empty string stands for "nothing cached". Many keys carry the current user
 * id, and some also a group or chat id, so each account keeps its own values inside the shared
 * file. The "getLast...Time" style readers also overwrite the stored time, so each call both reads
 * and resets it.
 */
package com.selbetix.piaou.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.AppSwitch;
import com.selbetix.piaou.bean.BankSearch;
import com.selbetix.piaou.bean.CachePerfectInfo;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.GuideType;
import com.selbetix.piaou.bean.LocationInfo;
import com.selbetix.piaou.bean.MomentFilter;
import com.selbetix.piaou.bean.PatchInfo;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.net.result.BottomIconResult;
import com.selbetix.piaou.net.result.CourseListResult;
import com.selbetix.piaou.net.result.MomentListResult;
import com.selbetix.piaou.net.result.TransactionAdsResult;
import com.selbetix.piaou.net.result.TransactionListResult;
import com.selbetix.piaou.net.result.WelcomeAdsResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommonPreferences extends Preferences {

    /**
     * Name of the SharedPreferences file that every key below lives in; getPreference opens it by
     * this name.
     */
    private static final String PREFERENCE_NAME = "COMMON";

    private static final String TAG_WELCOME_REDIRECTION = "TAG_WELCOME_REDIRECTION";
    private static final String TAG_IS_SYNC_CONTACTS = "TAG_IS_SYNC_CONTACTS";
    private static final String TAG_GUIDE_COUNT = "TAG_GUIDE_COUNT";
    /**
     * Prefix only: getGuideIsShowed and setGuideIsShowed append the GuideType's string form,
     * giving one flag per guide type.
     */
    private static final String TAG_GUIDE = "TAG_GUIDE_";
    private static final String TAG_IS_NEED_FORCE_UPDATE = "TAG_IS_NEED_FORCE_UPDATE";
    private static final String TAG_LAST_BOOT_TIME = "TAG_LAST_BOOT_TIME";
    private static final String TAG_LAST_CHECK_VERSION_TIME = "TAG_LAST_CHECK_VERSION_TIME";
    private static final String TAG_LAST_SHOW_WELCOME_ADS_TIME = "TAG_LAST_SHOW_WELCOME_ADS_TIME";

    private static final String TAG_IS_MSG_SOUND_ALLOWED = "TAG_IS_MSG_SOUND_ALLOWED";
    private static final String TAG_IS_MSG_VIBRATE_ALLOWED = "TAG_IS_MSG_VIBRATE_ALLOWED";
    private static final String TAG_IS_GROUP_MSG_SOUND_ALLOWED = "TAG_IS_GROUP_MSG_SOUND_ALLOWED";
    private static final String TAG_ALLOW_SEND_MESSAGE_WITH_PHONE_NUMBER = "TAG_ALLOW_SEND_MESSAGE_WITH_PHONE_NUMBER";
    private static final String TAG_HAS_SHOWED_FIRST_FEED_DIALOG = "TAG_HAS_SHOWED_FIRST_FEED_DIALOG";
    private static final String TAG_GROUP_LEAST_MEMBER_USER_ID = "TAG_GROUP_LEAST_MEMBER_USER_ID";
    private static final String TAG_TRANSACTION_LIST_BROWSE_MODE = "TAG_TRANSACTION_LIST_BROWSE_MODE";

    private static final String TAG_NEVER_NEW_TRANSACTION_LIMIT = "TAG_NEVER_NEW_TRANSACTION_LIMIT";
    private static final String TAG_IS_UPLOAD_CONTACTS = "TAG_IS_UPLOAD_CONTACTS";
    private static final String TAG_LEAST_VERSION_CODE = "TAG_LEAST_VERSION_CODE";
    private static final String TAG_IS_FIRST_TIME_OPEN = "TAG_IS_FIRST_TIME_OPEN";
    private static final String TAG_IS_LOCALE_IN_MOMENT = "TAG_IS_LOCALE_IN_MOMENT";

    private static final String TAG_IS_SHOW_NEW_FEED_LIST = "TAG_IS_SHOW_NEW_FEED_LIST";
    private static final String TAG_IS_SHOW_COLLEGE_LIST = "TAG_IS_SHOW_COLLEGE_LIST";
    private static final String TAG_IS_SHOW_TOOLS = "TAG_IS_SHOW_TOOLS";
    private static final String TAG_IS_SHOW_EVENT_LIST = "TAG_IS_SHOW_EVENT_LIST";

    private static final String TAG_DISPLAY_ANNUAL_CARD_ENTRANCE = "TAG_DISPLAY_ANNUAL_CARD_ENTRANCE";
    private static final String TAG_TRANSACTION_SEARCH_BADGE = "TAG_TRANSACTION_SEARCH_BADGE";
    private static final String PATCH_LAST_CHECK = "PATCH_LAST_CHECK";
    private static final String PATCH_INFO = "PATCH_INFO";
    private static final String TAG_LAST_UPLOAD_VIDEO_SECTION_PROGRESS_RECORD = "TAG_LAST_UPLOAD_VIDEO_SECTION_PROGRESS_RECORD";

    private static final String TAG_COURSE_LIST = "TAG_COURSE_LIST";
    private static final String TAG_TRANSACTIONS = "TAG_TRANSACTIONS";
    private static final String TAG_TRANSACTION_ADS = "TAG_TRANSACTION_ADS";
    private static final String NEW_FUNCTION_FUND = "NEW_FUNCTION_FUND";

    private static final String TAG_BOTTOM_ICON_RESULT = "TAG_BOTTOM_ICON_RESULT";
    private static final String TAG_CHAT_PHRASE = "TAG_CHAT_PHRASES";
    /**
     * Always used with BaseApplication.uid() appended, so the selected feed circle is stored per
     * user.
     */
    private static final String TAG_CURR_FEED_CIRCLE = "TAG_CURR_FEED_CIRCLE_2";
    private static final String CACHE_PERFECT_INFO = "CACHE_PERFECT_INFO";
    private static final String TAG_LAST_CHECK_ANNUALK_CARDK_INFO = "TAG_LAST_CHECK_ANNUALK_CARDK_INFO";

    private static final String TAG_MOMENTS = "TAG_MOMENTS";
    private static final String TAG_ADS = "TAG_ADS";
    private static final String TAG_APP_SWITCH = "TAG_APP_SWITCH";
    private static final String TAG_LOCALE_INFO = "TAG_LOCALE_INFO";
    private static final String TAG_TRANSACTIONS_FILTER = "TAG_TRANSACTIONS_FILTER";
    private static final String TAG_MOMENTS_FILTER = "TAG_MOMENTS_FILTER";
    private static final String TAG_ATTEST_NAME_AND_ID_CARD = "TAG_ATTEST_NAME_AND_ID_CARD";
    private static final String TAG_BANK_NUMBER_SEARCH_HISTORY = "TAG_BANK_NUMBER_SEARCH_HISTORY";

    private static final String TAG_GUIDE_COURSE_PAYED = "TAG_GUIDE_COURSE_PAYED";
    private static final String TAG_TENCENT_CACHE_DIR = "TAG_TENCENT_CACHE_DIR";
    private static final String TAG_TRANSACTION_SEARCH_HISTORY = "TAG_TRANSACTION_SEARCH_HISTORY";

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static CommonPreferences preferences;

    private CommonPreferences() {
        super();
    }

    /**
     * Lazily builds the one instance; all callers, including getCurrFeedCircle inside this class,
     * share it.
     */
    public static CommonPreferences getInstance() {
        if (preferences == null) {
            preferences = new CommonPreferences();
        }
        return preferences;
    }

    @Override
    public SharedPreferences getPreference() {
        // Looks the file up through the application object on every call, so
        // BaseApplication.getApplication() must already be available whenever any getter or setter
        // runs; MODE_PRIVATE keeps the file readable only by this app.
        return BaseApplication.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Phrases are per user: the key is the user id string followed by TAG_CHAT_PHRASE, the reverse
     * of the tag-then-id order used by the other per-user keys. An empty or missing value yields a
     * new empty list rather than null.
     */
    public ArrayList<Pair<String, String>> getChatPhrase() {
        String rs = getString(BaseApplication.uidStr() + TAG_CHAT_PHRASE, "");
        if (Utils.isEmpty(rs)) {
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the full generic type, so the JSON comes back
            // as a list of String pairs instead of untyped objects.
            return JsonWrapper.fromJson(rs, new TypeToken<ArrayList<Pair<String, String>>>() {
            }.getType());
        }
    }

    public void setChatPhrase(ArrayList<Pair<String, String>> chatPhrase) {
        // Replaces the whole stored list; to add one phrase, read the list, change it and write it
        // back.
        saveString(BaseApplication.uidStr() + TAG_CHAT_PHRASE, JsonWrapper.toJson(chatPhrase));
    }


    /**
     * Shared by all accounts on the device, since the key has no user id; an empty value gives a
     * new empty list.
     */
    public ArrayList<String> getTransactionSearchHistory() {
        String rs = getString(TAG_TRANSACTION_SEARCH_HISTORY, "");
        if (Utils.isEmpty(rs)) {
            return new ArrayList<>();
        } else {
            return JsonWrapper.fromJson(rs, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
    }

    public void setTransactionSearchHistory(ArrayList<String> transactionSearchHistory) {
        saveString(TAG_TRANSACTION_SEARCH_HISTORY, JsonWrapper.toJson(transactionSearchHistory));
    }


    /**
     * Same read pattern as the transaction search history: device-wide key, empty value gives a
     * new empty list, otherwise the JSON array is parsed as BankSearch items.
     */
    public ArrayList<BankSearch> getBankNumberSearchHistory() {
        String rs = getString(TAG_BANK_NUMBER_SEARCH_HISTORY, "");
        if (Utils.isEmpty(rs)) {
            return new ArrayList<>();
        } else {
            return JsonWrapper.fromJson(rs, new TypeToken<ArrayList<BankSearch>>() {
            }.getType());
        }
    }

    public void setBankNumberSearchHistory(ArrayList<BankSearch> bankNumberSearchHistory) {
        saveString(TAG_BANK_NUMBER_SEARCH_HISTORY, JsonWrapper.toJson(bankNumberSearchHistory));
    }

    public boolean isMsgSoundAllowed() {
        // Defaults to true, so message sound is on until the user turns it off.
        return getBoolean(TAG_IS_MSG_SOUND_ALLOWED, true);
    }

    public void setMsgSoundAllowed(boolean allowed) {
        saveBoolean(TAG_IS_MSG_SOUND_ALLOWED, allowed);
    }

    public boolean isMsgVibrateAllowed() {
        // Defaults to true, like message sound.
        return getBoolean(TAG_IS_MSG_VIBRATE_ALLOWED, true);
    }

    public void setMsgVibrateAllowed(boolean allowed) {
        saveBoolean(TAG_IS_MSG_VIBRATE_ALLOWED, allowed);
    }

    /**
     * The key joins tag, user id and group id with no separator; for example uid 42 and group "g1"
     * read "TAG_IS_GROUP_MSG_SOUND_ALLOWED42g1". Unlike the one-to-one sound flag, this defaults
     * to false.
     */
    public boolean isGroupMsgSoundAllowed(String groupId) {
        return getBoolean(TAG_IS_GROUP_MSG_SOUND_ALLOWED + BaseApplication.uid() + groupId, false);
    }

    public void setGroupMsgSoundAllowed(String groupId, boolean allowed) {
        saveBoolean(TAG_IS_GROUP_MSG_SOUND_ALLOWED + BaseApplication.uid() + groupId, allowed);
    }

    public boolean allowSendMessageWithPhoneNumber(String chatUser) {
        // Stored per user and per chat partner, defaulting to true when nothing has been saved for
        // that pair.
        return getBoolean(TAG_ALLOW_SEND_MESSAGE_WITH_PHONE_NUMBER + BaseApplication.uid() + chatUser, true);
    }

    public void setAllowSendMessageWithPhoneNumber(String chatUser, boolean allowed) {
        saveBoolean(TAG_ALLOW_SEND_MESSAGE_WITH_PHONE_NUMBER + BaseApplication.uid() + chatUser, allowed);
    }

    public boolean hasShowedFirstFeedDialog() {
        return getBoolean(TAG_HAS_SHOWED_FIRST_FEED_DIALOG, false);
    }

    public void setHasShowedFirstFeedDialog(boolean hasShowed) {
        saveBoolean(TAG_HAS_SHOWED_FIRST_FEED_DIALOG, hasShowed);
    }

    public String groupLeastMemberUserId(String groupId) {
        // Returns "" when nothing is stored for this user and group; clear() writes "" back for
        // every group it finds.
        return getString(TAG_GROUP_LEAST_MEMBER_USER_ID + BaseApplication.uid() + groupId, "");
    }

    public void setGroupLeastMemberUserId(String groupId, String userId) {
        saveString(TAG_GROUP_LEAST_MEMBER_USER_ID + BaseApplication.uid() + groupId, userId);
    }

    public String transactionListBrowseMode() {
        return "collapse";
    }

    public void setTransactionListBrowseMode(String browseMode) {
        saveString(TAG_TRANSACTION_LIST_BROWSE_MODE, browseMode);
    }

    public void saveNeverNewTransactionLimit() {
        // Only ever writes true; no method in this class sets the flag back to false.
        saveBoolean(TAG_NEVER_NEW_TRANSACTION_LIMIT, true);
    }

    public boolean getNeverNewTransactionLimit() {
        return getBoolean(TAG_NEVER_NEW_TRANSACTION_LIMIT, false);
    }

    public void setIsFirstTimeOpen(boolean isFirstTimeOpen) {
        saveBoolean(TAG_IS_FIRST_TIME_OPEN, isFirstTimeOpen);
    }

    public boolean getIsFirstTimeOpen() {
        // Defaults to true, so a fresh install reads as a first open until
        // setIsFirstTimeOpen(false) is called.
        return getBoolean(TAG_IS_FIRST_TIME_OPEN, true);
    }

    public void setIsGetLocaleInMoment(boolean isGetLocaleInMoment) {
        saveBoolean(TAG_IS_LOCALE_IN_MOMENT, isGetLocaleInMoment);
    }

    public boolean getIsGetLocaleInMoment() {
        return getBoolean(TAG_IS_LOCALE_IN_MOMENT, false);
    }

    public boolean isDisplayAnnualCardEntrance() {
        return getBoolean(TAG_DISPLAY_ANNUAL_CARD_ENTRANCE, false);
    }

    public void setDisplayAnnualCardEntrance(boolean displayAnnualCardEntrance) {
        saveBoolean(TAG_DISPLAY_ANNUAL_CARD_ENTRANCE, displayAnnualCardEntrance);
    }

    public void setShowedTransactionSearchBadge(boolean showed) {
        saveBoolean(TAG_TRANSACTION_SEARCH_BADGE, showed);
    }

    public boolean isShowedTransactionSearchBadge() {
        return getBoolean(TAG_TRANSACTION_SEARCH_BADGE, false);
    }

    public void setUploadContacts(boolean uploadContacts) {
        saveBoolean(TAG_IS_UPLOAD_CONTACTS, uploadContacts);
    }

    public boolean isUploadContacts() {
        return getBoolean(TAG_IS_UPLOAD_CONTACTS, false);
    }

    public void guideCountPlus() {
        // Reads with the same default of 1 that getGuideCount uses and then adds one: on an empty
        // store the first call saves 2, and getGuideCount returns 1 before that call and 2 after
        // it.
        saveInt(TAG_GUIDE_COUNT, getInt(TAG_GUIDE_COUNT, 1) + 1);
    }

    public int getGuideCount() {
        return getInt(TAG_GUIDE_COUNT, 1);
    }

    /**
     * Returns the previously stored time, or -1 if none, and at once stores the current time. A
     * second call therefore returns the time of the first call, so callers should read it once per
     * check and keep the result.
     */
    public long getLastShowWelcomeAdsTime() {
        long r = getLong(TAG_LAST_SHOW_WELCOME_ADS_TIME, -1);
        saveLong(TAG_LAST_SHOW_WELCOME_ADS_TIME, System.currentTimeMillis());
        return r;
    }

    public long getLastCheckVersionTime() {
        // Same read-then-stamp pattern: returns the previous check time or -1, then records now.
        long r = getLong(TAG_LAST_CHECK_VERSION_TIME, -1);
        saveLong(TAG_LAST_CHECK_VERSION_TIME, System.currentTimeMillis());
        return r;
    }

    public long getLastCheckAnnualCardInfo() {
        // Read-then-stamp: yields the last annual-card check time or -1, and stores the current
        // time for the next call.
        long r = getLong(TAG_LAST_CHECK_ANNUALK_CARDK_INFO, -1);
        saveLong(TAG_LAST_CHECK_ANNUALK_CARDK_INFO, System.currentTimeMillis());
        return r;
    }

    public long getUploadVideoSectionProgressRecord() {
        // Despite the getter name this also writes: it returns the previous recorded time or -1
        // and stores now.
        long r = getLong(TAG_LAST_UPLOAD_VIDEO_SECTION_PROGRESS_RECORD, -1);
        saveLong(TAG_LAST_UPLOAD_VIDEO_SECTION_PROGRESS_RECORD, System.currentTimeMillis());
        return r;
    }

    public long getLastBootTime() {
        // Returns the previous boot time or -1 on the first run, and stores the current time as
        // the new last boot.
        long r = getLong(TAG_LAST_BOOT_TIME, -1);
        saveLong(TAG_LAST_BOOT_TIME, System.currentTimeMillis());
        return r;
    }

    public void setIsNeedForceUpdate(boolean needForceUpdate) {
        saveBoolean(TAG_IS_NEED_FORCE_UPDATE, needForceUpdate);
    }

    public boolean isNeedForceUpdate() {
        return getBoolean(TAG_IS_NEED_FORCE_UPDATE, false);
    }

    public boolean getGuideIsShowed(GuideType type) {
        // The key is TAG_GUIDE_ plus the string form of type; a type never marked reads as false.
        return getBoolean(TAG_GUIDE + type, false);
    }

    public void setGuideIsShowed(GuideType type, boolean showed) {
        saveBoolean(TAG_GUIDE + type, showed);
    }

    public int getLeastVersionCode() {
        // -1 means no value has been saved yet.
        return getInt(TAG_LEAST_VERSION_CODE, -1);
    }

    public void setLeastVersionCode(int leastVersionCode) {
        saveInt(TAG_LEAST_VERSION_CODE, leastVersionCode);
    }

    public boolean isSyncContacts() {
        return getBoolean(TAG_IS_SYNC_CONTACTS, false);
    }

    public void setSyncContacts(boolean syncContacts) {
        saveBoolean(TAG_IS_SYNC_CONTACTS, syncContacts);
    }

    public boolean isShowNewFeedList() {
        return getBoolean(TAG_IS_SHOW_NEW_FEED_LIST, false);
    }

    public void setShowNewFeedList(boolean showNewFeedList) {
        saveBoolean(TAG_IS_SHOW_NEW_FEED_LIST, showNewFeedList);
    }

    public boolean isShowCollegeList() {
        return getBoolean(TAG_IS_SHOW_COLLEGE_LIST, false);
    }

    public void setShowCollegeList(boolean showCollegeList) {
        saveBoolean(TAG_IS_SHOW_COLLEGE_LIST, showCollegeList);
    }

    public boolean isShowTools() {
        return getBoolean(TAG_IS_SHOW_TOOLS, false);
    }

    public void setShowTools(boolean showTools) {
        saveBoolean(TAG_IS_SHOW_TOOLS, showTools);
    }

    public boolean isShowEventList() {
        return getBoolean(TAG_IS_SHOW_EVENT_LIST, false);
    }

    public void setShowEventList(boolean showEvemtList) {
        saveBoolean(TAG_IS_SHOW_EVENT_LIST, showEvemtList);
    }

    public boolean newFunctionFund() {
        // Reads false until clearNewFunctionFund has run once.
        return getBoolean(NEW_FUNCTION_FUND, false);
    }

    public void clearNewFunctionFund() {
        // Here "clear" stores true; the write is skipped when the flag is already true.
        if (!newFunctionFund())
            saveBoolean(NEW_FUNCTION_FUND, true);
    }

    public void setTransactions(TransactionListResult transactions) {
        // A null result is stored as "", which getTransactions reads as empty. The other JSON
        // setters below follow this same rule.
        if (transactions == null) {
            saveString(TAG_TRANSACTIONS, "");
        } else {
            saveString(TAG_TRANSACTIONS, JsonWrapper.toJson(transactions));
        }
    }

    public List<Transaction> getTransactions() {
        String json = getString(TAG_TRANSACTIONS, "");
        // Empty string means nothing cached. A parsed result is converted through its data field's
        // buildTransactions; a null parse falls through to a new empty list.
        if (Utils.isNotEmpty(json)) {
            TransactionListResult cached = JsonWrapper.fromJson(json, TransactionListResult.class);
            if (cached != null) {
                return cached.data.buildTransactions();
            }
        }
        return new ArrayList<>();
    }

    public void setCourses(CourseListResult result) {
        if (result == null) {
            saveString(TAG_COURSE_LIST, "");
        } else {
            saveString(TAG_COURSE_LIST, JsonWrapper.toJson(result));
        }
    }

    public List<Course> getCourses() {
        String s = getString(TAG_COURSE_LIST, "");
        if (Utils.isNotEmpty(s)) {
            // Unlike transactions, buildCourses is called on the parsed result itself, not on a
            // nested data field.
            CourseListResult result = JsonWrapper.fromJson(s, CourseListResult.class);
            if (result != null) {
                return result.buildCourses();
            }
        }
        return new ArrayList<>();
    }

    public List<TransactionAdsResult.Data> getTransactionAds() {
        String json = getString(TAG_TRANSACTION_ADS, "");
        if (Utils.isNotEmpty(json)) {
            TransactionAdsResult cached = JsonWrapper.fromJson(json, TransactionAdsResult.class);
            if (cached != null) {
                // Hands back the parsed data list as-is, with no build step; an empty or
                // unparsable cache gives a new empty list.
                return cached.data;
            }
        }
        return new ArrayList<>();
    }

    public void setTransactionAds(TransactionAdsResult ads) {
        if (ads == null) {
            saveString(TAG_TRANSACTION_ADS, "");
        } else {
            saveString(TAG_TRANSACTION_ADS, JsonWrapper.toJson(ads));
        }
    }

    public PatchInfo getPatchInfo() {
        String string = getString(PATCH_INFO, "");
        if (Utils.isNotEmpty(string)) {
            return JsonWrapper.fromJson(string, PatchInfo.class);
        }
        // Absent patch info comes back as null, not as an empty object, so callers must check for
        // null.
        return null;
    }

    public void setPatchInfo(PatchInfo info) {
        if (info == null) {
            saveString(PATCH_INFO, "");
        } else {
            saveString(PATCH_INFO, JsonWrapper.toJson(info));
        }
    }

    public void setPatchLastCheck(long when) {
        // Stores whatever time the caller passes; nothing here records the current time
        // automatically.
        saveLong(PATCH_LAST_CHECK, when);
    }

    public long getPatchLastCheck() {
        // Defaults to 0 rather than the -1 used by the read-then-stamp methods.
        return getLong(PATCH_LAST_CHECK, 0);
    }


    public void setBottomIconResult(BottomIconResult result) {
        // Null is stored as "", which getBottomIconResult then reports as null.
        if (result == null) {
            saveString(TAG_BOTTOM_ICON_RESULT, "");
        } else {
            saveString(TAG_BOTTOM_ICON_RESULT, JsonWrapper.toJson(result));
        }
    }

    public BottomIconResult getBottomIconResult() {
        String s = getString(TAG_BOTTOM_ICON_RESULT, "");
        if (Utils.isNotEmpty(s)) {
            return JsonWrapper.fromJson(s, BottomIconResult.class);
        }
        return null;
    }

    public void setCachePerfectInfo(CachePerfectInfo info) {
        if (info == null) {
            // Per-user key: CACHE_PERFECT_INFO followed by the user id.
            saveString(CACHE_PERFECT_INFO + BaseApplication.uid(), "");
        } else {
            saveString(CACHE_PERFECT_INFO + BaseApplication.uid(), JsonWrapper.toJson(info));
        }
    }

    public CachePerfectInfo getCachePerfectInfo() {
        String s = getString(CACHE_PERFECT_INFO + BaseApplication.uid(), "");
        if (Utils.isNotEmpty(s)) {
            return JsonWrapper.fromJson(s, CachePerfectInfo.class);
        }
        // When nothing is cached for this user, a new CachePerfectInfo is returned instead of
        // null.
        return new CachePerfectInfo();
    }


    public void setMoment(MomentListResult result) {
        if (result == null) {
            saveString(TAG_MOMENTS, "");
        } else {
            saveString(TAG_MOMENTS, JsonWrapper.toJson(result));
        }
    }

    /**
     * Parses the cached moment list and turns it into feeds through buildFeeds(true); an empty
     * cache or null parse gives a new empty list.
     */
    public List<Feed> getMoments() {
        String s = getString(TAG_MOMENTS, "");
        if (Utils.isNotEmpty(s)) {
            MomentListResult result = JsonWrapper.fromJson(s, MomentListResult.class);
            if (result != null) {
                return result.buildFeeds(true);
            }
        }
        return new ArrayList<>();
    }

    public void setMomentsFilter(MomentFilter info) {
        if (info == null) {
            saveString(TAG_MOMENTS_FILTER, "");
        } else {
            saveString(TAG_MOMENTS_FILTER, JsonWrapper.toJson(info));
        }
    }

    public void clearMomentsFilter() {
        // Has the same effect as setMomentsFilter(null).
        saveString(TAG_MOMENTS_FILTER, "");
    }

    public MomentFilter getMomentsFilter() {
        String s = getString(TAG_MOMENTS_FILTER, "");
        if (Utils.isEmpty(s)) {
            // With no stored filter a new MomentFilter is returned, so an empty store never gives
            // null here.
            return new MomentFilter();
        }
        return JsonWrapper.fromJson(s, MomentFilter.class);
    }

    public WelcomeAdsResult getAds() {
        String s = getString(TAG_ADS, "");
        if (Utils.isNotEmpty(s)) {
            // Returns null when no welcome ads are cached.
            return JsonWrapper.fromJson(s, WelcomeAdsResult.class);
        }
        return null;
    }

    public void setAds(WelcomeAdsResult result) {
        if (result == null) {
            saveString(TAG_ADS, "");
        } else {
            saveString(TAG_ADS, JsonWrapper.toJson(result));
        }
    }

    public LocationInfo getLocationInfo() {
        String s = getString(TAG_LOCALE_INFO, "");
        if (Utils.isNotEmpty(s)) {
            // Returns null when no location is stored; getCurrFeedCircle relies on that null
            // check.
            return JsonWrapper.fromJson(s, LocationInfo.class);
        }
        return null;
    }

    public void setLocationInfo(LocationInfo info) {
        if (info == null) {
            saveString(TAG_LOCALE_INFO, "");
        } else {
            saveString(TAG_LOCALE_INFO, JsonWrapper.toJson(info));
        }
    }

    public AppSwitch getAppSwitch() {
        // Per-user key; a new AppSwitch is returned when nothing is stored for the current user.
        String s = getString(TAG_APP_SWITCH + BaseApplication.uid(), "");
        if (Utils.isNotEmpty(s)) {
            return JsonWrapper.fromJson(s, AppSwitch.class);
        }
        return new AppSwitch();
    }

    public void setAppSwitch(AppSwitch appSwitch) {
        if (appSwitch == null) {
            saveString(TAG_APP_SWITCH + BaseApplication.uid(), "");
        } else {
            saveString(TAG_APP_SWITCH + BaseApplication.uid(), JsonWrapper.toJson(appSwitch));
        }
    }

    @Deprecated
    public String getNameAndIdCard() {
        return getString(TAG_ATTEST_NAME_AND_ID_CARD + BaseApplication.uid(), "");
    }

    @Deprecated
    public void setNameAndIdCard(String name, String idCard) {
        // Saved as one string, name then "&" then ID, for example "A" and "B" become "A&B";
        // getNameAndIdCard returns that joined string unsplit.
        saveString(TAG_ATTEST_NAME_AND_ID_CARD + BaseApplication.uid(), name + "&" + idCard);
    }

    public void clearNameAndIdCard() {
        // Writes "" for the current user only.
        saveString(TAG_ATTEST_NAME_AND_ID_CARD + BaseApplication.uid(), "");
    }

    public void setTencentCacheDir(String path) {
        // Logs the path through L.i before saving it under a device-wide key.
        L.i("腾讯缓存目录 " + path);
        saveString(TAG_TENCENT_CACHE_DIR, path);
    }

    public String getTencentCacheDir() {
        return getString(TAG_TENCENT_CACHE_DIR, "");
    }

    public void setWelcomeRedirection(String welcomeRedirection) {
        saveString(TAG_WELCOME_REDIRECTION, welcomeRedirection);
    }

    public String getWelcomeRedirection() {
        // Defaults to "main", the same value clear() writes back.
        return getString(TAG_WELCOME_REDIRECTION, "main");
    }

    public void setCurrFeedCircle(String currFeedCircle) {
        saveString(TAG_CURR_FEED_CIRCLE + BaseApplication.uid(), currFeedCircle);
    }

    public String getRealCurrFeedCircle() {
        // Raw stored value, "" when unset, with none of the fallbacks that getCurrFeedCircle
        // applies.
        return getString(TAG_CURR_FEED_CIRCLE + BaseApplication.uid(), "");
    }

    /**
     * Fallback chain when no circle is stored: a signed-out user gets the "全国" constant. A
     * signed-in user gets the current user's service province, then the saved location's province,
     * then "全国". For example, signed in with an empty service province and a saved province "X",
     * it returns "X". None of these fallbacks are written back, so getRealCurrFeedCircle still
     * returns "" afterwards.
     */
    public String getCurrFeedCircle() {
        String rs = getString(TAG_CURR_FEED_CIRCLE + BaseApplication.uid(), "");
        if (Utils.isEmpty(rs)) {
            if (!BaseApplication.loginSuccess()) {
                rs = "全国";
            } else {
                if (BaseApplication.loginSuccess()) {
                    rs = UserInfoDbService.getCurrentUser().getServProv();
                }
                LocationInfo info = CommonPreferences.getInstance().getLocationInfo();
                // Only reached when the user's service province was empty; a missing location
                // simply leaves rs empty for the final fallback.
                if (Utils.isEmpty(rs) && info != null) {
                    rs = info.getPrevince();
                }
                if (Utils.isEmpty(rs)) {
                    rs = "全国";
                }
            }
        }
        return rs;
    }

    @Override
    public void clear() {
        setSyncContacts(false);
        setWelcomeRedirection("main");
        // The group keys include BaseApplication.uid(), so this blanks entries for whichever user
        // is current when clear() runs, for each group the chat client's group manager returns.
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            setGroupLeastMemberUserId(group.getGroupId(), "");
        }
    }
}
