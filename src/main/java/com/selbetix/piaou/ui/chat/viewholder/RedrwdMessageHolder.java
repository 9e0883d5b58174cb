/*
 * Row for a redrwd message. refreshContent parses the body and caches it in messageRedrwdBody. A
 * tap sends a preview request with the session id, the body id and the message id, and on success
 * shows PuRedrwdDialog. The py_redrwd_opened attribute picks the state icon and the bubble
 * colours. A long press gives the base copy/delete menu.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.MessageRedrwdBody;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.RedrwdPreviewResult;
import com.selbetix.piaou.ui.chat.ChatActivity;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuRedrwdDialog;

import retrofit2.Response;

public class RedrwdMessageHolder extends MessageViewHolder {
    private TextView contentText;
    private ImageView stateIcon;
    private BubbleRelativeLayout bubbleLayout;

    /**
     * Refreshed on every bindData and every status callback. It is null when parsing fails, and a
     * tap then only shows a toast instead of sending a request.
     */
    private MessageRedrwdBody messageRedrwdBody;

    public RedrwdMessageHolder(View itemView, MessageAdapter messageAdapter) {
        super(itemView, messageAdapter);
        initView();
    }

    public void initView() {
        super.initView();

        contentText = itemView.findViewById(R.id.content_text);
        stateIcon = itemView.findViewById(R.id.redrwd_state_icon);
        bubbleLayout = itemView.findViewById(R.id.bubble_layout);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatActivity is required because PuCallback is built with it as its host.
                if (!(itemView.getContext() instanceof ChatActivity) ||
                        messageRedrwdBody == null || Utils.isEmpty(messageRedrwdBody.getId())) {
                    UITools.showToast(itemView.getContext(), "参数不足");
                    return;
                }

                UITools.showProgressDialog(itemView);
                RestClient.chatApi()
                        .redrwdPreview(BaseApplication.sid(),
                                messageRedrwdBody.getId(),
                                message.getMsgId())
                        .enqueue(new PuCallback<RedrwdPreviewResult>((ChatActivity) itemView.getContext()) {
                            @Override
                            public void onSuccess(Response<RedrwdPreviewResult> response) {
                                RedrwdPreviewResult redrwdPreviewResult = response.body();

                                // The progress dialog is dismissed before the null check, so an
                                // empty response never leaves it on screen.
                                UITools.dismissProgressDialog(itemView);

                                if (redrwdPreviewResult == null || redrwdPreviewResult.data == null) {
                                    return;
                                }

                                PuRedrwdDialog.showDialog(Utils.getBaseActivityFromView(itemView), message,
                                        redrwdPreviewResult.data);
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                // On failure the server's error text is shown, and the progress
                                // dialog is closed.
                                UITools.showToast(itemView.getContext(), errorMsg);
                                UITools.dismissProgressDialog(itemView);
                            }
                        });
            }
        });

        // The whole row gets the long-press menu. A redrwd body is not a text body, so that menu
        // offers only delete.
        setLongClickOptionView(itemView);
    }

    @Override
    void refreshContent() {
        messageRedrwdBody = Utils.parseMessageRedrwdBody(message);

        if (messageRedrwdBody == null) {
            return;
        }

        contentText.setText(messageRedrwdBody.getContent());
        // The attribute defaults to false, so unmarked messages look unopened. The unopened state
        // uses the off icon with the same border and fill colour. The opened state uses the on
        // icon with different border and fill colours.
        if (!message.getBooleanAttribute("py_redrwd_opened", false)) {
            stateIcon.setImageResource(R.drawable.icon_redrwd_message_off);
            bubbleLayout.setBorderColor(0xFFDF8D34);
            bubbleLayout.setFillColor(0xFFDF8D34);
        } else {
            stateIcon.setImageResource(R.drawable.icon_redrwd_message_on);
            bubbleLayout.setBorderColor(0xFFDEAD76);
            bubbleLayout.setFillColor(0xFFE4BA8B);
        }
    }
}
