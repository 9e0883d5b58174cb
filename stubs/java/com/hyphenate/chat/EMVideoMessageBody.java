/* Stand-in for the Hyphenate IM SDK (not served, native): body of a video message; duration in seconds. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.util.PathUtil;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final int duration;
    String localThumb;
    String thumbnailUrl;
    volatile EMDownloadStatus thumbnailDownloadStatus;

    public EMVideoMessageBody(File videoFile, String thumbPath, int duration) {
        super(videoFile);
        this.duration = duration;
        localThumb = thumbPath;
        thumbnailDownloadStatus = EMDownloadStatus.SUCCESSED;
    }

    private EMVideoMessageBody(EMVideoMessageBody sent, File dir) {
        super(sent, dir);
        duration = sent.duration;
        thumbnailUrl = sent.thumbnailUrl;
        localThumb = thumbnailUrl == null ? null
                : new File(dir, "th" + thumbnailUrl.substring(thumbnailUrl.lastIndexOf('/') + 1)).getAbsolutePath();
        thumbnailDownloadStatus = EMDownloadStatus.PENDING;
    }

    private EMVideoMessageBody(Parcel in) {
        super(in);
        duration = in.readInt();
        localThumb = in.readString();
        thumbnailUrl = in.readString();
        thumbnailDownloadStatus = EMDownloadStatus.valueOf(in.readString());
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailDownloadStatus;
    }

    @Override
    EMMessageBody copyForReceiver(String receiver) {
        return new EMVideoMessageBody(this, PathUtil.userDir(EMClient.getInstance().appContext(), receiver, "video"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
        dest.writeString(localThumb);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnailDownloadStatus.name());
    }

    public static final Parcelable.Creator<EMVideoMessageBody> CREATOR = new Parcelable.Creator<EMVideoMessageBody>() {
        @Override
        public EMVideoMessageBody createFromParcel(Parcel in) {
            return new EMVideoMessageBody(in);
        }

        @Override
        public EMVideoMessageBody[] newArray(int size) {
            return new EMVideoMessageBody[size];
        }
    };
}
