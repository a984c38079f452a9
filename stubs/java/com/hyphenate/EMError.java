// Stand-in for the Hyphenate IM SDK's EMError: the error codes this in-process IM service reports.
package com.hyphenate;

/**
 * Only some codes; the SDK's EMError also defines network and server error codes.
 */
public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int FILE_NOT_FOUND = 401;
    public static final int FILE_DOWNLOAD_FAILED = 403;
    public static final int MESSAGE_INVALID = 500;
    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_ALREADY_JOINED = 601;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
    public static final int CONTACT_ADD_FAILED = 700;
    public static final int CONTACT_NOT_FOUND = 701;
}
