/*
 * Response type whose data holds the fields of an event invitation card: the owner's name and
 * profile, the start time, location text and coordinates, titles and a background image.
 */
package com.selbetix.piaou.net.result;

public class EventInvitationCardResult extends Result {

    public Data data;

    public class Data {
        public String realName;
        public String profile;
        public long startTime;
        public String locationDesc;
        public String locationDetailDesc;
        public double lat;
        public double lng;
        public String subTitle;
        public String invitationBgImg;
        public String title;
    }
}
