/*
 * Runs the chat panel of a live room: it fills a paged message list from the stored conversation,
 * joins the room on the chat server, tracks membership and mute changes, and sends typed, reward
 * and join messages. Incoming messages arrive through handleNewMessageEvent, which keeps only this
 * room's messages, reacts to owner-quit, join and like types, and appends the rest to the adapter.
 * Mentions flow two ways. atSomeOne records picked users that filterAtSomeOne writes into the
 * outgoing message. Ids of messages that mention the current user come from the conversation ext
 * field and are walked with clickAtMeCount and the load-more handler. Joined user ids are batched
 * and handed to the presenter every ten minutes, or sooner once the batch passes 100 entries.
 */
package com.selbetix.piaou.ui.column;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.bean.LiveMessageType;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.bean.LoadState;
import com.selbetix.piaou.bean.RewardType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.result.Pair;
import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.ui.column.adapter.LiveChatAdapter;
import com.selbetix.piaou.ui.column.contract.LiveChatContract;
import com.selbetix.piaou.ui.column.presenter.LiveChatPresenter;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.LiveMessageUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.utils.keyboard.SimpleCommonUtils;
import com.selbetix.piaou.widget.FlutteringLayout;
import com.selbetix.piaou.widget.LiveChatKeyBoard;
import com.selbetix.piaou.widget.PullLoadMoreAdapter;
import com.selbetix.piaou.widget.listener.EMChatRoomChangeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Behaviour splits on subclass type: LivePushActivity marks created messages and keyboard init
 * with a true flag, and LivePullActivity skips join tracking.
 */
public class LiveChatActivity extends RewardActivity implements LiveChatContract.View {
    ImageView back;
    TextView title;
    ImageView topRightImage;
    FlutteringLayout flutteringLayout;
    protected LiveChatAdapter liveChatAdapter;
    RecyclerView recyclerView;
    LiveChatKeyBoard liveChatKeyBoard ;

    TextView atMeCount;
    /**
     * Ids of messages that mention the current user, filled in initChatRoom; each tap on atMeCount
     * pops one.
     */
    Stack<String> atMeStack;//[ID1,ID2]
    /**
     * Id of the mention currently being looked for; it is cleared once it is found in the loaded
     * list or in a page fetched by load-more.
     */
    String showCurrAtMeMessageId;

    EMConversation conversation;
    LiveParam liveParam;
    EMChatRoomChangeAdapter chatRoomChangeListener;

    /**
     * Pairs of user id (prefix stripped) and join time in milliseconds, collected by
     * handleUserJoin and passed whole to the presenter upload.
     */
    List<Pair> currChatRoomUserList = new ArrayList<>();
    /**
     * Users picked via atSomeOne since the last send, as uid-name pairs; filterAtSomeOne empties
     * it on every send.
     */
    List<android.util.Pair<String,String>> currMessageAtSomeOneList = new ArrayList<>();//uId-name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later method dereferences liveParam without a null check, so the intent must carry
        // this extra.
        liveParam = getIntent().getParcelableExtra("EXTRA_LIVE_PARAM");
        presenter = new LiveChatPresenter(this,liveParam);
        // Schedules the first periodic user-list upload, ten minutes out.
        launchUploadCurrChatRoomUserHandler();
        // The result is ignored here, whereas the send button stops when the same check returns
        // true.
        ChatClientHelper.checkAndReloginChatServer(mActivity,"进入直播");
    }

    protected void initToolbar() {
        // Initial title uses only the audience count from the params; refreshChatRoomInfo later
        // rewrites it with the server member count as well.
        title.setText(liveParam.getAudiences() + " 人在看 | " + liveParam.getLiveTitle());
        title.setSelected(true);
        flutteringLayout.setClickable(false);
    }

    protected void initRecyclerView() {
        liveChatAdapter = new LiveChatAdapter(mActivity, liveParam.getRoomId());
        recyclerView.setAdapter(liveChatAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the list clears the shared static soft-keyboard flag, the same reset
                // done in onPause and clickChatContentBox.
                LiveChatKeyBoard.isSoftPop = false;
            }
        });
        liveChatAdapter.setOnLoadMoreListener(new PullLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging runs 100 ms after the request and loads older messages, using the oldest
                // shown message as the anchor.
                Utils.postDelayed(mActivity, 100, new Runnable() {
                    @Override
                    public void run() {
                        if (conversation == null) return;
                        List<EMMessage> list;

                        try {
                            // Fetches 20 messages older than the first item. If the list is empty,
                            // get(0) throws, and the catch treats that like any load failure by
                            // ending paging.
                            list = conversation.loadMoreMsgFromDB(liveChatAdapter.getMessages().get(0).getMsgId(),
                                    20);
                        } catch (Throwable e) {
                            liveChatAdapter.setLoadState(LoadState.NO_MORE);
                            return;
                        }

                        if (Utils.isNotEmpty(list)) {
                            // The old first message is captured before the page is prepended so
                            // the view can be returned to it afterwards.
                            EMMessage firstMsg = liveChatAdapter.getMessages().get(0);
                            liveChatAdapter.addHistoryMessages(list);
                            liveChatAdapter.notifyDataSetChanged();
                            // Scrolls back to the message that was oldest before the insert, then
                            // offsets by the view height minus 30dp, so the prepended history does
                            // not move the reader's place.
                            recyclerView.scrollToPosition(liveChatAdapter.getMessages().indexOf(firstMsg));
                            recyclerView.scrollBy(0, recyclerView.getHeight() - DisplayUtils.$dp2px(30));
                            // A mention that clickAtMeCount could not find in the loaded list is
                            // searched for in this new page, using the same index + 1 offset.
                            if (Utils.isNotEmpty(showCurrAtMeMessageId)) {
                                for (EMMessage message : list) {
                                    if (Utils.equals(message.getMsgId(), showCurrAtMeMessageId)) {
                                        showCurrAtMeMessageId = null;
                                        final int atMeMessageIndex = liveChatAdapter.getMessages().indexOf(message) + 1;
                                        recyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.smoothScrollToPosition(atMeMessageIndex);
                                            }
                                        }, 100);
                                        break;
                                    }
                                }
                            }
                            // A full page means more may exist. For example, 12 messages returned
                            // gives NO_MORE, while 20 keeps paging NORMAL.
                            if (list.size() != 20) {
                                liveChatAdapter.setLoadState(LoadState.NO_MORE);
                            } else {
                                liveChatAdapter.setLoadState(LoadState.NORMAL);
                            }
                        } else {
                            liveChatAdapter.setLoadState(LoadState.NO_MORE);
                        }
                    }
                });
            }
        });
    }

    protected void initEmoticonsKeyBoardBar() {
        // The second argument is true only on the push subclass.
        liveChatKeyBoard.init(liveParam,this instanceof LivePushActivity);
        SimpleCommonUtils.initEmoticonsEditText(liveChatKeyBoard.getEtChat());
        liveChatKeyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(mActivity, liveChatKeyBoard.getEtChat()));
        liveChatKeyBoard.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the relogin check returns true, the tap does nothing, and the typed text
                // stays in the box.
                if(ChatClientHelper.checkAndReloginChatServer(mActivity,"直播发消息")) return;
                String msgText = Utils.text(liveChatKeyBoard.getEtChat());
                if(Utils.isEmpty(msgText)) return;
                // Any flagged word replaces the whole text with "***". Such a message is still
                // sent, but it is skipped by the saveMessage step below.
                if(LiveMessageUtils.checkSensitiveWords(msgText)) msgText = "***";
                EMMessage message = LiveMessageUtils.createMessage(liveParam.getRoomId(), msgText,
                        LiveChatActivity.this instanceof LivePushActivity);
                // Must run before sendMessage so the mention attribute is on the message when it
                // goes out; it also empties the pending mention list.
                filterAtSomeOne(message,msgText);
                sendMessage(message);
                if(!Utils.equals(msgText,"***")) {
                    // The comment is saved against the first mentioned uid, or against the room
                    // owner when nobody is mentioned.
                    String raw = message.getStringAttribute("py_at_to", "");
                    if (Utils.isNotEmpty(raw)) presenter.saveMessage(msgText,raw.split(",")[0]);
                    else presenter.saveMessage(msgText,liveParam.getOwnerId());
                }
                liveChatKeyBoard.getEtChat().setText("");
            }
        });
    }

    public void initChatRoom(){
        // Without a room id, nothing is loaded, joined or listened to.
        if (Utils.isEmpty(liveParam.getRoomId())) return;
        conversation = EMClient.getInstance().chatManager().getConversation(liveParam.getRoomId());
        if(conversation!=null) {
            // Fewer than 20 initial messages means the store holds no older page. Five or more
            // fixes the list at 160dp high.
            List<EMMessage> initMessage = presenter.getInitMessage(conversation);
            liveChatAdapter.setMessages(initMessage);
            scrollToBottom();
            if(initMessage.size()>=5) ViewUtils.setViewPxHeight(recyclerView, DisplayUtils.$dp2px(160));
            if(initMessage.size()<20) {
                liveChatAdapter.setLoadState(LoadState.NO_MORE);
                liveChatAdapter.notifyDataSetChanged();
            }
            // Paging is switched on only one second after the initial fill.
            Utils.postDelayed(mActivity,1000, new Runnable() {
                @Override
                public void run() {
                    if(liveChatAdapter !=null) liveChatAdapter.setLoadable(true);
                }
            });
            // The mention stack is read once per entry and the ext field is then cleared.
            // handleNewMessageEvent also clears it for each incoming message in this room.
            atMeStack = ExtField.buildExtField(conversation).getAtMeStack();
            conversation.setExtField("");
            refreshAtMeCount();
        }else{
            liveChatAdapter.setLoadState(LoadState.HIDE);
        }
        // The join callback is not assumed to be on the UI thread, so its work is posted back. It
        // sends the join notice, refreshes the room info and reloads the conversation, which may
        // have been null before joining.
        EMClient.getInstance().chatroomManager().joinChatRoom(liveParam.getRoomId(),
            new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(LiveMessageUtils.createMemberMessage(liveParam.getRoomId()));
                        refreshChatRoomInfo();
                        conversation = EMClient.getInstance().chatManager().getConversation(liveParam.getRoomId());
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                toast("加入聊天服务器失败 "+errorMsg);
            }
        });
        // Drops any listener from an earlier call so repeated calls do not stack duplicate
        // listeners.
        if(chatRoomChangeListener!=null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);
        }
        chatRoomChangeListener = new EMChatRoomChangeAdapter() {
            @Override
            public void onMemberJoined(String roomId, String participant) {
                if(liveParam!=null&&Utils.equals(liveParam.getRoomId(),roomId)){
                    refreshChatRoomInfo();
                }
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
                if(liveParam!=null&&Utils.equals(liveParam.getRoomId(),roomId)){
                    refreshChatRoomInfo();
                }
            }

            @Override
            public void onMuteListAdded(String chatRoomId, final List<String> mutes, long expireTime) {
                // Mutes the keyboard only when the mute list holds the current user's id with the
                // same prefix that handleUserJoin strips.
                if(liveParam!=null&&Utils.equals(liveParam.getRoomId(),chatRoomId)
                        &&mutes.contains("erv6rf_"+ BaseApplication.uid())){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(liveChatKeyBoard !=null)liveChatKeyBoard.mute();
                        }
                    });
                }
            }
        };
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen collapses the keyboard panel and clears the static soft-keyboard
        // flag.
        if(liveChatKeyBoard !=null){
            liveChatKeyBoard.reset();
            LiveChatKeyBoard.isSoftPop = false;
        }
    }

    void refreshAtMeCount(){
        // Hidden first, then shown with the remaining count only while the stack still has ids.
        atMeCount.setVisibility(View.GONE);
        if(Utils.isNotEmpty(atMeStack)){
            atMeCount.setText("有人@我，点击查看["+atMeStack.size()+"]");
            atMeCount.setVisibility(View.VISIBLE);
        }
    }

    public void sendMessage(EMMessage emMessage)
    {
        sendMessage(emMessage,false);
    }

    /**
     * With onlyPost true, the message goes to the server without being added to the local list.
     */
    public void sendMessage(EMMessage emMessage,boolean onlyPost)
    {
        if (emMessage == null){
            ErrorStats.reportError(mActivity,null,"发送的聊天消息为空");
            return;
        }
        ChatUtils.sendMessage(emMessage);
        if(!onlyPost) {
            // Called before adding, so the height freeze in handListHeight sees the count before
            // this message.
            handListHeight();
            liveChatAdapter.addMessage(emMessage);
            scrollToBottom();
        }
    }

    @Override
    public void rewardSuccess(RewardType src, Comment mComment, long amount) {
        super.rewardSuccess(src, mComment, amount);
        // The amount is divided by 100 and scaled to two decimals, e.g. 1234 becomes 12.34, then
        // it is sent to the room as a reward message.
        sendMessage(LiveMessageUtils.createRewardMessage(liveParam.getRoomId(),NumberUtils.scale(2,amount/100d)));
        if (null != liveChatKeyBoard) {
            liveChatKeyBoard.setRewardSelected();
        }
    }


    public void clickBack()
    {
        onBackKeyInterrupt();
    }

    private void scrollToBottom()
    {
        // Targets the last item, posted so it runs after pending layout. With an empty adapter,
        // the position is -1.
        final int itemCount = liveChatAdapter.getItemCount();
        scrollTo(itemCount - 1);
    }

    /**
     * 滚动到指定位置
     *
     * @param position
     *            位置
     */
    private void scrollTo(final int position)
    {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });

        }
    }

    public void addLikeHeart(int loopNum)
    {
        if (flutteringLayout != null) {
            flutteringLayout.addLikeHeart(loopNum);
        }
    }


    public void handleNewMessageEvent(final CommonEvent.NewMessageEvent event)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Events arriving before initChatRoom has a conversation, or without a list, are
                // dropped entirely.
                if(conversation==null)return;
                if(liveChatAdapter ==null)return;
                if(event.list==null)return;

                for (EMMessage message : event.list) {
                    if(message==null)continue;
                    if (message.getChatType() != EMMessage.ChatType.ChatRoom) continue;
                    // Only chat-room messages addressed to this room pass. Each one clears the
                    // conversation ext field.
                    if (!Utils.equals(message.getTo(), liveParam.getRoomId())) continue;
                    else conversation.setExtField("");

                    // Owner-quit messages run the handOwnerQuit hook and are never shown.
                    if (isOwnerQuitMessage(message)) continue;

                    // Join and like handling run before the message is appended, and other types
                    // are appended without extra handling.
                    handleUserJoin(message);
                    handleLike(message);
                    handListHeight();
                    liveChatAdapter.addMessage(message);
                }
                scrollToBottom();
            }
        });
    }

    protected void handleUserJoin(EMMessage message) {
        // The pull subclass does not collect joins, so its batch stays empty.
        if(this instanceof LivePullActivity)return;
        if (LiveMessageType.find(message.getStringAttribute("pyRoomType", "")) != LiveMessageType.USER_JOIN) return;
        String eid = message.getFrom();
        if(eid==null)return;
        currChatRoomUserList.add(new Pair(eid.replace("erv6rf_", ""), String.valueOf(System.currentTimeMillis())));
        // Past 100 entries, the batch is uploaded at once instead of waiting for the ten-minute
        // timer. The list is not emptied here.
        if(currChatRoomUserList.size()>100){
            uploadUserList();
        }
    }

    protected void handleLike(EMMessage message) {
        if (LiveMessageType.find(message.getStringAttribute("pyRoomType", "")) != LiveMessageType.LIKE) return;
        // A missing count attribute defaults to "0" before parsing.
        addLikeHeart(NumberUtils.parseInt(message.getStringAttribute(Constant.LiveMessageAttribute.NUMBER, "0")));
    }

    protected boolean isOwnerQuitMessage(EMMessage message) {
        if (LiveMessageType.find(message.getStringAttribute("pyRoomType", "")) != LiveMessageType.OWNER_QUIT) return false;
        handOwnerQuit();
        return true;
    }

    /**
     * Empty here; subclasses override it to react when the owner quits.
     */
    protected void handOwnerQuit(){}

    private void handListHeight(){
        // When exactly four messages are listed, the current pixel height is pinned so later
        // messages scroll inside it instead of growing the view.
        if (liveChatAdapter.messageCount() == 4) {
            ViewUtils.setViewPxHeight(recyclerView, recyclerView.getHeight());
        }
    }

    public void refreshChatRoomInfo()
    {
        EMClient.getInstance().chatroomManager().asyncFetchChatRoomFromServer(liveParam.getRoomId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(final EMChatRoom value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Exceptions from the room data or views are printed and swallowed, and
                        // the onError branch below does nothing, so a failed refresh only leaves
                        // the old title.
                        try {
                            if (title == null) return;
                            title.setText(value.getMemberCount() + liveParam.getAudiences() + " 人在看 | " + liveParam.getLiveTitle());
                            // Server-side mutes seen on refresh disable input, just like the live
                            // onMuteListAdded event.
                            if (value.getMuteList().keySet().contains("erv6rf_" + BaseApplication.uid())) {
                                liveChatKeyBoard.mute();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops the pending upload so the timer stops repeating after destroy. The chat listener
        // is unregistered before super runs.
        if(uploadCurrChatRoomUserHandler!=null)uploadCurrChatRoomUserHandler.removeCallbacksAndMessages(null);
        if(flutteringLayout!=null)flutteringLayout.removeHanderCallBack();
        if(chatRoomChangeListener!=null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);
            chatRoomChangeListener = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the main looper; each message uploads the batch and schedules the next, giving a
     * repeating ten-minute cycle.
     */
    protected Handler uploadCurrChatRoomUserHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            uploadUserList();
            launchUploadCurrChatRoomUserHandler();
        }
    };

    private void launchUploadCurrChatRoomUserHandler(){
        if(uploadCurrChatRoomUserHandler == null)return;
        // Clears any pending message first so only one upload is ever queued; the delay is
        // 10*60*1000 = 600000 ms.
        uploadCurrChatRoomUserHandler.removeCallbacksAndMessages(null);
        uploadCurrChatRoomUserHandler.sendMessageDelayed(uploadCurrChatRoomUserHandler.obtainMessage(1), 10*60*1000);
    }

    protected void uploadUserList() {
        // Before the presenter exists, the upload is skipped silently.
        if(presenter!=null)presenter.uploadUserList(currChatRoomUserList);
    }


    private LiveChatContract.Presenter presenter;


    /**
     * An empty stack hides the counter. Otherwise the most recently pushed id is popped and the
     * view scrolls to index + 1 when the message is loaded.
     */
    void clickAtMeCount(View view){
        if(Utils.isEmpty(atMeStack)){
            view.setVisibility(View.GONE);
            return;
        }
        showCurrAtMeMessageId = atMeStack.pop();
        refreshAtMeCount();
        for(EMMessage message : liveChatAdapter.getMessages()){
            if(Utils.equals(message.getMsgId(),showCurrAtMeMessageId)){
                showCurrAtMeMessageId = null;
                recyclerView.smoothScrollToPosition(liveChatAdapter.getMessages().indexOf(message) + 1);
                return;
            }
        }
        // When the message is not loaded yet, the view scrolls near the top and keeps
        // showCurrAtMeMessageId set, so the load-more handler can look for it in older pages.
        recyclerView.smoothScrollToPosition(1);
    }


    void clickChatContentBox(View v){
        if(liveChatKeyBoard !=null) {
            LiveChatKeyBoard.isSoftPop = false;
            liveChatKeyBoard.reset();
        }
    }

    public void atSomeOne(String eId,String name){

        if(liveChatKeyBoard!=null) {
            // Appends "@name " to the current text, moves the caret to the end, and 100 ms later
            // clicks the cover view to bring up input.
            liveChatKeyBoard.getEtChat().setText(Utils.text(liveChatKeyBoard.getEtChat()) + "@" + name + " ");
            ViewUtils.setEditTextSelectionToEnd(liveChatKeyBoard.getEtChat());
            liveChatKeyBoard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    liveChatKeyBoard.getCommentCoverView().performClick();
                }
            },100);
        }
        // The chat id is converted to a uid before being remembered for filterAtSomeOne.
        currMessageAtSomeOneList.add(new android.util.Pair<>(ContactUtils.formatEId2UId(eId),name));
    }

    protected void filterAtSomeOne(EMMessage message,String text){
        // Keeps only picked users whose "@name" is still in the text, deduplicating by the
        // comma-wrapped uid. For example, (7,A), (7,A), (9,B) with "@A hi @B" builds "7,9," before
        // Utils.trim.
        StringBuilder stringBuilder = new StringBuilder();
        for(android.util.Pair<String,String> pair : currMessageAtSomeOneList){
            if(text.contains("@"+pair.second)){
                if(!("," + stringBuilder.toString()).contains("," + pair.first + ",")) {
                    stringBuilder.append(pair.first);
                    stringBuilder.append(",");
                }
            }
        }
        // Cleared whether or not any mention matched, so picks never carry over to the next
        // message.
        currMessageAtSomeOneList.clear();
        if(Utils.isNotEmpty(stringBuilder.toString())){
            message.setAttribute("py_at_to",Utils.trim(stringBuilder.toString()));
        }
    }

    public void hideKeyboard()
    {
        // Hides the soft keyboard using the keyboard's cover view.
        KeyBoardUtils.hide(mActivity, liveChatKeyBoard.getCommentCoverView());
    }
}
