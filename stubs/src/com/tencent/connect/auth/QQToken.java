// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), an outside service not
// available here: sign-in and user-info requests are answered with onCancel (nobody signs in), and a
// share request is kept in memory (Tencent.getLastShareParams) and answered with onComplete.
package com.tencent.connect.auth;

/**
 * The app id with the signed-in user's open id and access token (empty while nobody is signed in).
 */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * expiresIn is in seconds from now, as a decimal string; an unreadable value counts as 0.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException | NullPointerException e) {
            seconds = 0;
        }
        this.expireTimeInMillis = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expireTimeInMillis;
    }
}
