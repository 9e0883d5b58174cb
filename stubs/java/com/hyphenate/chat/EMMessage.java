/*
 * Stand-in for the Hyphenate IM SDK (not served, native): one chat message. Sent messages are made
 * with the create...SendMessage factories (from = the logged-in user) and handed to
 * EMChatManager.sendMessage; each receiver gets its own copy with the same msg id.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis() * 1000);

    final String msgId;
    final Type type;
    String from;
    String to;
    long msgTime;
    ChatType chatType = ChatType.Chat;
    Direct direct;
    volatile Status status = Status.CREATE;
    EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    volatile boolean acked;
    /** On a received copy: its arrival was acknowledged to the sender. */
    volatile boolean delivered;
    volatile boolean listened;
    volatile boolean unread;
    private volatile EMCallBack messageStatusCallback;

    private EMMessage(String msgId, Type type) {
        this.msgId = msgId;
        this.type = type;
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(String.valueOf(lastId.incrementAndGet()), type);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.direct = Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        message.body = body;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    /** Null when the file does not exist. timeLength is in seconds. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        File file = existingFile(filePath);
        return file == null ? null : createSendMessage(Type.VOICE, new EMVoiceMessageBody(file, timeLength), username);
    }

    /** Null when the file does not exist. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        File file = existingFile(filePath);
        return file == null ? null : createSendMessage(Type.IMAGE, new EMImageMessageBody(file, sendOriginalImage), username);
    }

    /** Null when the video file does not exist. timeLength is in seconds. */
    public static EMMessage createVideoSendMessage(String videoFilePath, String imageThumbPath, int timeLength, String username) {
        File file = existingFile(videoFilePath);
        return file == null ? null : createSendMessage(Type.VIDEO, new EMVideoMessageBody(file, imageThumbPath, timeLength), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return createSendMessage(Type.LOCATION, new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    /** Null when the file does not exist. */
    public static EMMessage createFileSendMessage(String filePath, String username) {
        File file = existingFile(filePath);
        return file == null ? null : createSendMessage(Type.FILE, new EMNormalFileMessageBody(file), username);
    }

    private static File existingFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /** The copy stored for a receiver: same id, time and content, direction RECEIVE, unread. */
    EMMessage copyForReceiver(String receiver) {
        EMMessage copy = new EMMessage(msgId, type);
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.body = body.copyForReceiver(receiver);
        synchronized (attributes) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof JSONObject) {
                    try {
                        value = new JSONObject(value.toString());
                    } catch (JSONException e) {
                        continue;
                    }
                }
                copy.attributes.put(entry.getKey(), value);
            }
        }
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** True once the receiver has sent a read receipt (or, on the receiver's side, once it was sent). */
    public boolean isAcked() {
        return acked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    /** Receives the progress and the result of sending or downloading this message. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public void setAttribute(String attribute, String value) {
        putAttribute(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        putAttribute(attribute, value);
    }

    public void setAttribute(String attribute, JSONObject value) {
        putAttribute(attribute, value);
    }

    private void putAttribute(String attribute, Object value) {
        if (attribute == null || value == null) {
            return;
        }
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    /** The String attribute, or defaultValue when it is missing or not a String. */
    public String getStringAttribute(String attribute, String defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(attribute);
        }
        return value instanceof String ? (String) value : defaultValue;
    }

    /** The boolean attribute, or defaultValue when it is missing or not a boolean. */
    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(attribute);
        }
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public String toString() {
        return "msg{id:" + msgId + ", from:" + from + ", to:" + to + ", type:" + type + ", " + chatType
                + ", " + direct + ", " + status + ", body:" + body + "}";
    }
}
