/*
 * Tracks one image picked for a moment: its local Uri, its uploaded address and which of three
 * upload stages it is in. All fields are public and mutable.
 */
package com.selbetix.piaou.bean;

import android.net.Uri;

public class MomentImage {
    public Status status;

    public Uri localUri;
    public String uploadUri;

    public MomentImage(Status status, Uri localUri, String uploadUri) {
        this.status = status;
        this.localUri = localUri;
        this.uploadUri = uploadUri;
    }

    public enum Status {
        NORMAL,
        UPLOADING,
        UPLOADED
    }
}
