package com.selbetix.piaou;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.UMConfigure;
import com.selbetix.piaou.bean.HelperMessage;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.service.BDLocationService;
import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.db.dao.DaoMaster;
import com.selbetix.piaou.storage.db.dao.DaoSession;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.storage.pref.Preferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.utils.BoxingGlideLoader;
import com.selbetix.piaou.utils.BoxingUcrop;
import com.selbetix.piaou.utils.CollectUserInfo;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {


    public static String currChatConversationId;

    private static final String TAG = "BaseApplication";
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static BaseApplication instance;
    private static HelperMessage helperMessage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getApplication() returns this field and the SDK setup below uses it.
        instance = this;
        FileService.init(this.getApplication());

        initTalkingData();

        // 手动设置渠道号
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", BuildConfig.FLAVOR,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(BuildConfig.DEBUG);
        // 支持统计分析 SDK 的过程加密上传数据模式
        UMConfigure.setEncryptEnabled(true);
        //JPush 初始化
        JPushInterface.init(this.getApplication());
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        // 初始化聊天客户端
        ChatClientHelper.getInstance().init(this.getApplication());

        //七牛云视频sdk 初始化
        StreamingEnv.init(this.getApplicationContext());

        //初始化图片选择器
        BoxingGlideLoader glideLoader = new BoxingGlideLoader();
        BoxingMediaLoader.getInstance().init(glideLoader);
        BoxingCrop.getInstance().init(new BoxingUcrop());

        // 使用 OkHttp 处理 glide 请求
        try {
            // A failure here is caught so the rest of startup still runs.
            com.bumptech.glide.Glide.get(this)
                    .register(com.bumptech.glide.load.model.GlideUrl.class,
                            InputStream.class,
                            new OkHttpUrlLoader.Factory(new OkHttpClient()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        MyCrashHandler.instance().init(getApplicationContext());
    }

    /**
     * 启用 MultiDex 分包
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, so classes in them can load during
        // startup.
        MultiDex.install(this);
    }

    // TalkingData初始化
    private void initTalkingData() {
        try {
            TCAgent.LOG_ON = BuildConfig.DEBUG;
            TCAgent.init(this.getApplication());
            TCAgent.setReportUncaughtExceptions(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens "piaou_db" lazily on first call. Returns null if opening failed, since that exception
     * is only printed.
     */
    public static DaoSession getDaoSession() {
        tryInitDaoSession();
        return daoSession;
    }

    private static synchronized void tryInitDaoSession() {
        try {
            if (daoSession == null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getApplication(), "piaou_db", null);
                SQLiteDatabase db = helper.getWritableDatabase();
                daoMaster = new DaoMaster(db);
                daoSession = daoMaster.newSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getCurrGreenDaoSchemaVersion() {
        if (daoMaster == null) {
            tryInitDaoSession();
        }
        return daoMaster.getSchemaVersion();
    }

    public static int nid() {
        return UserPreferences.getInstance().getNid();
    }

    public static String sid() {
        return UserPreferences.getInstance().getSid();
    }

    /**
     * Returns -1 when no uid is stored. A stored value that is not numeric makes parseInt throw
     * NumberFormatException.
     */
    public static int uid() {
        String uid = uidStr();
        if (Utils.isEmpty(uid)) {
            return -1;
        }
        return Integer.parseInt(uid);
    }

    public static String uidStr() {
        return UserPreferences.getInstance().getUid();
    }

    /**
     * 判断当前用户是否完成登录操作
     *
     * @return if the user login and his info is complete
     */
    public static boolean loginSuccess() {
        // Both a stored uid and complete user info are required.
        return Utils.isNotEmpty(uidStr()) && VerifyUtils.verifyUserInfoComplete();
    }

    public static void setHelperMessage(HelperMessage helperMessage) {
        BaseApplication.helperMessage = helperMessage;
    }

    public static HelperMessage getHelperMessage() {
        return helperMessage;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void userLogout(String errMsg) {
        userLogout(false, errMsg);
    }

    /**
     * UN 用户退出
     */
    public void sidExpireLogout() {
        userLogout(true, "SID过期");
    }

    /**
     * Does nothing without a sid. The report is built before Preferences.clearAll, while the
     * user's data is still present.
     */
    private void userLogout(boolean isSidExpire, String errMsg) {
        if (Utils.isEmpty(sid())) {
            // 未登录则不再继续
            return;
        }
        ErrorStats.reportError(getApplication(), "【退出登录】："
                + "原因:" + errMsg + "\n"
                + CollectUserInfo.collectLogoutUserInfo(getApplication()));
        L.e("--->UN 退出登录！");
        // An exception in any step skips the remaining steps, including the logout event, and
        // reports the error instead.
        try {
            Preferences.clearAll();
            JPushInterface.clearLocalNotifications(getApplication());
            JPushInterface.clearAllNotifications(getApplication());
            XGPushManager.delAllAccount(this.getApplication());
            LatestMessageCache.clear();
            BDLocationService.getInstance().clearLocation();
            NotificationManager nm = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
            // 清除好友信息
            UserInfoDbService.clearFriendship();
            if (daoSession != null) {
                daoSession.clear();
            }
            ChatClientHelper.getInstance().logout();
            L.i("--->UN 退出im");
            // Posted last, after local state and the chat session are cleared.
            BusProvider.post(new CommonEvent.UserLogoutEvent(false, isSidExpire));
        } catch (Exception e) {
            ErrorStats.reportError(getApplication(), "【退出登录异常】："
                    + "原因:" + errMsg + "\n"
                    + CollectUserInfo.collectLogoutUserInfo(getApplication()));
            L.i("--->UN 退出登录！Exception");
            e.printStackTrace();
        }
    }


    /**
     * Null until onCreate has run.
     */
    public static Application getApplication() {
        return instance;
    }

    private void startStrictMode() {
    }

}
