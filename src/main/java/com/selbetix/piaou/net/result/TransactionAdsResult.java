/*
 * Response listing ads, each with a level, image url, target url and creation time string. No
 * builder converts them here.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class TransactionAdsResult extends Result {

	public List<Data> data;

	public static class Data {
		public int level;
		public String imgurl;
		public String url;
		public String createTime;
	}
}
