/*
 * Stores group join applications through the shared greenDAO session and reads them back. New
 * applications are built from raw fields, with the display name and avatar taken from the reason
 * text when it parses as JSON. Each one is then upserted so that a group and sender pair maps to a
 * single row. Status is kept as an enum ordinal and can be changed by row id. Rows are read back
 * in pages of 20, newest first, or counted while they are still in the BEAPPLYED state.
 */
package com.selbetix.piaou.storage.db;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.ApplyGroupMessage;
import com.selbetix.piaou.storage.db.bean.ApplyGroupMessageDb;
import com.selbetix.piaou.storage.db.dao.ApplyGroupMessageDbDao;
import com.selbetix.piaou.utils.ContactUtils;

import java.util.List;

import org.greenrobot.greendao.query.LazyList;
import org.json.JSONObject;

public class ApplyGroupMessageDbService {

    public static void insertApplyGroupMessage(String groupId, String groupName,String from,String reason){
        ApplyGroupMessageDb applyGroupMessageDb = new ApplyGroupMessageDb();
        applyGroupMessageDb.setFrom(from);
        applyGroupMessageDb.setTime(System.currentTimeMillis());
        applyGroupMessageDb.setGroupId(groupId);
        applyGroupMessageDb.setGroupName(groupName);
        applyGroupMessageDb.setReason(reason);
        // Every new application starts as BEAPPLYED, stored by ordinal, so reordering the enum
        // constants would change the meaning of rows already saved.
        applyGroupMessageDb.setStatus(ApplyGroupMessage.ApplyGroupMessageStatus.BEAPPLYED.ordinal());
        try {
            // The reason is expected to carry JSON. optString gives "" for a missing key. If
            // parsing throws anything, the name falls back to the uid derived from the sender id
            // and the avatar stays empty.
            JSONObject jsonObject = new JSONObject(reason);
            applyGroupMessageDb.setName(jsonObject.optString("py_user_real_name"));
            applyGroupMessageDb.setAvatar(jsonObject.optString("py_user_profile"));
        } catch (Throwable e) {
            applyGroupMessageDb.setName(ContactUtils.easeIdToUid(from)+"");
            applyGroupMessageDb.setAvatar("");
        }
        insertApplyGroupMessage(applyGroupMessageDb);
    }

    public static void insertApplyGroupMessage(ApplyGroupMessageDb applyGroupMessageDb) {
        ApplyGroupMessageDbDao applyGroupMessageDbDao = BaseApplication.getDaoSession().getApplyGroupMessageDbDao();
        // unique() returns null when no row matches. Reusing a matching row's id makes
        // insertOrReplace overwrite that row, so a repeat application replaces the old row's
        // reason, time and status.
        ApplyGroupMessageDb unique = applyGroupMessageDbDao.queryBuilder()
                .where(ApplyGroupMessageDbDao.Properties.GroupId.eq(applyGroupMessageDb.getGroupId()),ApplyGroupMessageDbDao.Properties.From.eq(applyGroupMessageDb.getFrom()))
                .build().unique();
        if (unique!=null){
            applyGroupMessageDb.setId(unique.getId());
        }
        applyGroupMessageDbDao.insertOrReplace(applyGroupMessageDb);
    }

    public static void updateStatus(long id, ApplyGroupMessage.ApplyGroupMessageStatus status) {
        ApplyGroupMessageDbDao applyGroupMessageDbDao = BaseApplication.getDaoSession().getApplyGroupMessageDbDao();
        // An unknown id loads null and the call does nothing.
        ApplyGroupMessageDb applyGroupMessageDb = applyGroupMessageDbDao.load(id);
        if (applyGroupMessageDb != null) {
            applyGroupMessageDb.setStatus(status.ordinal());
            applyGroupMessageDbDao.insertOrReplace(applyGroupMessageDb);
        }
    }

    public static List<ApplyGroupMessage> getApplyGroupMessages(String groupId, int currentPage ){
        ApplyGroupMessageDbDao applyGroupMessageDbDao = BaseApplication.getDaoSession().getApplyGroupMessageDbDao();
        // Page numbers start at 1. Page 1 gives offset 0, and page 3 gives offset 40, which
        // returns rows 41 to 60 of the newest-first order.
        List<ApplyGroupMessageDb> list = applyGroupMessageDbDao.queryBuilder()
                .where(ApplyGroupMessageDbDao.Properties.GroupId.eq(groupId))
                .offset((currentPage-1)*20)
                .limit(20)
                .orderDesc(ApplyGroupMessageDbDao.Properties.Time)
                .build().list();
        return DbObjectConverter.dbToObject(list);
    }

    public static int getApplyJoinGroupCount(String groupId ){
        ApplyGroupMessageDbDao applyGroupMessageDbDao = BaseApplication.getDaoSession().getApplyGroupMessageDbDao();
        // listLazyUncached counts matches without building every entity. The list holds an open
        // cursor, which is why close() follows the size read.
        LazyList<ApplyGroupMessageDb>list = applyGroupMessageDbDao.queryBuilder()
                .where(ApplyGroupMessageDbDao.Properties.GroupId.eq(groupId),ApplyGroupMessageDbDao.Properties.Status.eq(ApplyGroupMessage.ApplyGroupMessageStatus.BEAPPLYED.ordinal()))
                .build().listLazyUncached();
        int applyNum=list.size();
        list.close();
        return applyNum;

    }
}
