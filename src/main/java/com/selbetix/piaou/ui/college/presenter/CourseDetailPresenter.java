/*
 * Drives the course playback screen. It loads a course with its sections and picks the section to
 * resume from records in CourseSectionRecordService; it also reports watch time, submits orders
 * and finds a chat group for the course. Detail and order requests answer the view through
 * PuCallback and UITools.showFail, and the watch-time upload passes no view. The group lookup runs
 * on its own thread and ends either with a group id to open or with a list for a dialog.
 */
package com.selbetix.piaou.ui.college.presenter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.ColumnVideoInfo;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CourseDetailResult;
import com.selbetix.piaou.net.result.CourseSectionResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.storage.db.CourseSectionRecordService;
import com.selbetix.piaou.storage.db.bean.CourseSectionRecordDb;
import com.selbetix.piaou.ui.college.contract.CourseDetailContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CourseDetailPresenter implements CourseDetailContract.Presenter{

    private final CourseDetailContract.View contractView;

    public CourseDetailPresenter(CourseDetailContract.View view) {
        this.contractView = view;
    }

    @Override
    public void courseDetail(String columnId, String from) {
        String partUrl;
        if (Utils.isNotEmpty(from)) {
            partUrl = String.format("piaoyou/mobile/lecture/detail?columnId=%s&from=%s", columnId, from);
        } else {
            partUrl = "piaoyou/mobile/lecture/detail";
        }
        RestClient.courseApi().courseDetailDynamicUrl(BaseApplication.sid(), columnId, partUrl).enqueue(new PuCallback<CourseDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<CourseDetailResult> response) {
                CourseDetailResult result = response.body();
                // A null body returns without calling the view or onFailure, so the screen stays
                // as it was; a null Course, by contrast, goes through onFailure.
                if (result == null) {
                    return;
                }
                Course course = result.buildCourse();
                if (course == null) {
                    onFailure("数据为空");
                    return;
                }
                List<CourseSectionResult> results = result.buildCourseSections();
                // The single section borrows the column video's URL, key fields and length and the
                // course title, and its id gets a FAKE_ prefix to set it apart from real section
                // ids: course 7 gives FAKE_7.
                if (results.size() == 0) {
                    // 如果没有分集，则把自己当成一集处理
                    ColumnVideoInfo columnVideo = course.getColumnVideoInfo();
                    CourseSectionResult section = new CourseSectionResult();
                    section.id = "FAKE_" + course.getId();
                    section.videoUrl = columnVideo.getVideoURL();
                    section.aeskey = columnVideo.getAeskey();
                    section.fullUrlEncrypt = columnVideo.getFullUrlEncrypt();
                    section.desc = course.getTitle();
                    section.videoLength = columnVideo.getVideoLength();
                    results.add(section);
                }
                int realShowPosition = 0;
                List<CourseSectionRecordDb> dbs = CourseSectionRecordService.getSectionList(course.getId());
                // With no stored records, the first section is saved with 0L, so a later visit
                // finds a record to resume from.
                if (Utils.isEmpty(dbs)) {
                    // 第一次进入，则默认播放第一集
                    CourseSectionRecordService.save(course, results.get(0), 0L);
                } else {
                    // Only the first record whose isPlaying is true counts; a null flag is treated
                    // as not playing.
                    String currentId = "";
                    for (CourseSectionRecordDb db : dbs) {
                        if (db.getIsPlaying() != null && db.getIsPlaying()) {
                            // 上次退出时播放的那一集
                            currentId = db.getVideoId();
                            break;
                        }
                    }
                    // The stored id is matched against the sections just built, and
                    // realShowPosition stays 0 if none has it. With sections s1, s2 and s3 and a
                    // playing record for s2, the view gets position 1.
                    if (Utils.isNotEmpty(currentId)) {
                        for (int i = 0; i < results.size(); i++) {
                            CourseSectionResult temp = results.get(i);
                            if (Utils.equals(temp.id, currentId)) {
                                realShowPosition = i;
                                break;
                            }
                        }
                    }
                }
                contractView.showCourseDetail(course, results, realShowPosition);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    @Override
    public void uploadRemainTime(String columnId, long startTime) {
        // tpLength is the number of milliseconds since startTime, measured when this call runs: a
        // startTime taken 90000 ms earlier sends tpLength=90000.
        String partUrl = String.format("piaoyou/mobile/stat/lecture/tp?uid=%s&columnId=%s&tpLength=%s",
                BaseApplication.uidStr(), columnId, System.currentTimeMillis() - startTime + "");
        // NullCallback is given no view, so this upload has no callback to the screen.
        RestClient.courseApi().uploadRemainTime(BaseApplication.sid(), partUrl).enqueue(new NullCallback());
    }

    @Override
    public void submitCourseOrder(String requestBody) {
        RestClient.courseApi().submitCourseOrder(BaseApplication.sid(), requestBody).enqueue(new PuCallback<OrderResult>(contractView) {
            @Override
            public void onSuccess(Response<OrderResult> response) {
                OrderResult result = response.body();
                if (result == null || result.data == null) {
                    onFailure("数据为空");
                    return;
                }
                contractView.submitOrderSuccess(result.data.orderId, result.data.amount);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    @Override
    public void getCourseChatGroup(String groupIds) {
        // The chat SDK calls below go to the server, so the whole lookup runs on a new thread and
        // the caller returns at once.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 异步获取当前用户的群聊列表
                    List<EMGroup> groupsWithoutLastMsg = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();//需异步处理
                    String[] ids = groupIds.split(",");
                    // Joined groups are walked in server order and ids from last to first, and the
                    // first joined group that matches any id is opened and ends the thread. With
                    // ids a,b and joined groups [b, a], b is opened.
                    for (EMGroup group : groupsWithoutLastMsg) {
                        for (int i = ids.length; i > 0; i--) {
                            if (Utils.equals(group.getGroupId(), ids[i - 1])) {
                                contractView.toGroupChatActivity(ids[i - 1]);
                                return;
                            }
                        }
                    }
                    // 如果当前用的群聊列表里没找到和课程匹配的群聊，那么去服务端拉对应的群聊
                    ArrayList<EMGroup> groups = new ArrayList<>();
                    // Each id is fetched on its own, so a HyphenateException drops only that group
                    // while the rest are still tried. The dialog may therefore get an empty list.
                    for (String id : ids) {
                        try {
                            EMGroup temp = EMClient.getInstance().groupManager().getGroupFromServer(id);
                            if (temp != null) {
                                groups.add(temp);
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    contractView.showCourseGroupDialog(groups);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

}
