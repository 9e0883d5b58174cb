/* Stand-in for the Hyphenate IM SDK (not served, native): body of a text message. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    EMMessageBody copyForReceiver(String receiver) {
        return new EMTextMessageBody(message);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public static final Parcelable.Creator<EMTextMessageBody> CREATOR = new Parcelable.Creator<EMTextMessageBody>() {
        @Override
        public EMTextMessageBody createFromParcel(Parcel in) {
            return new EMTextMessageBody(in.readString());
        }

        @Override
        public EMTextMessageBody[] newArray(int size) {
            return new EMTextMessageBody[size];
        }
    };

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
