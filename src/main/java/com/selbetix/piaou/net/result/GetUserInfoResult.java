/*
 * Response carrying sid, easemobpwd, and the user data as a UserInfoResult.
 */
package com.selbetix.piaou.net.result;

public class GetUserInfoResult extends Result {
    public String sid;
    public String easemobpwd;
    public UserInfoResult data;
}
