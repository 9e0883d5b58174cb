/*
 * Renders a voice chat message: length label, play icon, bubble width and, for received messages,
 * the unread dot and download progress. Playback is driven by EaseChatRowVoicePlayClickListener,
 * whose static playMsgId and isPlaying fields let refreshContent restore the playing animation
 * when a recycled row shows the message being played.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.widget.EaseChatRowVoicePlayClickListener;

public class VoiceMessageViewHolder extends MessageViewHolder {
	private ImageView voiceImageView;
	private TextView voiceLengthView;
	private ImageView readStatusView;

	public VoiceMessageViewHolder(View itemView, MessageAdapter adapter) {
		super(itemView, adapter);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		voiceImageView = (ImageView) itemView.findViewById(R.id.iv_voice);
		voiceLengthView = (TextView) itemView.findViewById(R.id.tv_length);
		readStatusView = (ImageView) itemView.findViewById(R.id.iv_unread_voice);
		voiceImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is built per tap with the current message; the row's context must
				// be an Activity or the cast throws.
				new EaseChatRowVoicePlayClickListener(message, voiceImageView, readStatusView, messageAdapter , (Activity) itemView.getContext()).onClick(itemView);
			}
		});
		setLongClickOptionView(voiceImageView);
	}

	@Override
	void refreshContent() {
		EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
		int len = voiceBody.getLength();
		if (len > 0) {
			// The length is printed with a trailing double quote, so 12 shows as 12".
			voiceLengthView.setText(voiceBody.getLength() + "\"");
			voiceLengthView.setVisibility(View.VISIBLE);
		} else {
			voiceLengthView.setVisibility(View.INVISIBLE);
		}
		//判断是否正在播放这条语音
		if (EaseChatRowVoicePlayClickListener.playMsgId != null && EaseChatRowVoicePlayClickListener.playMsgId.equals(message.getMsgId())
				&& EaseChatRowVoicePlayClickListener.isPlaying) {
			//如果正在播放，读取资源图片播放动画
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				voiceImageView.setImageResource(R.drawable.voice_from_icon);
			} else {
				voiceImageView.setImageResource(R.drawable.voice_to_icon);
			}
			// The playing drawables must be animation lists, since getDrawable is cast to
			// AnimationDrawable.
			AnimationDrawable voiceAnimation = (AnimationDrawable) voiceImageView.getDrawable();
			voiceAnimation.start();
		} else {
			//不在播放，显示静态图片
			voiceImageView.setImageResource(message.direct() == EMMessage.Direct.RECEIVE ? R.drawable.ease_chatfrom_voice_playing
					: R.drawable.ease_chatto_voice_playing);
		}

		//动态设置聊天栏空间的宽度
		int padding = 0;
		// Bubble width grows with length: under 10 it is dp2px(len) times 8, so 5 gives the pixels
		// of about 40dp; 10 to 19 gives 80dp, rising 20dp per ten up to 160dp from 50 on.
		if (len < 10) {
			padding = DisplayUtils.$dp2px(len) * 8;
		} else if (len < 20) {
			padding = DisplayUtils.$dp2px(80);
		} else if (len < 30) {
			padding = DisplayUtils.$dp2px(100);
		} else if (len < 40) {
			padding = DisplayUtils.$dp2px(120);
		} else if (len < 50) {
			padding = DisplayUtils.$dp2px(140);
		} else {
			padding = DisplayUtils.$dp2px(160);
		}
		// Sent bubbles are padded on the left, received ones on the right.
		if (message.direct() == EMMessage.Direct.SEND) {
			voiceImageView.setPadding(padding, 0, 0, 0);

		} else {
			voiceImageView.setPadding(0, 0, padding, 0);
			if (message.isListened()) {
				// 隐藏自己未播放这条语音消息的标志
				readStatusView.setVisibility(View.INVISIBLE);
			} else {
				readStatusView.setVisibility(View.VISIBLE);
			}
			EMLog.d("TAG", "it is receive msg");
			// progressBar is the inherited indicator, visible only while the voice file download
			// is DOWNLOADING or PENDING.
			if (((EMVoiceMessageBody) message.getBody()).downloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
					((EMVoiceMessageBody) message.getBody()).downloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}


	}

}
