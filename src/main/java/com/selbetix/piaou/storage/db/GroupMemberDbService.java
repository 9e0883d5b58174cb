/*
 * Keeps a membership table of group id and uid pairs and reads members back as UserInfo beans.
 * Writes upsert one pair at a time, and clearGroupMember deletes all of a group's rows in one
 * transaction. Reads either take up to limit uids and resolve them through UserInfoDbService. Or
 * they join the user and membership tables in one raw query and build partial beans straight from
 * the cursor, decoding the packed verify digits the same way DbObjectConverter does.
 */
package com.selbetix.piaou.storage.db;

import android.database.Cursor;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.bean.GroupMemberDb;
import com.selbetix.piaou.storage.db.dao.GroupMemberDbDao;
import com.selbetix.piaou.storage.db.dao.UserInfoDbDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;

public class GroupMemberDbService {

	public static void clearGroupMember(String groupId) {
		GroupMemberDbDao groupMemberDbDao = BaseApplication.getDaoSession().getGroupMemberDbDao();
		// The matching entities are loaded first so that deleteInTx can remove them together.
		List<GroupMemberDb> list =  groupMemberDbDao.queryBuilder().where(GroupMemberDbDao.Properties.GroupId.eq(groupId)).build().list();
		groupMemberDbDao.deleteInTx(list);
	}

	public static void insertGroupMemberList(String groupId, List<Integer> memberList) {
		// This reverses the caller's list in place, so the caller sees it reversed after the call.
		// Each pair is then written separately, with no shared transaction, and a null element
		// fails on unboxing.
		Collections.reverse(memberList);
		for (Integer uid : memberList) {
			insertGroupMember(groupId, uid);
		}
	}

	private static void insertGroupMember(String groupId, int uid) {
		GroupMemberDbDao groupMemberDbDao = BaseApplication.getDaoSession().getGroupMemberDbDao();
		// Looking up the existing pair reuses its row, so inserting the same member twice leaves
		// one row instead of two.
		GroupMemberDb groupMemberDb = groupMemberDbDao.queryBuilder().where(GroupMemberDbDao.Properties.GroupId.eq(groupId), GroupMemberDbDao.Properties.Uid.eq(uid)).build().unique();
		if (groupMemberDb == null) {
			groupMemberDb = new GroupMemberDb();
		}
		groupMemberDb.setGroupId(groupId);
		groupMemberDb.setUid(uid);
		groupMemberDbDao.insertOrReplace(groupMemberDb);
	}

	/**
	 * 获取群成员
	 * @param groupId
	 * @param limit 最多返回的成员数
	 * @return
	 */
	public static List<UserInfo> getGroupMember(String groupId, int limit) {
		GroupMemberDbDao groupMemberDbDao = BaseApplication.getDaoSession().getGroupMemberDbDao();
		// The query has no ordering clause, so which members fall within the limit is up to the
		// database.
		List<GroupMemberDb> list = groupMemberDbDao.queryBuilder().where(GroupMemberDbDao.Properties.GroupId.eq(groupId)).limit(limit).build().list();
		List<Integer> uids = new ArrayList<>();
		for (GroupMemberDb groupMemberDb : list) {
			uids.add(groupMemberDb.getUid());
		}
		return UserInfoDbService.getUserList(uids);
	}

	/**
	 * 获取群成员，通过cursor逐行读取
	 * @param groupId
	 * @return 所有群成员
	 */
    public  static List<UserInfo> getGroupMember(String groupId) {
		GroupMemberDbDao groupMemberDbDao = BaseApplication.getDaoSession().getGroupMemberDbDao();
		UserInfoDbDao userInfoDbDao = BaseApplication.getDaoSession().getUserInfoDbDao();
		String userInfoDbTable = userInfoDbDao.getTablename();
		String groupMemberDbTable = groupMemberDbDao.getTablename();

		// Columns are prefixed with their table name because both tables appear in the FROM
		// clause.
		String idAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.Id.columnName;
		String realnameAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.Realname.name;
		String profileAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.Profile.columnName;
		String memoAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.Memo.columnName;
		String verifyAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.Verify.columnName; //认证标记按十进制位存储，百位v1、十位v2、个位v3
		String servProvAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.ServProv.columnName;
		String servCityAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.ServCity.columnName;
		String isAuthorAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.IsAuthor.columnName;
		String authorAuthAttr = userInfoDbDao.getTablename() + "." + UserInfoDbDao.Properties.AuthorAuth.columnName;
		String uidAttr = groupMemberDbDao.getTablename() + "." + GroupMemberDbDao.Properties.Uid.columnName;
		String groupIdAttr = groupMemberDbDao.getTablename() + "." + GroupMemberDbDao.Properties.GroupId.columnName;
		String selectStr = "SELECT " + idAttr + "," + realnameAttr + "," + profileAttr + "," + memoAttr + "," + verifyAttr+ ","
				+ servProvAttr + "," +servCityAttr+ ","+ isAuthorAttr+","+authorAuthAttr;
		String fromStr = " FROM " + userInfoDbTable + "," + groupMemberDbTable;
		// The join only returns members that have a matching user row, and groupId is bound as a
		// parameter rather than pasted into the SQL.
		String whereStr = " WHERE " + uidAttr + " = " + idAttr + " AND " + groupIdAttr + "=?";
		Cursor cursor = BaseApplication.getDaoSession().getDatabase().rawQuery(selectStr + fromStr + whereStr, new String[]{groupId});
		List<UserInfo> userInfos = new ArrayList<>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Only the nine selected columns are filled, and every other bean field keeps
					// its default.
					UserInfo userInfo = new UserInfo();
					userInfo.setId(cursor.getInt(cursor.getColumnIndex(UserInfoDbDao.Properties.Id.columnName)));
					userInfo.setRealname(cursor.getString(cursor.getColumnIndex(UserInfoDbDao.Properties.Realname.columnName)));
					userInfo.setProfile(cursor.getString(cursor.getColumnIndex(UserInfoDbDao.Properties.Profile.columnName)));
					userInfo.setMemo(cursor.getString(cursor.getColumnIndex(UserInfoDbDao.Properties.Memo.columnName)));
					userInfo.setServProv(cursor.getString(cursor.getColumnIndex(UserInfoDbDao.Properties.ServProv.columnName)));
					userInfo.setServCity(cursor.getString(cursor.getColumnIndex(UserInfoDbDao.Properties.ServCity.columnName)));
					userInfo.setIsAuthor(cursor.getInt(cursor.getColumnIndex(UserInfoDbDao.Properties.IsAuthor.columnName)));
					userInfo.setAuthorAuth(cursor.getString(cursor.getColumnIndex(UserInfoDbDao.Properties.AuthorAuth.columnName)));
					// Same digit decoding as the converter: 11 sets v2, then the remainder 1 sets
					// v3.
					int verify = cursor.getInt(cursor.getColumnIndex(UserInfoDbDao.Properties.Verify.columnName));
					if (verify >= 100) {
						userInfo.setV1(1);
						verify = verify % 100;
					}
					if (verify >= 10) {
						userInfo.setV2(1);
						verify = verify % 10;
					}
					if (verify > 0) {
						userInfo.setV3(1);
					}
					userInfos.add(userInfo);
				}
			}
		} catch (Exception e) {
			// An error partway through is printed, and the rows read before it are still returned.
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return userInfos;
	}

	public static int getGroupMemberCount(String groupId) {
		GroupMemberDbDao groupMemberDbDao = BaseApplication.getDaoSession().getGroupMemberDbDao();
		// Counts rows through an uncached lazy list, so entities are not built. The cursor it
		// holds is closed right after the size is read.
		LazyList<GroupMemberDb> list = groupMemberDbDao.queryBuilder()
				.where(GroupMemberDbDao.Properties.GroupId.eq(groupId))
				.build().listLazyUncached();
		int memberCount = list.size();
		list.close();
		return memberCount;
	}
}
