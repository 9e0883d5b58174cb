/* Stand-in for the Hyphenate IM SDK (not served, native): body of a message carrying any file. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.util.PathUtil;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    private EMNormalFileMessageBody(EMNormalFileMessageBody sent, File dir) {
        super(sent, dir);
    }

    private EMNormalFileMessageBody(Parcel in) {
        super(in);
    }

    @Override
    EMMessageBody copyForReceiver(String receiver) {
        return new EMNormalFileMessageBody(this, PathUtil.userDir(EMClient.getInstance().appContext(), receiver, "file"));
    }

    public static final Parcelable.Creator<EMNormalFileMessageBody> CREATOR = new Parcelable.Creator<EMNormalFileMessageBody>() {
        @Override
        public EMNormalFileMessageBody createFromParcel(Parcel in) {
            return new EMNormalFileMessageBody(in);
        }

        @Override
        public EMNormalFileMessageBody[] newArray(int size) {
            return new EMNormalFileMessageBody[size];
        }
    };
}
