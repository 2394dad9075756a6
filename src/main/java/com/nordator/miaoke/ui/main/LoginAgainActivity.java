/*
 * Re-login screen that shows the stored user's avatar and nickname and offers one button for the
 * social sign-in used last time (1 = QQ, 2 = Weibo, 3 = WeChat, read from SsoStorage). A click
 * starts that provider's SDK flow. Results come back through onActivityResult for QQ and Weibo,
 * and through onEvent, which fetches the provider's user profile for WeChat auth codes and Weibo
 * tokens. The register methods post the token and profile to the server's login endpoint, then on
 * success store the user and last login type, and saveTokenAndNavigate opens either phone binding
 * or the main screen, while nickname conflicts divert to an account-setup screen.
 */
package com.nordator.miaoke.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.SSOLoginResult;
import com.nordator.miaoke.party3.qq.entities.QQTokenEntity;
import com.nordator.miaoke.party3.qq.entities.QQUserEntity;
import com.nordator.miaoke.party3.wb.entities.WBUserEntity;
import com.nordator.miaoke.party3.wx.entities.WXTokenEntity;
import com.nordator.miaoke.party3.wx.entities.WXUserEntity;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.share.wechat.api.WxApiService;
import com.nordator.miaoke.share.weibo.WeiboShare;
import com.nordator.miaoke.share.weibo.api.WeiboApiService;
import com.nordator.miaoke.ui.register.BindPhoneActivity;
import com.nordator.miaoke.ui.register.ThirdRegisterSetAccountActivity;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.utils.JsonUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements OnClickListener itself so the single login button registered in initViews routes to
 * onClick.
 */
public class LoginAgainActivity extends AbsActivity implements View.OnClickListener {
    private CircleImageView avatarView;
    private TextView nicknameView;
    private ImageView loginIconView;
    private TextView loginTextView;

    /**
     * Stores the server token both in preferences and in the shared ApiClient so later requests
     * carry it, then picks the next screen from the cer_mobile flag. Only a value of exactly 1
     * goes to MainActivity; any other value (0, 2, ...) goes to BindPhoneActivity. Expects a
     * non-null user, since it reads the flag directly, and does not finish this activity.
     */
    private void saveTokenAndNavigate(String msgToken, UserEntity loggedInUser) {
        AppPreferences.setToken(activity, msgToken);
        ApiClient.getInstance().setToken(msgToken);
        if (loggedInUser.getCer_mobile() != 1){
            startActivity(new Intent(activity,BindPhoneActivity.class));
        }else {
            startActivity(new Intent(activity,MainActivity.class));
        }
    }

    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        nicknameView = (TextView)findViewById(R.id.tv_nickname);
        loginIconView = (ImageView)findViewById(R.id.iv_login_icon);
        loginTextView = (TextView)findViewById(R.id.tv_login_text);
        findViewById(R.id.ll_login_button).setOnClickListener(this);

        // The header is filled only when an earlier login saved a user; otherwise the avatar and
        // nickname keep their layout defaults.
        UserEntity user = AppPreferences.getUser(activity);
        if (user != null) {
            String url = CommonUtils.insertSuffix(user.getAvatar(), "-320");
            ImageUtils.loadAvatar(avatarView,url);
            nicknameView.setText(user.getNickname());
        }

        // Values other than 1, 2 or 3, such as when no login was ever recorded, leave the icon and
        // text as laid out, and onClick then does nothing for the same value.
        int lastLoginType = SsoStorage.getLastLoginType(activity);
        if (lastLoginType == 1) {
            loginIconView.setImageResource(R.mipmap.icon_qq_white);
            loginTextView.setText("QQ登录");
        } else if(lastLoginType == 2) {
            loginIconView.setImageResource(R.mipmap.icon_weibo_white);
            loginTextView.setText("微博登录");
        } else if(lastLoginType == 3) {
            loginIconView.setImageResource(R.mipmap.icon_weixin_white);
            loginTextView.setText("微信登录");
        }
    }

    /**
     * Posts the QQ profile plus the credentials kept in SsoStorage to the server's QQ login. The
     * openId, access token and expiry must already be stored when this runs. Arguments are
     * positional and must match loginQq's parameter order, so none can be moved; the fixed values
     * in the middle are sent unchanged on every call.
     */
    private void registerByQq(final QQUserEntity entity) {
        String openId = SsoStorage.getQqOpenId(activity);
        String token = SsoStorage.getQqAccessToken(activity);
        String expiresIn = SsoStorage.getQqExpires(activity);

        ApiClient.getService().loginQq(
                token,
                expiresIn,
                null,
                openId,
                "www.qq.com",
                0,
                null,
                "0",
                entity.getCity(),
                entity.getProvince(),
                entity.getIs_lost(),
                entity.getLevel(),
                entity.getVip(),
                entity.getNickname(),
                entity.getFigureurl(),
                entity.getFigureurl_1(),
                entity.getFigureurl_2(),
                entity.getFigureurl_qq_1(),
                entity.getFigureurl_qq_2(),
                entity.getIs_yellow_vip(),
                entity.getIs_yellow_year_vip(),
                entity.getYellow_vip_level()
        ).enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                // Only the two nickname errors are acted on here: the user goes to
                // ThirdRegisterSetAccountActivity with the QQ profile under INTENT_QQ_USER_INFO so
                // a name can be chosen there. Any other error leads to no action in this override.
                if ("nickname_already_exists".equals(error.getError())
                        || "invalid_nickname".equals(error.getError())) {
                    Intent intent = new Intent(activity, ThirdRegisterSetAccountActivity.class);
                    intent.putExtra("INTENT_QQ_USER_INFO", entity);
                    startActivity(intent);
                }
            }

            @Override
            public void onSuccess(int code, NormalResult<SSOLoginResult> data) {
                if (data!=null){
                    SSOLoginResult t = data.getData();
                    if (t != null){
                        String msgToken = t.getToken();
                        UserEntity user = t.getUser();
                        // The user is stored before the token is checked, so a response with an
                        // empty token still overwrites the saved user but leaves the session and
                        // last login type unchanged and stays on this screen.
                        AppPreferences.setUser(activity,user);
                        if (!TextUtils.isEmpty(msgToken)) {
                            // login ok
                            SsoStorage.saveLastLoginType(activity,1);
                            // Type 1 was recorded just above so the next visit to this screen
                            // offers QQ again; then the token is applied and the next screen
                            // opened.
                            saveTokenAndNavigate(msgToken,user);
                        }
                    }
                }
            }
        });
    }


    /**
     * Listener created on each QQ click in onClick and handed by onActivityResult to QqShare; it
     * is null until the first QQ click, and a new click replaces the earlier one.
     */
    private QqShare.BaseListener qqAuthListener;
    /**
     * Sends the Weibo token fields (token, expiry, refresh token, uid) and the profile fetched in
     * onEvent to the server's Weibo login. It is called only after that profile request returns a
     * non-null body.
     */
    private void registerByWeibo(final Oauth2AccessToken accessToken,final
                                 WBUserEntity user) {
        ApiClient.getService().loginWeibo(
               accessToken.getToken(),
               accessToken.getExpiresTime(),
               accessToken.getRefreshToken(),
               accessToken.getUid(),
               user.getIdstr(),
               user.getScreen_name(),
               user.getName(),
               user.getProvince(),
               user.getCity(),
               user.getLocation(),
               user.getDescription(),
               user.getUrl(),
               user.getProfile_image_url(),
               user.getProfile_url(),
               user.getDomain(),
               user.getWeihao(),
               user.getGender(),
               user.getFollowers_count(),
               user.getFriends_count(),
               user.getStatuses_count(),
               user.getFavourites_count(),
               user.getCreated_at(),
               user.isFollowing(),
               user.isAllow_all_act_msg(),
               user.isGeo_enabled(),
               user.isVerified(),
               user.getVerified_type(),
               user.getRemark(),
               user.isAllow_all_comment(),
               user.getAvatar_large(),
               user.getAvatar_hd(),
               user.getVerified_reason(),
               user.isFollow_me(),
               user.getOnline_status(),
               user.getBi_followers_count(),
               user.getLang()
        ).enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                // Same nickname handling as the QQ path, with the Weibo profile passed under
                // INTENT_WB_USER_INFO.
                if ("nickname_already_exists".equals(error.getError())
                        || "invalid_nickname".equals(error.getError())) {
                    Intent intent = new Intent(activity, ThirdRegisterSetAccountActivity.class);
                    intent.putExtra("INTENT_WB_USER_INFO", user);
                    startActivity(intent);
                }
            }

            @Override
            public void onSuccess(int code, NormalResult<SSOLoginResult> data) {
                if (data!=null){
                    SSOLoginResult t = data.getData();
                    if (t != null){
                        String msgToken = t.getToken();
                        UserEntity user = t.getUser();
                        // As with QQ, the user is saved even when the token turns out empty, and
                        // only a non-empty token continues.
                        AppPreferences.setUser(activity,user);
                        if (!TextUtils.isEmpty(msgToken)) {
                            // login ok
                            SsoStorage.saveLastLoginType(activity,2);
                            // Type 2 marks Weibo for the next re-login.
                            saveTokenAndNavigate(msgToken,user);
                        }
                    }
                }
            }
        });
    }

    private void registerByWeixin(final WXUserEntity user) {
        // Reads the WeChat token that onEvent saved to SsoStorage before requesting the profile,
        // so this must run after that save. The privilege field is sent as its String.valueOf form
        // rather than as separate values.
        WXTokenEntity token = SsoStorage.getWxToken(activity);
        ApiClient.getService().loginWeixin(
                token.getAccess_token(),
                token.getExpires_in(),
                token.getRefresh_token(),
                token.getScope(),
                user.getOpenid(),
                user.getNickname(),
                user.getSex(),
                user.getProvince(),
                user.getCity(),
                user.getCountry(),
                user.getHeadimgurl(),
                String.valueOf(user.getPrivilege()),
                user.getUnionid()
        ).enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                // Same nickname handling, with the WeChat profile passed under
                // INTENT_WX_USER_INFO.
                if ("nickname_already_exists".equals(error.getError())
                        || "invalid_nickname".equals(error.getError())) {
                    Intent intent = new Intent(activity, ThirdRegisterSetAccountActivity.class);
                    intent.putExtra("INTENT_WX_USER_INFO", user);
                    startActivity(intent);
                }
            }

            @Override
            public void onSuccess(int code, NormalResult<SSOLoginResult> data) {

                if (data!=null){
                    SSOLoginResult t = data.getData();
                    if (t != null){
                        String msgToken = t.getToken();
                        UserEntity user = t.getUser();
                        AppPreferences.setUser(activity,user);
                        if (!TextUtils.isEmpty(msgToken)) {
                            // login ok
                            SsoStorage.saveLastLoginType(activity,3);
                            // Type 3 marks WeChat for the next re-login.
                            saveTokenAndNavigate(msgToken,user);
                        }
                    }
                }
            }
        });
    }

    /**
     * Always true, so a toolbar is shown; the bar itself comes from createToolbar.
     */
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup view) {
        return ToolbarFactory.createBackBar(this, view);
    }

    @Override
    protected StatusBarTintManager createHelper() {
        // Keeps the base status-bar helper and only changes its background to white.
        return super.createHelper().setBackgroundRes(R.color.color_white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_again;
    }

    @Override
    public void initData(Bundle bundle) {
        // setTitle("") blanks the toolbar title; initViews runs last because it looks up views
        // that must already be in the content view.
        showColorStatusBar(R.color.color_title_background);
        setTitle("");
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both the QQ and Weibo handlers without filtering by request
        // code. QQ results go to qqAuthListener, so the two-step token and profile handling built
        // in onClick receives them.
        QqShare.onActivityResult(requestCode, resultCode, data, qqAuthListener);
        WeiboShare.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_login_button) {
            // The type is read again at click time rather than reused from initViews, so the
            // button follows the currently stored value.
            int lastLoginType = SsoStorage.getLastLoginType(activity);
            if (lastLoginType == 1) {
                qqAuthListener =
                        new QqShare.BaseListener(this) {
                            @Override
                            public void onComplete(Object response) {
                                System.out.println("--------------------------------");
                                String json = String.valueOf(response);
                                QQTokenEntity token = JsonUtils.fromJson(json, QQTokenEntity.class);

                                // The first response carries the token, the follow-up one the user info
                                if (token != null && !TextUtils.isEmpty(token.getOpenid())) {
                                    QqShare.saveToken(LoginAgainActivity.this.activity,
                                            token.getOpenid(),
                                            token.getAccess_token(),
                                            token.getExpires_in());
                                    // Reusing qqAuthListener means the profile response comes back
                                    // into this same onComplete and takes the else branch, because
                                    // that JSON has no openid.
                                    QqShare.login(LoginAgainActivity.this.activity, qqAuthListener);
                                } else {
                                    QQUserEntity user = JsonUtils.fromJson(json, QQUserEntity.class);
                                    // If the profile cannot be parsed, the flow stops here with no
                                    // message to the user.
                                    if (user != null) {
                                        registerByQq(user);
                                    }
                                }
                            }
                        };
                // The first QQ step asks for the "all" scope; its response carries the openid and
                // token.
                QqShare.loginWithScope(this,
                        "all",
                       qqAuthListener);
            } else if (lastLoginType == 2){
                // Weibo completes through onActivityResult; the Oauth2AccessToken branch of
                // onEvent then fetches the profile.
                WeiboShare.login(this);
            } else if (lastLoginType == 3){
                // WeChat returns an auth code, handled by the SendAuth.Resp branch of onEvent.
                WechatShare.sendRequest(activity, WechatShare.createAuthRequest());
            }
        }
    }

    /**
     * Dispatches provider results by event code and payload type, and both must match, so a
     * payload of the wrong type for a code is ignored. Code 123 with a SendAuth.Resp exchanges the
     * WeChat code for a token, saves it, fetches the profile and registers. Code 234 with an
     * Oauth2AccessToken fetches the Weibo profile and registers.
     */
    private void onEvent(int eventCode, Object extra) {
        if (eventCode == 123 && extra instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) extra;
            // The app id and secret are sent with the one-time auth code to obtain the access
            // token and openid.
            WxApiService.getInstance().getAccessToken("YOUR_WX_APP_ID",
                   "YOUR_WX_APP_SECRET",
                   auth.code).
                           enqueue(new ApiCallback<WXTokenEntity>() {

                @Override
                public void onSuccess(int code, WXTokenEntity data) {
                    if(data!=null){
                        // Saving before the profile request matters, because registerByWeixin
                        // reads this token back from SsoStorage instead of receiving it.
                        SsoStorage.saveWxToken(activity,data);
                        WxApiService.getInstance().getUserInfo(data.getAccess_token(), data.getOpenid())
                                .enqueue(new ApiCallback<WXUserEntity>() {
                                    @Override
                                    public void onSuccess(int code, WXUserEntity data) {
                                        if (data != null){
                                            // A null profile ends the WeChat chain silently,
                                            // without calling the server.
                                            registerByWeixin(data);
                                        }
                                    }
                                });
                    }
                }
            });

        } else if (eventCode == 234 && extra instanceof Oauth2AccessToken) {
            // Declared final so the inner callback can pass the same token on to registerByWeibo.
            final Oauth2AccessToken token = (Oauth2AccessToken) extra;
            WeiboApiService.getInstance().getUserInfo(token.getToken(),
                    token.getUid(),
                    null).enqueue(new ApiCallback<WBUserEntity>() {
                @Override
                public void onSuccess(int code, WBUserEntity data) {
                    // A null profile ends the Weibo chain silently, without calling the server.
                    if (data != null){
                        registerByWeibo(token,data);
                    }
                }
            });

        }
    }

}
