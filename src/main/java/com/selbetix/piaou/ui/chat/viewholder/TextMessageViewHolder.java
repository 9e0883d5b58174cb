/*
 * Binds a text chat message into a row: it finds the content TextView once, enables the shared
 * long-press options on it, and on each refresh renders the message text plus any extra attribute
 * text through the emoji filter.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.PuMovementMethod;
import com.selbetix.piaou.utils.keyboard.filter.EmojiFilter;

public class TextMessageViewHolder extends MessageViewHolder {
	public TextView contentView;

	public TextMessageViewHolder(View itemView, MessageAdapter adapter) {
		super(itemView, adapter);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		contentView = itemView.findViewById(R.id.tv_chatcontent);//内容
		setLongClickOptionView(contentView);
	}

	@Override
	void refreshContent() {
		String content = ((EMTextMessageBody) message.getBody()).getMessage();
		// A missing py_additionalText attribute falls back to an empty string, so plain messages
		// render unchanged.
		content = content + message.getStringAttribute("py_additionalText", "");
		EmojiFilter.spannableEmoticonFilter(contentView, content, true);

		contentView.setMovementMethod(new PuMovementMethod(userInfo, "聊天消息"));

	}

}
