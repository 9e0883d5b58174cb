/*
 * Shows one course: it asks the presenter for the course, then the contract's showCourseDetail
 * callback fills the header (title, price, sale countdown), builds the tab pages and loads the
 * current section's video. Tab fragments register Handlers through the setters, and this activity
 * pushes the course, the section list and refresh requests to them as Messages. Play progress is
 * saved per section on first frame, completion, pause, back and before switching sections, and is
 * restored as the start point on the next play. Paid, unbought courses play as a trial that ends
 * in a pay dialog. After payment through the pay screen the detail is fetched again.
 */
package com.selbetix.piaou.ui.college;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.tendcloud.tenddata.TCAgent;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.GuideType;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.result.CourseSectionResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.CourseSectionRecordService;
import com.selbetix.piaou.storage.db.bean.CourseSectionRecordDb;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.account.CipherUtils;
import com.selbetix.piaou.ui.college.contract.CourseDetailContract;
import com.selbetix.piaou.ui.college.presenter.CourseDetailPresenter;
import com.selbetix.piaou.ui.common.KeyboardActivity;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.widget.LoopProgressDialog;
import com.selbetix.piaou.widget.dialog.PuCourseGroupSelectDialog;
import com.selbetix.piaou.widget.dialog.PuCoursePayDialog;
import com.selbetix.piaou.widget.listener.BaseOnPageChangeListener;
import com.selbetix.piaou.widget.video.PiaoyouVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class CourseDetailActivity extends RewardActivity implements CourseDetailContract.View {
    /**
     * Message codes sent to the fragment handlers: 1 and 3 carry the course and the section list
     * in obj, 2 asks the interact handler to open comment input, and 4 asks the section handler to
     * refresh.
     */
    public static final int MEG_SHOW_COURSE_DETAIL = 1;
    public static final int MEG_LAUNCH_COMMENT = 2;
    public static final int MEG_SHOW_COURSE_SECTION_LIST = 3;
    public static final int MEG_REFRESH_COURSE_SECTION = 4;

    /**
     * Boolean intent extra; when true the pager opens on its last tab with the like/reward panel
     * visible.
     */
    static public String EXTRA_COME_FROM_INTERACT_MESSAGE = "EXTRA_COME_FROM_INTERACT_MESSAGE";

    /**
     * Request code for the pay screen; onActivityResult only reacts to results carrying it.
     */
    public static int PAY_REQUEST = 10001;

    /**
     * Static, so shared by every instance. It is set when comment input is launched so that
     * onPause leaves the video playing, and onResume clears it.
     */
    public static boolean isKeyboardPop = false;

    /**
     * Supplied by the tab fragments through the setters below. Each is null until registered, so
     * every send is guarded.
     */
    Handler interactHandler;
    Handler pptHandler;
    Handler introduceHandler;
    Handler sectionHandler;

    @BindView(R.id.coordinator_layout)CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbar_layout)AppBarLayout appbarLayout;
    @BindView(R.id.course_view_pager)ViewPager courseViewPager;
    @BindView(R.id.course_view_pager_tab)TabLayout courseViewPagerTab;

    @BindView(R.id.like_reward_pannel)ViewGroup likeRewardPanel;

    @BindView(R.id.guide_pannel)View coursePayedGuidePanel;

    //header
    @BindView(R.id.content)View contentLayout;
    @BindView(R.id.price_box)View priceBox;
    @BindView(R.id.title)TextView title;
    @BindView(R.id.price)TextView price;
    @BindView(R.id.pay_or_into_group)TextView payOrIntoGroup;

    @BindView(R.id.sales_tag)TextView salesTag;
    @BindView(R.id.sales_desc)TextView salesDesc;

    @BindView(R.id.count)TextView count;

    @BindView(R.id.classmates_avatar)ClassmatesAvatarView classmatesAvatar;

    @BindView(R.id.video_view)PiaoyouVideoView piaoyouVideoView;

    CourseDetailContract.Presenter presenter;

    String courseId;
    String courseFromPage;
    Course course;
    List<CourseSectionResult> courseSections;
    PuCoursePayDialog coursePayDialog;

    boolean mIsLandscape;
    boolean isPlayingWhenActivityPause = false;
    /**
     * Throttle for playVideo: false for 2 s after each call, during which further calls are
     * dropped.
     */
    boolean canPlayNextVideo = true;
    /**
     * Set when a section plays to the end, so realPlayVideo does not overwrite that finished
     * record with a position.
     */
    boolean currSectionFinished = false;
    /**
     * Stored record of the section currently loaded; the first-frame listener seeks to its play
     * length.
     */
    CourseSectionRecordDb courseSectionRecord;
    int currPlayCourseSectionIndex;
    FragmentPagerItemAdapter courseAdapter = null;
    /**
     * Millisecond timestamp taken in onCreate and passed to uploadRemainTime in onDestroy.
     */
    long enterPageTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        courseId = getIntent().getStringExtra(ExtraCode.EXTRA_COURSE_ID);
        courseFromPage = getIntent().getStringExtra(ExtraCode.EXTRA_COURSE_FROM_PAGE);

        presenter = new CourseDetailPresenter(this);
        initView();
        // Dismissed again in showCourseDetail once the detail arrives.
        showProgressDialog();
        presenter.courseDetail(courseId, courseFromPage);
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);

        enterPageTime = System.currentTimeMillis();
    }

    private void initView() {
        initToolbar();
        initVideoView();
        // Orientation follows the sensor only after a 1 s delay, so the screen does not rotate
        // while the page is still starting up.
        Utils.postDelayed(mActivity, 1000, new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });
        TextView btnComment = likeRewardPanel.findViewById(R.id.btn_comment);
        btnComment.setHint(R.string.course_commit_input_hint);
        // Hidden until showCourseDetail sets its label, because clickPayOrIntoGroup decides what
        // to do from that label.
        payOrIntoGroup.setVisibility(View.INVISIBLE);
    }

    private void initVideoView() {
        if (piaoyouVideoView == null) {
            return;
        }
        piaoyouVideoView.init(false);
        // For a bought or free course the section is saved with Integer.MAX_VALUE as its play
        // length and the next section plays after 150 ms. For a trial only the real duration is
        // saved. The pay dialog call at the end does nothing unless the course is paid and
        // unbought.
        piaoyouVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                if (course != null && (course.isBought() || course.getPrice() == 0)) {
                    savePlayRecord(Integer.MAX_VALUE, true);
                    currSectionFinished = true;
                    Utils.postDelayed(mActivity, 150, new Runnable() {
                        @Override
                        public void run() {
                            // After the last section this index equals the list size, and
                            // realPlayVideo returns without playing.
                            playVideo(currPlayCourseSectionIndex + 1);
                        }
                    });
                } else {
                    savePlayRecord(piaoyouVideoView.getRealDuration(), false);
                }
                showCoursePayDialog(false);
            }
        });
    }

    /**
     * Builds the adapter only once and needs the section list. The section tab is added only when
     * there is more than one section, so there are three or four pages and the interact page is
     * always last.
     */
    public void initViewPager() {
        if (courseSections == null) {
            return;
        }
        if (courseAdapter == null) {
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
            if (courseSections.size() > 1) {
                creator.add(R.string.course_tab_sction, CourseSectionFragment.class);
            }
            creator.add(R.string.course_tab_introduce, CourseIntroduceFragment.class)
                    .add(R.string.course_tab_ppt, CoursePptFragment.class)
                    .add(R.string.course_tab_interact, CourseInteractFragment.class);
            courseAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
            // The offscreen limit equals the page count, so every fragment is created and kept
            // rather than destroyed when off screen.
            courseViewPager.setOffscreenPageLimit(courseAdapter.getCount());
            courseViewPager.setAdapter(courseAdapter);
            courseViewPagerTab.setupWithViewPager(courseViewPager);
            // The tab at the pager's child count minus one gets the interact custom layout. The
            // same index is used in the page listener, onConfigurationChanged and showGuide to
            // find the interact page.
            TabLayout.Tab tabAt = courseViewPagerTab.getTabAt(courseViewPager.getChildCount() - 1);
            if (tabAt != null) {
                tabAt.setCustomView(R.layout.view_tab_course_interact);
            }

            if (getIntent().getBooleanExtra(EXTRA_COME_FROM_INTERACT_MESSAGE, false)) {
                courseViewPager.setCurrentItem(courseViewPager.getChildCount() - 1);
                likeRewardPanel.setVisibility(View.VISIBLE);
            } else {
                courseViewPager.setCurrentItem(0);
                likeRewardPanel.setVisibility(View.GONE);
            }
            // The like/reward panel is shown only while that last page is selected.
            courseViewPager.addOnPageChangeListener(new BaseOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    likeRewardPanel.setVisibility(View.GONE);
                    if (position == courseViewPager.getChildCount() - 1) {
                        likeRewardPanel.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the dialog was shown, which needs a loaded, unbought course with a
     * price above 0. isBuyNotice picks the buy-prompt text and stats event; false means the trial
     * ended. The screen is forced to portrait while the dialog is up.
     */
    public boolean showCoursePayDialog(boolean isBuyNotice) {
        if (course != null && !course.isBought() && course.getPrice() > 0) {
            if (coursePayDialog == null) {
                coursePayDialog = new PuCoursePayDialog(this);
            }
            if (isBuyNotice) {
                coursePayDialog.setData(course.getPrice(), "立即购买", getString(R.string.course_pay_dialog_desc_notice_buy));
                stats(CommonStats.课程详情_付费章节购买提示对话框);
            } else {
                coursePayDialog.setData(course.getPrice(), "试看结束", getString(R.string.course_pay_dialog_desc));
                stats(CommonStats.课程详情_试看结束提示对话框);
            }
            coursePayDialog.show();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackKeyInterrupt() {
        if (DisplayUtils.isPortrait(mActivity)) {
            onPageBack();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }

    @Override
    public void showCourseDetail(Course course, List<CourseSectionResult> courseSections, int currPlayCourseSectionIndex) {
        dismissProgressDialog();
        this.course = course;
        this.courseSections = courseSections;
        this.currPlayCourseSectionIndex = currPlayCourseSectionIndex;
        this.initViewPager();

        title.setText(this.course.getTitle());
        if (this.course.getPrice() > 0) {
            // Prices are in hundredths: 1990 becomes 19.9 before formatting with scaleFormat2.
            price.setText(String.format("%s元", NumberUtils.scaleFormat2(this.course.getPrice() / 100d)));
            // salesTime 0 means no sale and -1 means only the struck-through original price is
            // shown. A positive value is remaining seconds: it is multiplied by 1000 for
            // formatting and ticked down once a second by runSalesTimeCount.
            if (this.course.getSalesTime() == 0) {
                salesTag.setVisibility(View.GONE);
                salesDesc.setVisibility(View.GONE);
            } else if (this.course.getSalesTime() == -1) {
                salesTag.setVisibility(View.GONE);
                salesDesc.setVisibility(View.VISIBLE);
                salesDesc.setText(Html.fromHtml(Utils.fontRed(String.format("原价%s元", NumberUtils.scaleFormat2(this.course.getOriginalPrice() / 100d))).trim()));
                salesDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                salesTag.setVisibility(View.VISIBLE);
                salesDesc.setVisibility(View.VISIBLE);
                salesDesc.setText(Html.fromHtml(String.format("%s后恢复%s", Utils.fontRed(DateFormatUtils.courseSalesTime(this.course.getSalesTime() * 1000)).trim(), Utils.fontRed(String.format("原价%s元", NumberUtils.scaleFormat2(this.course.getOriginalPrice() / 100D))).trim())));
                runSalesTimeCount();
            }
            priceBox.setVisibility(View.VISIBLE);
            // The label text also serves as state, since clickPayOrIntoGroup compares against the
            // unbought label.
            if (this.course.isBought()) {
                payOrIntoGroup.setText("进入群聊");
            } else {
                payOrIntoGroup.setText("立即购买");
            }
        } else {
            payOrIntoGroup.setText("进入群聊");
            price.setText("免费");
            priceBox.setVisibility(View.GONE);
        }
        payOrIntoGroup.setVisibility(View.VISIBLE);
        // The popularity shown is views times three, for example 40 views shows 120.
        count.setText("人气 " + this.course.getViews() * 3);
        classmatesAvatar.setAvatars(Arrays.asList(this.course.getClassmatesAvatars().split(",")));
        // On the first call isJustComing is still true, so realPlayVideo loads the video without
        // starting it. It is cleared right after, so later calls, such as the one after payment,
        // start playback.
        playVideo(currPlayCourseSectionIndex);
        isJustComing = false;
        if (interactHandler != null) {
            interactHandler.sendMessage(buildCourseMessage());
        }
        if (pptHandler != null) {
            pptHandler.sendMessage(buildCourseMessage());
        }
        if (introduceHandler != null) {
            introduceHandler.sendMessage(buildCourseMessage());
        }
        // The section handler receives both the course and the section list.
        if (sectionHandler != null) {
            sectionHandler.sendMessage(buildCourseMessage());
            sectionHandler.sendMessage(buildCourseSectionMessage());
        }
    }

    /**
     * Calls within 2 s of the previous one are dropped. Exceptions from realPlayVideo are logged
     * and swallowed, and the throttle is still released afterwards.
     */
    public void playVideo(int sectionIndex) {
        if (!canPlayNextVideo) {
            return;
        }
        canPlayNextVideo = false;
        try {
            realPlayVideo(sectionIndex);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("播放错误 " + e.getMessage());
        }
        Utils.postDelayed(mActivity, 2000, new Runnable() {
            @Override
            public void run() {
                canPlayNextVideo = true;
            }
        });
    }

    private void realPlayVideo(int currPlayCourseSectionIndex) {
        // An out-of-range index, such as one past the last section after completion, returns
        // without touching the current video.
        if (piaoyouVideoView == null || piaoyouVideoView.getVideoView() == null || currPlayCourseSectionIndex < 0 || currPlayCourseSectionIndex >= courseSections.size()) {
            return;
        }
        // Requesting the section that is already playing does nothing.
        if (currPlayCourseSectionIndex == this.currPlayCourseSectionIndex && piaoyouVideoView.getVideoView().isPlaying()) {
            return;
        }
        //保存之前播放记录
        if (!currSectionFinished && piaoyouVideoView.getCurrentPosition() != 0) {
            savePlayRecord(piaoyouVideoView.getCurrentPosition(), false);
        }
        currSectionFinished = false;
        this.currPlayCourseSectionIndex = currPlayCourseSectionIndex;
        CourseSectionResult currPlayCourseSection = courseSections.get(currPlayCourseSectionIndex);
        String videoPath = currPlayCourseSection.videoUrl;
        String coverPath = course.getColumnVideoInfo().getVideoCover();
        // A bought paid course plays a URL decrypted from the section's aeskey and encrypted full
        // URL. Free or unbought courses play the plain videoUrl.
        if (course.getPrice() > 0 && course.isBought()) {
            videoPath = CipherUtils.convertVideoUrl(mActivity, currPlayCourseSection.aeskey, currPlayCourseSection.fullUrlEncrypt);
        }
        if (Utils.isEmpty(videoPath)) {
            toast("无法获取视频地址");
            return;
        }
        piaoyouVideoView.setVideoTitle(currPlayCourseSection.desc);
        piaoyouVideoView.setBought(course.isBought());
        piaoyouVideoView.setVideoLength(currPlayCourseSection.videoLength);
        piaoyouVideoView.setVideoPath(videoPath);
        piaoyouVideoView.setVideoCover(coverPath);
        piaoyouVideoView.showController(0L);

        // The record is looked up by section id. Its play length is the initial progress now and
        // the seek target once the first frame renders.
        courseSectionRecord = CourseSectionRecordService.getSectionById(courseSections.get(this.currPlayCourseSectionIndex).id);
        if (courseSectionRecord != null) {
            piaoyouVideoView.setInitProgress(courseSectionRecord.getPlayLength());
        }
        piaoyouVideoView.setOnInfoListener(onInfoListener);
        // The first load only prepares the player, and the user starts playback.
        if (!isJustComing) {
            piaoyouVideoView.showVideoLoadingProgressBar();
            piaoyouVideoView.start();
        }
        L.t("videoPath " + videoPath);
        L.t("coverPath " + coverPath);
    }

    /**
     * On the first rendered frame this seeks to the saved position and saves it again, or records
     * 1000 ms for a section with no record. Either way the section tab is asked to refresh and the
     * loading bar is hidden.
     */
    PLOnInfoListener onInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {//when the first frame appear
                if (courseSectionRecord != null) {
                    long playTime = courseSectionRecord.getPlayLength();
                    piaoyouVideoView.seekTo(playTime);
                    savePlayRecord(playTime, true);
                } else {
                    savePlayRecord(1000, true);
                }
                piaoyouVideoView.hideVideoLoadingProgressBar();
            }
        }
    };

    /**
     * Saves against the section at currPlayCourseSectionIndex. Any exception, such as a missing
     * section list, is caught so that callers continue.
     */
    private void savePlayRecord(long playLength, boolean refreshSection) {
        try {
            L.t("保存播放信息 " + playLength);
            CourseSectionRecordService.save(course, courseSections.get(currPlayCourseSectionIndex), playLength);
            if (sectionHandler != null && refreshSection) {
                sectionHandler.sendMessage(sectionHandler.obtainMessage(MEG_REFRESH_COURSE_SECTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageBack() {
        // A position of 0 means nothing has played, so no record is written.
        if (piaoyouVideoView.getCurrentPosition() != 0) {
            savePlayRecord(piaoyouVideoView.getCurrentPosition(), false);
        }
        super.onPageBack();
    }

    /**
     * True until the first showCourseDetail, and realPlayVideo uses it to skip autostart.
     */
    boolean isJustComing = true;
    /**
     * A new Message is built for each send because one Message object cannot be queued twice.
     */
    public Message buildCourseMessage() {
        Message message = new Message();
        message.obj = course;
        message.what = MEG_SHOW_COURSE_DETAIL;
        return message;
    }

    public Message buildCourseSectionMessage() {
        Message message = new Message();
        message.obj = courseSections;
        message.what = MEG_SHOW_COURSE_SECTION_LIST;
        return message;
    }

    public void setInteractHandler(Handler interactHandler) {
        this.interactHandler = interactHandler;
    }

    public void setPptHandler(Handler pptHandler) {
        this.pptHandler = pptHandler;
    }

    public void setIntroduceHandler(Handler introduceHandler) {
        this.introduceHandler = introduceHandler;
    }

    public void setSectionHandler(Handler sectionHandler) {
        this.sectionHandler = sectionHandler;
    }

    @Override
    public void toGroupChatActivity(final String groupId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                ActivityLauncher.toChatActivity(mActivity, groupId, EMConversation.EMConversationType.GroupChat);
            }
        });
    }

    @Override
    public void showCourseGroupDialog(final ArrayList<EMGroup> courseGroupList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (Utils.isEmpty(courseGroupList)) {
                    toast(R.string.can_not_get_group_list);
                    return;
                }
                PuCourseGroupSelectDialog dialog = new PuCourseGroupSelectDialog(mActivity);
                dialog.setCourseGroupList(courseGroupList);
                dialog.show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        piaoyouVideoView.hideController();
        likeRewardPanel.setVisibility(View.GONE);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_VIDEO_FULLSCREEN);
            mIsLandscape = true;
            piaoyouVideoView.refreshWidthHeight(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);
            mIsLandscape = false;
            piaoyouVideoView.refreshWidthHeight(false);
            if (courseViewPager.getCurrentItem() == courseViewPager.getChildCount() - 1) {
                likeRewardPanel.setVisibility(View.VISIBLE);
            }
        }
        Utils.postDelayed(mActivity, 4000, new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });
        piaoyouVideoView.refreshPlayerFullscreenIcon();
    }

    public void courseShare() {
        // The share info is fetched asynchronously and ShareCallback handles the result. The stats
        // event is recorded right away, whatever the outcome.
        RestClient.commonApi()
                .getShareInfo(BaseApplication.sid(), 7, courseId)
                .enqueue(new ShareCallback(this, CommonStats.课程详情_分享));
        stats(CommonStats.课程详情_分享);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While comment input is up the video keeps playing. Otherwise the playing state is
        // remembered for onResume and the video is paused.
        if (piaoyouVideoView != null && !isKeyboardPop) {
            isPlayingWhenActivityPause = piaoyouVideoView.getVideoView().isPlaying();
            piaoyouVideoView.pause();
        }
        if (Utils.isNotEmpty(courseId)) {
            TCAgent.onPageEnd(this, "课程详情_" + courseId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isKeyboardPop = false;
        // Playback resumes only if a video is loaded and it was playing at pause. The position is
        // saved first, with a section refresh.
        if (Utils.isNotEmpty(piaoyouVideoView.getVideoPath()) && isPlayingWhenActivityPause) {
            if (piaoyouVideoView.getCurrentPosition() != 0) {
                savePlayRecord(piaoyouVideoView.getCurrentPosition(), true);
            }
            if (piaoyouVideoView != null) {
                piaoyouVideoView.start();
            }
        }
        if (Utils.isNotEmpty(courseId)) {
            TCAgent.onPageStart(this, "课程详情_" + courseId);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the keyboard screen's shared default text, detaches the pager, stops the player,
        // cancels the pending countdown tick, then reports time spent since enterPageTime.
        KeyboardActivity.defaultText = "";
        if (courseViewPager != null) {
            courseViewPager.clearOnPageChangeListeners();
            courseViewPager.setAdapter(null);
        }
        if (piaoyouVideoView != null) {
            piaoyouVideoView.stopPlayback();
        }
        if (salesDesc != null) {
            salesDesc.removeCallbacks(salesTimeCountRunnable);
        }
        salesTimeCountRunnable = null;
        presenter.uploadRemainTime(courseId, enterPageTime);
        super.onDestroy();
    }

    @OnClick(R.id.pay_or_into_group)
    public void clickPayOrIntoGroup() {
        if (course == null) {
            return;
        }
        // The action is chosen from the current label: the unbought label starts an order, and any
        // other label opens the course group chat.
        if (Utils.equals(payOrIntoGroup.getText(), "立即购买")) {
            stats(CommonStats.课程详情_立即购买);
            if (piaoyouVideoView != null) {
                piaoyouVideoView.pause();
                // The position is saved before leaving for payment.
                savePlayRecord(piaoyouVideoView.getCurrentPosition(), false);
            }
            showProgressDialog();
            presenter.submitCourseOrder(courseId);
        } else {
            stats(CommonStats.课程详情_进入群聊);
            showProgressDialog(true);
            presenter.getCourseChatGroup(course.getGroupIds());
        }
    }

    @OnClick(R.id.like_reward_pannel)
    public void clickLikeRewardPanel(View view) {
        // The panel is disabled for 1.5 s so that repeated taps do not launch comment input twice.
        view.setClickable(false);
        Utils.postDelayed(mActivity, 1500, new Runnable() {
            @Override
            public void run() {
                if (likeRewardPanel != null) {
                    likeRewardPanel.setClickable(true);
                }
            }
        });
        if (interactHandler != null) {
            // This is set before sending so that the onPause caused by comment input does not
            // pause the video.
            isKeyboardPop = true;
            Message message = new Message();
            message.what = MEG_LAUNCH_COMMENT;
            interactHandler.sendMessage(message);
        }
    }

    @Override
    public void submitOrderSuccess(String orderNo, long payAmount) {
        dismissProgressDialog();
        ActivityLauncher.toPayActivity(mActivity, orderNo, payAmount, PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment by the PIAOYOU_PURSER method is treated as confirmed at once. Any other method
        // polls the order status in a dialog and shows success only when polling succeeds.
        if (resultCode == RESULT_OK) {
            if (requestCode == PAY_REQUEST) {
                stats(CommonStats.课程详情_支付成功);
                if (data.getIntExtra(PayActivity.EXTRA_PAY_METHOD, -1) == PayMethod.PIAOYOU_PURSER.code) {
                    showCoursePaySuccess();
                } else {
                    LoopProgressDialog loopProgressDialog = new LoopProgressDialog(this);
                    loopProgressDialog.loopPayStatus(data.getStringExtra(PayActivity.EXTRA_ORDER_NO), new LoopProgressDialog.LoopSuccessCallback() {
                        @Override
                        public void onSuccess() {
                            showCoursePaySuccess();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches the detail again so the bought state, label and video URL update.
     */
    public void showCoursePaySuccess() {
        showProgressDialog();
        if (presenter != null) {
            presenter.courseDetail(courseId, courseFromPage);
        }
        toast("购买成功。点击「进入群聊」进群吧~");
    }

    private void initToolbar() {
    }

    /**
     * Shows the guide at most once per the stored preference and points it at the interact tab's
     * centre. For example, with the tab centre at x 540 and dp2px(84) equal to 252, the left
     * margin becomes 288. The screen ends locked to portrait.
     */
    private void showGuide() {
        if (courseViewPagerTab == null || CommonPreferences.getInstance().getGuideIsShowed(GuideType.COURSE_PAY)) {
            return;
        }
        int[] location = new int[2];
        TabLayout.Tab tabAt = courseViewPagerTab.getTabAt(courseViewPager.getChildCount() - 1);
        if (tabAt == null) {
            return;
        }
        View customView = tabAt.getCustomView();
        if (customView == null) {
            return;
        }
        customView.getLocationOnScreen(location);
        location[0] += customView.getMeasuredWidth() / 2;
        location[1] += customView.getMeasuredHeight() / 2;

        coursePayedGuidePanel.setVisibility(View.VISIBLE);
        View guideDone = findViewById(R.id.guide_done);
        View guideInteractiveTab = findViewById(R.id.guide_interactive_tab);
        ViewGroup.MarginLayoutParams interactLayoutParams = (ViewGroup.MarginLayoutParams) guideInteractiveTab.getLayoutParams();
        if (interactLayoutParams != null) {
            interactLayoutParams.leftMargin = location[0] - DisplayUtils.$dp2px(84);
            interactLayoutParams.topMargin = location[1] - DisplayUtils.$dp2px(20);
            guideInteractiveTab.setLayoutParams(interactLayoutParams);
        }
        ViewGroup.MarginLayoutParams donelayoutParams = (ViewGroup.MarginLayoutParams) guideDone.getLayoutParams();
        if (donelayoutParams != null) {
            donelayoutParams.leftMargin = location[0] - DisplayUtils.$dp2px(160);
            donelayoutParams.topMargin = location[1] + DisplayUtils.$dp2px(100);
            guideDone.setLayoutParams(donelayoutParams);
        }

        coursePayedGuidePanel.setClickable(true);
        guideDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coursePayedGuidePanel.setClickable(false);
                coursePayedGuidePanel.setVisibility(View.GONE);
            }
        });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Each tick takes one second off salesTime and redraws the countdown. When it reaches 0 the
     * price becomes the original price and the sale views are hidden. For example, from 2 the
     * first tick leaves 1 and reschedules, and the next tick restores the price.
     */
    private Runnable salesTimeCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (course == null) {
                return;
            }
            if (salesDesc == null) {
                return;
            }
            course.setSalesTime(course.getSalesTime() - 1);
            salesDesc.setText(Html.fromHtml(String.format("%s后恢复%s", Utils.fontRed(DateFormatUtils.courseSalesTime(course.getSalesTime() * 1000)).trim(), Utils.fontRed(String.format("原价%s元", NumberUtils.scaleFormat2(course.getOriginalPrice() / 100D))).trim())));
            if (course.getSalesTime() > 0) {
                runSalesTimeCount();
            } else {
                course.setPrice(course.getOriginalPrice());
                price.setText(String.format("%s元", NumberUtils.scaleFormat2(course.getPrice() / 100d)));
                salesTag.setVisibility(View.GONE);
                salesDesc.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Any pending tick is removed before posting, so at most one countdown tick is ever queued.
     */
    private void runSalesTimeCount() {
        if (course != null && salesDesc != null) {
            salesDesc.removeCallbacks(salesTimeCountRunnable);
            salesDesc.postDelayed(salesTimeCountRunnable, 1000L);
        }
    }
}
