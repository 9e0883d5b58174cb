/*
 * Standalone row for centred system notices, built without the MessageViewHolder base. bindData
 * prefers the redrwd-opened notice text from ChatUtils. Otherwise it shows the message's text body
 * with the current user's real name replaced by "你". It reuses MessageViewHolder's static helpers
 * for the timestamp and the unread line.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
    private TextView timeStampView;

    private TextView messageText;

    private View unreadMsgSplitLine;

    public SystemMessageViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public void initView() {
        messageText = itemView.findViewById(R.id.message_text);
        timeStampView = itemView.findViewById(R.id.timestamp);
        unreadMsgSplitLine = itemView.findViewById(R.id.unread_msg_split_line);
    }

    public void bindData(int position, List<EMMessage> messages) {
        EMMessage message = messages.get(position);
        if(message == null) {
            return;
        }

        // An empty notice text means the message is not a redrwd-opened notice, so the plain text
        // path is used.
        String noticeText = ChatUtils.getRedrwdOpenNoticeText(message);

        if (Utils.isNotEmpty(noticeText)) {
            messageText.setText(noticeText);
        } else {
            // This path needs a text body, since the cast fails for any other body type.
            String text = ((EMTextMessageBody) message.getBody()).getMessage();
            UserInfo userInfo = UserInfoDbService.getCurrentUser();
            if (text.contains(userInfo.getRealname())) {
                // String.replace changes every occurrence. With current user Alice, "Alice invited
                // Bob" becomes "你 invited Bob".
                text = text.replace(userInfo.getRealname(), "你");
            }

            messageText.setText(text);
        }

        MessageViewHolder.setTimeStampView(timeStampView, position, message, messages);
        MessageViewHolder.setUnreadMsgSplitLine(unreadMsgSplitLine, itemView, message);
    }
}
