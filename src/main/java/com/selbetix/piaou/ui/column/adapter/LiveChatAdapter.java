/*
 * Shows a chat room's messages in a RecyclerView. While the load state is not NO_MORE, a load-more
 * row sits at position 0 and shifts every message index by one. Binding that row requests older
 * messages, starting from the number of messages already held. Each message row renders text from
 * the message's attributes according to its LiveMessageType and gives each sender a fixed name
 * color. A long press on another user's message offers a mute option to the room owner or admins
 * and an @ option to everyone, and the chosen action goes back to the hosting LiveChatActivity.
 */
package com.selbetix.piaou.ui.column.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LiveMessageType;
import com.selbetix.piaou.bean.LoadState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.column.LiveChatActivity;
import com.selbetix.piaou.ui.column.LivePushActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.PullLoadMoreAdapter;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LiveChatAdapter extends PullLoadMoreAdapter {

   /**
    * Messages in display order: addHistoryMessages inserts at the front and addMessage appends at
    * the end.
    */
   private List<EMMessage> list = new ArrayList<>();
   private String chatRoomId;

   /**
    * Maps a sender id to a name color, filled on the first bind of that sender's message, so a
    * sender keeps one color for the adapter's lifetime.
    */
   private Map<String, Integer> nameColorMap = new HashMap<>();

   /**
    * Palette for ordinary senders; host messages use a fixed red instead.
    */
   private static final int[] colors = {0xffb3e1ff, 0xffffbacc, 0xffffe08d};

   private Random random = new Random();

   public LiveChatAdapter(Context context, String chatRoomId) {
      super(context);
      this.chatRoomId = chatRoomId;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The shared load-more holder is returned instead of inflating a new row, so only one such
      // holder exists.
      if (viewType == VIEW_TYPE_LOAD_MORE) {
         return loadMoreViewHolder;
      }
      View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_live_chat, parent, false);
      return new ItemViewHolder(rootView);
   }

   @Override
   public int getItemCount() {
      // Adds one row for the load-more indicator until everything is loaded; for example, 20
      // messages with state not NO_MORE gives 21 rows.
      if (loadMoreViewHolder.getLoadState() != LoadState.NO_MORE) {
         return list.size() + 1;
      } else {
         return list.size();
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof LoadMoreViewHolder) {
         // Reaching the top row triggers loading with the current count as offset; with 20
         // messages held this calls loadMore(20).
         loadMore(list.size());
      } else if (holder instanceof ItemViewHolder) {
         // Converts the adapter position to a list index: with the load-more row shown, position 1
         // maps to index 0.
         int dp = position;
         if (loadMoreViewHolder.getLoadState() != LoadState.NO_MORE) {
            dp = position - 1;
         }
         ItemViewHolder viewHolder = (ItemViewHolder) holder;
         viewHolder.bindData(list.get(dp));
      }
   }

   class ItemViewHolder extends RecyclerView.ViewHolder {
      TextView messageView;
      ImageView avatarView;
      EMMessage message;

      public ItemViewHolder(View itemView) {
         super(itemView);
         initView();
      }

      private void initView() {
         messageView = (TextView) itemView.findViewById(R.id.message);
         avatarView = (ImageView) itemView.findViewById(R.id.avatar);

         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clicks that arrive before any bindData are ignored.
               if (message == null) {
                  return;
               }
               // Inside LivePushActivity, tapping a message does not open the sender's profile.
               if (itemView.getContext() instanceof LivePushActivity) {
                  return;
               }
               ActivityLauncher.toUserDetailActivity(itemView.getContext(), ContactUtils.easeIdToUid(message.getFrom()), "", "直播聊天室");
               CommonStats.stats(itemView.getContext(), CommonStats.直播观众_用户主页);
            }
         });

         itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               return longClick();
            }
         });
      }

      void bindData(EMMessage message) {
         this.message = message;

         // Only text bodies are rendered; for other bodies the holder still keeps the message for
         // click handling but the views are not updated.
         if (!(message.getBody() instanceof EMTextMessageBody)) {
            return;
         }


         // Missing attributes default to empty strings, so the later string building never sees
         // null from these lookups.
         String messageType = message.getStringAttribute(Constant.LiveMessageAttribute.MESSAGE_TYPE, "");
         String nickName = message.getStringAttribute(Constant.LiveMessageAttribute.NICK_NAME, "");
         String avatar = message.getStringAttribute(Constant.LiveMessageAttribute.AVATAR, "");

         ImageDisplayWrapper.displayCircleAvatar(avatarView, avatar);

         if (LiveMessageType.find(messageType) == LiveMessageType.HOST_MESSAGE) {
            messageView.setTextSize(15);
         } else {
            messageView.setTextSize(13);
         }

         // Reset on every bind because a recycled row may still carry the red reward background.
         itemView.setBackgroundResource(R.drawable.bg_live_chat_dark);

         switch (LiveMessageType.find(messageType)) {
            default: break;
            case MESSAGE:
            case HOST_MESSAGE: {
               // The color is chosen once per sender, and the first message seen decides it: a
               // HOST_MESSAGE gives red 0xffea2826, anything else gives a random palette entry.
               if (nameColorMap.get(message.getFrom()) == null) {
                  if (LiveMessageType.find(messageType) == LiveMessageType.HOST_MESSAGE) {
                     nameColorMap.put(message.getFrom(), 0xffea2826);
                  } else {
                     nameColorMap.put(message.getFrom(), colors[random.nextInt(3)]);
                  }
               }

               String content = nickName + "：" + ((EMTextMessageBody)message.getBody()).getMessage();
               SpannableStringBuilder builder  = new SpannableStringBuilder(content);
               // Only the nickname range is colored; for nickname "Li" and text "hi", the content
               // is "Li：hi" and span 0..2 colors "Li".
               builder.setSpan(new ForegroundColorSpan(nameColorMap.get(message.getFrom())),
                       0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

               messageView.setText(builder);
               break;
            }
            case REWARD: {
               // Example: nickname "Li" and number "5" give content "Li赞赏" and full text "Li赞赏
               // ￥5"; the span starts at content.length(), so only " ￥5" is tinted.
               String number = message.getStringAttribute(Constant.LiveMessageAttribute.NUMBER, "0");
               String content = nickName + "赞赏";
               String contentNumber = content + " ￥" + number;
               SpannableStringBuilder builder  = new SpannableStringBuilder(contentNumber);
               builder.setSpan(new ForegroundColorSpan(0xffffe79d),
                       content.length(), contentNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

               messageView.setText(builder);

               itemView.setBackgroundResource(R.drawable.bg_live_chat_red);
               break;
            }
            case LIKE: {
               String number = message.getStringAttribute(Constant.LiveMessageAttribute.NUMBER, "0");
               String content = nickName + "怒赞" + number + "次，手速超快";
               messageView.setText(content);
               break;
            }
            case USER_JOIN: {
               messageView.setText(((EMTextMessageBody)message.getBody()).getMessage());
               break;
            }
            case OWNER_QUIT: {
               messageView.setText(((EMTextMessageBody)message.getBody()).getMessage());
               break;
            }
         }
      }

      /**
       * Returns true to consume the long press whenever a message is bound, even when no dialog is
       * shown for the user's own message.
       */
      boolean longClick() {
         if (message == null) {
            return false;
         }

         ((LiveChatActivity)itemView.getContext()).hideKeyboard();

         String messageType = message.getStringAttribute(Constant.LiveMessageAttribute.MESSAGE_TYPE, "");

         LiveMessageType t = LiveMessageType.find(messageType);

         // A sender id ending with the current user's uid is treated as the user's own message and
         // gets no menu.
         if (message.getFrom() != null && !message.getFrom().endsWith(BaseApplication.uidStr())) {
            List<String> list = new ArrayList<>();
            EMChatRoom chatRoom = EMClient.getInstance().chatroomManager().getChatRoom(chatRoomId);
            // The current user's id in the chat room's id format, compared against the room owner
            // and the admin list.
            String id = "erv6rf_" + BaseApplication.uid();

            // Host messages cannot be muted, and only the owner or admins see the mute option.
            if (t != LiveMessageType.HOST_MESSAGE
                    && (Utils.equals(chatRoom.getOwner(), id) || chatRoom.getAdminList().contains(id))) {
               list.add(itemView.getContext().getString(R.string.live_mute));
            }
            list.add("@TA");

            // The dialog's items follow this list's order, but the selection is matched by item
            // text, not by position.
            String[] array = new String[list.size()];
            list.toArray(array);
            PuItemSelectDialog.showDialog(itemView.getContext(), array, new PuItemSelectDialog.OnSelectedListener() {
               @Override
               public void onSelected(Context context, int position, String item) {
                  if (Utils.equals(item, itemView.getContext().getString(R.string.live_mute))) {
                     List<String> list = new ArrayList<>(1);
                     list.add(message.getFrom());
                     // The mute lasts 86,400,000 ms, which is 24 hours. Results are posted to the
                     // item view so the toast runs on its UI thread.
                     EMClient.getInstance().chatroomManager().asyncMuteChatRoomMembers(chatRoomId, list, 86400000L, new EMValueCallBack<EMChatRoom>() {
                        @Override
                        public void onSuccess(EMChatRoom value) {
                           itemView.post(new Runnable() {
                              @Override
                              public void run() {
                                 UITools.showToast(itemView.getContext(), itemView.getContext().getString(R.string.live_mute_success));
                              }
                           });
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                           itemView.post(new Runnable() {
                              @Override
                              public void run() {
                                 UITools.showToast(itemView.getContext(), "禁言失败:" + errorMsg);
                              }
                           });
                        }
                     });

                     EMChatRoom chatRoom = EMClient.getInstance().chatroomManager().getChatRoom(chatRoomId);
                     String id = "erv6rf_" + BaseApplication.uid();

                     if (Utils.equals(chatRoom.getOwner(), id)) {
                        CommonStats.stats(itemView.getContext(), CommonStats.直播_主播_AT);
                     } else {
                        CommonStats.stats(itemView.getContext(), CommonStats.直播_观众_AT);
                     }
                  } else if (Utils.equals(item, "@TA")) {
                     // The name falls back in order: the realname attribute, then the nickname
                     // attribute, then the locally stored user info. If all three are empty, no
                     // mention is inserted.
                     String realName = message.getStringAttribute("py_realname", "");
                     if (Utils.isEmpty(realName)) {
                        realName = message.getStringAttribute(Constant.LiveMessageAttribute.NICK_NAME, "");
                     }
                     if (Utils.isEmpty(realName)) {
                        UserInfo userInfo = UserInfoDbService.getUserInfo(ContactUtils.easeIdToUid(message.getFrom()));
                        if (userInfo != null) {
                           realName = userInfo.getRealname();
                        }
                     }
                     if (Utils.isNotEmpty(realName)) {
                        ((LiveChatActivity)itemView.getContext()).atSomeOne(message.getFrom(), realName);
                     }

                     CommonStats.stats(itemView.getContext(), CommonStats.直播_主播_禁言);
                  }
               }
            });

         }
         return true;
      }
   }


   /**
    * Inserts at index 0 so older history appears above. Unlike addMessage, this does not notify
    * the adapter, so callers must refresh it.
    */
   public void addHistoryMessages(List<EMMessage> messages) {
      this.list.addAll(0, messages);
   }

   public List<EMMessage> getMessages() {
      return this.list;
   }

   public void setMessages(List<EMMessage> messages) {
      this.list.clear();
      this.list.addAll(messages);
   }

   public void addMessages(List<EMMessage> messages) {
      if (Utils.isNotEmpty(messages)) {
         this.list.addAll(messages);
      }
   }

   public int messageCount() {
      return this.list.size();
   }

   /**
    * A null message is skipped, but the adapter is still refreshed.
    */
   public void addMessage(EMMessage message) {
      if (Utils.isNotNull(message)) {
         this.list.add(message);
      }
      notifyDataSetChanged();
   }

   public void clearMessages() {
      this.list.clear();
   }

   @Override
   public int getItemViewType(int position) {
      // Load-more row at the top; every other row is a chat message
      if (loadMoreViewHolder.getLoadState() != LoadState.NO_MORE && position == 0) {
         return VIEW_TYPE_LOAD_MORE;
      }
      return VIEW_TYPE_ITEM;
   }
}
