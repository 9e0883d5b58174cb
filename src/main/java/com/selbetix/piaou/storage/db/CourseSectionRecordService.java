/*
 * Saves and reads video playback progress for course sections, always scoped to
 * BaseApplication.uid(). save first clears the playing flag on every stored section of the course.
 * It then upserts the given section as the playing one, with progress capped at the video length
 * and marked unsynced. The other methods list the current user's records, mark them all synced,
 * load one by video id, or reset all progress. Most read paths print failures and return an empty
 * list or null instead of throwing.
 */
package com.selbetix.piaou.storage.db;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.result.CourseSectionResult;
import com.selbetix.piaou.storage.db.bean.CourseSectionRecordDb;
import com.selbetix.piaou.storage.db.dao.CourseSectionRecordDbDao;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseSectionRecordService {

    /**
     * Returns null without writing anything when the course, the section or the section id is
     * missing.
     */
    public static CourseSectionRecordDb save(Course course, CourseSectionResult courseSection, long playLength) {
        if (courseSection == null) {
            return null;
        }
        if (course == null) {
            return null;
        }
        if (Utils.isEmpty(courseSection.id)) {
            return null;
        }
        // Caps progress at the video length: 500 played of a 300 video stores 300, which then
        // counts as finished below.
        playLength = Math.min(playLength , courseSection.videoLength);
        CourseSectionRecordDbDao courseSectionRecordDbDao = BaseApplication.getDaoSession().getCourseSectionRecordDbDao();
        List<CourseSectionRecordDb> list = getSectionList(course.getId());
        for (CourseSectionRecordDb recordDb : list) {
            recordDb.setIsPlaying(false);
        }
        // Clearing every section of the course first means that, once the insert succeeds, the
        // saved section is the only one of that course flagged as playing.
        courseSectionRecordDbDao.updateInTx(list);

        CourseSectionRecordDb db = null;
        // If several stored rows share this video id, the last one wins.
        for (CourseSectionRecordDb recordDb : list) {
            if (Utils.equals(recordDb.getVideoId(), courseSection.id)) {
                db = recordDb;
            }
        }
        if (db == null) {
            db = new CourseSectionRecordDb();
        }
        db.setVideoId(courseSection.id);
        db.setUid(BaseApplication.uid());
        db.setCourseId(course.getId());
        db.setVideoLength(courseSection.videoLength);
        db.setPlayLength(playLength);
        db.setIsPlaying(true);
        // Every save marks the row unsynced, and only setAllSync sets it back.
        db.setIsSync(false);
        if (db.getIsFinish() == null || !db.getIsFinish()) { //未完成的记录，播满了判断为完成
            // A finished record is never reset, even if later progress is lower. Because of the
            // cap above, 120 of 300 stays unfinished, while 300 or more of 300 finishes.
            db.setIsFinish(playLength == courseSection.videoLength);
        }
        try {
            // A failed write is only printed, and the built record is still returned even though
            // it was not stored.
            courseSectionRecordDbDao.insertOrReplace(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public static List<CourseSectionRecordDb> getSectionList(String courseId) {
        try {
            CourseSectionRecordDbDao courseSectionRecordDbDao = BaseApplication.getDaoSession().getCourseSectionRecordDbDao();
            return courseSectionRecordDbDao.queryBuilder()
                    .where(CourseSectionRecordDbDao.Properties.Uid.eq(BaseApplication.uid()),
                            CourseSectionRecordDbDao.Properties.CourseId.eq(courseId))
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static List<CourseSectionRecordDb> getAllSectionList() {
        try {
            CourseSectionRecordDbDao courseSectionRecordDbDao = BaseApplication.getDaoSession().getCourseSectionRecordDbDao();
            return courseSectionRecordDbDao.queryBuilder()
                    .where(CourseSectionRecordDbDao.Properties.Uid.eq(BaseApplication.uid()))
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void setAllSync() {
        try {
            List<CourseSectionRecordDb> list = getAllSectionList();
            for (CourseSectionRecordDb courseSectionRecordDb : list) {
                courseSectionRecordDb.setIsSync(true);
            }
            CourseSectionRecordDbDao courseSectionRecordDbDao = BaseApplication.getDaoSession().getCourseSectionRecordDbDao();
            courseSectionRecordDbDao.updateInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load goes by the entity key alone, so this lookup does not filter by the current user the
     * way the list queries do.
     */
    public static CourseSectionRecordDb getSectionById(String videoId) {
        try {
            CourseSectionRecordDbDao courseSectionRecordDbDao = BaseApplication.getDaoSession().getCourseSectionRecordDbDao();
            return courseSectionRecordDbDao.load(videoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other methods, failures here are not caught, and the sync flags are left
     * unchanged.
     */
    public static void clearAllPlayLength() {
        CourseSectionRecordDbDao courseSectionRecordDbDao = BaseApplication.getDaoSession().getCourseSectionRecordDbDao();
        List<CourseSectionRecordDb> list = getAllSectionList();
        for (CourseSectionRecordDb recordDb : list) {
            recordDb.setPlayLength(0L);
        }
        courseSectionRecordDbDao.updateInTx(list);
    }
}
