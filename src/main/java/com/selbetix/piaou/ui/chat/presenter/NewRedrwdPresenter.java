/*
 * Calls the chat API for the two red packet steps and keeps the order id between them.
 * submitRedrwdOrder places the order and stores the returned id, then passes the id and amount to
 * the view. redrwdInit must come after that: it sends the packet for the stored order and builds
 * the message body JSON from the returned packet id and the greeting. Missing data in either
 * response is turned into a failure shown on the view.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.hyphenate.chat.EMConversation;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.net.result.RedrwdInitResult;
import com.selbetix.piaou.ui.chat.contract.NewRedrwdContract;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 发红包：先下红包订单（金额单位：分），支付成功后再发出红包。
 * type 是会话类型的名字（EMConversationType.name()）：单聊时红包发给对方（rcvUid），
 * 群聊时发到群（groupId）。
 */
public class NewRedrwdPresenter implements NewRedrwdContract.Presenter {

    private final NewRedrwdContract.View contractView;
    private final String conversationId;
    /**
     * 最近一次下单得到的订单号，支付成功后发红包时使用
     */
    private String orderId;

    public NewRedrwdPresenter(NewRedrwdContract.View contractView, String conversationId) {
        this.contractView = contractView;
        this.conversationId = conversationId;
    }

    private boolean isGroup(String type) {
        return Utils.equals(type, EMConversation.EMConversationType.GroupChat.name());
    }

    private String rcvUid(String type) {
        // Group chats have no single receiver; otherwise the conversation id is turned into a user
        // id.
        return isGroup(type) ? null : ContactUtils.formatEId2UId(conversationId);
    }

    @Override
    public void submitRedrwdOrder(long coin, int number, String type, String msg) {
        // For group chats the receiver is null and no group id is sent, so the group is named only
        // at the send step.
        RestClient.chatApi().redrwdOrder(BaseApplication.sid(), coin, number, msg, rcvUid(type))
                .enqueue(new PuCallback<OrderResult>(contractView) {
                    @Override
                    public void onSuccess(Response<OrderResult> response) {
                        OrderResult.Data data = response.body().data;
                        // A body with no data or no order id goes through onFailure, like a failed
                        // request, and the stored order id stays as it was.
                        if (data == null || Utils.isEmpty(data.orderId)) {
                            onFailure("下单失败");
                            return;
                        }
                        // Overwritten by each successful order, so a send always uses the most
                        // recent one.
                        orderId = data.orderId;
                        contractView.submitOrderSuccess(data.orderId, data.amount);
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }

    /**
     * 已支付的订单发出红包；成功后交给视图的是红包消息体（py_redrwd 的 JSON：id、content）
     */
    @Override
    public void redrwdInit(String type, int number, final String msg) {
        // A call made before any successful order stops here with a failure and sends no request.
        if (Utils.isEmpty(orderId)) {
            UITools.showFail(contractView, "订单不存在");
            return;
        }
        RestClient.chatApi().redrwdInit(BaseApplication.sid(), orderId, number, rcvUid(type),
                isGroup(type) ? conversationId : null)
                .enqueue(new PuCallback<RedrwdInitResult>(contractView) {
                    @Override
                    public void onSuccess(Response<RedrwdInitResult> response) {
                        RedrwdInitResult.Data data = response.body().data;
                        if (data == null || Utils.isEmpty(data.redrwdId)) {
                            onFailure("红包发送失败");
                            return;
                        }
                        // LinkedHashMap keeps id ahead of content when the map is handed to the
                        // JSON writer; msg is final because this callback reads it.
                        Map<String, String> body = new LinkedHashMap<>();
                        body.put("id", data.redrwdId);
                        body.put("content", msg);
                        contractView.initRedrwdSuccess(JsonWrapper.toJson(body));
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }
}
