/*
 * Reads the role list in a response and turns the first role's H5 page title and url into a
 * PjtRoleInfo.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.PjtRoleInfo;

import java.util.List;

public class RoleInfoResult extends Result {

	public Data data;

	static class Data {
		List<Role> roles;
	}

	static class Role {
		public boolean billstock;
		public H5Info h5Info;
	}

	static class H5Info {
		public int h5Code;
		public String title;
		public String url;
	}

	/**
	 * Returns null unless data, roles and the first role all exist, that role has billstock set to
	 * true, and it carries h5Info. Later roles and h5Code are never consulted.
	 */
	public PjtRoleInfo buildPjtRoleInfo() {
		if (data == null) {
			return null;
		}
		if (data.roles == null) {
			return null;
		}
		if (data.roles.isEmpty()) {
			return null;
		}

		Role roleInfo = data.roles.get(0);
		if (roleInfo == null) {
			return null;
		}
		if (!roleInfo.billstock) {
			return null;
		}
		if (roleInfo.h5Info == null) {
			return null;
		}
		return new PjtRoleInfo(roleInfo.h5Info.title, roleInfo.h5Info.url);
	}
}
