/*
 * Lists a course's video sections with their duration, a try-see label and a text colour that
 * reflects playback records. setDatas supplies the course, the sections and the records together;
 * until then course is null and no label shows. Tapping a section inside CourseDetailActivity
 * either lets the activity's pay dialog intercept or plays that section by its index in the list.
 */
package com.selbetix.piaou.ui.college.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.result.CourseSectionResult;
import com.selbetix.piaou.storage.db.bean.CourseSectionRecordDb;
import com.selbetix.piaou.ui.college.CourseDetailActivity;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseSectionResult> sections = new ArrayList<>();
    /**
     * Playback records, matched to sections by video id in getCourseRecord.
     */
    private List<CourseSectionRecordDb> sectionRecordList = new ArrayList<>();
    private Course course;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_course_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder viewHolder = (SectionViewHolder) holder;
        viewHolder.bindData(sections.get(position));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        CourseSectionResult section;
        TextView sectionText;
        TextView isTrySeeText;
        TextView timeText;


        SectionViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            sectionText = (TextView) itemView.findViewById(R.id.section_text);
            isTrySeeText = (TextView) itemView.findViewById(R.id.preview_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only a CourseDetailActivity host reacts; any exception from the lookup
                        // or the activity calls is caught and printed.
                        Activity activity = Utils.getActivityFromView(itemView);
                        if (activity instanceof CourseDetailActivity) {
                            CourseDetailActivity courseDetailActivity = ((CourseDetailActivity) activity);
                            // The try-see label is hidden when the course is free, bought, not yet
                            // set, or the section has no video URL; the pay dialog may then
                            // intercept, and a true result stops playback.
                            if (isTrySeeText.getVisibility()== View.GONE){
                                if (courseDetailActivity.showCoursePayDialog(true))
                                    return;
                            }
                            // The index comes from indexOf, so it is the first section equal to
                            // this one.
                            courseDetailActivity.playVideo(sections.indexOf(section));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void bindData(CourseSectionResult section) {
            this.section = section;
            // Try-see shows only for a section with a video URL in a priced course the user has
            // not bought.
            if (course != null && !Utils.isEmpty(section.videoUrl) && course.getPrice() > 0 && !course.isBought()) {
                isTrySeeText.setVisibility(View.VISIBLE);
            } else {
                isTrySeeText.setVisibility(View.GONE);
            }

            // Length is in milliseconds and truncated to whole minutes: 125000 ms shows 2.
            long time = section.videoLength / 1000 / 60;
            timeText.setText(String.format("%d分钟", time));
            sectionText.setText(section.desc);
            // Reset on every bind so a recycled holder does not keep the previous section's
            // colour; a section with no record keeps this default.
            sectionText.setTextColor(0xff333333);

            //判断是否在播放
            CourseSectionRecordDb courseRecord = getCourseRecord(section.id);
            if (courseRecord != null) {
                // A null isPlaying counts as not playing and takes the second colour.
                if (courseRecord.getIsPlaying() != null && courseRecord.getIsPlaying()) {
                    sectionText.setTextColor(0xffEA2826);
                } else {
                    sectionText.setTextColor(0xff999999);
                }
            }

        }
    }

    /**
     * Linear search returning the first record whose video id equals the section id, or null.
     */
    private CourseSectionRecordDb getCourseRecord(String sectionId) {
        for (CourseSectionRecordDb courseSectionRecordDb : sectionRecordList) {
            if (Utils.equals(courseSectionRecordDb.getVideoId(), sectionId)) {
                return courseSectionRecordDb;
            }
        }
        return null;
    }

    /**
     * Holds the given lists themselves and redraws everything.
     */
    public void setDatas(Course course, List<CourseSectionResult> sections, List<CourseSectionRecordDb> sectionRecordList) {
        this.course = course;
        this.sections = sections;
        this.sectionRecordList = sectionRecordList;
        notifyDataSetChanged();
    }
}
