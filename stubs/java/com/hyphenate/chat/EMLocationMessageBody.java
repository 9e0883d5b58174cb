/* Stand-in for the Hyphenate IM SDK (not served, native): body of a location message. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMLocationMessageBody extends EMMessageBody {

    private final double latitude;
    private final double longitude;
    private final String address;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    EMMessageBody copyForReceiver(String receiver) {
        return new EMLocationMessageBody(address, latitude, longitude);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<EMLocationMessageBody> CREATOR = new Parcelable.Creator<EMLocationMessageBody>() {
        @Override
        public EMLocationMessageBody createFromParcel(Parcel in) {
            String address = in.readString();
            double latitude = in.readDouble();
            return new EMLocationMessageBody(address, latitude, in.readDouble());
        }

        @Override
        public EMLocationMessageBody[] newArray(int size) {
            return new EMLocationMessageBody[size];
        }
    };

    @Override
    public String toString() {
        return "location:" + address + "," + latitude + "," + longitude;
    }
}
