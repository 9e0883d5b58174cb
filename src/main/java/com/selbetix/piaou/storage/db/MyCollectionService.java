/*
 * Stores and reads the current user's collected items (image chat messages, transactions and
 * feeds) in the local greenDAO MyCollectionDb table. Each insert first calls deleteMsgId for the
 * same object id and type. A repeat collection therefore replaces the older row, and for
 * transactions and feeds the older row's cached image file is removed too. Each insert then writes
 * a new row stamped with the current time. Lookups are scoped to BaseApplication.uid(), and most
 * methods log and swallow exceptions, reporting failure as -1, false or an empty list.
 */
package com.selbetix.piaou.storage.db;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.bean.MyCollectionDb;
import com.selbetix.piaou.storage.db.dao.MyCollectionDbDao;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionService {

    /**
     * 根据消息Id获取dbId
     *
     * @param msgId 消息Id
     * @return 数据库实体存在Id
     */
    public static long getMyCollectionDbIdByMsgId(String msgId, CollectionType type) {
        // Goes through the uid-scoped query, so rows collected under another account on the device
        // are never found; when several rows match, only the first one's id is returned.
        List<MyCollectionDb> myCollectionDbs = getMyCollectionDbListByMsgId(msgId, type);
        if (Utils.isEmpty(myCollectionDbs)) {
            // -1 means no stored collection, the same value the insert methods return on failure.
            return -1;
        }
        return Utils.isNull(myCollectionDbs.get(0)) ? -1 : myCollectionDbs.get(0).getId();
    }

    /**
     * 根据消息Id获取我的收藏
     *
     * @param msgId 消息Id
     * @return 我的收藏列表
     */
    private static List<MyCollectionDb> getMyCollectionDbListByMsgId(String msgId, CollectionType type) {
        List<MyCollectionDb> myCollectionDbs = null;
        try {
            // Matches on three columns at once: owner uid, object id and CollectionType.tag; a
            // null type throws inside the try and ends up as an empty list.
            myCollectionDbs = BaseApplication.getDaoSession().getMyCollectionDbDao().queryBuilder()
                    .where(MyCollectionDbDao.Properties.Uid.eq(BaseApplication.uid())
                            , MyCollectionDbDao.Properties.ObjectId.eq(msgId)
                            , MyCollectionDbDao.Properties.Type.eq(type.tag)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            // The assignment never completed when the query threw, so callers get an empty list
            // instead of null and can iterate it without a check.
            if (Utils.isNull(myCollectionDbs)) {
                myCollectionDbs = new ArrayList<>();
            }
        }
        return myCollectionDbs;
    }

    /**
     * 保存聊天消息
     *
     * @param message
     * @return 插入Id
     */
    public static long insert(EMMessage message, CollectionType type) {
        long dbId = -1;
        // The cast runs before the try, so the message must carry an EMImageMessageBody; any other
        // body throws to the caller instead of returning -1.
        EMImageMessageBody imageMessageBody = (EMImageMessageBody) message.getBody();
        // A null owner fails at userInfo.getId() inside the try, where it is logged and -1 is
        // returned.
        UserInfo userInfo = ContactUtils.getMessageOwner(message);
        try {
            // Clears any earlier row for this message and type first, so collecting the same
            // message twice leaves one row carrying the newer timestamp.
            deleteMsgId(message.getMsgId(), type);
            MyCollectionDbDao myCollectionDbDao = BaseApplication.getDaoSession().getMyCollectionDbDao();
            // Uses the constructor without an id so the database assigns the key; the sender phone
            // comes from the py_phone message attribute, defaulting to an empty string.
            MyCollectionDb myCollectionDb = new MyCollectionDb(
                    BaseApplication.uid(),//uid
                    userInfo.getId(),//collectUid
                    userInfo.getRealname(),//collectUserName
                    userInfo.getProfile(),//collectUserAvatar
                    message.getStringAttribute("py_phone", ""),//collectUserPhone
                    message.getMsgId(),//objectId
                    type.tag,//type
                    System.currentTimeMillis(),
                    imageMessageBody.thumbnailLocalPath(),//localThumbnailImageUrl
                    imageMessageBody.getLocalUrl(),//localImageUrl
                    imageMessageBody.getRemoteUrl());//remoteUrl
            // insertOrReplace returns the row key, which becomes the result; any exception above
            // leaves dbId at -1.
            dbId = myCollectionDbDao.insertOrReplace(myCollectionDb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbId;
    }

    public static long insert(Transaction transaction, String localImageUrl) {
        long dbId = -1;
        // A missing or empty image file has length 0, so nothing is deleted or written and -1 is
        // returned; localImageUrl must be non-null, since new File(null) throws before any check.
        if (new File(localImageUrl).length() == 0) {
            return dbId;
        }
        try {
            // Removing the older row for this tid also deletes that row's cached image file, and
            // it runs before the new row is written.
            deleteMsgId(transaction.getTid(), CollectionType.TRANSACTION);
            String collectUserName = transaction.getOwnerRealName();
            // A missing owner name is stored as the placeholder "***", so the name column is not
            // null for transaction rows.
            if (collectUserName == null) {
                collectUserName = "***";
            }
            MyCollectionDbDao myCollectionDbDao = BaseApplication.getDaoSession().getMyCollectionDbDao();
            // The same local path fills both the thumbnail and the full image column, and
            // remoteUrl is left empty.
            MyCollectionDb myCollectionDb = new MyCollectionDb(
                    BaseApplication.uid(),//uid
                    transaction.getOwner(),//collectUid
                    collectUserName,//collectUserName
                    transaction.getOwnerProfile(),//collectUserAvatar
                    transaction.getOwnerPhone(),//collectUserPhone
                    transaction.getTid(),//objectId
                    CollectionType.TRANSACTION.tag,//type
                    System.currentTimeMillis(),
                    localImageUrl,//localThumbnailImageUrl
                    localImageUrl,//localImageUrl
                    "");//remoteUrl
            dbId = myCollectionDbDao.insertOrReplace(myCollectionDb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbId;
    }

    public static long insert(Feed feed, UserInfo author, String localImageUrl) {
        long dbId = -1;
        // Both guards return -1 without touching the database: first for a missing or zero-length
        // image file, then for a null feed or author.
        if (new File(localImageUrl).length() == 0) {
            return dbId;
        }
        if (feed == null || author == null) {
            return dbId;
        }
        try {
            deleteMsgId(feed.getSid(), CollectionType.FEED);
            String collectUserPhone = author.getPhone();
            // A phone that VerifyUtils.checkTelNumber rejects is stored as an empty string
            // instead.
            if (!VerifyUtils.checkTelNumber(collectUserPhone)) {
                collectUserPhone = "";
            }
            MyCollectionDbDao myCollectionDbDao = BaseApplication.getDaoSession().getMyCollectionDbDao();
            MyCollectionDb myCollectionDb = new MyCollectionDb(
                    BaseApplication.uid(),//uid
                    author.getId(),//collectUid
                    author.getRealname(),//collectUserName
                    author.getProfile(),//collectUserAvatar
                    collectUserPhone,//collectUserPhone
                    feed.getSid(),//objectId
                    CollectionType.FEED.tag,//type
                    System.currentTimeMillis(),
                    localImageUrl,//localThumbnailImageUrl
                    localImageUrl,//localImageUrl
                    "");//remoteUrl
            dbId = myCollectionDbDao.insertOrReplace(myCollectionDb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbId;
    }

    /**
     * Returns true whenever no exception occurs, including when nothing matched; on the first
     * failure it returns false, and rows already deleted earlier in the loop stay deleted.
     */
    public static boolean deleteMsgId(String msgId, CollectionType type) {
        try {
            List<MyCollectionDb> myCollectionDbs = getMyCollectionDbListByMsgId(msgId, type);
            for (MyCollectionDb myCollectionDb : myCollectionDbs) {
                if (!Utils.isNull(myCollectionDb)) {
                    // Entries whose id is -1 are skipped; all others are deleted by primary key
                    // after their file handling.
                    if (myCollectionDb.getId() != -1) {
                        // For transaction and feed entries the cached image file is removed
                        // through FileUtils.$del before the row itself; files of other types are
                        // not touched here.
                        if (CollectionType.TRANSACTION == CollectionType.find(myCollectionDb.getType())) {
                            FileUtils.$del(new File(myCollectionDb.getLocalImageUrl()));
                        }
                        if (CollectionType.FEED == CollectionType.find(myCollectionDb.getType())) {
                            FileUtils.$del(new File(myCollectionDb.getLocalImageUrl()));
                        }
                        BaseApplication.getDaoSession().getMyCollectionDbDao().deleteByKey(myCollectionDb.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * pageNo is 1-based with 20 rows per page: page 1 gives offset 0, page 3 gives offset (3 - 1)
     * * 20 = 40, which returns rows 41 to 60 in newest-first order.
     */
    public static List<MyCollectionDb> getMyCollectionDbs(int pageNo) {
        MyCollectionDbDao myCollectionDbDao = BaseApplication.getDaoSession().getMyCollectionDbDao();
        int limit = 20;
        int offset = (pageNo - 1) * limit;
        // Pre-set to an empty list so a failed query still returns a non-null result.
        List<MyCollectionDb> myCollectionDbs = new ArrayList<>();
        try {
            // Sorted by collectTime descending, so the most recently collected items come first.
            myCollectionDbs = myCollectionDbDao.queryBuilder()
                    .where(MyCollectionDbDao.Properties.Uid.eq(BaseApplication.uid()))
                    .offset(offset)
                    .limit(limit)
                    .orderDesc(MyCollectionDbDao.Properties.CollectTime)
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myCollectionDbs;
    }
}
