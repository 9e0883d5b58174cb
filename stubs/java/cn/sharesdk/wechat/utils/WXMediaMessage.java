/*
 * Stand-in for ShareSDK's WeChat utils (MobTech, not served): ShareSDK's own copy of a WeChat
 * media message, as WechatHandlerActivity hands it to the app. mediaObject is the message's
 * payload (a WXAppExtendObject for an app message).
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** A message payload. */
    public interface IMediaObject {
    }
}
