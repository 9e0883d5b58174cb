/*
 * Holds a version-check response whose data is a list of entries, each with update text, an int
 * force flag, a type, a download URL and a version string.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class LatestVersionResult extends Result {

	public List<Data>                data;

	public static class Data {
		public String                info;
		public int                   isforce;
		public String                time;
		public int                   type;
		public String                updateURL;
		public String                version;

	}
}
