/*
 * Turns a successful comment request into an app-wide interaction event. PuCallback screens the
 * response first, and only a result with non-null data is posted on the bus, together with the
 * keyboard parameter and interaction type captured at construction. A failure shows a message only
 * while the held view is still alive.
 */
package com.selbetix.piaou.net.callback;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.result.RefreshCommentResult;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

/**
 * 评论请求的回调，成功后发送互动事件
 */
public class CommentCallback extends PuCallback<RefreshCommentResult>{

    private CommentKeyboardParam commentKeyboardParam;
    private InteractType interactType;

    public CommentCallback(BaseContract.View view, InteractType interactType, CommentKeyboardParam commentKeyboardParam) {
        super(view);
        this.commentKeyboardParam = commentKeyboardParam;
        this.interactType = interactType;
    }

    @Override
    public void onSuccess(Response<RefreshCommentResult> response) {
        // PuCallback calls onSuccess only after a non-null body with a true result, so the body is
        // present here; an empty data field posts nothing.
        if (response.body().data != null) {
            BusProvider.post(
                    new CommonEvent.UserInteractEvent(commentKeyboardParam, interactType, response.body()));
        }
    }

    @Override
    public void onFailure(String msg) {
        if (viewWeakReference != null && viewWeakReference.get() != null) {
            UITools.showFail(viewWeakReference.get(), msg);
        }
    }
}
