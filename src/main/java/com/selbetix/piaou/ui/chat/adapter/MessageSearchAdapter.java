/*
 * Lists message search results. Each row shows the sender's name and avatar, the send time, and a
 * text excerpt with the search keywords highlighted by parsing the text as HTML. addData appends a
 * batch and stores its keywords, which every row then uses for highlighting and for the click
 * event. Neither addData nor clearDatas notifies the RecyclerView. A tap posts a
 * LoadSearchMessageEvent carrying the keywords and the tapped message id on the bus, then leaves
 * the page through the hosting BaseActivity.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EMMessage> messages;
    /**
     * Shared by all rows. Each addData call with a non-null list replaces it, so older rows are
     * highlighted with the newest keywords.
     */
    private String keywords;

    public MessageSearchAdapter() {
        super();

        messages = new ArrayList<EMMessage>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_search, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void addData(List<EMMessage> messages, String keywords) {
        if (messages != null) {
            this.keywords = keywords;
            this.messages.addAll(messages);
        }
    }

    /**
     * Keeps the stored keywords and does not notify.
     */
    public void clearDatas() {
        messages.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameText;
        TextView timeText;
        TextView messageText;

        /**
         * Set on each bind, so the listener uses the message this recycled holder currently shows.
         */
        EMMessage message;

        public ItemViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        public void initView() {
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            messageText = (TextView) itemView.findViewById(R.id.message_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStats.stats(itemView.getContext(), CommonStats.消息搜索_cell);

                    CommonEvent.LoadSearchMessageEvent event = new CommonEvent.LoadSearchMessageEvent(keywords,
                            message.getMsgId());
                    BusProvider.post(event);

                    // The event is posted either way. Going back happens only when a BaseActivity
                    // can be found from the view.
                    BaseActivity baseActivity = Utils.getBaseActivityFromView(v);
                    if (baseActivity != null) {
                        baseActivity.onPageBack();
                    }
                }
            });
        }

        public void bindData(int position) {
            message = messages.get(position);
            if (message == null) {
                return;
            }

            // Two fixed sender ids get a fixed service name and avatar instead of a contact
            // lookup.
            if (Utils.equals(message.getFrom(), "erv6rf_100000000")) {
                nameText.setText(R.string.conversation_customer_service);
                ImageDisplayWrapper.displayCircleAvatar(avatarView, R.drawable.image_avatar_customer_service);
            } else if (Utils.equals(message.getFrom(), "erv6rf_100000001")) {
                nameText.setText(R.string.conversation_fund_customer_service);
                ImageDisplayWrapper.displayCircleAvatar(avatarView, R.drawable.image_avatar_customer_service);
            } else {
                // For other senders, the sender's contact decides the name and avatar. With no
                // contact, an empty avatar source is shown and the name is a fixed prefix plus the
                // uid derived from the sender id.
                UserInfo userInfo = ContactUtils.getMessageOwner(message);

                if (userInfo != null) {
                    String name = ContactUtils.getContactName(userInfo);
                    nameText.setText(name);
                    ImageDisplayWrapper.displayCircleAvatar(avatarView, userInfo.getProfile());
                } else {
                    ImageDisplayWrapper.displayCircleAvatar(avatarView, "");
                    nameText.setText("票友_" + ContactUtils.easeIdToUid(message.getFrom()));
                }
            }

            timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));

            // The body is cast to EMTextMessageBody, so each result is expected to be a text
            // message.
            EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
            String content = textMessageBody.getMessage();
            // Only rows that contain the keywords are trimmed and highlighted; the others show
            // their full text.
            if (content.contains(keywords)) {
                if (!content.startsWith(keywords)) {
                    // Example: with the first match at index 15, the excerpt becomes "..." plus
                    // the content from index 5, keeping the ten characters before the match. A
                    // match at index 10 or less leaves the text whole.
                    int index = content.indexOf(keywords);

                    // keep only the 10 characters before the first match
                    if (index > 10) {
                        content = "..." + content.substring(index - 10);
                    }
                }

                // Every occurrence, not only the first, is replaced by Utils.font's output and the
                // result is parsed with Html.fromHtml. Any exception falls back to the excerpt
                // without formatting.
                try {
                    // literal replacement: the keywords are user input, not a regex
                    content = content.replace(keywords, Utils.font(keywords).trim());
                    messageText.setText(Html.fromHtml(content));
                } catch (Exception e) {
                    messageText.setText(content);
                }
            } else {
                messageText.setText(content);
            }
        }
    }
}
