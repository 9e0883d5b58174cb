/*
 * Fallback row for message types that have no dedicated layout. It keeps the base header, avatar
 * and status handling, and refreshContent always shows the fixed unsupported-type text.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;

public class NoneMessageViewHolder extends MessageViewHolder {
    private TextView contentView;

    public NoneMessageViewHolder(View itemView, MessageAdapter messageAdapter) {
        super(itemView, messageAdapter);
        initView();
    }

    /**
     * The subclass views are looked up after super.initView has wired the shared header.
     */
    public void initView() {
        super.initView();

        contentView = itemView.findViewById(R.id.tv_chatcontent);
    }

    @Override
    void refreshContent() {
        contentView.setText(R.string.unsupport_message_type);
    }
}
