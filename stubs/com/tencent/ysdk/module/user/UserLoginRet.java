/*
 * Stand-in for Tencent YSDK's UserLoginRet (vendor SDK, not on any registry): a sign-in result.
 * flag 0 is a signed-in user; platform 1 is QQ, 2 WeChat. setTokens is the stand-in's own way
 * for YSDKApi to fill the tokens.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {

    public int flag;
    public String msg;
    public String open_id;
    public String pf;
    public String pf_key;
    public int platform;

    private String accessToken;
    private String payToken;
    private String refreshToken;

    public void setTokens(String accessToken, String payToken, String refreshToken) {
        this.accessToken = accessToken;
        this.payToken = payToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet flag : " + flag + " msg : " + msg + " open_id : " + open_id + " platform : " + platform
                + " pf : " + pf + " Token_Free_Login_Access : " + accessToken + " expiration :0";
    }
}
