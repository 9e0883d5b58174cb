/* Stand-in for the Hyphenate IM SDK (not served, native): content of a message; Parcelable so it can travel in an Intent. */
package com.hyphenate.chat;

import android.os.Parcelable;

public abstract class EMMessageBody implements Parcelable {

    /** The body a receiver gets: same content; file bodies point into the receiver's own folders. */
    abstract EMMessageBody copyForReceiver(String receiver);

    @Override
    public int describeContents() {
        return 0;
    }
}
