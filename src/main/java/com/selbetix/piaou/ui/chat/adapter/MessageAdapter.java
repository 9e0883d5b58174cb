/*
 * Feeds a chat conversation of EMMessage items to a RecyclerView and chooses a layout and holder
 * type for each message. getItemViewType maps each message to one of the private int type codes,
 * using its sender, attributes, body type and direction. onCreateViewHolder turns that code into a
 * layout and holder, and onBindViewHolder hands the holder its position and the whole list. The
 * list is changed through setMessages, addHistoryMessages, addMessage and removeMessage, and each
 * of these notifies the view itself. Every holder except the system one is constructed with the
 * adapter itself.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.chat.CustomerHelper;
import com.selbetix.piaou.ui.chat.viewholder.FileMessageHolder;
import com.selbetix.piaou.ui.chat.viewholder.ImageMessageViewHolder;
import com.selbetix.piaou.ui.chat.viewholder.MessageViewHolder;
import com.selbetix.piaou.ui.chat.viewholder.MyGoodMessageViewHolder;
import com.selbetix.piaou.ui.chat.viewholder.NoneMessageViewHolder;
import com.selbetix.piaou.ui.chat.viewholder.RedrwdMessageHolder;
import com.selbetix.piaou.ui.chat.viewholder.SystemMessageViewHolder;
import com.selbetix.piaou.ui.chat.viewholder.TextMessageViewHolder;
import com.selbetix.piaou.ui.chat.viewholder.VideoMessageHolder;
import com.selbetix.piaou.ui.chat.viewholder.VoiceMessageViewHolder;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each code must be distinct, since RecyclerView pools holders by view type. Sent and received
     * variants have separate codes so they get different layouts.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 6;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 7;
    private static final int MESSAGE_TYPE_SENT_FILE = 8;
    private static final int MESSAGE_TYPE_RECV_FILE = 9;
    private static final int MESSAGE_TYPE_SENT_REDRWD = 10;
    private static final int MESSAGE_TYPE_RECV_REDRWD_MESSAGE = 11;
    private static final int MESSAGE_TYPE_SENT_MY_GOOD_MESSAGE =12;
    private static final int MESSAGE_TYPE_RECV_MY_GOOD_MESSAGE =13;


    /**
     * System messages share one code whatever their direction.
     */
    private static final int MESSAGE_TYPE_SYSTEM_MESSAGE = 1000;

    /**
     * Fallback codes for message types not handled below, still split by direction.
     */
    private static final int MESSAGE_TYPE_SENT_NONE = 100;
    private static final int MESSAGE_TYPE_RECV_NONE = 101;

    private List<EMMessage> messages;
    /**
     * Stored as given and exposed only through getEaseUsername.
     */
    private String easeUsername;

    public MessageAdapter(Context cxt, String username) {
        messages = new ArrayList<EMMessage>();

        easeUsername = username;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // System messages are checked first and use one layout for both directions.
        if (viewType == MESSAGE_TYPE_SYSTEM_MESSAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_system_message, parent, false);
            return new SystemMessageViewHolder(view);
        }

        if (viewType == MESSAGE_TYPE_SENT_TXT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_message, parent, false);
            return new TextMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_RECV_TXT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_message, parent, false);
            return new TextMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_SENT_IMAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_picture, parent, false);
            return new ImageMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_RECV_IMAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_picture, parent, false);
            return new ImageMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_SENT_VOICE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_voice, parent, false);
            return new VoiceMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_RECV_VOICE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_voice, parent, false);
            return new VoiceMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_SENT_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_video, parent, false);
            return new VideoMessageHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_RECV_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_video, parent, false);
            return new VideoMessageHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_SENT_FILE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_file, parent, false);
            return new FileMessageHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_RECV_FILE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_file, parent, false);
            return new FileMessageHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_SENT_REDRWD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_redrwd, parent, false);
            return new RedrwdMessageHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_RECV_REDRWD_MESSAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_redrwd, parent, false);
            return new RedrwdMessageHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_RECV_MY_GOOD_MESSAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_message, parent, false);
            return new TextMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_SENT_MY_GOOD_MESSAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_my_good_message, parent, false);
            return new MyGoodMessageViewHolder(view, this);
        } else if (viewType == MESSAGE_TYPE_SENT_NONE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_sent_message, parent, false);
            return new NoneMessageViewHolder(view, this);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_row_received_message, parent, false);
            return new NoneMessageViewHolder(view, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the earliest check that matches wins. A text message with a non-empty
        // py_redrwd attribute therefore becomes a redrwd row, not a text row.
        EMMessage message = messages.get(position);
        // Anything from this sender id is a system row, whatever its type.
        if (Utils.equals(message.getFrom(), "admin_notice")) {
            return MESSAGE_TYPE_SYSTEM_MESSAGE;
        }

        // A missing attribute reads as the empty default, so only a non-empty value marks a system
        // row.
        if (Utils.isNotEmpty(message.getStringAttribute("systemMessageContent", ""))) {
            return MESSAGE_TYPE_SYSTEM_MESSAGE;
        }
        if (Utils.isNotEmpty(message.getStringAttribute("py_redrwdMessage", ""))) {
            return MESSAGE_TYPE_SYSTEM_MESSAGE;
        }

        if (Utils.isNotEmpty(message.getStringAttribute("py_redrwd", ""))) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                return MESSAGE_TYPE_RECV_REDRWD_MESSAGE;
            } else {
                return MESSAGE_TYPE_SENT_REDRWD;

            }
        } else if (message.getType() == EMMessage.Type.TXT) {
            // Only text messages are asked whether they belong to this special kind. A yes picks
            // the my-good codes by direction.
            if (CustomerHelper.getInstance().isMingPianMessage(message)) {
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    return MESSAGE_TYPE_RECV_MY_GOOD_MESSAGE;
                } else {
                    return MESSAGE_TYPE_SENT_MY_GOOD_MESSAGE;
                }
            }
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        } else if (message.getType() == EMMessage.Type.VOICE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        } else if (message.getType() == EMMessage.Type.VIDEO) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
        } else if (message.getType() == EMMessage.Type.FILE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        }
        // Types not listed fall back to the none codes, still split by direction.
        return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_NONE : MESSAGE_TYPE_SENT_NONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders matching none of the three types are left unbound. Because of the else-if order,
        // a holder that is a MessageViewHolder never reaches the later branches.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bindData(position, messages);
        } else if (holder instanceof SystemMessageViewHolder) {
            ((SystemMessageViewHolder) holder).bindData(position, messages);
        } else if(holder instanceof MyGoodMessageViewHolder)  {
            ((MyGoodMessageViewHolder)holder).bindData(position, messages);
        }
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Replaces the whole list, while a null list leaves it untouched. When isLoadFromService is
     * true, the caller's list is reversed in place before copying, so the caller sees its own list
     * reversed too.
     */
    public void setMessages(List<EMMessage> messagesList, boolean isLoadFromService) {
        if (messagesList == null) {
            return;
        }

        messages.clear();
        if(isLoadFromService) {
            Collections.reverse(messagesList);
        }
        messages.addAll(messagesList);
        notifyDataSetChanged();
    }

    /**
     * Both branches append at the end of the list. With addToHead, the batch is first reversed in
     * place and only the new range is announced. For example, with 20 messages held and 5 added,
     * size minus 5 is 20, so the notify covers positions 20 to 24.
     */
    public void addHistoryMessages(List<EMMessage> messagesList, boolean addToHead) {
        if (Utils.isEmpty(messagesList)) {
            return;
        }

        if (addToHead) {
            Collections.reverse(messagesList);
            messages.addAll(messagesList);
            notifyItemRangeInserted(messages.size() - messagesList.size(), messagesList.size());
        } else {
            messages.addAll(messagesList);
            // Without addToHead, the whole view is refreshed.
            notifyDataSetChanged();
        }
    }

    /**
     * A null message is ignored. With isCompareWithServiceTime the message goes to position 0,
     * otherwise to the end, and the whole view is refreshed either way.
     */
    public void addMessage(EMMessage message, boolean isCompareWithServiceTime) {
        if (message == null) {
            return;
        }
        if(isCompareWithServiceTime) {
            messages.add(0, message);
        } else {
            messages.add(message);
        }
        notifyDataSetChanged();
    }

    public void removeMessage(EMMessage message) {
        // Removes the first element equal to the argument. If none matches, the list is unchanged
        // but the view is still refreshed.
        messages.remove(message);
        notifyDataSetChanged();
    }

    public List<EMMessage> getMessages() {
        // Returns the live list, so changes made through it reach the RecyclerView only if the
        // caller notifies.
        return messages;
    }

    public String getLastMessageId() {
        // An empty list gives the empty string; otherwise this returns the id of the last element.
        if (Utils.isEmpty(messages)) {
            return "";
        } else {
            return messages.get(messages.size() - 1).getMsgId();
        }
    }

    public String getEaseUsername() {
        return easeUsername;
    }
}
