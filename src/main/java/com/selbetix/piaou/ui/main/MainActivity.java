/*
 * Hosts the five-tab ViewPager with a bottom bar built in code, and routes everything that reaches
 * the main screen: intent actions, Otto bus events, Wechat auth codes and runtime permission
 * results. onCreate builds the views, restores the saved tab, starts the init request, handles the
 * launch intent and begins a chained permission sequence. onResume recounts the badges and fetches
 * the latest-message counts again. Badge numbers come from the chat SDK's unread totals plus the
 * LatestMessageType counters, and each bus handler reposts its work to the UI thread. Tab changes
 * all pass through selectTab and onTabChanged, which keep the tab colours, the new-transaction
 * button and the guide panels in step.
 */
package com.selbetix.piaou.ui.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.NewIntentCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.AppSwitch;
import com.selbetix.piaou.bean.GuideType;
import com.selbetix.piaou.bean.HelperMessage;
import com.selbetix.piaou.bean.LatestMessage;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.BottomIconResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.net.result.InitResult;
import com.selbetix.piaou.net.result.InteractMessageCountResult;
import com.selbetix.piaou.net.result.LatestMessageResult;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.net.result.WechatSignResult;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.service.BDLocationService;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.ConversationFragmentNew;
import com.selbetix.piaou.ui.chat.adapter.PyHelperAdapter;
import com.selbetix.piaou.ui.college.CourseListFragment;
import com.selbetix.piaou.ui.main.presenter.QueryContacts;
import com.selbetix.piaou.ui.me.MeFragment;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.bottom.BottomBox;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.dialog.PuAlertNewTransactionLimitDialog;
import com.selbetix.piaou.widget.dialog.PuCallEvaluationDialog;
import com.selbetix.piaou.widget.dialog.PuPerfectInfoDialog;
import com.selbetix.piaou.widget.dialog.PuVersionUpdateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Response;

/**
 * 主页：ViewPager + 底部五个导航（票友、消息、商学院、发现、我的），首页上有发甩单的悬浮按钮和两个新手引导。
 * 启动时依次申请通讯录、定位、相机权限；处理推送和其他页面通过 intent 带来的动作（NewIntentCode）；
 * 处理微信授权结果（登录或绑定）、角标、版本更新和通话评价。
 */
@RuntimePermissions
public class MainActivity extends BaseActivity implements BaseContract.View {

    /**
     * Tab indices. They must match the order of tabTitles and tabStats and the switch in
     * MainPagerAdapter.getItem.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_COLLEGE = 2;
    public static final int TAB_DISCOVERY = 3;
    public static final int TAB_ME = 4;

    /**
     * The Bundle key that saves the current pager position across recreation.
     */
    private static final String STATE_CURRENT_TAB = "STATE_CURRENT_TAB";

    /**
     * 同一次授权的 code 只处理一次（可能同时存在多个主页实例）
     */
    private static String lastWechatCode;

    @BindView(R.id.mian_view_pager)
    ViewPager viewPager;
    @BindView(R.id.bottom_box)
    BottomBox bottomBox;
    @BindView(R.id.main_content)
    View mainContent;
    @BindView(R.id.conversation_guide_panel)
    View conversationGuidePanel;
    @BindView(R.id.transaction_guide_panel)
    View transactionGuidePanel;

    /**
     * Looked up by id in initView and null-checked wherever its visibility changes; it is shown
     * only on the home tab.
     */
    View fabNewTransaction;

    /**
     * Parallel arrays indexed by tab position: the visible title here and the stats key below.
     */
    private final String[] tabTitles = {"票友", "消息", "商学院", "发现", "我的"};
    private final String[] tabStats = {CommonStats.票友_主按钮, CommonStats.消息_主按钮,
            CommonStats.商学院_主按钮, CommonStats.发现_主按钮, CommonStats.我的_主按钮};
    /**
     * Null until initBottomBox runs. refreshBadges returns early while tabBadges is null, and
     * onTabChanged uses tabTexts and tabIcons.
     */
    private TextView[] tabTexts;
    private ImageView[] tabIcons;
    private TextView[] tabBadges;

    /**
     * Set only when the new-user dialog is shown on a fresh start. onActivityResult uses it to
     * pass the uploaded avatar back.
     */
    private PuPerfectInfoDialog perfectInfoDialog;
    /**
     * The time of the first back press in the double-press exit window. 0 means there has been
     * none yet.
     */
    private long lastBackPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // Restores the tab saved in onSaveInstanceState, or falls back to home on a fresh start or
        // when the key is missing.
        int tab = savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt(STATE_CURRENT_TAB, TAB_HOME);
        // Must run after initView, because onTabChanged reads the tab arrays that initBottomBox
        // fills.
        selectTab(tab);

        init();
        // Acts on the launch intent. onNewIntent sends later intents through the same method.
        handleIntent(getIntent());
        // 新用户（刚注册）先确认头像和姓名
        if (savedInstanceState == null && getIntent().getBooleanExtra("EXTRA_NEW_USER", false)
                && UserInfoDbService.getCurrentUser() != null) {
            perfectInfoDialog = new PuPerfectInfoDialog(mActivity);
            perfectInfoDialog.show();
        }
        // Starts the permission chain last, after the views and intent handling are in place.
        requestPermissionsOnStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for any later caller.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges are redrawn at once from local counts. latestMessage then fetches server counts
        // and redraws them again when the reply arrives.
        refreshBadges();
        latestMessage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            // Saves the pager position so onCreate can restore the same tab after recreation.
            outState.putInt(STATE_CURRENT_TAB, viewPager.getCurrentItem());
        }
    }

    private void initView() {
        fabNewTransaction = findViewById(R.id.fab_new_transaction);
        conversationGuidePanel.setVisibility(View.GONE);
        transactionGuidePanel.setVisibility(View.GONE);

        initBottomBox();

        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // 五个页面都保留，切换时不重建
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
            }
        });
    }

    /**
     * 底部导航：每一项是图标（服务器下发并已下载到本地时才显示）、文字和角标
     */
    private void initBottomBox() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clears earlier content, so building the bar again does not add duplicate tabs.
        bottomBox.removeAllViews();
        LinearLayout tabsLayout = (LinearLayout) inflater.inflate(R.layout.view_main_tabs, bottomBox, false);
        bottomBox.addView(tabsLayout);

        int count = tabTitles.length;
        tabTexts = new TextView[count];
        tabIcons = new ImageView[count];
        tabBadges = new TextView[count];
        // Five names, one per tab. The college slot stays null, so its icon is always hidden.
        String[] icons = bottomIconNames();
        for (int i = 0; i < count; i++) {
            View tab = inflater.inflate(R.layout.view_main_tab, tabsLayout, false);
            ImageView icon = (ImageView) tab.findViewById(R.id.icon);
            TextView text = (TextView) tab.findViewById(R.id.text);
            TextView badge = (TextView) tab.findViewById(R.id.badge);

            // A missing or unreadable icon hides the ImageView. The title text is shown either
            // way.
            Bitmap bitmap = loadBottomIcon(icons[i]);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            text.setText(tabTitles[i]);

            // Copied into a final local so the anonymous listener can use it.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already shown does not select it again but calls
                    // onTabReselected. The stats event is recorded in both cases.
                    if (viewPager.getCurrentItem() == index) {
                        onTabReselected(index);
                    } else {
                        selectTab(index);
                    }
                    stats(tabStats[index]);
                }
            });
            tabsLayout.addView(tab);

            tabTexts[i] = text;
            tabIcons[i] = icon;
            tabBadges[i] = badge;
        }
    }

    /**
     * 服务器下发的图标名（首页、消息、发现、我的），商学院没有
     */
    private String[] bottomIconNames() {
        String[] names = new String[tabTitles.length];
        BottomIconResult result = CommonPreferences.getInstance().getBottomIconResult();
        // With no saved result every name stays null, and every icon is hidden.
        if (result != null && result.data != null) {
            names[TAB_HOME] = result.data.home;
            names[TAB_MESSAGE] = result.data.message;
            names[TAB_DISCOVERY] = result.data.discovery;
            names[TAB_ME] = result.data.mine;
        }
        return names;
    }

    /**
     * ImageDisplayWrapper.downloadBottomIcon 把图标存为 FILES_DIR + 名字 + ".png"
     */
    private Bitmap loadBottomIcon(String name) {
        // Missing names or an empty files directory give no icon without touching the disk.
        if (Utils.isEmpty(name) || Utils.isEmpty(FileService.FILES_DIR)) {
            return null;
        }
        try {
            File file = new File(FileService.FILES_DIR + name + ".png");
            if (!file.exists()) {
                return null;
            }
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public void selectTab(int index) {
        // Indexes outside 0 to 4 are ignored.
        if (index < 0 || index >= tabTitles.length) {
            return;
        }
        // setCurrentItem fires onPageSelected only when the page actually changes. So an unchanged
        // page calls onTabChanged directly, to still refresh colours and panels. Example: on a
        // fresh start the pager is already at 0 when tab 0 is restored.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        } else {
            onTabChanged(index);
        }
    }

    public int getCurrentTab() {
        // Reports the home tab while the pager is not bound yet.
        return viewPager == null ? TAB_HOME : viewPager.getCurrentItem();
    }

    private void onTabChanged(int position) {
        for (int i = 0; i < tabTexts.length; i++) {
            boolean selected = i == position;
            // The selected tab gets the primary colour and a fully opaque icon. The others get
            // grey text and icons at half opacity.
            tabTexts[i].setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.text_black4));
            tabIcons[i].setAlpha(selected ? 1f : 0.5f);
        }
        if (fabNewTransaction != null) {
            // The floating new-transaction button exists only on the home tab.
            fabNewTransaction.setVisibility(position == TAB_HOME ? View.VISIBLE : View.GONE);
        }
        // 引导只在所在页面第一次出现时显示一次
        transactionGuidePanel.setVisibility(position == TAB_HOME
                && !CommonPreferences.getInstance().getGuideIsShowed(GuideType.TRANSACTION_4_0) ? View.VISIBLE : View.GONE);
        // Each guide panel shows only on its own tab, and only until its done button stores the
        // shown flag.
        conversationGuidePanel.setVisibility(position == TAB_MESSAGE
                && !CommonPreferences.getInstance().getGuideIsShowed(GuideType.CONVERSION) ? View.VISIBLE : View.GONE);
    }

    /**
     * 再次点击当前页：首页的列表回到顶部
     */
    private void onTabReselected(int position) {
        if (position == TAB_HOME) {
            // Two events are posted, one per home list, each carrying its own tag.
            BusProvider.post(new CommonEvent.ScrollToTopEvent("home_transaction_list"));
            BusProvider.post(new CommonEvent.ScrollToTopEvent("home_feed_list"));
        }
    }

    @OnClick(R.id.conversation_guide_done)
    void clickConversationGuideDone() {
        // Hiding the panel and saving the flag together keeps it hidden on later tab changes and
        // later launches.
        conversationGuidePanel.setVisibility(View.GONE);
        CommonPreferences.getInstance().setGuideIsShowed(GuideType.CONVERSION, true);
    }

    @OnClick(R.id.transaction_guide_done)
    void clickTransactionGuideDone() {
        transactionGuidePanel.setVisibility(View.GONE);
        CommonPreferences.getInstance().setGuideIsShowed(GuideType.TRANSACTION_4_0, true);
    }

    /**
     * 与首页甩单列表的发布按钮相同：4:00-22:00 之间（或选了不再限制）直接发单，否则提示
     */
    @OnClick(R.id.fab_new_transaction)
    void clickFabNewTransaction() {
        // Continues only when notLoginIntercept returns true.
        if (!ViewUtils.notLoginIntercept(mActivity)) {
            return;
        }
        int hourOfDay = DateUtils.hourOfDay();
        // Hours 4 through 21 pass. For example, 21:59 is hour 21 and allowed, while 22:00 (hour
        // 22) and 3:30 (hour 3) show the limit dialog unless the never-limit preference is set.
        if (((hourOfDay < 22) && (hourOfDay >= 4))
                || CommonPreferences.getInstance().getNeverNewTransactionLimit()) {
            ActivityLauncher.toNewTransactionActivity(mActivity);
            stats(CommonStats.甩单_我要甩单);
        } else {
            PuAlertNewTransactionLimitDialog.showDialog(mActivity);
        }
    }

    @Override
    public boolean onBackKeyInterrupt() {
        // A visible guide takes the back press by closing itself and saving its flag. This happens
        // before the exit check.
        if (transactionGuidePanel != null && transactionGuidePanel.getVisibility() == View.VISIBLE) {
            clickTransactionGuideDone();
            return true;
        }
        if (conversationGuidePanel != null && conversationGuidePanel.getVisibility() == View.VISIBLE) {
            clickConversationGuideDone();
            return true;
        }
        // 两秒内按两次返回键才退出
        long now = System.currentTimeMillis();
        // Example: a press at t, then another at t+1500 ms, falls inside 2000 ms and returns
        // false. A second press at t+2500 ms only restarts the window and shows the toast again.
        if (now - lastBackPressedTime > 2000) {
            lastBackPressedTime = now;
            toast("再按一次退出票友");
            return true;
        }
        // false means this method does not take the press.
        return false;
    }

    // region intent 动作

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // 启动广告的链接
        String url = intent.getStringExtra("EXTRA_OPEN_URL");
        // Each extra is removed before it is acted on, so handling the same Intent object again
        // does nothing.
        if (Utils.isNotEmpty(url)) {
            intent.removeExtra("EXTRA_OPEN_URL");
            ActivityLauncher.toInnerPageWithUrl(mActivity, url, "启动广告");
        }
        String groupId = intent.getStringExtra("GROUP_ID");
        if (Utils.isNotEmpty(groupId)) {
            intent.removeExtra("GROUP_ID");
            // The group chat opens only when notLoginIntercept allows it. GROUP_ID is removed
            // either way.
            if (ViewUtils.notLoginIntercept(mActivity)) {
                ActivityLauncher.toChatActivity(mActivity, groupId, EMConversation.EMConversationType.GroupChat);
            }
        }

        int action = intent.getIntExtra(NewIntentCode.ACTION, 0);
        // 0 means no action. The two extras above have already been handled by this point.
        if (action == 0) {
            return;
        }
        // 处理过就去掉，避免重建时重复执行
        intent.removeExtra(NewIntentCode.ACTION);
        switch (action) {
            case NewIntentCode.EXIT_APP:
                exitApp(intent.getBooleanExtra(ExtraCode.EXTRA_LOGIN_ANOTHER_DEVICE, false),
                        intent.getBooleanExtra(ExtraCode.EXTRA_SID_EXPIRE, false));
                break;
            case NewIntentCode.LAUNCH_COLLEGE:
                selectTab(TAB_COLLEGE);
                break;
            case NewIntentCode.LAUNCH_NEW_FRIENDS:
                ActivityLauncher.toNewFriendsActivity(mActivity);
                break;
            case NewIntentCode.LAUNCH_ATTEST:
                // level defaults to 1 when the extra is absent.
                ActivityLauncher.toNewAttestActivity(mActivity, intent.getIntExtra("level", 1));
                break;
            case NewIntentCode.LAUNCH_MESSAGE_CENTER_DIRECT:
                PyHelperAdapter.handHelperMessageRedirect(mActivity,
                        (HelperMessage) intent.getSerializableExtra("helperMessage"), "通知_票友助手_");
                break;
            case NewIntentCode.LAUNCH_OFFER_BILL_DETAIL:
                ActivityLauncher.toOfferBillDetailActivity(mActivity, intent.getStringExtra("boId"));
                break;
            case NewIntentCode.LAUNCH_MESSAGE_CENTER:
                ActivityLauncher.toMessageCenterActivity(mActivity, true);
                break;
            case NewIntentCode.LAUNCH_INTERACT_MESSAGE:
                // The flag passed is true when the interact counter is zero or below.
                ActivityLauncher.toInteractMessageActivity(mActivity, LatestMessageType.INTERACT.count() <= 0);
                break;
            default:
                break;
        }
    }

    /**
     * 在其他设备登录：退出登录并提示；登录过期（已在 PuCallback 里退出）：提示重新登录
     */
    private void exitApp(boolean loginAnotherDevice, boolean sidExpire) {
        // Switches to home first, then shows the dialog for whichever flag is set. Another-device
        // login is checked first and wins when both are set.
        selectTab(TAB_HOME);
        if (loginAnotherDevice) {
            BaseApplication.getInstance().userLogout("其他设备登录");
            PuAlertDialog.showSignOutDialog(mActivity);
        } else if (sidExpire) {
            PuAlertDialog.showSidExpireDialog(mActivity);
        }
        // Recounts the badges. Once loginSuccess is false, the message badge counts nothing.
        refreshBadges();
    }

    // endregion

    // region 启动时的请求

    /**
     * 底部图标和最新版本
     */
    private void init() {
        // Failures are ignored, and the bar keeps the icons it already has.
        RestClient.commonApi().init(BaseApplication.sid(), BaseApplication.uid())
                .enqueue(new PuCallback<InitResult>(this) {
                    @Override
                    public void onSuccess(Response<InitResult> response) {
                        InitResult.Data data = response.body().data;
                        if (data == null) {
                            return;
                        }
                        if (data.buttonIcons != null) {
                            // Icons are read only when initBottomBox runs from initView, so newly
                            // saved or downloaded icons appear the next time this screen is
                            // created.
                            CommonPreferences.getInstance().setBottomIconResult(data.buttonIcons);
                            if (data.buttonIcons.data != null) {
                                ImageDisplayWrapper.downloadBottomIcon(data.buttonIcons.data);
                            }
                        }
                        if (data.latestVersions != null) {
                            // The update dialog is shown whenever the reply carries version data.
                            PuVersionUpdateDialog.showDialog(mActivity, data.latestVersions);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 角标（好友请求、票友助手、认证、互动等）和一些开关，只对已登录用户
     */
    private void latestMessage() {
        // No requests for logged-out users. Their badges come from refreshBadges alone.
        if (!BaseApplication.loginSuccess()) {
            return;
        }
        RestClient.commonApi().latestMessage(BaseApplication.sid())
                .enqueue(new PuCallback<LatestMessageResult>(this) {
                    @Override
                    public void onSuccess(Response<LatestMessageResult> response) {
                        LatestMessageResult.Data data = response.body().data;
                        if (data == null) {
                            return;
                        }
                        // Reads the stored switches, overwrites the three flags from the reply,
                        // and stores them again.
                        AppSwitch appSwitch = CommonPreferences.getInstance().getAppSwitch();
                        appSwitch.setHasBoughtCalculatorAnnualCard(data.calc_vip_card);
                        appSwitch.setHasBoughtAnnualCard(data.lecture_vip_card);
                        appSwitch.setGroupQRcodeDisplay(data.group_QRcode_display);
                        CommonPreferences.getInstance().setAppSwitch(appSwitch);
                        if (data.pushedMsg != null) {
                            // Each pushed message is cached and announces its own type on the bus.
                            // This screen receives those events too, so refreshBadges runs once
                            // per message as well as once below.
                            for (LatestMessageResult.MessageData messageData : data.pushedMsg) {
                                LatestMessage latestMessage = messageData.buildLatestMessage();
                                LatestMessageCache.save(latestMessage);
                                BusProvider.post(new CommonEvent.RefreshBadgeEvent(latestMessage.getType()));
                            }
                        }
                        refreshBadges();
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
        // Sent in parallel with the request above. It sets only the INTERACT counter and posts an
        // event, which also triggers refreshBadges here.
        RestClient.momentApi().interactMessageCount(BaseApplication.sid())
                .enqueue(new PuCallback<InteractMessageCountResult>(this) {
                    @Override
                    public void onSuccess(Response<InteractMessageCountResult> response) {
                        // A reply without data leaves the stored INTERACT counter unchanged.
                        if (response.body().data == null) {
                            return;
                        }
                        LatestMessageCache.get(LatestMessageType.INTERACT).setCount(response.body().data.msgSum);
                        BusProvider.post(new CommonEvent.RefreshBadgeEvent(LatestMessageType.INTERACT));
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 消息：聊天未读 + 好友请求；我的：认证有更新时显示
     */
    private void refreshBadges() {
        // Returns early while the bar is not built yet.
        if (tabBadges == null) {
            return;
        }
        int messageCount = 0;
        // Logged out, the message badge is 0, but the me badge still shows the ATTEST count.
        if (BaseApplication.loginSuccess()) {
            try {
                Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                if (conversations != null) {
                    for (EMConversation conversation : conversations.values()) {
                        messageCount += conversation.getUnreadMsgCount();
                    }
                }
            } catch (Throwable e) {
                // An SDK error keeps whatever had been summed so far, and new-friend requests are
                // still added.
                e.printStackTrace();
            }
            messageCount += LatestMessageType.NEW_FRIENDS.count();
        }
        showBadge(tabBadges[TAB_MESSAGE], messageCount);
        // The me tab's badge shows only the ATTEST counter. Other tabs never get a badge here.
        showBadge(tabBadges[TAB_ME], LatestMessageType.ATTEST.count());
    }

    private void showBadge(TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            // Example: 5 shows "5" and 150 shows "99+". Zero or below hides the badge.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        }
    }

    // endregion

    // region 权限：通讯录 → 定位 → 相机，依次申请

    private void requestPermissionsOnStart() {
        // Contacts are asked for only by logged-in users who have not uploaded them yet. Otherwise
        // the chain starts at location.
        if (BaseApplication.loginSuccess() && !CommonPreferences.getInstance().isUploadContacts()) {
            // Each step calls the next whether it is granted or denied: contacts, then location,
            // then camera. Camera has no denied handler, so the chain ends there either way.
            MainActivityPermissionsDispatcher.getPhoneContactsWithCheck(this);
        } else {
            MainActivityPermissionsDispatcher.refreshLocationWithCheck(this);
        }
    }

    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    void getPhoneContacts() {
        // Runs only once the permission is granted, then moves the chain on to location.
        QueryContacts.start(mActivity);
        MainActivityPermissionsDispatcher.refreshLocationWithCheck(this);
    }

    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    void showRationaleForContacts(PermissionRequest request) {
        PuAlertDialog.showPermissionsDialog(mActivity, "想看有多少联系人和你一起使用票友？打开你的联系人权限吧！", request);
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    void permissionDeniedForContacts() {
        // A denied contacts request still moves on to location.
        MainActivityPermissionsDispatcher.refreshLocationWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void refreshLocation() {
        // Refreshes the location with the permission granted, then asks for the camera.
        BDLocationService.getInstance().refreshLocation(mActivity);
        MainActivityPermissionsDispatcher.getCameraWithCheck(this);
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForLocation(PermissionRequest request) {
        PuAlertDialog.showPermissionsDialog(mActivity, "告诉票友你的位置信息，带您认识附近优质票友", request);
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void permissionDeniedForLocation() {
        // A denied location request still moves on to the camera.
        MainActivityPermissionsDispatcher.getCameraWithCheck(this);
    }

    /**
     * 相机权限在这里先拿到，扫一扫（消息、发现、工具页）直接打开相机
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void getCamera() {
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request) {
        PuAlertDialog.showPermissionsDialog(mActivity, "打开相机权限，才能使用扫一扫", request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to the generated dispatcher, which calls the matching annotated method
        // above.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks do nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 新用户对话框里选择的头像
        if (requestCode == PuPerfectInfoDialog.REQUEST_SELECT_PERFECT_INFO_AVATAR) {
            showProgressDialog();
            // The progress dialog opened above stays open until the profile update or the upload
            // failure closes it.
            CommonModel.uploadImage(Boxing.getResult(data), new UploadCallback() {
                @Override
                public void onSuccess(Response<UploadResult> response) {
                    // Uses the first URL the upload returns.
                    String avatar = response.body().data.get(0);
                    // Null after recreation, because the dialog is only created on a fresh start.
                    // The profile is still updated.
                    if (perfectInfoDialog != null) {
                        perfectInfoDialog.setAvatar(avatar);
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("profile", avatar);
                    // 成功或失败都会关闭进度框
                    UserInfoModel.modifyUserInfo(mActivity, map);
                }

                @Override
                public void onFailure(String msg) {
                    dismissProgressDialog();
                    toast(R.string.avatar_upload_fail_and_retry);
                }
            });
        }
    }

    // region 事件

    @Subscribe
    public void onEventMainThread(final CommonEvent.WechatSignSuccessEvent event) {
        // Replies without a code are dropped.
        if (event.sendAuthResp == null || Utils.isEmpty(event.sendAuthResp.code)) {
            return;
        }
        final String code = event.sendAuthResp.code;
        // A class-level lock, because lastWechatCode is static. The check-and-set lets only the
        // first instance that sees a code act on it, even when several MainActivity instances are
        // subscribed.
        synchronized (MainActivity.class) {
            if (Utils.equals(lastWechatCode, code)) {
                return;
            }
            lastWechatCode = code;
        }
        // The bus may deliver events off the UI thread, so the login-or-bind choice and the
        // requests run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login state at the moment this runs decides between binding and logging in.
                if (BaseApplication.loginSuccess()) {
                    wechatBind(code);
                } else {
                    wechatLogin(code);
                }
            }
        });
    }

    /**
     * 未登录时的微信快捷登录：微信已绑定账号则直接登录，否则去绑定手机号
     */
    private void wechatLogin(String code) {
        showProgressDialog();
        RestClient.userInfoApi().wechatLogin(code).enqueue(new PuCallback<WechatSignResult>(this) {
            @Override
            public void onSuccess(Response<WechatSignResult> response) {
                dismissProgressDialog();
                WechatSignResult.Data data = response.body().data;
                if (data == null) {
                    // A body without data is treated as a failure and shows the HTTP status
                    // message.
                    onFailure(response.message());
                    return;
                }
                // If the phone, sid or user is missing, sign-in continues on another screen with
                // whatever phone and openid came back.
                if (Utils.isEmpty(data.phone) || Utils.isEmpty(data.sid) || data.data == null) {
                    ActivityLauncher.toSignInActivityFromWechat(mActivity, data.phone, data.openid);
                    return;
                }
                UserInfo userInfo = data.data.buildUserInfo();
                // Credentials are saved before the chat login and the database write. The sid is
                // also set on the user object before it is inserted.
                UserPreferences.getInstance().saveUserInfo(userInfo.getId(), data.sid, data.phone);
                ChatClientHelper.getInstance().login(data.easemobpwd);
                userInfo.setSid(data.sid);
                UserInfoDbService.insertUserInfo(userInfo);
                BusProvider.post(new CommonEvent.RefreshUserInfoEvent());
                // An incomplete profile goes to the profile screen. Only a complete one loads the
                // badges straight away.
                if (!VerifyUtils.verifyUserInfoComplete(userInfo)) {
                    ActivityLauncher.toPerfectInformationActivity(mActivity);
                } else {
                    toast("登录成功");
                    latestMessage();
                    refreshBadges();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissProgressDialog();
                toast(msg);
            }
        });
    }

    /**
     * 已登录时把微信绑定到当前账号
     */
    private void wechatBind(String code) {
        showProgressDialog();
        RestClient.userInfoApi().wechatBind(BaseApplication.sid(), code).enqueue(new PuCallback<GetUserInfoResult>(this) {
            @Override
            public void onSuccess(Response<GetUserInfoResult> response) {
                dismissProgressDialog();
                // Missing user data skips the database write but still reports success.
                if (response.body().data != null) {
                    UserInfoDbService.insertUserInfo(response.body().data.buildUserInfo());
                }
                BusProvider.post(new CommonEvent.RefreshUserInfoEvent());
                toast("微信绑定成功");
            }

            @Override
            public void onFailure(String msg) {
                dismissProgressDialog();
                toast(msg);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserLoginAnotherDeviceEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes true for login on another device and false for sid expiry.
                ActivityLauncher.toExitApp(mActivity, true, false);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.UserLogoutEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Badges are recounted on every logout. The exit flow starts only for an expired
                // sid.
                refreshBadges();
                if (event.sidExpire) {
                    ActivityLauncher.toExitApp(mActivity, false, true);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshBadgeEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Badge events from any source come down to a recount on the UI thread.
                refreshBadges();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.NewMessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new chat message changes the unread totals, so the badges are recounted.
                refreshBadges();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshConversationEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Conversation changes can change the unread totals, so the badges are recounted.
                refreshBadges();
            }
        });
    }

    /**
     * 通话结束后请对方评价（只有通过 CallUtils 拨出的电话才会有通话用户）
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.CallEndBroadcastEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses topActivity when it is set, so the dialog appears over the screen in front.
                // Otherwise it falls back to this activity, and it skips any activity that is
                // finishing.
                BaseActivity top = topActivity != null ? topActivity : mActivity;
                if (top != null && !top.isFinishing()) {
                    PuCallEvaluationDialog.showDialog(top);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshUserInfoEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any RefreshUserInfoEvent closes this screen's progress dialog, whichever flow
                // opened it.
                dismissProgressDialog();
            }
        });
    }

    // endregion

    /**
     * 五个页面，顺序与 TAB_* 一致
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * getItem is called only when the manager has no fragment for a position. With the
         * offscreen limit, each of the five is normally created once.
         */
        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside the known tabs fall back to the home fragment.
            switch (position) {
                case TAB_MESSAGE:
                    return new ConversationFragmentNew();
                case TAB_COLLEGE:
                    return new CourseListFragment();
                case TAB_DISCOVERY:
                    return new DiscoveryFragment();
                case TAB_ME:
                    return new MeFragment();
                case TAB_HOME:
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, so the titles, stats keys and fragments must stay
            // the same length.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
