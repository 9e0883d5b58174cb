/*
 * Renders a video chat message with its duration, file size and thumbnail; a tap opens the video
 * player and a long press opens the shared options. refreshContent reads the video body of the
 * holder's current message. Thumbnails come from EaseImageCache or are decoded in a background
 * AsyncTask and then cached by local path. Because rows are recycled, an async result is applied
 * only if the holder still shows the same message id.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.TextFormater;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.cache.EaseImageCache;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.EaseCommonUtils;

import java.io.File;

public class VideoMessageHolder extends MessageViewHolder {
	private ImageView imageView;
	private TextView sizeView;
	private TextView timeLengthView;
	private ImageView playView;

	public VideoMessageHolder(View itemView, MessageAdapter adapter) {
		super(itemView, adapter);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		imageView = (ImageView) itemView.findViewById(R.id.image);
		sizeView = (TextView) itemView.findViewById(R.id.chatting_size_iv);
		timeLengthView = (TextView) itemView.findViewById(R.id.chatting_length_iv);
		playView = (ImageView) itemView.findViewById(R.id.chatting_status_btn);
		// percentageView is declared in MessageViewHolder and is looked up here from this row's
		// layout.
		percentageView = (TextView) itemView.findViewById(R.id.percentage);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is read at click time, so a tap opens whichever message is bound
				// now, not the one bound when the holder was created.
				ActivityLauncher.toShowChatVideoActivity(itemView.getContext(), (EMVideoMessageBody) message.getBody());
			}
		});
		setLongClickOptionView(imageView);//添加长按
	}

	@Override
	void refreshContent() {
		// video body
		EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
		// 本地缩略图路径
		String localThumbPath = videoBody.getLocalThumb();
		if (localThumbPath != null) {
			showVideoThumbView(localThumbPath, imageView, videoBody.getThumbnailUrl(), message);
		}
		int len = videoBody.getDuration();
		if (len > 0) {
			String time = DateUtils.toTime(len);
			timeLengthView.setText(time);
		}
		// Received videos show the size reported in the body; sent ones measure the local file and
		// show no size if that file is gone.
		if(message.direct() == EMMessage.Direct.RECEIVE){
			if(videoBody.getVideoFileLength() > 0){
				String size = TextFormater.getDataSize(videoBody.getVideoFileLength());
				sizeView.setText(size);
			}
		}else{
			if(videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()){
				String size = TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length());
				sizeView.setText(size);
			}
		}
		EMLog.d("TAG", "video thumbnailStatus:" + videoBody.thumbnailDownloadStatus());

		// For received messages, a thumbnail still DOWNLOADING or PENDING leaves the placeholder
		// and stops; in any other state the placeholder is set and the thumbnail loaded again over
		// it.
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
					videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
				imageView.setImageResource(R.drawable.icon_default);
				return;
			} else {
				imageView.setImageResource(R.drawable.icon_default);
				if (localThumbPath != null) {
					showVideoThumbView(localThumbPath, imageView, videoBody.getThumbnailUrl(), message);
				}
			}
		}

	}


	/**
	 * Shows the video thumbnail from the cache, or decodes it from the local file;
	 * if that fails on a failed message, downloads the thumbnail again.
	 */
	private void showVideoThumbView(final String localThumb, final ImageView iv, final String thumbnailUrl, final EMMessage message) {
		// The cache key is the local thumbnail path, the same key used by the put after decoding.
		Bitmap bitmap = EaseImageCache.getInstance().get(localThumb);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		} else {
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					if (new File(localThumb).exists()) {
						// Decoding runs off the UI thread and scales the image to 160 by 160.
						return ImageUtils.decodeScaleImage(localThumb, 160, 160);
					} else {
						return null;
					}
				}
				@Override
				protected void onPostExecute(Bitmap bitmap) {
					super.onPostExecute(bitmap);
					if (bitmap != null) {
						EaseImageCache.getInstance().put(localThumb, bitmap);
						// The captured message is compared with the holder's current one; a
						// recycled holder now showing another message keeps its image, though the
						// bitmap is still cached.
						if (message.getMsgId().equals(VideoMessageHolder.this.message.getMsgId())) {
							iv.setImageBitmap(bitmap);
						}
					} else {
						// With no bitmap, a fresh thumbnail download is requested only when the
						// message status is FAIL and the network is connected.
						if (message.status() == EMMessage.Status.FAIL) {
							if (EaseCommonUtils.isNetWorkConnected(itemView.getContext())) {
								EMClient.getInstance().chatManager().downloadThumbnail(message);
							}
						}

					}
				}
			}.execute();
		}
	}
}
