// Stand-in for the QQ connect SDK (not served by any registry): the signed-in user's openid and token.
package com.tencent.connect.auth;

public class QQToken {
    private final String openId, accessToken;

    public QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
