/*
 * Sends text messages through the Hyphenate chat client, stamping the current user's profile onto
 * outgoing messages, and interprets red-packet claim notices and special text messages. The
 * plain-text and group-system senders funnel into sendMessage(EMMessage), which adds the sender
 * attributes before handing the message to the chat manager. sendMIngPianMessage goes to the chat
 * manager directly and gets none of them.
 */
package com.selbetix.piaou.ui.chat;

import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.MessageRedrwdOpenNoticeBody;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtils {

	public static EMMessage sendGroupSystemMessage(String message, String easeId) {
		EMMessage emMessage = EMMessage.createTxtSendMessage(message, easeId);
		// Storing the text under systemMessageContent is what makes isSpecialTextMessage report
		// this message as special.
		emMessage.setAttribute("systemMessageContent", message);
		emMessage.setChatType(EMMessage.ChatType.GroupChat);
		sendMessage(emMessage);
		return emMessage;
	}

	public static void sendMessage(String message, int uid) {
		// The recipient id is the uid appended to a fixed prefix, e.g. uid 42 gives "erv6rf_42",
		// and the message is sent as a one-to-one chat.
		String easeId = "erv6rf_" + uid;
		sendMessage(message, EMMessage.ChatType.Chat, easeId);
	}


	public static void sendMessage(String message, EMMessage.ChatType chatType, String easeId) {

		EMMessage emMessage = EMMessage.createTxtSendMessage(message, easeId);
		emMessage.setChatType(chatType);
		sendMessage(emMessage);
	}

	public static void sendMIngPianMessage(String message,String img,String goodsdesc,String rate, String easeId) {

		EMMessage emMessage = EMMessage.createTxtSendMessage(message, easeId);
		emMessage.setAttribute("img",img);
		emMessage.setAttribute("MYTEXTTYPE","myGoodType");
		emMessage.setAttribute("goodsName",message);
		emMessage.setAttribute("goodsdesc",goodsdesc);
		emMessage.setAttribute("goodrate",rate);
		EMClient.getInstance().chatManager().sendMessage(emMessage);
		Log.e("at22","成功");
	}
	public static void sendMessage(final EMMessage message) {

		// When no current user is stored, the message goes out without any sender attributes.
		final UserInfo userInfo = UserInfoDbService.getCurrentUser();
		if (userInfo != null) {
			// The phone number is attached only for group chats whose recipient the stored
			// preferences allow.
			if (message.getChatType() == EMMessage.ChatType.GroupChat
					&& CommonPreferences.getInstance().allowSendMessageWithPhoneNumber(message.getTo())) {
				// 群聊
				message.setAttribute("py_phone", userInfo.getPhone());
			}
			message.setAttribute("py_realname", userInfo.getRealname());
			message.setAttribute("py_avatar", userInfo.getProfile());

			// For these two fixed recipient ids, the nickname also carries the platform and the
			// sender's id.
			if (Utils.equals(message.getTo(), "erv6rf_100000000") || Utils.equals(message.getTo(), "erv6rf_100000001")) {
				message.setAttribute("py_nickname", userInfo.getRealname()
						+ "(android,id:" + userInfo.getId()  + ")");
			}


		}


		// When the client or its chat manager is null, the message is dropped without any error.
		if (EMClient.getInstance() != null && EMClient.getInstance().chatManager() != null) {
			EMClient.getInstance().chatManager().sendMessage(message);
		}

	}

	public static String getRedrwdOpenNoticeText(EMMessage message) {
		MessageRedrwdOpenNoticeBody body = Utils.parseMessageRedrwdOpenNoticeBody(message);
		if (body == null) {
			return "";
		}
		// There are three outcomes. If the current user owns the packet and also sent this
		// message, the self-claim text is returned. If the user owns it but someone else sent the
		// message, the sender's name is returned with the claimed-your-packet text. If someone
		// else owns it and the current user sent the message, the text names the owner. Any other
		// combination, or an unparsable body, yields an empty string.
		int redrwdFromUid = body.getRedrwdFromUid();
		if (redrwdFromUid == BaseApplication.uid()) {
			if (ContactUtils.easeIdToUid(message.getFrom()) == BaseApplication.uid()) {
				return "你领取了自己的红包";
			}
			UserInfo userInfo = ContactUtils.getMessageOwner(message);
			return userInfo.getRealname() + "领取了你的红包";
		} else {
			if (ContactUtils.easeIdToUid(message.getFrom()) == BaseApplication.uid()) {
				return "你领取了" + body.getRedrwdFromName() + "的红包";
			}
			return "";
		}
	}

	/**
	 * The text is wrapped as {"em_push_content": pushContent} under em_apns_ext. On a
	 * JSONException only the stack trace is printed and the message is left unchanged.
	 */
	public static void setPushContent(EMMessage message, String pushContent) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("em_push_content", pushContent);
			message.setAttribute("em_apns_ext", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null message counts as special. Only a text-typed message with a text body, not sent from
	 * admin_notice, and with none of the three marker attributes set, is treated as ordinary.
	 */
	public static boolean isSpecialTextMessage(EMMessage message) {
		if (message == null) {
			return true;
		}
		if (message.getType() == EMMessage.Type.TXT
				&& message.getBody() != null
				&& message.getBody() instanceof EMTextMessageBody
				&& !Utils.equals(message.getFrom(), "admin_notice")
				&& !Utils.isNotEmpty(message.getStringAttribute("systemMessageContent", ""))
				&& !Utils.isNotEmpty(message.getStringAttribute("py_redrwdMessage", ""))
				&& !Utils.isNotEmpty(message.getStringAttribute("py_redrwd", ""))) {
			// 普通文本消息
			return false;
		}

		return true;
	}
}
