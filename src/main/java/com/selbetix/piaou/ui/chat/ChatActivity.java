/*
 * Runs the chat screen for one conversation, either one-to-one or group, held by the EMClient chat
 * SDK. It reads the conversation id and type from the intent, fills a RecyclerView through
 * MessageAdapter, and sends text, voice, image, file, location and red-packet messages entered
 * through the emoticon keyboard. The activity is the view half of ChatPresenter and gets its
 * results back through the ChatContract callbacks. Otto @Subscribe handlers push incoming
 * messages, group changes and search jumps into the same list. The list runs under one of two
 * layout managers, and most adds, scrolls and bottom checks branch on which one is installed.
 * onCreate goes through onNewIntent, so all setup runs again when the activity is reopened with a
 * new intent.
 */
package com.selbetix.piaou.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.bean.GuideType;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.ui.chat.contract.ChatContract;
import com.selbetix.piaou.ui.chat.contract.GroupQueryContract;
import com.selbetix.piaou.ui.chat.presenter.ChatPresenter;
import com.selbetix.piaou.ui.chat.viewholder.TextMessageViewHolder;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.EaseCommonUtils;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.utils.ZXingUtils;
import com.selbetix.piaou.utils.compressor.Compressor;
import com.selbetix.piaou.utils.keyboard.SimpleCommonUtils;
import com.selbetix.piaou.utils.keyboard.adapter.AppsAdapter;
import com.selbetix.piaou.utils.keyboard.data.AppBean;
import com.selbetix.piaou.utils.keyboard.widget.SimpleAppsGridView;
import com.selbetix.piaou.widget.EaseChatRowVoicePlayClickListener;
import com.selbetix.piaou.widget.EaseVoiceRecorderView;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.dialog.PuPhraseDialog;
import com.selbetix.piaou.widget.msgload.widget.MessageLoadLayout;
import com.selbetix.piaou.widget.msgload.widget.OnLoadListener;
import com.selbetix.piaou.widget.msgload.widget.RefreshState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.PermissionRequest;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * Implements the chat view callbacks that ChatPresenter invokes, plus the group query view, whose
 * single callback is left empty here.
 */
public class ChatActivity extends BaseActivity implements ChatContract.View, GroupQueryContract.View {

    @BindView(R.id.message_hint)
    TextView messageHint;

    /**
     * Bar offering to add the other user. refreshHintText shows it only for a non-zero authCode
     * when called with the guide flag set.
     */
    @BindView(R.id.add_friend_tip)
    View addFriendTip;
    @BindView(R.id.add_friend_avatar)
    ImageView addFriendAvatar;

    @BindView(R.id.new_group_friend_count)
    TextView newGroupFriendCount;

    /**
     * Wraps the message list and fires loadMore for older history. The code sets it to NO_MORE
     * once nothing older is expected.
     */
    @BindView(R.id.messageLoadLayout)
    MessageLoadLayout messageLoadLayout;
    @BindView(R.id.message_list)
    RecyclerView recyclerView;

    @BindView(R.id.chat_background)
    ImageView chatBackground;

    @BindView(R.id.emoticons_keyboard)
    XhsEmoticonsKeyBoard emoticonsKeyBoard;

    @BindView(R.id.guide_panel)
    View guidePanel;

    /**
     * Floating unread counter. It carries the first unread message id and the unread count as view
     * tags, set in initConversation and read when it is clicked.
     */
    @BindView(R.id.unread_msg_bubble)
    TextView unreadMsgBubble;

    @BindView(R.id.record_view)
    EaseVoiceRecorderView voiceRecorderView;

    /**
     * Size of one history page. A page that comes back with exactly this many messages is taken to
     * mean more may remain. Any other size stops further loading.
     */
    protected int PAGE_SIZE = 20;

    /**
     * Intent extra keys read in initVariable: the conversation id string, a notification boolean,
     * and the serializable conversation type enum.
     */
    public static final String EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID";
    public static final String EXTRA_IS_FROM_NOTIFICATION = "EXTRA_IS_FROM_NOTIFICATION";
    public static final String EXTRA_CONVERSATION_TYPE = "EXTRA_CONVERSATION_TYPE";
    // EXTRA_IS_NEED_STATS 是为了通知统计
    public static final String EXTRA_IS_NEED_STATS = "EXTRA_IS_NEED_STATS";

    /**
     * Request codes for activity results handled in onActivityResult. Image picking uses
     * ExtraCode.REQUEST_SELECT_IMAGE and red packets use ExtraCode.REQUEST_REDRWD instead.
     */
    protected static final int REQUEST_CODE_CAMERA = 1;
    protected static final int REQUEST_CODE_LOCAL = 2;
    protected static final int REQUEST_CODE_SELECT_FILE = 3;

    /**
     * Output path handed to the camera app. It has to survive until onActivityResult, which reads
     * the photo back from this file because the camera result carries no data.
     */
    protected File cameraFile;
    protected String conversationId;
    protected EMConversation conversation;
    protected EMConversation.EMConversationType conversationType;
    protected boolean isFromNotification;
    UserInfo currChatUserInfo;
    /**
     * Pairs of (uid, display name) collected by atSomeOne while the user types. filterAtSomeOne
     * consumes and clears them on every text send.
     */
    List<Pair<String,String>> currMessageAtSomeOneList = new ArrayList<>();
    /**
     * Keywords from the last search event. They are passed back to the search screen and used to
     * select the match in a text bubble.
     */
    String currSearchKeywords;
    MessageAdapter messageAdapter;

    PuPhraseDialog phraseDialog;

    private GroupQueryContract.Presenter groupQueryPresenter;
    ChatContract.Presenter presenter;

    /**
     * In the normal manager, position 0 is the oldest message at the top. The reversed manager
     * lays out from the bottom, so position 0 is the newest message. This is why scrollToBottom
     * and scrollToSearchMessage pick 0 or the last index depending on the installed manager.
     */
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
    LinearLayoutManager reverseLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, true);

    ImageView chatSettingMenu;
    ImageView chatMessageSearchMenu;
    /**
     * Guards the function panel and its listener so they are added once, even though
     * initEmoticonsKeyBoardBar reruns on every onNewIntent.
     */
    private boolean funcKeyBoardInited;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        // The presenter must exist before onNewIntent runs, because initView and initData both
        // call into it.
        presenter = new ChatPresenter(this);

        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);
        // Calling onNewIntent directly gives first launch and relaunch the same setup path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Order matters: initVariable fills conversationId, conversationType and conversation,
        // which every later init step reads.
        initVariable(intent);
        initView();
        initData();
    }

    private void initVariable(Intent intent) {

        // Each field is overwritten from the new intent, so a relaunch switches the screen to
        // whichever conversation the intent names.
        isFromNotification = intent.getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false);
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID);
        conversationType = (EMConversation.EMConversationType) intent.getSerializableExtra(EXTRA_CONVERSATION_TYPE);
        // The SDK may have no local conversation for this id. Each later use of conversation is
        // null-checked, and sendMessage looks it up again.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId);

        // When a local conversation exists, its ExtField gets an empty at-me stack and a fresh
        // update time, and is written back to the conversation.
        if (conversation != null) {
            ExtField extField = ExtField.buildExtField(conversation);
            extField.setAtMeStack(new Stack<String>());
            extField.setUpdateTime(System.currentTimeMillis());
            ExtField.save(conversation, extField);
        }

        if (intent.getBooleanExtra(EXTRA_IS_NEED_STATS, false)) {
            stats("通知_聊天消息");
        }
    }

    private void initView() {
        // The keyboard is set up before initConversation, and the toolbar is set up last so
        // initData can set its title afterward.
        initGuide();
        initEmoticonsKeyBoardBar();
        initConversation();
        initRefreshLayout();
        initToolbar();
    }

    /**
     * Starts hidden. For group chats it shows again until clickGuideDone records the guide as
     * shown in preferences.
     */
    private void initGuide() {
        guidePanel.setVisibility(View.GONE);
        if (conversationType == EMConversation.EMConversationType.GroupChat) {
            if (!CommonPreferences.getInstance().getGuideIsShowed(GuideType.GROUP_SHARE_ENTER)) {
                guidePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        // The two fixed service ids get a local placeholder UserInfo and a title from string
        // resources, with no server call. Any other id asks the presenter for the group or the
        // user, and the answers arrive in getGroupResult or getUserInfoResult.
        if (Utils.equals(conversationId, "erv6rf_100000000")){
            currChatUserInfo = new UserInfo();
            toolbar.setTitle(R.string.customer_service);
            currChatUserInfo.setProfile("**");
        }else if (Utils.equals(conversationId, "erv6rf_100000001")) {
            currChatUserInfo = new UserInfo();
            toolbar.setTitle(R.string.fund_customer_service);
            currChatUserInfo.setProfile("**");
        }else {
            if (conversationType == EMConversation.EMConversationType.GroupChat) {
                presenter.getGroup(conversationId);
            } else {
                presenter.getUserInfo(conversationId);
            }
        }
    }

    private void initToolbar() {

        // The fixed service ids get no settings or search menus. Only the navigation listener
        // below applies to them.
        if (!Utils.equals(conversationId, "erv6rf_100000000")
                && !Utils.equals(conversationId, "erv6rf_100000001")) {

            // The null checks stop a relaunch through onNewIntent from adding the menus twice. The
            // icon and listeners are still reassigned so they follow the current conversation
            // type.
            if (chatSettingMenu == null) {
                chatSettingMenu = toolbar.addMenu(1, R.drawable.svg_person_8c8_24dp);
            }

            if (chatMessageSearchMenu == null) {
                chatMessageSearchMenu = toolbar.addMenu(2, R.drawable.svg_search_8c8_24dp);
            }

            if (conversationType == EMConversation.EMConversationType.GroupChat) {
                chatSettingMenu.setImageResource(R.drawable.svg_toolbar_group);
            } else {
                chatSettingMenu.setImageResource(R.drawable.svg_person_8c8_24dp);
            }

            chatSettingMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (conversationType == EMConversation.EMConversationType.GroupChat) {
                        ActivityLauncher.toGroupChatSettingActivity(mActivity, conversationId);
                        stats(CommonStats.聊天_聊天设置_群聊);
                    } else {
                        // A click that comes before user info has loaded does nothing.
                        if (currChatUserInfo == null) return;
                        // An authCode of 0 opens chat settings. Any other value opens the user
                        // profile, matching the not-friend handling in callFriend and
                        // refreshHintText.
                        if (currChatUserInfo.getAuthCode() == 0) {
                            ActivityLauncher.toChatSettingActivity(mActivity, ContactUtils.easeIdToUid(conversationId));
                            stats(CommonStats.聊天_聊天设置_单聊);
                        } else {
                            ActivityLauncher.toUserDetailActivity(mActivity, ContactUtils.easeIdToUid(conversationId), "", "聊天页面");
                            CommonStats.stats(mActivity, CommonStats.聊天_好友详情);
                        }
                    }
                }
            });

            chatMessageSearchMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the emoji and function panels before leaving, then passes the current
                    // keywords so the search screen can restore them.
                    emoticonsKeyBoard.reset();
                    ActivityLauncher.toMessageSearchActivity(mActivity, conversationId, currSearchKeywords);
                    CommonStats.stats(mActivity, CommonStats.聊天_搜索);
                }
            });
        }

        toolbar.setOnNaviClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from a notification, the welcome activity is launched before
                // onPageBack saves the draft and finishes the page.
                if (isFromNotification) ActivityLauncher.toWelcomeActivity(mActivity);
                onPageBack();
            }
        });
    }

    private void initEmoticonsKeyBoardBar() {

        // The edit text and emoticon adapter are set on every run. Only the add-style
        // registrations below sit behind the funcKeyBoardInited guard.
        SimpleCommonUtils.initEmoticonsEditText(emoticonsKeyBoard.getEtChat());
        //设置adapter
        emoticonsKeyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(mActivity, emoticonsKeyBoard.getEtChat()));

        // addOnFuncKeyBoardListener and addFuncView add instead of replacing, so running them
        // again on a relaunch would stack duplicate listeners and panels.
        if (!funcKeyBoardInited) {
        funcKeyBoardInited = true;
        emoticonsKeyBoard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                // Opening the panel shrinks the list area. Relayout followed by scrollToBottom
                // keeps the newest message visible.
                recyclerView.requestLayout();
                scrollToBottom();
            }

            @Override
            public void OnFuncClose() {

            }
        });

        emoticonsKeyBoard.addFuncView(new
                SimpleAppsGridView(mActivity, conversationType, new AppsAdapter.AppClickListener() {
            @Override
            public void onClick(AppBean appBean) {
                // Actions are told apart by the icon resource of the tapped AppBean, so changing
                // an icon in the grid also changes which branch runs.
                if(appBean.getIcon() == R.drawable.svg_chat_select_camera) {
                    ChatActivityPermissionsDispatcher.selectPicFromCameraWithCheck(ChatActivity.this);
                    stats(CommonStats.聊天_功能面板_拍照);
                }else if(appBean.getIcon() == R.drawable.svg_chat_select_ablum) {
                    ActivityLauncher.toSelectChatImageActivity(mActivity, ExtraCode.REQUEST_SELECT_IMAGE);
                    stats(CommonStats.聊天_功能面板_选择图片);
                }else if(appBean.getIcon() == R.drawable.svg_chat_select_redrwd) {
                    stats(CommonStats.聊天_功能面板_红包);
                    ActivityLauncher.toNewRedrwdActivity(mActivity, conversationId, conversationType, ExtraCode.REQUEST_REDRWD);
                } else if (appBean.getIcon() == R.drawable.svg_chat_select_call) {
                    stats(CommonStats.聊天_功能面板_呼叫好友);
                    // A call that could not be placed returns early, skipping the delayed panel
                    // reset below.
                    if (!callFriend()) return;
                } else if (appBean.getIcon() == R.drawable.svg_chat_select_tools) {
                    stats(CommonStats.聊天_功能面板_计算器);
                    ActivityLauncher.toToolsCalculatorActivity(mActivity);
                } else if (appBean.getIcon() == R.drawable.svg_chat_select_phrase) {
                    stats(CommonStats.聊天_功能面板_短语);
                    launchPhraseDialog();
                    // The phrase dialog returns early as well, so the panel stays open behind it.
                    return;
                }

                // Every other action closes the panels one second later. The null check covers the
                // view being released by then.
                emoticonsKeyBoard.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emoticonsKeyBoard != null) emoticonsKeyBoard.reset();
                    }
                }, 1000);
            }
        }));
        }

        emoticonsKeyBoard.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // When the input grows by a line, the list loses height. This re-scroll keeps the
                // latest message in view.
                recyclerView.requestLayout();
                scrollToBottom();
            }
        });

        emoticonsKeyBoard.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkAndReloginChatServer returns true, the send is abandoned and the typed
                // text stays in the box.
                if(ChatClientHelper.checkAndReloginChatServer(mActivity, "聊天界面")) return;
                String text = Utils.text(emoticonsKeyBoard.getEtChat());

                if (TextUtils.isEmpty(text)) {
                    return;
                }

                sendTextMessage(text);
                // The input is cleared only after sendTextMessage has built and sent the message.
                emoticonsKeyBoard.getEtChat().setText("");
            }
        });

        emoticonsKeyBoard.getBtnSend().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        emoticonsKeyBoard.getBtnVoice().setText("按住说话");
        emoticonsKeyBoard.getBtnVoice().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes through the permissions dispatcher, which calls recordAudio
                // once permission is held. Returning true consumes the whole gesture, so the move
                // and up events reach the recorder too.
                ChatActivityPermissionsDispatcher.recordAudioWithCheck(ChatActivity.this, v, event);
                return true;
            }
        });

        // Restores the draft that onPageBack stored in the conversation's ExtField.
        if (conversation != null) {
            ExtField extField = ExtField.buildExtField(conversation);

            if (Utils.isNotEmpty(extField.getDraft())) {
                emoticonsKeyBoard.getEtChat().setText(extField.getDraft());
            }
        }
    }

    /**
     * Forwards the raw touch events to the recorder view. A finished recording comes back through
     * the callback and is sent as a voice message with its file path and length.
     */
    public void recordAudio(View v, MotionEvent event) {
        if (voiceRecorderView != null) {
            voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                @Override
                public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                    sendVoiceMessage(voiceFilePath, voiceTimeLength);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes the open conversation id on BaseApplication and cancels its notification each
        // time the screen comes to the front. onPause clears the id again.
        BaseApplication.currChatConversationId = conversationId;
        ChatClientHelper.getInstance().cancelConversationNotification(conversationId);

        // Refreshes the join-request count on each resume, so requests that arrived while away are
        // shown.
        refreshApplyJoinGroupNumber();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.currChatConversationId = "";
    }

    protected void initConversation() {

        // A fresh adapter on every run, so a relaunch for another conversation never mixes message
        // lists.
        messageAdapter = new MessageAdapter(mActivity, conversationId);

        if (conversation != null) {
            List<EMMessage> msgs = presenter.getInitMessage(conversation);

            // The reversed manager is used only when some history was left unloaded and a full
            // page came back. For example, 20 loaded out of 57 gives reversed with loading
            // enabled. 12 out of 12, or 15 out of 40, gives the normal manager with NO_MORE.
            if(msgs.size() != conversation.getAllMsgCount()
                    && msgs.size() >= PAGE_SIZE) {
                recyclerView.setLayoutManager(reverseLinearLayoutManager);
                recyclerView.setAdapter(messageAdapter);
            }else {
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(messageAdapter);
                messageLoadLayout.setRefreshState(RefreshState.NO_MORE);
            }

            // The flag tells the adapter which order to store messages in, matching the installed
            // manager.
            messageAdapter.setMessages(msgs, recyclerView.getLayoutManager() == reverseLinearLayoutManager);
            scrollToBottom();
        } else {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(messageAdapter);
            messageLoadLayout.setRefreshState(RefreshState.NO_MORE);
        }

        unreadMsgBubble.setVisibility(View.GONE);
        if (conversation != null) {
            // Fewer than 15 unread messages are marked read at once with no bubble. With 15 or
            // more, the bubble is filled 500 ms later.
            if (conversation.getUnreadMsgCount() < 15) {
                conversation.markAllMessagesAsRead();
            } else {
                Utils.postDelayed(mActivity, 500, new Runnable() {
                    @Override
                    public void run() {
                        if (conversation == null || unreadMsgBubble == null) return;
                        if (conversation.getUnreadMsgCount() == 0) return;
                        // Counts above 999 are capped. For example, 1200 unread shows as 999+,
                        // while 42 shows as 42.
                        String unreadMessageCount = conversation.getUnreadMsgCount() > 999 ? String.valueOf(999) + "+" : String.valueOf(conversation.getUnreadMsgCount());
                        unreadMsgBubble.setText(String.format(getString(R.string.unread_msg_count), unreadMessageCount));
                        // The first unread id and the count are kept on the view for
                        // clickUnreadMsgBubble.
                        unreadMsgBubble.setTag(R.id.tag_first_unread_message_id, ExtField.buildExtField(conversation).getFirstUnreadMessageId());
                        unreadMsgBubble.setTag(R.id.tag_unread_message_count, conversation.getUnreadMsgCount());
                        unreadMsgBubble.setVisibility(View.VISIBLE);

                        // Messages are marked read only after the count and first unread id have
                        // been captured, since marking read would zero the count.
                        conversation.markAllMessagesAsRead();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            // Releases the presenter's pending work before the views go away.
            presenter.clearDisposable();
        }

        // Dropping the conversation makes delayed runnables that check it return early.
        conversation = null;
        // Stops voice playback that is still running, so audio does not outlive the screen.
        if (EaseChatRowVoicePlayClickListener.currentPlayListener != null  && EaseChatRowVoicePlayClickListener.isPlaying) {
            EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera result carries no data, so the photo is read from the preset
                // cameraFile if the camera actually wrote it.
                if (cameraFile != null && cameraFile.exists()) {
                    sendImageMessage(cameraFile.getAbsolutePath());
                }
            } else if (requestCode == ExtraCode.REQUEST_SELECT_IMAGE) {
                // Only the first picked item is sent. An empty result or a null first item shows a
                // toast instead.
                ArrayList<BaseMedia> medias = Boxing.getResult(data);

                if (Utils.isEmpty(medias)) {
                    toast("无法获取选择结果");
                    return;
                }

                ImageMedia media = (ImageMedia) medias.get(0);
                if (media == null) {
                    toast("无法获取选择结果.");
                    return;
                }

                Uri file = Uri.fromFile(new File(media.getPath()));
                // The picked file must pass VerifyUtils.verifyFile before it is sent.
                if (!VerifyUtils.verifyFile(mActivity, file)) return;

                sendImageMessage(file.getPath());
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) {

                // 10 * 1024 * 1024 is 10485760 bytes. A file of exactly that size is sent, and one
                // byte more shows the size toast.
                File file = FileUtils.getPath(this, data.getData());

                if (file == null) {
                    toast("选取文件失败");
                } else if (file.length() > 10 * 1024 * 1024) {
                    toast(R.string.The_file_is_not_greater_than_10_m);
                } else {
                    sendFileMessage(file.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 地图
                // Coordinates default to 0. A null or empty address is what blocks the send.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");

                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocationMessage(latitude, longitude, locationAddress);
                } else {
                    toast(R.string.unable_to_get_loaction);
                }
            } else if (requestCode == ExtraCode.REQUEST_REDRWD) {
                // The red-packet payload string comes back from the red-packet screen and is
                // passed on unchanged.
                sendRedrwdMessage(data.getStringExtra(ExtraCode.EXTRA_REDRWD_MESSAGE_BODY));
            }
        }
    }

    protected void initRefreshLayout() {
        // Touching the list closes the panels. Returning false leaves the touch to the
        // RecyclerView, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN && emoticonsKeyBoard != null) {
                    emoticonsKeyBoard.reset();
                }

                return false;
            }
        });

        messageLoadLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                if (presenter == null) return;
                // The adapter's last message id is the anchor the presenter loads older history
                // from.
                presenter.loadHistoryMessage(conversationId, messageAdapter.getLastMessageId());
            }
        });
    }

    @Override
    public void loadHistoryMessageComplete(List<EMMessage> messages) {

        // Views may already be released when the presenter answers late.
        if (messageAdapter == null || recyclerView == null) return;

        if (Utils.isNotEmpty(messages)) {
            messageAdapter.addHistoryMessages(messages, recyclerView.getLayoutManager() == reverseLinearLayoutManager);
            messageLoadLayout.loadMoreComplete();

            // A full page of 20 keeps loading enabled. A page of 7 means the start of the history
            // was reached, so loading stops.
            if(messages.size() != PAGE_SIZE) messageLoadLayout.setRefreshState(RefreshState.NO_MORE);
        } else {
            messageLoadLayout.loadMoreComplete();
            messageLoadLayout.setRefreshState(RefreshState.NO_MORE);
        }
    }

    public void dismissUnreadMsgBubble() {
        if(conversation == null) return;
        if(unreadMsgBubble == null) return;
        if(unreadMsgBubble.getVisibility() != View.VISIBLE) return;
        // Slides the bubble right by its own width over 600 ms, then resets the translation and
        // hides it, so the next show starts in place.
        unreadMsgBubble.animate().translationX(unreadMsgBubble.getMeasuredWidth()).setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (unreadMsgBubble != null) {
                            unreadMsgBubble.setTranslationX(0);
                            unreadMsgBubble.setVisibility(View.GONE);
                        }
                    }
                }).start();
    }

    @OnClick(R.id.unread_msg_bubble)
    void clickUnreadMsgBubble() {
        //滚动到该条消息
        String firstUnreadMessageId = (String) unreadMsgBubble.getTag(R.id.tag_first_unread_message_id);
        // With no stored id, the bubble just hides.
        if (Utils.isEmpty(firstUnreadMessageId)) {
            unreadMsgBubble.setVisibility(View.GONE);
        } else {

            //本地找到，直接带到
            for (EMMessage message : messageAdapter.getMessages()) {
                if (Utils.equals(message.getMsgId(), firstUnreadMessageId)) {
                    int scrollToPosition = messageAdapter.getMessages().indexOf(message);
                    recyclerView.scrollToPosition(scrollToPosition);
                    return;
                }
            }

            //本地找不到，加载数据
            presenter.loadSearchMessage(conversationId, firstUnreadMessageId, false);
        }
    }

    @OnClick(R.id.add_friend_button)
    void clickAddFriendButton() {
        // Passing false hides the add-friend bar, so the request is sent once and the bar stays
        // closed.
        if (currChatUserInfo != null) presenter.addTheFriend(mActivity, currChatUserInfo.getId());
        refreshHintText(currChatUserInfo, false);
        stats(CommonStats.聊天_添加好友);
    }

    @OnClick(R.id.guide_done)
    void clickGuideDone() {
        guidePanel.setVisibility(View.GONE);
        CommonPreferences.getInstance().setGuideIsShowed(GuideType.GROUP_SHARE_ENTER, true);
    }

    @OnClick(R.id.add_friend_dont_remind_me)
    void clickAddFriendDontRemindMe() {
        // Same as the add button, but only hides the bar without sending a request.
        refreshHintText(currChatUserInfo, false);
        stats(CommonStats.聊天_添加好友_不在提示);
    }

    @OnClick(R.id.new_group_friend_count)
    void clickNewGroupFriendCount() {
        ActivityLauncher.toNewGroupFriendsActivity(mActivity, conversationId);
        stats(CommonStats.聊天_申请加群);
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        // Mentions are attached before sendMessage because the message goes out inside
        // sendMessage.
        filterAtSomeOne(message, content);
        sendMessage(message);
    }

    protected void sendRedrwdMessage(String redrwd) {
        // The visible text body is a fixed placeholder. The real payload rides in the py_redrwd
        // attribute, and the push text is set separately.
        EMMessage message = EMMessage.createTxtSendMessage("你有一条红包消息，请更新到最新版本查看", conversationId);
        message.setAttribute("py_redrwd", redrwd);
        ChatUtils.setPushContent(message, "你有一条红包消息");
        sendMessage(message);
    }

    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, conversationId));
    }

    /**
     * Compression runs on a new thread. The message is then built and sent from a runnable posted
     * 100 ms later.
     */
    protected void sendImageMessage(final String imagePath) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String sendOriginalImage;

                // GIFs are sent as-is, so animation survives. Other images go through
                // Compressor.toFile, and the returned path is what gets sent.
                if (imagePath.endsWith(".gif")) {
                    sendOriginalImage = imagePath;
                } else {
                    sendOriginalImage = Compressor.toFile(imagePath);
                }

                Utils.postDelayed(mActivity, 100, new Runnable() {
                    @Override
                    public void run() {
                        EMMessage message = EMMessage.createImageSendMessage(sendOriginalImage, true, conversationId);
                        // The py_gif attribute marks animated images for the receiving side.
                        if (sendOriginalImage.endsWith(".gif")) {
                            message.setAttribute("py_gif", true);
                        }
                        sendMessage(message);
                    }
                });
            }
        }).start();
    }


    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, conversationId));
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, conversationId));
    }

    protected void sendMessage(EMMessage message) {

        // Sends are dropped before the adapter exists. A null message is reported to ErrorStats.
        if (messageAdapter == null) {
            return;
        }

        if (message == null) {
            ErrorStats.reportError(mActivity, null, "发送的聊天消息为空");
            return;
        }

        // Chat type comes from the screen's conversation type, so every send path shares one place
        // that sets it.
        if (conversationType == EMConversation.EMConversationType.GroupChat) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            message.setChatType(EMMessage.ChatType.Chat);
        }

        ChatUtils.sendMessage(message);

        // Looks the conversation up again, so later marking read and draft saving work for a chat
        // that had none when opened.
        if(conversation == null){
            conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        }

        // The new message is added after sending, in the order matching the layout manager.
        messageAdapter.addMessage(message, recyclerView.getLayoutManager() == reverseLinearLayoutManager);

        // 这句代码的意思是如果消息是红包消息，就调用notifyDataSetChanged
        if (Utils.isNotEmpty(message.getStringAttribute("py_redrwdMessage", ""))) {
            messageAdapter.notifyDataSetChanged();
        } else {
            scrollToBottom();
        }
    }

    protected void selectPicFromCamera() {
        if (!EaseCommonUtils.isExitsSdcard()) {
            toast(R.string.sd_card_does_not_exist);
            return;
        }

        // The file name is the current user id plus the current time in milliseconds, with a .jpg
        // ending, inside the SDK's image directory. Two shots in the same millisecond by the same
        // user would share a name.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");

        // EXTRA_OUTPUT makes the camera write straight to cameraFile, which onActivityResult then
        // sends.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    private void scrollToBottom() {
        // Runs on the UI thread, because callers such as presenter callbacks and event handlers
        // may come from other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null) return;
                if (recyclerView.getLayoutManager() == reverseLinearLayoutManager) {
                    recyclerView.scrollToPosition(0);
                } else {
                    // In the normal manager the newest message is the last index, for example
                    // position 29 in a 30-message list.
                    recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.SetGroupNameEvent event) {
        String groupName = event.groupName;
        // The member count comes from the locally cached group. Without it, or without a name, the
        // title is left as it was.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(conversationId);

        if (!TextUtils.isEmpty(groupName) && toolbar != null && group != null)
            toolbar.setTitle(groupName + "(" + group.getMemberCount() + "人)");
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.GroupDelUserEvent event) {
        // Member changes refetch the group, and getGroupResult then updates the title and member
        // count.
        presenter.getGroup(conversationId);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.GroupAddUserEvent event) {
        presenter.getGroup(conversationId);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.ApplyJoinGroupEvent event) {
        // Events for other groups are ignored.
        if (!Utils.equals(event.groupId, conversationId)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshApplyJoinGroupNumber();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.NewMessageEvent event) {
        // Posted to the list so the changes run on the UI thread after any pending layout.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                if (messageAdapter == null) return;
                if (recyclerView == null) return;
                if (event.list == null) return;

                // Each message is checked on its own. Ones that belong to another conversation are
                // skipped.
                for (EMMessage message : event.list) {
                    if (message == null) continue;

                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
                    }

                    if (conversation == null) {
                        return;
                    }

                    // The bottom check runs before the add. In reversed mode, being at the bottom
                    // means position 0 is visible. In normal mode it means the last visible index
                    // plus 1 reaches the size. For example, with 30 messages and index 29 visible,
                    // 30 >= 30 counts as at the bottom.
                    boolean isAtBottom = recyclerView.getLayoutManager() == reverseLinearLayoutManager
                            ? reverseLinearLayoutManager.findFirstVisibleItemPosition() <= 0
                            : recyclerView.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 >= messageAdapter.getMessages().size();

                    if (conversationType == EMConversation.EMConversationType.Chat) {
                        // A one-to-one message counts only if it was sent by this conversation's
                        // peer.
                        if (message.getChatType() == EMMessage.ChatType.Chat && Utils.equals(conversationId, message.getFrom())) {

                            // That fixed friendship text triggers a user info refetch from the
                            // server, so authCode and the hint bar update.
                            if (message.getBody() instanceof EMTextMessageBody && Utils.equals(((EMTextMessageBody) message.getBody()).getMessage(),"我们已经是好友了")) {
                                presenter.getUserInfoFromServer(conversationId);
                            }

                            messageAdapter.addMessage(message, recyclerView.getLayoutManager() == reverseLinearLayoutManager);

                        } else {
                            continue;
                        }
                    } else if (conversationType == EMConversation.EMConversationType.GroupChat) {
                        // A group message counts only if it is addressed to this group.
                        if (message.getChatType() == EMMessage.ChatType.GroupChat && Utils.equals(conversationId, message.getTo())) {
                            messageAdapter.addMessage(message, recyclerView.getLayoutManager() == reverseLinearLayoutManager);
                        } else {
                            continue;
                        }
                    }

                    // Each accepted message marks the conversation read. Skipped messages never
                    // reach this point.
                    conversation.markAllMessagesAsRead();
                    // A reader who was at the bottom follows new messages. One scrolled up keeps
                    // their place and only gets a data refresh.
                    if (isAtBottom) {
                        scrollToBottom();
                    } else {
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.MessageChangedEvent event) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Refreshes every visible row, so status changes to messages already in the list
                // are redrawn.
                if (Utils.isNotNull(messageAdapter)) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.LoadSearchMessageEvent event) {

        if (recyclerView == null) return;

        // The keywords are saved before any scroll so heightLightKeywords can use them.
        currSearchKeywords = event.keywords;

        // A match already in the adapter is scrolled to and highlighted at once.
        for (EMMessage message : messageAdapter.getMessages()) {
            if (Utils.equals(message.getMsgId(), event.messageId)) {
                int scrollToPosition = messageAdapter.getMessages().indexOf(message);
                scrollToSearchMessage(scrollToPosition);
                heightLightKeywords(message.getMsgId());
                return;
            }
        }

        // Otherwise the presenter loads a window around the id. true asks for the highlighting
        // path in loadSearchMessageComplete.
        presenter.loadSearchMessage(conversationId, event.messageId, true);
    }

    @Override
    public void loadSearchMessageComplete(List<EMMessage> messages, String searchMsgId, boolean scrollToSearch) {

        if (messages == null) return;
        if (messageAdapter == null) return;
        if (recyclerView == null) return;

        // The adapter contents are replaced by the loaded window, not merged with it.
        messageAdapter.setMessages(messages, recyclerView.getLayoutManager() == reverseLinearLayoutManager);

        for (EMMessage message : messages) {
            if (Utils.equals(message.getMsgId(), searchMsgId)) {
                int scrollToPosition = messages.indexOf(message);
                // true, from a search event, scrolls and selects the keywords. false, from the
                // unread bubble, only scrolls.
                if(scrollToSearch) {
                    scrollToSearchMessage(scrollToPosition);
                    heightLightKeywords(searchMsgId);
                }else {
                    recyclerView.scrollToPosition(scrollToPosition);
                }
                break;
            }
        }
    }

    private void scrollToSearchMessage(final int finalScrollToPosition) {
        // Out-of-range positions are ignored.
        if(finalScrollToPosition < 0 || finalScrollToPosition >= messageAdapter.getItemCount()) return;
        // Jumps to the newest end first, then to the target 300 ms later. The newest end is the
        // last index in normal mode and 0 in reversed mode.
        recyclerView.scrollToPosition(recyclerView.getLayoutManager() == linearLayoutManager ? messageAdapter.getItemCount() - 1: 0);
        Utils.postDelayed(mActivity, 300, new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(finalScrollToPosition);
            }
        });
    }

    /**
     * Selection needs the bubble to be laid out, so the work waits 500 ms and then scans only the
     * children on screen. If the target is off screen, nothing is selected.
     */
    private void heightLightKeywords(final String searchMsgId) {
        if (TextUtils.isEmpty(currSearchKeywords)) return;
        Utils.postDelayed(mActivity, 500, new Runnable() {
            @Override
            public void run() {

                if (recyclerView == null) return;

                for (int i = 0; i < recyclerView.getChildCount(); i++) {

                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (viewHolder == null) continue;
                    if (!(viewHolder instanceof TextMessageViewHolder)) continue;

                    TextMessageViewHolder textMessageViewHolder = (TextMessageViewHolder) viewHolder;

                    L.t("textMessageViewHolder.message.getMsgId() ", textMessageViewHolder.message.getMsgId());

                    if (textMessageViewHolder.message == null) continue;
                    if (!TextUtils.equals(textMessageViewHolder.message.getMsgId(), searchMsgId)) continue;

                    // The text view is made focusable and focused so the selection set below is
                    // drawn.
                    textMessageViewHolder.contentView.setFocusable(true);
                    textMessageViewHolder.contentView.setFocusableInTouchMode(true);
                    textMessageViewHolder.contentView.requestFocus();

                    CharSequence sequence = textMessageViewHolder.contentView.getText();
                    if (sequence instanceof Spannable) {
                        // Only the first occurrence of the keywords in the bubble text is
                        // selected.
                        int start = sequence.toString().indexOf(currSearchKeywords);
                        Spannable spanText = (Spannable) sequence;
                        Selection.setSelection(spanText, start, start + currSearchKeywords.length());
                        return;
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RedrwdOpenEvent event) {
        if (event.body == null) return;

        // Builds a notice saying the current user opened a red packet from the named sender.
        String content = UserInfoDbService.getCurrentUser().getRealname() + "领取了" + event.body.getRedrwdFromName() + "的红包";
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        // The py_redrwdMessage attribute makes sendMessage refresh the whole list instead of
        // scrolling. systemMessageContent and em_ignore_notification are set as further
        // attributes.
        message.setAttribute("py_redrwdMessage", JsonWrapper.toJson(event.body));
        message.setAttribute("systemMessageContent", content);
        message.setAttribute("em_ignore_notification", true);

        sendMessage(message);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshMemoEvent event) {
        if (toolbar == null) return;
        if (currChatUserInfo == null) return;
        // Applies only to the peer of this one-to-one chat.
        if (ContactUtils.easeIdToUid(conversationId) != event.uid) return;
        currChatUserInfo.setMemo(event.memo);
        // The title is rebuilt from the user info, which now carries the new memo.
        toolbar.setTitle(ContactUtils.getContactName(currChatUserInfo));
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.ChatBackgroundEvent event) {
        if (chatBackground == null) return;
        if (ContactUtils.easeIdToUid(conversationId) != event.uid) return;
        // Refetches user info so currChatUserInfo carries the new background value.
        if (presenter != null){
            presenter.getUserInfoFromServer(conversationId);
        }

        // Clears the old bitmap, then shows the new file 100 ms later.
        chatBackground.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(chatBackground != null) chatBackground.setImageBitmap(null);
                showChatBackground(event.background);
            }
        }, 100);
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.RefreshGroupInfoEvent event) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Group events for other conversations are ignored.
                if(event.group == null) return;
                if(!Utils.equals(event.group.getGroupId(), conversationId)) return;
                getGroupResult(event.group);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFriendEvent event) {
        // Closes the chat when its peer is removed as a friend. onPageBack still saves the draft.
        if (currChatUserInfo == null) return;
        if (ContactUtils.easeIdToUid(conversationId) != event.uid) return;
        onPageBack();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.LeaveGroupEvent event) {
        // Leaving the group closes its chat the same way.
        if(!Utils.equals(event.groupId, conversationId)) return;
        onPageBack();
    }

    @Override
    public void getUserInfoResult(UserInfo userInfo) {
        // Stored at once, before the UI work, so click handlers see the new value.
        currChatUserInfo = userInfo;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolbar == null || messageAdapter == null) return;
                if (currChatUserInfo == null) return;
                toolbar.setTitle(ContactUtils.getContactName(currChatUserInfo));
                messageAdapter.notifyDataSetChanged();
                // Passing true allows the add-friend bar for non-friends.
                refreshHintText(currChatUserInfo, true);

                // Backgrounds apply only for an authCode of 0. A non-empty local file at the
                // per-user path is shown directly. An empty or missing file asks the presenter to
                // download it, and the presenter calls showChatBackground when done.
                if (currChatUserInfo.getAuthCode() == 0 && Utils.isNotEmpty(currChatUserInfo.getChatBackground())) {
                    String fileName = FileService.getChatBackgroundFileName(currChatUserInfo.getId());
                    if (new File(fileName).length() > 0) {
                        showChatBackground(fileName);
                    } else {
                        presenter.getChatBackground(currChatUserInfo);
                    }
                }
            }
        });
    }

    @Override
    public void getGroupResult(final EMGroup group) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolbar != null) {
                    // Title format is the group name followed by the member count in parentheses.
                    toolbar.setTitle(group.getGroupName() + "(" + group.getMemberCount() + "人)");
                }
            }
        });
    }

    @Override
    public void refreshGroupOwnerInfoResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter == null) return;
                // Redraws rows so owner-dependent details pick up the refreshed group owner info.
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getChatPhraseSuccess(ArrayList<Pair<String, String>> phrases) {
        // With no saved phrases, opens the phrase editing screen instead of the dialog.
        if (Utils.isEmpty(phrases)) {
            ActivityLauncher.toPhraseActivity(mActivity);
        } else {
            // The dialog exists only after launchPhraseDialog, which is the path that requested
            // these phrases.
            if (phraseDialog != null) {
                phraseDialog.setPhrases(phrases);
                phraseDialog.show();
            }
        }
    }

    @Override
    public void showChatBackground(String path) {
        if (chatBackground != null) {
            // Loads the local file by URI. A missing path leaves the image empty.
            chatBackground.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    void showRationaleForCamera(final PermissionRequest request) {
        // Camera access shows an explanation dialog, which takes the pending request.
        PuAlertDialog.showPermissionsDialog(mActivity, "想发照片？需要您提供相机权限！", request);
    }

    void showRationaleForAudio(final PermissionRequest request) {
        // Audio proceeds with no explanation, so the system prompt appears directly.
        request.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to the dispatcher, which then runs selectPicFromCamera or recordAudio when
        // permission was granted.
        ChatActivityPermissionsDispatcher.onRequestPermissionsResult(ChatActivity.this, requestCode, grantResults);
    }

    protected void refreshHintText(UserInfo userInfo, boolean isHasAddTipGuide) {

        // All three bars are hidden first, so at most one message bar is shown after each call.
        messageHint.setVisibility(View.GONE);
        addFriendTip.setVisibility(View.GONE);
        newGroupFriendCount.setVisibility(View.GONE);

        if (userInfo == null) return;

        // Priority order: the add-friend bar for a non-friend when the guide flag is set, then the
        // not-verified hint when v1, v2 and v3 are all 0, then the not-friend hint for any other
        // non-zero authCode. A friend with a verification set shows nothing.
        if (userInfo.getAuthCode() != 0 && isHasAddTipGuide) {
            ImageDisplayWrapper.displayCircleAvatar(addFriendAvatar, userInfo.getProfile());
            addFriendTip.setVisibility(View.VISIBLE);
            return;
        }

        if (userInfo.getV1() == 0 && userInfo.getV2() == 0 && userInfo.getV3() == 0) {
            messageHint.setVisibility(View.VISIBLE);
            messageHint.setText(R.string.chat_not_attest_notice);
            return;
        }

        if (userInfo.getAuthCode() != 0) {
            messageHint.setVisibility(View.VISIBLE);
            messageHint.setText(R.string.chat_not_friend_notice);
        }
    }

    public void atSomeOne(String easeId, String name) {

        if(emoticonsKeyBoard != null){
            // Appends "@name " after the current text and moves the cursor to the end.
            emoticonsKeyBoard.getEtChat().setText(String.format("%s@%s ", Utils.text(emoticonsKeyBoard.getEtChat()), name));
            KeyBoardUtils.show(mActivity, emoticonsKeyBoard.getEtChat());
            ViewUtils.setEditTextSelectionToEnd(emoticonsKeyBoard.getEtChat());
        }

        // The id is stored in uid form. filterAtSomeOne later decides whether the name is still in
        // the text.
        currMessageAtSomeOneList.add(new Pair<>(ContactUtils.formatEId2UId(easeId), name));
    }

    protected void filterAtSomeOne(EMMessage message, String text) {
        StringBuilder sb = new StringBuilder();

        for (Pair<String, String> pair : currMessageAtSomeOneList) {
            // Keeps a uid only if its "@name" is still in the text and that uid is not yet listed.
            // For example, pairs (u1,Ann), (u2,Bob), (u1,Ann) with text "hi @Ann" give "u1,".
            // Bob's mention is gone, and the second Ann matches ",u1," already present in ",u1,".
            if (text.contains("@" + pair.second) && !("," + sb).contains("," + pair.first + ",")) {
                sb.append(pair.first).append(",");
            }
        }

        // Cleared on every send, so mentions never carry over into the next message.
        currMessageAtSomeOneList.clear();
        if (Utils.isNotEmpty(sb.toString())) {
            // The comma list goes through Utils.trim before being set as py_at_to. Messages with
            // no remaining mentions get no attribute.
            message.setAttribute("py_at_to", Utils.trim(sb.toString()));
        }
    }

    @Override
    public void showGroupQuery(GroupItem data) {
    }

    public void refreshApplyJoinGroupNumber() {

        if (newGroupFriendCount == null) return;
        // Hidden first, so a count that dropped to zero disappears.
        newGroupFriendCount.setVisibility(View.GONE);

        if (conversationType != EMConversation.EMConversationType.GroupChat) return;
        if (newGroupFriendCount == null) return;
        if (conversation == null) return;

        ExtField extField = ExtField.buildExtField(conversation);
        // The pending join-request count is read from the conversation's ExtField. Zero or less
        // keeps the label hidden.
        if (extField.getApplyJoinGroupCount() <= 0) return;

        newGroupFriendCount.setText(extField.getApplyJoinGroupCount() + "人申请加群");
        newGroupFriendCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageBack() {
        // Saves the typed text as the draft that initEmoticonsKeyBoardBar restores, and clears the
        // stored first unread id.
        ExtField.saveDraft(conversation, Utils.text(emoticonsKeyBoard.getEtChat()));
        ExtField.clearFirstUnreadMessageId(conversation);
        // Marks all read before leaving, so unread counts elsewhere drop to zero for this
        // conversation.
        if (conversation != null) conversation.markAllMessagesAsRead();

        super.onPageBack();
    }

    boolean callFriend() {
        // The two fixed service ids dial fixed numbers and always return true.
        if (Utils.equals(conversationId, "erv6rf_100000000")) {
            CallUtils.call(mActivity, "4000000001");
            return true;
        }

        if (Utils.equals(conversationId, "erv6rf_100000001")) {
            CallUtils.call(mActivity, "4000000002");
            return true;
        }

        // Returns false with no call when user info has not loaded yet, and with a toast for a
        // non-zero authCode.
        if (currChatUserInfo == null) return false;
        if (currChatUserInfo.getAuthCode() != 0) {
            toast("你们还不是好友");
            return false;
        }

        CallUtils.call(mActivity, currChatUserInfo, "聊天_键盘_APP");
        return true;
    }

    void launchPhraseDialog() {
        // The dialog and its listener are created once and reused. A selected phrase is appended
        // after a space, and the cursor moves to the end.
        if (phraseDialog == null) {
            phraseDialog = new PuPhraseDialog(mActivity);
            phraseDialog.setOnPhraseListener(new PuPhraseDialog.OnPhraseListener() {
                @Override
                public void select(String phrase) {
                    emoticonsKeyBoard.getEtChat().setText(String.format("%s %s", Utils.text(emoticonsKeyBoard.getEtChat()), phrase));
                    ViewUtils.setEditTextSelectionToEnd(emoticonsKeyBoard.getEtChat());
                }
            });
        }

        // Uses phrases cached in preferences. Otherwise the presenter fetches them and
        // getChatPhraseSuccess shows the dialog.
        ArrayList<Pair<String, String>> phrases = CommonPreferences.getInstance().getChatPhrase();
        if (Utils.isNotEmpty(phrases)) {
            phraseDialog.setPhrases(phrases);
            phraseDialog.show();
        } else {
            presenter.getChatPhrase();
        }
    }

    /**
     * 是否是二维码， 如果是，就过滤掉
     */
    boolean interceptQRCodeImage(String path) {
        // Only group chats are checked. The image is compressed to at most 640 by 640 before
        // decoding, and any non-null QR content shows a toast and returns true. Private chats
        // always return false.
        if (conversationType == EMConversation.EMConversationType.GroupChat) {
            Compressor compressor = new Compressor.Builder(mActivity)
                    .setMaxWidth(640)
                    .setMaxHeight(640)
                    .build();

            File file = compressor.compressToFile(new File(path));

            String qrContent = ZXingUtils.parseQrImage(file.getAbsolutePath());
            if (Utils.isNotNull(qrContent)) {
                toast(R.string.cant_not_send_this_picture);
                return true;
            }

        }
        return false;
    }

    public TextView getUnreadMsgBubbleView() {
        // Exposes the bubble so other components can read or hide it.
        return unreadMsgBubble;
    }
}
