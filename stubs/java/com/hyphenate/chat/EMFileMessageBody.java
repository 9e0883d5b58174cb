/*
 * Stand-in for the Hyphenate IM SDK (not served, native): body of a message that carries a file.
 * localUrl is the file on this device, remoteUrl its copy on the in-process server (set when the
 * message is sent), secret the share-secret that the server asks for on download.
 */
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;
    long fileLength;
    volatile EMDownloadStatus downloadStatus;

    /** A body to send: the file is on this device. */
    EMFileMessageBody(File localFile) {
        fileName = localFile.getName();
        localUrl = localFile.getAbsolutePath();
        fileLength = localFile.length();
        downloadStatus = EMDownloadStatus.SUCCESSED;
    }

    /** The receiver's copy: same server file, not downloaded yet, to be stored in dir. */
    EMFileMessageBody(EMFileMessageBody sent, File dir) {
        fileName = sent.fileName;
        remoteUrl = sent.remoteUrl;
        secret = sent.secret;
        fileLength = sent.fileLength;
        localUrl = new File(dir, serverName(sent)).getAbsolutePath();
        downloadStatus = EMDownloadStatus.PENDING;
    }

    EMFileMessageBody(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
        fileLength = in.readLong();
        downloadStatus = EMDownloadStatus.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
        dest.writeLong(fileLength);
        dest.writeString(downloadStatus.name());
    }

    /** Name of the server's copy (unique on the server), or the local name before upload. */
    static String serverName(EMFileMessageBody body) {
        if (body.remoteUrl == null) {
            return body.fileName;
        }
        return body.remoteUrl.substring(body.remoteUrl.lastIndexOf('/') + 1);
    }

    /** The name of the file as the sender had it. */
    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + fileName + ", local:" + localUrl + ", remote:" + remoteUrl + ", " + downloadStatus + "}";
    }
}
