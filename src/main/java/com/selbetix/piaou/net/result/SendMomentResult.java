/*
 * Wraps the posted moment in a MomentResult and builds its Feed with buildFeed(true), or returns
 * null when data is absent.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Feed;

public class SendMomentResult extends Result {

	public MomentResult data;

	public Feed buildFeed() {
		if (data == null) {
			return null;
		}

		return data.buildFeed(true);
	}

}
