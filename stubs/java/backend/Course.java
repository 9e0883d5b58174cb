/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * A course of the college ("商学院"), added by BackendServer.addCourse; toJson gives
 * net/result/CourseResult's fields (the course itself in "column", its publisher in "sender").
 * A video course is its own video or a list of sections: a viewer who may watch it all (free,
 * bought, its publisher) gets the full video, a paid one's as CipherUtils.convertVideoUrl reads it
 * (fullUrlEncrypt + aeskey, sealed by CourseRoutes.seal); any other viewer gets the trial clip only. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    /** Live courses: on air (until its anchor ends it), the chat room and key of the live chat, the push and pull stream addresses. */
    public boolean living;
    public String roomId;
    public String liveKey;
    public String publishRTMP;
    public String liveRTMP;
    /** Video courses: length of the whole video (ms), free trial length (s), sections (none: the course is one video). */
    public long videoLength;
    public int videoFreeLength;
    public final List<Section> sections = new ArrayList<>();
    /** Users who bought the course (added when the wallet area settles their paid order). */
    final Set<Integer> buyers = new LinkedHashSet<>();
    public final Set<Integer> likers = new LinkedHashSet<>();
    public String groupIds;
    public String coverImg;
    /** Article courses: the HTML text. */
    public String article;
    /** Where the stand-in's video files are named (the stand-in's own address + "video/"). */
    public String videoBase = "http://127.0.0.1/video/";

    /** One section of a video course. */
    public static class Section {
        public final String id;
        public final String desc;
        public final long videoLength;

        Section(String id, String desc, long videoLength) {
            this.id = id;
            this.desc = desc;
            this.videoLength = videoLength;
        }
    }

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
        column.put("liveVStatus", LIVE.equals(type) && living);
        column.put("coverImg", coverImg);
        column.put("article", article);
        column.put("videoFreeLength", videoFreeLength);
        column.put("lectureGroup", groupIds);
        if (VIDEO.equals(type)) {
            column.put("liveVideoVo", videoJson(viewer));
        }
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
        // the classmates: who bought the course
        List<Map<String, Object>> classmates = new ArrayList<>();
        for (int uid : buyers) {
            User buyer = store.user(uid);
            if (buyer != null) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", buyer.id);
                user.put("realName", buyer.realName);
                user.put("profile", buyer.profile);
                classmates.add(user);
            }
        }
        Map<String, Object> attach = new LinkedHashMap<>();
        attach.put("count", classmates.size());
        attach.put("users", classmates);
        json.put("attach", attach);
        json.put("purchase", mayWatchAll(viewer));
        json.put("voteAuth", !likers.contains(viewer));
        json.put("rewardAuth", true);
        return json;
    }

    boolean mayWatchAll(int viewer) {
        return price == 0 || viewer == publisher || buyers.contains(viewer);
    }

    private Map<String, Object> videoJson(int viewer) {
        Map<String, Object> video = sectionJson(viewer, "course-" + id, title, videoLength, true);
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Section section : sections) {
            // the first section is the free preview
            videos.add(sectionJson(viewer, section.id, section.desc, section.videoLength, videos.isEmpty()));
        }
        video.put("videos", videos);
        video.put("coverImg", coverImg);
        return video;
    }

    /** A video as viewer may have it: the full one (sealed when paid), else a preview's trial clip or nothing. */
    private Map<String, Object> sectionJson(int viewer, String videoId, String desc, long length, boolean preview) {
        String base = videoBase;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", videoId);
        json.put("desc", desc);
        json.put("videoLength", length);
        String full = base + videoId + ".mp4";
        if (!mayWatchAll(viewer)) {
            if (preview) {
                json.put("videoUrl", base + videoId + "-trial.mp4");
            }
        } else if (price == 0) {
            json.put("videoUrl", full);
        } else {
            String[] sealed = CourseRoutes.seal(full);
            json.put("aeskey", sealed[0]);
            json.put("fullUrlEncrypt", sealed[1]);
        }
        return json;
    }
}
