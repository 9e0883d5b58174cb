/*
 * Converts between app beans and greenDAO entities for user info and group join applications. User
 * fields are copied one to one except two. The id changes between int and long. The verification
 * flags are three separate values on the bean but one decimal number on the entity: hundreds digit
 * v1, tens v2, units v3. The list helpers return a new empty list for empty input. The friend-list
 * variant also drops placeholder entries, the given uid and entries whose authCode is non-zero.
 */
package com.selbetix.piaou.storage.db;

import com.selbetix.piaou.bean.ApplyGroupMessage;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.bean.ApplyGroupMessageDb;
import com.selbetix.piaou.storage.db.bean.UserInfoDb;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * java对象转换成数据库对象
 */
public class DbObjectConverter {

	public static UserInfo userInfoDbToUserInfo(UserInfoDb userInfoDb) {
		if (Utils.isNull(userInfoDb)) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		// The stored long id is unboxed and narrowed to int, so a null id throws and ids above the
		// int range wrap.
		userInfo.setId((int)(long)userInfoDb.getId());
		userInfo.setSid(userInfoDb.getSid());
		userInfo.setAuthCode(userInfoDb.getAuthCode());
		userInfo.setPhone(userInfoDb.getPhone());
		userInfo.setServProv(userInfoDb.getServProv());
		userInfo.setServCity(userInfoDb.getServCity());
		userInfo.setRealname(userInfoDb.getRealname());
		userInfo.setMemo(userInfoDb.getMemo());
		userInfo.setLabels(userInfoDb.getLabels());
		userInfo.setCompany(userInfoDb.getCompany());
		userInfo.setLocation(userInfoDb.getLocation());
		userInfo.setProfile(userInfoDb.getProfile());
		userInfo.setBarcode(userInfoDb.getBarcode());
		userInfo.setCreateTime(userInfoDb.getCreateTime());
		userInfo.setStatus(userInfoDb.getStatus());
		userInfo.setForbiddenTime(userInfoDb.getForbiddenTime());
		userInfo.setFriendshipCode(userInfoDb.getFriendshipCode());
		userInfo.setVisitTime(userInfoDb.getVisitTime());
		userInfo.setDistance(userInfoDb.getDistance());
		userInfo.setVipLevel(userInfoDb.getVipLevel());
		userInfo.setPurseId(userInfoDb.getPurseId());
		userInfo.setChatBackground(userInfoDb.getChatBackground());
		userInfo.setBusinessCard(userInfoDb.getBusinessCard());
		userInfo.setJobTitle(userInfoDb.getJobTitle());
		userInfo.setIsAuthor(userInfoDb.getIsAuthor());
		userInfo.setAuthorAuth(userInfoDb.getAuthorAuth());
		userInfo.setWechatOpenid(userInfoDb.getWechatOpenId());
		// Decodes the packed flags. For 110, v1 is set, the remainder 10 sets v2, and the
		// remainder 0 leaves v3 unset. For 5, only v3 is set. A flag is only ever set to 1, so
		// unset flags keep the bean's default.
		int verify = userInfoDb.getVerify();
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
		return userInfo;
	}

	public static UserInfoDb userInfoToUserInfoDb(UserInfo userInfo) {
		if (Utils.isNull(userInfo)) {
			return null;
		}
		UserInfoDb userInfoDb = new UserInfoDb();
		userInfoDb.setId((long)userInfo.getId());
		userInfoDb.setSid(userInfo.getSid());
		userInfoDb.setAuthCode(userInfo.getAuthCode());
		userInfoDb.setPhone(userInfo.getPhone());
		userInfoDb.setServProv(userInfo.getServProv());
		userInfoDb.setServCity(userInfo.getServCity());
		userInfoDb.setRealname(userInfo.getRealname());
		userInfoDb.setMemo(userInfo.getMemo());
		userInfoDb.setLabels(userInfo.getLabels());
		userInfoDb.setCompany(userInfo.getCompany());
		userInfoDb.setLocation(userInfo.getLocation());
		// Packs the flags into decimal digits: v1=1, v2=0, v3=1 gives 101. Decoding restores the
		// same flags when each one is 0 or 1.
		userInfoDb.setVerify(userInfo.getV1() * 100 + userInfo.getV2() * 10 + userInfo.getV3());
		userInfoDb.setProfile(userInfo.getProfile());
		userInfoDb.setBarcode(userInfo.getBarcode());
		userInfoDb.setCreateTime(userInfo.getCreateTime());
		userInfoDb.setStatus(userInfo.getStatus());
		userInfoDb.setForbiddenTime(userInfo.getForbiddenTime());
		userInfoDb.setFriendshipCode(userInfo.getFriendshipCode());
		userInfoDb.setVisitTime(userInfo.getVisitTime());
		userInfoDb.setDistance(userInfo.getDistance());
		userInfoDb.setVipLevel(userInfo.getVipLevel());
		userInfoDb.setPurseId(userInfo.getPurseId());
		userInfoDb.setChatBackground(userInfo.getChatBackground());
		userInfoDb.setBusinessCard(userInfo.getBusinessCard());
		userInfoDb.setJobTitle(userInfo.getJobTitle());
		userInfoDb.setIsAuthor(userInfo.getIsAuthor());
		userInfoDb.setAuthorAuth(userInfo.getAuthorAuth());
		userInfoDb.setWechatOpenId(userInfo.getWechatOpenid());
		return userInfoDb;
	}

	/**
	 * Each element goes through userInfoToUserInfoDb, so the result has the same length and order
	 * as the input.
	 */
	public static List<UserInfoDb> userInfosToUserInfoDbs(List<UserInfo> userInfos) {
		if (Utils.isEmpty(userInfos)) {
			return new ArrayList<>();
		}
		List<UserInfoDb> userInfoDbs = new ArrayList<>();
		for (UserInfo userInfo : userInfos) {
			userInfoDbs.add(userInfoToUserInfoDb(userInfo));
		}
		return userInfoDbs;
	}

	public static List<UserInfo> userInfoDbsToUserInfos(List<UserInfoDb> userInfoDbs) {
		if (Utils.isEmpty(userInfoDbs)) {
			return new ArrayList<>();
		}
		List<UserInfo> userInfos = new ArrayList<>();
		for (UserInfoDb userInfoDb : userInfoDbs) {
			userInfos.add(userInfoDbToUserInfo(userInfoDb));
		}
		return userInfos;
	}

	/**
	 * 转换联系人列表，联系人列表从数据库拿出来，需要过滤默认的
	 * @param userInfoDbs
	 * @return
	 */
	public static List<UserInfo> converterFriendList(List<UserInfoDb> userInfoDbs, int uid) {
		if(Utils.isEmpty(userInfoDbs)) {
			return new ArrayList<>();
		}
		List<UserInfo> result = new ArrayList<>();
		// Skips null entries, id 0, the two fixed placeholder accounts, the caller's own uid and
		// any authCode other than 0. Everything else is converted.
		for(UserInfoDb  userInfo : userInfoDbs) {
			//默认的某些id不返回
			if(userInfo == null || userInfo.getId() == 0l
					|| userInfo.getId() == ContactUtils.easeIdToUid("erv6rf_100000000")
					|| userInfo.getId() == ContactUtils.easeIdToUid("erv6rf_100000001")
					|| userInfo.getId() == uid) {
				continue;
			}
			//只保留authCode为0的
			if(userInfo.getAuthCode() != 0) {
				continue;
			}
			// This sets the realname on the caller's entity itself, so the list passed in is
			// changed as well as the result.
			if(userInfo.getRealname() == null) {
				userInfo.setRealname("");
			}
			result.add(userInfoDbToUserInfo(userInfo));
		}
		return result;
	}


	/**
	 * There is no null check, and the id is not copied, so the entity carries no row key. Status
	 * is stored as the enum ordinal.
	 */
	public static ApplyGroupMessageDb objectToDb(ApplyGroupMessage applyGroupMessage) {
		ApplyGroupMessageDb applyGroupMessageDb = new ApplyGroupMessageDb();
		applyGroupMessageDb.setFrom(applyGroupMessage.getFrom());
		applyGroupMessageDb.setGroupId(applyGroupMessage.getGroupId());
		applyGroupMessageDb.setGroupInviter(applyGroupMessage.getGroupInviter());
		applyGroupMessageDb.setGroupName(applyGroupMessage.getGroupName());
		applyGroupMessageDb.setReason(applyGroupMessage.getReason());
		applyGroupMessageDb.setName(applyGroupMessage.getName());
		applyGroupMessageDb.setAvatar(applyGroupMessage.getAvatar());
		applyGroupMessageDb.setStatus(applyGroupMessage.getStatus().ordinal());
		applyGroupMessageDb.setTime(applyGroupMessage.getTime());
		return applyGroupMessageDb;
	}

	public static ApplyGroupMessage dbToObject(ApplyGroupMessageDb applyGroupMessageDb) {
		ApplyGroupMessage applyGroupMessage = new ApplyGroupMessage();
		applyGroupMessage.setId(applyGroupMessageDb.getId());
		applyGroupMessage.setFrom(applyGroupMessageDb.getFrom());
		applyGroupMessage.setGroupId(applyGroupMessageDb.getGroupId());
		applyGroupMessage.setGroupInviter(applyGroupMessageDb.getGroupInviter());
		applyGroupMessage.setGroupName(applyGroupMessageDb.getGroupName());
		applyGroupMessage.setName(applyGroupMessageDb.getName());
		applyGroupMessage.setAvatar(applyGroupMessageDb.getAvatar());
		applyGroupMessage.setReason(applyGroupMessageDb.getReason());
		// Maps the stored ordinal back through values(). A number outside the enum's range throws
		// an ArrayIndexOutOfBoundsException.
		applyGroupMessage.setStatus(ApplyGroupMessage.ApplyGroupMessageStatus.values()[applyGroupMessageDb.getStatus()]);
		applyGroupMessage.setTime(applyGroupMessageDb.getTime());
		return applyGroupMessage;
	}

	/**
	 * Null elements are skipped, so the result can be shorter than the input.
	 */
	public static List<ApplyGroupMessage> dbToObject(List<ApplyGroupMessageDb> applyGroupMessageDbs) {
		if (Utils.isEmpty(applyGroupMessageDbs)) {
			return new ArrayList<>();
		}
		List<ApplyGroupMessage> applyGroupMessages = new ArrayList<>();
		for (ApplyGroupMessageDb applyGroupMessageDb : applyGroupMessageDbs) {
			if (applyGroupMessageDb == null) {
				continue;
			}
			applyGroupMessages.add(dbToObject(applyGroupMessageDb));
		}
		return applyGroupMessages;
	}
}
