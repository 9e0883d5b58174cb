/* Stand-in for the Hyphenate IM SDK (not served, native): error codes passed to callbacks and exceptions. */
package com.hyphenate;

/**
 * This stub declares only some of the library's codes; the library also has others, such as 203
 * and server errors in the 300s.
 */
public class EMError {

    public static final int GENERAL_ERROR = 1;

    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int USER_ILLEGAL_ARGUMENT = 205;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int USER_PERMISSION_DENIED = 210;
    public static final int USER_MUTED = 215;

    public static final int FILE_NOT_FOUND = 400;
    public static final int FILE_INVALID = 401;
    public static final int FILE_UPLOAD_FAILED = 402;
    public static final int FILE_DOWNLOAD_FAILED = 403;

    public static final int MESSAGE_INVALID = 500;

    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_ALREADY_JOINED = 601;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
    public static final int GROUP_MEMBERS_FULL = 604;
    public static final int GROUP_NOT_EXIST = 605;

    public static final int CHATROOM_INVALID_ID = 700;
    public static final int CHATROOM_NOT_JOINED = 702;
    public static final int CHATROOM_PERMISSION_DENIED = 703;
    public static final int CHATROOM_MEMBERS_FULL = 704;
}
