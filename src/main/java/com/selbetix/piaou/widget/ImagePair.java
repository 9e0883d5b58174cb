/*
 * Holds either a pair of image URIs (a small one and an original) or a chat message id whose
 * message is looked up on demand, plus a collect flag. The factory methods fill either the URI
 * pair or the message id. getMessage resolves the id through EMClient's chat manager and caches
 * the result. Parceling carries only the two URIs and the id.
 */
package com.selbetix.piaou.widget;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.utils.Utils;

// 消息的唯一标示、在服务器上的小图、在服务器上的原图
public class ImagePair implements Parcelable {

    private Uri small;
    private Uri ori;
    private String messageId;
    private EMMessage message;
    private boolean isCollect;

    public ImagePair() {
    }

    /**
     * Builds both URIs from one address: the small one is the formatted address, and the original
     * is derived from it by Utils.formatImageUrl4Ori before formatting.
     */
    public static ImagePair createImagePair(String small) {
        ImagePair imagePair = new ImagePair();
        imagePair.small = Uri.parse(Utils.formatUrl(small));
        imagePair.ori = Uri.parse(Utils.formatUrl(Utils.formatImageUrl4Ori(small)));
        return imagePair;
    }

    public static ImagePair createImagePair(Uri small, Uri ori) {
        ImagePair imagePair = new ImagePair();
        imagePair.small = small;
        imagePair.ori = ori;
        return imagePair;
    }

    public static ImagePair createMessageImagePair(String messageId) {
        ImagePair imagePair = new ImagePair();
        imagePair.messageId = messageId;
        return imagePair;
    }

    public Uri getSmall() {
        return small;
    }

    public void setSmall(Uri small) {
        this.small = small;
    }

    public Uri getOri() {
        return ori;
    }

    public void setOri(Uri ori) {
        this.ori = ori;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public EMMessage getMessage() {
        // With no id there is no lookup, and the result is null.
        if (Utils.isEmpty(messageId)) {
            return null;
        }
        // The message is cached after the first non-null lookup; a null lookup is tried again on
        // the next call.
        if (message == null) {
            message = EMClient.getInstance().chatManager().getMessage(messageId);
        }
        return message;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only small, ori and messageId are written. The cached message and isCollect are not, so
        // a copy read back has isCollect false and looks its message up again. ImagePair(Parcel)
        // must read in this same order.
        dest.writeParcelable(this.small, flags);
        dest.writeParcelable(this.ori, flags);
        dest.writeString(this.messageId);
    }

    protected ImagePair(Parcel in) {
        this.small = in.readParcelable(Uri.class.getClassLoader());
        this.ori = in.readParcelable(Uri.class.getClassLoader());
        this.messageId = in.readString();
    }

    public static final Parcelable.Creator<ImagePair> CREATOR = new Parcelable.Creator<ImagePair>() {
        @Override
        public ImagePair createFromParcel(Parcel source) {
            return new ImagePair(source);
        }

        @Override
        public ImagePair[] newArray(int size) {
            return new ImagePair[size];
        }
    };
}
