/*
 * Carries a user's profile as parsed fields and copies them into a UserInfo bean. The one-argument
 * builder fills a bean supplied by the caller in place and returns it, and the no-argument form
 * applies it to a new bean. vip arrives as a string and is turned into an int level.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.Utils;

public class UserInfoResult extends Result {

	public int id;
	public String mid;
	public int authCode;
	public String profile;
	public String real_name;
	public String phone;
	public String labels;
	public String company;
	public int v1;
	public int v2;
	public int v3;
	public String memo;
	public int num_comm_bad;
	public int num_comm_good;
	public int num_trans_success;
	public int num_trans_total;
	public int status;
	public String location;
	public String barcode;
	public int num_visitor;
	public String purse_id;
	public String serv_prov;
	public String serv_city;
	public String memo_img;
	public String business_card;
	public String job_title;
	public String forbidden_time;
	public int pyclm_author;// 是否作者
	public String pyclm_privilege;// 作者权限
	public String vip;
	public String create_time;//用户创建时间
	/**
	 * Starts as an empty string rather than null.
	 */
	public String wechat_openid="";

	public UserInfo buildUserInfo() {
		return buildUserInfo(new UserInfo());
	}

	/**
	 * Writes into the given bean, which must be non-null, and returns the same instance, so any
	 * value the bean already holds for a field not set here stays as it was. mid, forbidden_time
	 * and create_time are not copied.
	 */
	public UserInfo buildUserInfo(UserInfo userInfo) {
		userInfo.setId(id);
		userInfo.setAuthCode(authCode);
		userInfo.setProfile(profile);
		userInfo.setRealname(real_name);
		userInfo.setPhone(phone);
		userInfo.setMemo(memo);
		// memo_img is stored as the chat background.
		userInfo.setChatBackground(memo_img);
		userInfo.setServProv(serv_prov);
		userInfo.setServCity(serv_city);
		userInfo.setCompany(company);
		userInfo.setLabels(labels);
		userInfo.setV1(v1);
		userInfo.setV2(v2);
		userInfo.setV3(v3);
		userInfo.setStatus(status);
		userInfo.setLocation(location);
		userInfo.setBarcode(barcode);
		userInfo.setNumCommGood(num_comm_good);
		userInfo.setNumCommBad(num_comm_bad);
		userInfo.setNumTransTotal(num_trans_total);
		userInfo.setNumTransSuccess(num_trans_success);
		userInfo.setNumVisitor(num_visitor);
		userInfo.setPurseId(purse_id);
		userInfo.setBusinessCard(business_card);
		userInfo.setJobTitle(job_title);
		userInfo.setIsAuthor(pyclm_author);
		userInfo.setAuthorAuth(pyclm_privilege);
		userInfo.setWechatOpenid(wechat_openid);

		// An empty vip maps to level 0. Otherwise vip must be a decimal integer: "3" gives level
		// 3, and any other text makes Integer.parseInt throw NumberFormatException.
		if(Utils.isEmpty(vip)){
	    userInfo.setVipLevel(0);
    }else{
      userInfo.setVipLevel(Integer.parseInt(vip));
    }
		return userInfo;

	}

}
