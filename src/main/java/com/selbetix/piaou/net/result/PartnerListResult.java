/*
 * Holds a list of partner entries, each with an id, icon, app name, display name, link and
 * creation time string.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class PartnerListResult extends Result {

    public List<Data> data;

    public static class Data {
         public int                          id;
         public String                       icon;
         public String                       app_name;
         public String                       url;
         public String                       name;
         public String                       create_time;

    }

}
