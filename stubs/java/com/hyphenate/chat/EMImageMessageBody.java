/*
 * Stand-in for the Hyphenate IM SDK (not served, native): body of an image message. Width and
 * height come from the image file's bounds; the thumbnail is a scaled copy made by the server.
 */
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.util.PathUtil;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private final int width;
    private final int height;
    /** When false the server keeps a compressed copy instead of the original. */
    final boolean sendOriginalImage;
    String thumbnailLocalPath;
    String thumbnailUrl;
    volatile EMDownloadStatus thumbnailDownloadStatus;

    public EMImageMessageBody(File imageFile, boolean sendOriginalImage) {
        super(imageFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
        this.sendOriginalImage = sendOriginalImage;
        // On the sender's side the image itself stands for its thumbnail.
        thumbnailLocalPath = localUrl;
        thumbnailDownloadStatus = EMDownloadStatus.SUCCESSED;
    }

    private EMImageMessageBody(EMImageMessageBody sent, File dir) {
        super(sent, dir);
        width = sent.width;
        height = sent.height;
        sendOriginalImage = sent.sendOriginalImage;
        thumbnailUrl = sent.thumbnailUrl;
        thumbnailLocalPath = new File(dir, "th" + serverName(sent)).getAbsolutePath();
        thumbnailDownloadStatus = EMDownloadStatus.PENDING;
    }

    private EMImageMessageBody(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
        sendOriginalImage = in.readInt() != 0;
        thumbnailLocalPath = in.readString();
        thumbnailUrl = in.readString();
        thumbnailDownloadStatus = EMDownloadStatus.valueOf(in.readString());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailDownloadStatus;
    }

    @Override
    EMMessageBody copyForReceiver(String receiver) {
        return new EMImageMessageBody(this, PathUtil.userDir(EMClient.getInstance().appContext(), receiver, "image"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(sendOriginalImage ? 1 : 0);
        dest.writeString(thumbnailLocalPath);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnailDownloadStatus.name());
    }

    public static final Parcelable.Creator<EMImageMessageBody> CREATOR = new Parcelable.Creator<EMImageMessageBody>() {
        @Override
        public EMImageMessageBody createFromParcel(Parcel in) {
            return new EMImageMessageBody(in);
        }

        @Override
        public EMImageMessageBody[] newArray(int size) {
            return new EMImageMessageBody[size];
        }
    };
}
