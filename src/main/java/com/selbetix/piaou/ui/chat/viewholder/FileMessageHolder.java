/*
 * Binds a chat file message to a list row. The row shows the sender's file name, the size of the
 * local copy, and a status word that depends on the message's direction. A click opens the local
 * copy when it exists and is not empty; otherwise it hands the body to a viewer screen. The same
 * view also gets the long-press options from the base holder. refreshContent works from the
 * message the base holder currently holds and checks the file system again each time it runs.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.TextFormater;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.Utils;

import java.io.File;

/**
 * 文件消息：显示文件名、大小和下载状态。点击时本地已有文件就直接打开，
 * 否则进 ShowNormalFileActivity 下载后打开；长按可删除。
 */
public class FileMessageHolder extends MessageViewHolder {
    private View bubbleView;
    private TextView fileNameView;
    private TextView fileSizeView;
    private TextView fileStateView;

    public FileMessageHolder(View itemView, MessageAdapter messageAdapter) {
        super(itemView, messageAdapter);
        // Binds views and listeners once for this holder, after the base constructor has run.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        bubbleView = itemView.findViewById(R.id.content_box);
        fileNameView = itemView.findViewById(R.id.name_text);
        fileSizeView = itemView.findViewById(R.id.chatting_size_iv);
        fileStateView = itemView.findViewById(R.id.status_text);
        // percentageView is a field of the base holder. This layout supplies it under
        // R.id.percentage.
        percentageView = itemView.findViewById(R.id.percentage);

        // 没有气泡容器的布局就整行可点
        View clickView = bubbleView != null ? bubbleView : itemView;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // message is read at click time, so a recycled holder acts on whatever message it
                // is bound to now. Non-file bodies are ignored.
                if (message == null || !(message.getBody() instanceof EMNormalFileMessageBody)) return;
                EMNormalFileMessageBody fileBody = (EMNormalFileMessageBody) message.getBody();
                String localUrl = fileBody.getLocalUrl();
                File file = Utils.isEmpty(localUrl) ? null : new File(localUrl);
                Activity activity = Utils.getActivityFromView(itemView);
                // A file that exists but has zero length counts as not downloaded. A missing
                // Activity also falls back to the viewer screen, because openFile needs one.
                if (file != null && file.exists() && file.length() > 0 && activity != null) {
                    FileUtils.openFile(file, activity);
                } else {
                    ActivityLauncher.toShowNormalFileActivity(v.getContext(), fileBody);
                }
            }
        });
        // Long press is attached to the same view as the click, so both work on the bubble, or on
        // the whole row when there is no bubble.
        setLongClickOptionView(clickView);
    }

    @Override
    void refreshContent() {
        // For a non-file body the views keep whatever text they showed before.
        if (!(message.getBody() instanceof EMNormalFileMessageBody)) return;
        EMNormalFileMessageBody fileBody = (EMNormalFileMessageBody) message.getBody();

        if (fileNameView != null) {
            fileNameView.setText(fileName(fileBody));
        }
        if (fileSizeView != null) {
            long size = fileSize(fileBody);
            // A size of 0 (no local file, or an empty one) shows an empty label rather than a zero
            // size.
            fileSizeView.setText(size > 0 ? TextFormater.getDataSize(size) : "");
        }
        // Layouts without a status label stop here.
        if (fileStateView == null) return;

        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // 收到的文件：看本地是否已经下载
            String localUrl = fileBody.getLocalUrl();
            File file = Utils.isEmpty(localUrl) ? null : new File(localUrl);
            // Uses the same existence-and-length test as the click handler, so the label and the
            // click action agree.
            fileStateView.setText(file != null && file.exists() && file.length() > 0 ? "已下载" : "未下载");
        } else {
            // 发出的文件：发送进度由基类的进度条显示，这里只标结果
            switch (message.status()) {
                case SUCCESS:
                    fileStateView.setText("已发送");
                    break;
                case FAIL:
                    fileStateView.setText("发送失败");
                    break;
                case INPROGRESS:
                    fileStateView.setText("发送中");
                    break;
                // Other statuses clear the label, so a recycled row keeps no stale text.
                default:
                    fileStateView.setText("");
                    break;
            }
        }
    }

    /**
     * 文件名是发送方文件的原名（收到的文件下载到的本地路径未必同名）
     */
    static String fileName(EMNormalFileMessageBody fileBody) {
        // Never returns null: a missing or empty name becomes an empty string.
        return Utils.isEmpty(fileBody.getFileName()) ? "" : fileBody.getFileName();
    }

    /**
     * 本地文件的大小；收到但还没下载的文件为 0
     */
    static long fileSize(EMNormalFileMessageBody fileBody) {
        // The size is read from disk on every call, not from the message body. A missing path or
        // missing file gives 0.
        String localUrl = fileBody.getLocalUrl();
        if (Utils.isEmpty(localUrl)) return 0;
        File file = new File(localUrl);
        return file.exists() ? file.length() : 0;
    }
}
