/*
 * Reads and updates locally cached user profiles in the greenDAO UserInfoDb table, converting to
 * and from UserInfo through DbObjectConverter. Friendship lives in the authCode column: rows with
 * authCode 0 form the friend list, and removeFriend or clearFriendship mark rows with -1. The
 * single-field update methods load a row by primary key, change one or two columns and write it
 * back, doing nothing when no row exists. Two fixed ids resolve to built-in UserInfo objects
 * without any database lookup.
 */
package com.selbetix.piaou.storage.db;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.bean.UserInfoDb;
import com.selbetix.piaou.storage.db.dao.UserInfoDbDao;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

public class UserInfoDbService {
    /**
     * insertOrReplaceInTx writes the whole converted list in one transaction, overwriting rows
     * that share a key.
     */
    public static void insertUserInfoList(List<UserInfo> userInfos) {
        BaseApplication.getDaoSession().getUserInfoDbDao().insertOrReplaceInTx(DbObjectConverter.userInfosToUserInfoDbs(userInfos));
    }

    public static void insertUserInfo(UserInfo userInfo) {
        // A null user is ignored here, while insertUserInfoList has no such guard.
        if (userInfo == null) {
            return;
        }
        BaseApplication.getDaoSession().getUserInfoDbDao().insertOrReplace(DbObjectConverter.userInfoToUserInfoDb(userInfo));
    }

    public static List<UserInfo> getFriendList() {
        // Only rows with authCode 0 count as friends; the converter also receives the current uid.
        List<UserInfoDb> userInfoDbList = BaseApplication.getDaoSession().getUserInfoDbDao().queryBuilder()
                .where(UserInfoDbDao.Properties.AuthCode.eq(0))
                .build().list();
        return DbObjectConverter.converterFriendList(userInfoDbList, BaseApplication.uid());
    }

    public static List<UserInfo> getUserList(List<Integer> idList) {
        // Ids with no stored row are simply absent from the result, so the list can be shorter
        // than idList.
        List<UserInfoDb> userInfoDbList = BaseApplication.getDaoSession().getUserInfoDbDao().queryBuilder()
                .where(UserInfoDbDao.Properties.Id.in(idList))
                .build().list();
        return DbObjectConverter.userInfoDbsToUserInfos(userInfoDbList);
    }

    public static void updateProvAndCity(long uid, String servProv, String servCity) {
        UserInfoDbDao userInfoDbDao = BaseApplication.getDaoSession().getUserInfoDbDao();
        UserInfoDb userInfoDb = userInfoDbDao.load(uid);
        // A uid with no cached row is left missing; the update methods never insert.
        if (!Utils.isNotNull(userInfoDb)) {
            return;
        }
        userInfoDb.setServProv(servProv);
        userInfoDb.setServCity(servCity);
        userInfoDbDao.update(userInfoDb);
    }

    public static void updateMemo(long uid, String memo) {
        UserInfoDbDao userInfoDbDao = BaseApplication.getDaoSession().getUserInfoDbDao();
        UserInfoDb userInfoDb = userInfoDbDao.load(uid);
        if (!Utils.isNotNull(userInfoDb)) {
            return;
        }
        userInfoDb.setMemo(memo);
        userInfoDbDao.update(userInfoDb);
    }


    public static void updateChatBackground(long uid, String chatBackground) {
        UserInfoDbDao userInfoDbDao = BaseApplication.getDaoSession().getUserInfoDbDao();
        UserInfoDb userInfoDb = userInfoDbDao.load(uid);
        if (!Utils.isNotNull(userInfoDb)) {
            return;
        }
        userInfoDb.setChatBackground(chatBackground);
        userInfoDbDao.update(userInfoDb);
    }

    public static void updateAuthCode(long uid, int authCode) {
        UserInfoDbDao userInfoDbDao = BaseApplication.getDaoSession().getUserInfoDbDao();
        UserInfoDb userInfoDb = userInfoDbDao.load(uid);
        if (!Utils.isNotNull(userInfoDb)) {
            return;
        }
        userInfoDb.setAuthCode(authCode);
        userInfoDbDao.update(userInfoDb);
    }

    public static void updateVipLevel(int vipLevel) {
        UserInfoDbDao userInfoDbDao = BaseApplication.getDaoSession().getUserInfoDbDao();
        // Targets the logged-in user's row, widening the int uid to the long key.
        UserInfoDb userInfoDb = userInfoDbDao.load((long) BaseApplication.uid());
        if (!Utils.isNotNull(userInfoDb)) {
            return;
        }
        userInfoDb.setVipLevel(vipLevel);
        userInfoDbDao.update(userInfoDb);
    }

    public static UserInfo getUserInfo(int uid) {
        UserInfo userInfo = null;
        // The two fixed ids are checked first and answered with a UserInfo built from a fixed
        // display name, so they resolve even when no row is cached.
        if (uid == ContactUtils.easeIdToUid("erv6rf_100000000")) {
            userInfo = new UserInfo(uid, "票友客服");
        } else if (uid == ContactUtils.easeIdToUid("erv6rf_100000001")) {
            userInfo = new UserInfo(uid, "示例公司");
        } else {
            // Any other uid is loaded by key; a missing row reaches the converter as null.
            UserInfoDb userInfoDb = BaseApplication.getDaoSession().getUserInfoDbDao().load((long) uid);
            userInfo = DbObjectConverter.userInfoDbToUserInfo(userInfoDb);
        }
        return userInfo;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo(BaseApplication.uid());
    }

    public static void removeFriend(long uid) {
        UserInfoDbDao userInfoDbDao = BaseApplication.getDaoSession().getUserInfoDbDao();
        UserInfoDb userInfoDb = userInfoDbDao.load(uid);
        // Unlike clearFriendship, this also clears chatBackground; a missing row is skipped.
        if (Utils.isNotNull(userInfoDb)) {
            userInfoDb.setMemo("");
            userInfoDb.setChatBackground("");
            userInfoDb.setAuthCode(-1);
            userInfoDbDao.update(userInfoDb);
        }
    }

    //删除好友关系
    public static void clearFriendship() {
        String tableName = BaseApplication.getDaoSession().getUserInfoDbDao().getTablename();
        String authCodeColumnName = UserInfoDbDao.Properties.AuthCode.columnName;
        // Builds a raw UPDATE from the DAO's own table and column names, so one statement resets
        // memo and sets authCode to -1 on every row whose authCode is 0.
        String SqlString =
                "UPDATE " + tableName + " SET " + UserInfoDbDao.Properties.Memo.columnName + " = '', " +
                        authCodeColumnName + " = '-1'" +
                        " WHERE " + authCodeColumnName + " = 0;";
        try {
            // Errors from execSQL are logged and swallowed, so callers cannot tell whether any row
            // changed.
            BaseApplication.getDaoSession().getDatabase().execSQL(SqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
