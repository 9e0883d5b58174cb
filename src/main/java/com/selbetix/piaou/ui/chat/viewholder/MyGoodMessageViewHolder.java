/*
 * Standalone holder for a goods card message, built without the MessageViewHolder base. bindData
 * copies three string attributes of the message into text views. It then reuses
 * MessageViewHolder's static helpers for the timestamp and the unread split line. A tap anywhere
 * on the row opens a fixed web page.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;

import java.util.List;

public class MyGoodMessageViewHolder extends RecyclerView.ViewHolder{
    private TextView timeStampView;

    private TextView messageText;

    private View unreadMsgSplitLine;

    private ImageView imgGood;
    private TextView txtBank;
    private TextView txtDaysRemaining;
    private TextView txtRate;

    /**
     * initView runs in the constructor, so all views are found before the first bindData.
     */
    public MyGoodMessageViewHolder(View itemView, MessageAdapter messageAdapter) {
        super(itemView);
        initView();
    }

    public void initView() {
        messageText = itemView.findViewById(R.id.message_text);
        timeStampView = itemView.findViewById(R.id.timestamp);
        unreadMsgSplitLine = itemView.findViewById(R.id.unread_msg_split_line);
        imgGood = itemView.findViewById(R.id.img_good);
        txtBank = itemView.findViewById(R.id.txt_bank);
        txtDaysRemaining = itemView.findViewById(R.id.txt_days_remaining);
        txtRate = itemView.findViewById(R.id.txt_rate);
        // The target is a fixed address opened with ACTION_VIEW, independent of the bound message.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.baidu.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                itemView.getContext().startActivity(intent);


            }
        });
    }

    public void bindData(int position, List<EMMessage> messages) {
        EMMessage message = messages.get(position);
        if(message == null) {
            return;
        }
        // Missing attributes become empty strings. The rate comes from goodrate, the days text
        // from goodsdesc and the bank from goodsName.
        String rate = message.getStringAttribute("goodrate","");
        String daysremaining = message.getStringAttribute("goodsdesc","");
        String bank = message.getStringAttribute("goodsName","");

        txtBank.setText(bank);
        txtDaysRemaining.setText(daysremaining);
        txtRate.setText(rate);

        // The same static helpers as the other holders keep timestamp grouping and the unread line
        // consistent across row types.
        MessageViewHolder.setTimeStampView(timeStampView, position, message, messages);
        MessageViewHolder.setUnreadMsgSplitLine(unreadMsgSplitLine, itemView, message);
    }

}
