/*
 * Shows interaction messages in a RecyclerView and turns a tap on a row into navigation plus a
 * read mark. The adapter owns a list that addInteractMessageList grows and clearDatas empties.
 * Each ItemViewHolder keeps the message it last bound, so its click listener, attached once, acts
 * on the row it currently shows. A tap routes by object type to a feed, user or course/live page,
 * logs a stats event, then asks the presenter to mark the message read.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.bean.InteractMessage;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.chat.contract.InteractMessageContract;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.keyboard.filter.EmojiFilter;

import java.util.ArrayList;
import java.util.List;

public class InteractMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null; getInteractMessages returns this same instance, so edits made through it change
     * the adapter's rows.
     */
    private List<InteractMessage> interactMessages = new ArrayList<>();
    private InteractMessageContract.Presenter presenter;

    public InteractMessageAdapter(InteractMessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_interact_message_new, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return interactMessages.size();
    }

    /**
     * Appends in arrival order; a null list is ignored and duplicate mids are kept.
     */
    public void addInteractMessageList(List<InteractMessage> datas) {
        if (datas != null) {
            interactMessages.addAll(datas);
        }
    }

    public void clearDatas() {
        interactMessages.clear();
    }

    public List<InteractMessage> getInteractMessages() {
        return interactMessages;
    }

    /**
     * Returns true only when a matching mid is found; only the first match is dropped and every
     * row is rebound, e.g. mids [5,7,7] with mid 7 leave [5,7].
     */
    public boolean remove(long mid) {
        int idx = getDataIndex(mid);
        if (idx != -1) {
            interactMessages.remove(idx);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Linear scan for the first index whose mid equals the argument; -1 when none does or the list
     * is empty.
     */
    private int getDataIndex(long mid) {
        for (int i = 0; i < interactMessages.size(); ++i) {
            if (interactMessages.get(i).getMid() == mid) {
                return i;
            }
        }
        return -1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView content;
        TextView time;
        InteractMessage message;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            avatar = itemView.findViewById(R.id.avatar);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            // Attached once per holder rather than per bind; it relies on bindData having set
            // message before any tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // object types: 10/11 feed, 20 user, 40/41 course or live
                    if (message.getObjectType() == 10
                            || message.getObjectType() == 11) {
                        ActivityLauncher.toFeedDetailActivity(itemView.getContext(),
                                new FeedDetailPage(message.getObjectId(), "", ""));
                    }
                    else if (message.getObjectType() == 20) {
                        // The object id string is parsed to an int for the user page; the other
                        // two arguments are fixed literals.
                        ActivityLauncher.toUserDetailActivity(itemView.getContext(), NumberUtils.parseInt(message.getObjectId()),"","互动消息");
                    } else if (message.getObjectType() == 40
                            || message.getObjectType() == 41) {
                        // The course/live route needs a BaseContract.View context; with any other
                        // context the tap does no navigation but still logs and marks read.
                        if (itemView.getContext() instanceof BaseContract.View) {
                            CommonModel.toCourseDetailOrLivePage((BaseContract.View) itemView.getContext(),
                                    message.getObjectId(), true, "app_interact_msg");
                        }
                    }
                    //统计
                    CommonStats.stats(itemView.getContext(), CommonStats.互动消息_cell);
                    //开始标记已读
                    if (message.getMid() != 0) {
                        // A mid of 0 skips the read request; the false flag is passed unchanged to
                        // the presenter.
                        presenter.readMessage(message.getMid(), false);
                    }
                }
            });
        }

        /**
         * Runs on every bind, so message is reassigned whenever the holder is recycled; position
         * must be within 0..getItemCount()-1.
         */
        public void bindData(int position) {
            message = interactMessages.get(position);
            ImageDisplayWrapper.displayCircleAvatar(avatar, message.getFromUserProfile());
            // Content is handed to the emoji filter together with the target view rather than set
            // on the view directly.
            EmojiFilter.spannableEmoticonFilter(content, message.getContent(), false);
            time.setText(DateFormatUtils.formatCommonTimeNew(message.getTime()));
        }
    }
}
