/*
 * Lists courses as cards with a cover, title, view count, price and tags, and opens the matching
 * article, video or live screen on tap. Video and live taps first pass a mobile-data check. On a
 * connected non-Wi-Fi network the first such tap shows a notice. Confirming it sets a static flag,
 * shared by every instance for the rest of the process, and replays the click. addCourses and
 * clearCourses do not notify, so the caller refreshes.
 */
package com.selbetix.piaou.ui.college.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.CourseType;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.FrameSpan;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //保存一个当前app使用期间的全局变量;
    private static boolean isAllowUseMobileData;
    private List<Course> courses = new ArrayList<>();
    /**
     * When true, a price of -1 is shown as the VIP tag instead of a blank price.
     */
    private boolean isOpenBoughtCourseList;

    public CourseListAdapter(boolean isOpenBoughtCourseList) {
        this.isOpenBoughtCourseList = isOpenBoughtCourseList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_course, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        viewHolder.bindData(courses.get(position));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        Course course;
        ImageView cover;
        TextView title;
        TextView count;
        TextView price;
        TextView vipTag;

        View salesTag;


        CourseViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.title);
            count = (TextView) itemView.findViewById(R.id.count);
            price = (TextView) itemView.findViewById(R.id.price);
            vipTag = (TextView) itemView.findViewById(R.id.vip_tag);
            salesTag = itemView.findViewById(R.id.sales_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens unless the login check passes and a course has been bound;
                    // course types other than the three handled are ignored.
                    if (ViewUtils.notLoginIntercept(itemView.getContext()) && course != null) {
                        CourseType courseType = CourseType.find(course.getCourseType());
                        if (courseType == CourseType.ARTICLE) {
                            CommonStats.stats(itemView.getContext(), CommonStats.商学院课程列表_图文);
                            ActivityLauncher.toCourseArticleActivity(itemView.getContext(), course.getId(),"app_lecture_list");
                        } else if (courseType == CourseType.VIDEO) {
                            if(!isAllowUseMobileDataTip()){
                                return;
                            }
                            ActivityLauncher.toCourseDetailActivity(itemView.getContext(), course.getId(),"app_lecture_list");
                            CommonStats.stats(itemView.getContext(), CommonStats.商学院课程列表_视频课程);
                        } else if (courseType == CourseType.LIVE) {
                            if(!isAllowUseMobileDataTip()){
                                return;
                            }
                            // The live screen receives the current flag, which stays false on
                            // Wi-Fi or offline unless the user confirmed the notice earlier.
                            ActivityLauncher.toLivePullActivity(itemView.getContext(), new LiveParam(course), isAllowUseMobileData);
                            CommonStats.stats(itemView.getContext(), CommonStats.商学院课程列表_直播);
                        }
                    }
                }
            });
            // Cover height follows the screen width: 1080 px gives 1080 / 592 × 200 = 364.86,
            // truncated to 364.
            int width = DisplayUtils.screenWidth(itemView);
            int height = (int) (width / 592f * 200);
            ViewUtils.setViewPxHeight(cover, height);

        }

        private boolean isAllowUseMobileDataTip() {
            // Passes when already confirmed, when offline, or on Wi-Fi, so the notice appears only
            // on a connected non-Wi-Fi network.
            if (isAllowUseMobileData || !NetworkUtils.isConnected(itemView.getContext())  || NetworkUtils.isWifiConnected(itemView.getContext())) {
                return true;
            }else{
                //提示使用流量提示框
                PuAlertDialog.showMobileDataNoticeDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before the click is replayed, so the replayed click
                        // passes this check and opens the screen.
                        isAllowUseMobileData = true;
                        //然后点击itemview 自执行。
                        itemView.performClick();
                    }
                });
                // Blocks the current click; the dialog callback repeats it after confirmation.
                return false;
            }
        }


        public void bindData(Course course) {
            this.course = course;
            SpannableString s = new SpannableString(course.getCourseTitleFormat());
            FrameSpan span = new FrameSpan();
            // Frames the first two characters of the formatted title; setSpan throws if that title
            // is shorter than two characters.
            s.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            title.setText(s);
            // Shows views multiplied by three: 12 views displays 36.
            count.setText(String.format("人气 %d", course.getViews() * 3));

            // Reset first because holders are recycled and a previous course may have shown the
            // tag.
            vipTag.setVisibility(View.GONE);

            // Price is in hundredths: 1990 becomes 19.9 before NumberUtils.scaleFormat2 formats
            // it. Zero, or -1 outside the bought list, leaves the price blank.
            if (course.getPrice() > 0) {
                price.setText(String.format("￥%s", NumberUtils.scaleFormat2(course.getPrice() / 100d)));
            } else if (course.getPrice() == -1 && isOpenBoughtCourseList) { //已购买会员的课程集合
                vipTag.setVisibility(View.VISIBLE);
                price.setText("");
            } else {
                price.setText("");
            }
          // The sales tag shows only for a positive sales time.
          salesTag.setVisibility(course.getSalesTime()>0 ? View.VISIBLE :View.GONE);
          ImageDisplayWrapper.displayOriImage(cover, course.getCoverImg());

        }
    }

    /**
     * Appends without notifying the adapter; a null list is ignored.
     */
    public void addCourses(List<Course> courses) {
        if (courses != null)
            this.courses.addAll(courses);
    }

    public void clearCourses() {
        courses.clear();
    }
}
