/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * A course of the college ("商学院"), added by BackendServer.addCourse; toJson gives
 * net/result/CourseResult's fields (the course itself in "column", its publisher in "sender"). */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class Course {

    /** CourseType tags, as the app reads presentType. */
    public static final String ARTICLE = "SIMPLE";
    public static final String VIDEO = "SHORT_VIDEO";
    public static final String LIVE = "LIVE_VIDEO";

    public final String id;
    public final int publisher;
    public final String type;
    public final long createTime;
    public String title;
    public long price;
    public int views;
    /** Live courses: the chat room and key of the live chat, the push and pull stream addresses. */
    public String roomId;
    public String liveKey;
    public String publishRTMP;
    public String liveRTMP;

    public Course(String id, int publisher, String type, long createTime) {
        this.id = id;
        this.publisher = publisher;
        this.type = type;
        this.createTime = createTime;
    }

    /** The course as viewer (0 = anonymous) sees it. */
    Map<String, Object> toJson(Store store, int viewer) {
        Map<String, Object> column = new LinkedHashMap<>();
        column.put("ugcId", id);
        column.put("presentType", type);
        column.put("title", title);
        column.put("createTime", createTime);
        column.put("publisher", publisher);
        column.put("lecturePrice", price);
        column.put("liveVStartTime", createTime);
        column.put("liveVStatus", LIVE.equals(type));
        if (LIVE.equals(type)) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("roomId", roomId);
            video.put("liveKey", liveKey);
            video.put("publishRTMP", viewer == publisher ? publishRTMP : null);
            video.put("liveRTMP", liveRTMP);
            column.put("liveVideoVo", video);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("column", column);
        json.put("views", views);
        User owner = store.user(publisher);
        if (owner != null) {
            Map<String, Object> sender = new LinkedHashMap<>();
            Map<String, Object> userInfo = owner.toJson(store, viewer);
            sender.put("authCode", userInfo.get("authCode"));
            sender.put("userInfo", userInfo);
            json.put("sender", sender);
        }
        json.put("purchase", price == 0 || viewer == publisher);
        // not liked or rewarded yet: both still allowed
        json.put("voteAuth", true);
        json.put("rewardAuth", true);
        return json;
    }
}
