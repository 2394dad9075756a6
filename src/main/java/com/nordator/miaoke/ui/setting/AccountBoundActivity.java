/*
 * Shows which of three third-party accounts (Weibo, QQ, WeChat) are bound to the user's account on
 * the server, and lets the user bind or unbind each one. On start it fetches the bind status into
 * assignEntity and repaints the three buttons from it. Clicks do nothing until that status has
 * arrived. Tapping an unbound provider starts that provider's login: QQ results come back through
 * loginCallback, and Weibo and WeChat results are handled in onEvent. The login result is then
 * posted to the matching assign endpoint. Tapping a bound provider asks for confirmation, then
 * calls the release endpoint, and every confirmed change flips the cached flag and repaints the
 * buttons.
 */
package com.nordator.miaoke.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.results.AssignResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.share.wechat.api.WxApiService;
import com.nordator.miaoke.share.weibo.WeiboShare;
import com.nordator.miaoke.share.weibo.api.WeiboApiService;
import com.nordator.miaoke.party3.qq.entities.QQTokenEntity;
import com.nordator.miaoke.party3.qq.entities.QQUserEntity;
import com.nordator.miaoke.party3.wb.entities.WBUserEntity;
import com.nordator.miaoke.party3.wx.entities.WXTokenEntity;
import com.nordator.miaoke.party3.wx.entities.WXUserEntity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 绑定第三方帐号
 */

public class AccountBoundActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Each button both shows the bind state and starts the action. refreshBindButtons switches its
     * label between 绑定 and 解绑.
     */
    private TextView weiboButton;
    private TextView weixinButton;
    private TextView qqButton;

    /**
     * Cached server bind state. It stays null until loadAssign succeeds, and while it is null,
     * onClick and refreshBindButtons return at once. The bind and unbind callbacks flip its flags
     * locally instead of reloading it from the server.
     */
    private AssignResult.AssignEntity assignEntity;

    //qq
    private QqShare.BaseListener loginCallback;
    /**
     * Confirmation popups are built on first use and then reused. phonePopup is shared by all
     * three unbind error handlers, so whichever handler runs first creates it with the same texts
     * and actions.
     */
    private CenterScalePopup weiboUnbindPopup;
    private CenterScalePopup qqUnbindPopup;
    private CenterScalePopup weixinUnbindPopup;
    private CenterScalePopup phonePopup;


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_bound;
    }

    /**
     * Finds and wires the buttons before loadAssign. The asynchronous response repaints these
     * views, so they must already be assigned by then.
     */
    @Override
    public void initData(Bundle state) {
        setTitle("第三方帐号绑定");
        showColorStatusBar(R.color.color_title_background);

        weiboButton = (TextView) findViewById(R.id.tv_sina_weibo);
        qqButton = (TextView) findViewById(R.id.tv_qq);
        weixinButton = (TextView) findViewById(R.id.tv_weixin);

        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);

        // Asynchronous. Until its callback fills assignEntity, every click is ignored, so no bind
        // or unbind can start before the current state is known.
        loadAssign();
    }

    /**
     * Dispatches on both the event id and the payload type. An id of 123 with a SendAuth.Resp runs
     * the WeChat chain, and an id of 234 with an Oauth2AccessToken runs the Weibo chain. Any other
     * pairing is ignored.
     */
    private void onEvent(int eventId, Object eventContent) {
        if (eventId == 123
                && eventContent instanceof SendAuth.Resp) {
            //微信登录
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) eventContent;

            // First of two chained requests: the authorization code from the SendAuth response is
            // exchanged for a token, and only then is the user profile fetched.
            WxApiService.getInstance().getAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", sendAuthResp.code).enqueue(new ApiCallback<WXTokenEntity>() {
                @Override
                public void onSuccess(int code, WXTokenEntity result) {
                    if (result != null) {
                        // The token is stored before the profile request because bindWeixin reads
                        // it back from SsoStorage instead of taking it as a parameter. Without
                        // this save, bindWeixin would read whatever token was stored before.
                        SsoStorage.saveWxToken(activity, result);


                        // The access token and openid come from the same token response, so the
                        // profile fetched matches the stored token.
                        WxApiService.getInstance().getUserInfo(result.getAccess_token(), result.getOpenid()).enqueue(new ApiCallback<WXUserEntity>() {
                            @Override
                            public void onSuccess(int code, WXUserEntity result) {
                                if (result != null) {
                                    bindWeixin(result);
                                }
                            }
                        });
                    }
                }
            });

        } else if (eventId == 234
                && eventContent instanceof Oauth2AccessToken) {
            //微博登录
            final Oauth2AccessToken accessToken = (Oauth2AccessToken) eventContent;

            // The token and uid from the same access token identify the user. The third argument
            // is passed as null.
            WeiboApiService.getInstance().getUserInfo(accessToken.getToken(), accessToken.getUid(), null).enqueue(new ApiCallback<com.nordator.miaoke.party3.wb.entities.WBUserEntity>() {
                @Override
                public void onSuccess(int code, com.nordator.miaoke.party3.wb.entities.WBUserEntity result) {
                    if (result != null) {
                        // accessToken is final so this callback can capture it. bindWeibo takes
                        // the token fields from it and the profile fields from result.
                        bindWeibo(accessToken, result);
                    }
                }
            });
        }
    }

    /**
     * Starts QQ login with the shared listener, creating that listener on the first call.
     */
    private void startQqLogin() {
        // Created once and kept in a field, so the same instance goes to loginWithScope, to
        // QqShare.login and to QqShare.onActivityResult.
        if (loginCallback == null) {
            loginCallback = new QqShare.BaseListener(this) {
                @Override
                public void onComplete(Object response) {
                    System.out.println("--------------------------------");
                    String responseJson = String.valueOf(response);
                    // Each response is first parsed as a token. Whether an openid is present
                    // decides which of two kinds of response this is.
                    QQTokenEntity qqTokenEntity = JsonUtils.fromJson(responseJson, QQTokenEntity.class);
                    // With no openid (or an unparseable token), the same JSON is read as a user
                    // profile and bound. If that parse also yields null, the response is dropped
                    // without feedback.
                    if (qqTokenEntity == null
                            || TextUtils.isEmpty(qqTokenEntity.getOpenid())) {
                        //回调中没有token信息时，按用户信息处理
                        QQUserEntity qqUserEntity = JsonUtils.fromJson(responseJson, QQUserEntity.class);
                        if (qqUserEntity == null) {
                            return;
                        }
                        bindQq(qqUserEntity);
                        return;
                    }

                    // A response that carries an openid is treated as a token: it is stored here
                    // and then login is called again with the same listener. Whatever that call
                    // reports is sorted once more by the openid test above.
                    QqShare.saveToken(activity, qqTokenEntity.getOpenid(),
                            qqTokenEntity.getAccess_token(),
                            qqTokenEntity.getExpires_in());
                    QqShare.login(activity, loginCallback);
                }
            };
        }

        // Requests the "all" scope through the shared listener, so the result reaches onComplete
        // above.
        QqShare.loginWithScope(this, "all", loginCallback);
    }

    /**
     * Fetches the current bind state. A null result or null data leaves assignEntity as it was, so
     * on first load the buttons keep their layout defaults and clicks stay ignored.
     */
    private void loadAssign() {
        ApiClient.getService()
                .getAssignInfo()
                .enqueue(new ApiCallback<NormalResult<AssignResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<AssignResult> result) {
                        if (result == null) {
                            return;
                        }
                        AssignResult assignResult = result.getData();
                        if (assignResult == null) {
                            return;
                        }
                        assignEntity = assignResult.getAssign();
                        // Repaints only after assignEntity is set, because refreshBindButtons
                        // reads only the cached flags.
                        refreshBindButtons();
                    }
                });
    }

    /**
     * Paints each provider's button from assignEntity. A bound provider gets 解绑 on the white
     * outlined drawable with the main colour. An unbound one gets 绑定 on the solid green drawable
     * with white text.
     */
    private void refreshBindButtons() {
        if (assignEntity == null) {
            return;
        }
        // Example: if isWeibo() is true, the Weibo button reads 解绑 and a tap on it opens the
        // unbind confirmation. If it is false, the button reads 绑定 and a tap starts Weibo login.
        if (assignEntity.isWeibo()) {
            weiboButton.setText("解绑");
            weiboButton.setBackgroundResource(R.drawable.green_round_white_button_r25);
            weiboButton.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
        } else {
            weiboButton.setText("绑定");
            weiboButton.setBackgroundResource(R.drawable.green_round_r25);
            weiboButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
        }


        if (assignEntity.isQq()) {
            qqButton.setText("解绑");
            qqButton.setBackgroundResource(R.drawable.green_round_white_button_r25);
            qqButton.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
        } else {
            qqButton.setText("绑定");
            qqButton.setBackgroundResource(R.drawable.green_round_r25);
            qqButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
        }


        if (assignEntity.isWeixin()) {
            weixinButton.setText("解绑");
            weixinButton.setBackgroundResource(R.drawable.green_round_white_button_r25);
            weixinButton.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
        } else {
            weixinButton.setText("绑定");
            weixinButton.setBackgroundResource(R.drawable.green_round_r25);
            weixinButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
        }
    }

    /**
     * Copies every token and profile field into locals, then passes them positionally to
     * assignWeibo. The argument order in the call below must match the endpoint's parameter order,
     * not the order of these locals.
     */
    private void bindWeibo(Oauth2AccessToken accessToken, WBUserEntity wbUserEntity) {
        String token = accessToken.getToken();
        long expires = accessToken.getExpiresTime();
        String refreshToken = accessToken.getRefreshToken();
        String uid = accessToken.getUid();
        String idstr = wbUserEntity.getIdstr();
        String screenName = wbUserEntity.getScreen_name();
        String name = wbUserEntity.getName();
        String province = wbUserEntity.getProvince();
        String city = wbUserEntity.getCity();
        String location = wbUserEntity.getLocation();
        String description = wbUserEntity.getDescription();
        String url = wbUserEntity.getUrl();
        String profileImageUrl = wbUserEntity.getProfile_image_url();
        String profileUrl = wbUserEntity.getProfile_url();
        String domain = wbUserEntity.getDomain();
        String weiHao = wbUserEntity.getWeihao();
        String gender = wbUserEntity.getGender();
        int followersCount = wbUserEntity.getFollowers_count();
        int friendsCount = wbUserEntity.getFriends_count();
        int statusesCount = wbUserEntity.getStatuses_count();
        int favouritesCount = wbUserEntity.getFavourites_count();
        String createdAt = wbUserEntity.getCreated_at();
        boolean following = wbUserEntity.isFollowing();
        boolean allowAllActMsg = wbUserEntity.isAllow_all_act_msg();
        boolean geoEnabled = wbUserEntity.isGeo_enabled();
        boolean verified = wbUserEntity.isVerified();
        int verifiedType = wbUserEntity.getVerified_type();
        String remark = wbUserEntity.getRemark();
        boolean allowAllComment = wbUserEntity.isAllow_all_comment();
        String avatarLarge = wbUserEntity.getAvatar_large();
        String avatarHd = wbUserEntity.getAvatar_hd();
        String verifiedReason = wbUserEntity.getVerified_reason();
        boolean followMe = wbUserEntity.isFollow_me();
        int onlineStatus = wbUserEntity.getOnline_status();
        int bi_followers_count = wbUserEntity.getBi_followers_count();
        String lang = wbUserEntity.getLang();

        // Positional list of 36 values. Inserting or moving one shifts every value after it onto
        // the wrong parameter.
        ApiClient.getService()
                .assignWeibo(token, expires, refreshToken, uid, idstr,
                        screenName, name, province, city, location,
                        description, url, profileImageUrl, profileUrl, domain,
                        weiHao, gender, followersCount, friendsCount, statusesCount,
                        favouritesCount, createdAt, following, allowAllActMsg, geoEnabled,
                        verified, verifiedType, remark, allowAllComment, avatarLarge,
                        avatarHd, verifiedReason, followMe, onlineStatus, bi_followers_count,
                        lang)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        // On success the cached flag is set locally instead of calling loadAssign
                        // again, so the button flips at once.
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "绑定成功");
                            // If the bind state never loaded, the toast still shows but there is
                            // no cached state to update or repaint.
                            if (assignEntity != null) {
                                assignEntity.setWeibo(true);
                                refreshBindButtons();
                            }
                        } else {
                            // Any result that ResultUtils does not accept as OK is shown only as a
                            // generic failure toast.
                            ToastUtils.show(activity, "绑定失败");
                        }
                    }
                });
    }

    /**
     * Credentials (openid, access token, expiry) come from SsoStorage, and the profile fields come
     * from the user-info response. The token branch of the QQ listener stores a token before the
     * user-info response arrives.
     */
    private void bindQq(QQUserEntity qqUserEntity) {
        String openId = SsoStorage.getQqOpenId(activity);
        String accessToken = SsoStorage.getQqAccessToken(activity);
        String expiresTime = SsoStorage.getQqExpires(activity);
        // localAppId, redirectUri, authMode, qqUnionId and authShareType are sent as fixed values,
        // not read from the login response.
        String localAppId = null;
        String redirectUri = "www.qq.com";
        int authMode = 0;
        String qqUnionId = null;
        String province = qqUserEntity.getProvince();
        String city = qqUserEntity.getCity();
        String authShareType = "0";
        String level = qqUserEntity.getLevel();
        int isLost = qqUserEntity.getIs_lost();
        String qqNickname = qqUserEntity.getNickname();
        String figureUrl = qqUserEntity.getFigureurl();
        String figureUrl1 = qqUserEntity.getFigureurl_1();
        String middleAvatar = qqUserEntity.getFigureurl_2();
        String smallAvatar = qqUserEntity.getFigureurl_qq_1();
        String middleSmallAvatar = qqUserEntity.getFigureurl_qq_2();
        String vip = qqUserEntity.getVip();
        String is_yellow_vip = qqUserEntity.getIs_yellow_vip();
        String is_yellow_year_vip = qqUserEntity.getIs_yellow_year_vip();
        String yellow_vip_level = qqUserEntity.getYellow_vip_level();

        // The argument order differs from the order of the locals above: for example, city comes
        // before province and isLost before level. Keep it aligned with assignQq's parameters when
        // editing.
        ApiClient.getService()
                .assignQq(accessToken,
                        expiresTime,
                        localAppId,
                        openId,
                        redirectUri,
                        authMode,
                        qqUnionId,
                        authShareType,
                        city,
                        province,
                        isLost,
                        level,
                        vip,
                        qqNickname,
                        figureUrl,
                        figureUrl1,
                        middleAvatar,
                        smallAvatar,
                        middleSmallAvatar,
                        is_yellow_vip,
                        is_yellow_year_vip,
                        yellow_vip_level)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        // Same success handling as the Weibo bind, but for the QQ flag.
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "绑定成功");
                            if (assignEntity != null) {
                                assignEntity.setQq(true);
                                refreshBindButtons();
                            }
                        } else {
                            ToastUtils.show(activity, "绑定失败");
                        }
                    }
                });

    }

    /**
     * Reads the token that onEvent saved just before the profile request, so this must run after
     * SsoStorage.saveWxToken. The profile fields come from the wxUserEntity argument.
     */
    private void bindWeixin(WXUserEntity wxUserEntity) {
        WXTokenEntity wxTokenEntity = SsoStorage.getWxToken(activity);

        String accessToken = wxTokenEntity.getAccess_token();
        String expiresIn = wxTokenEntity.getExpires_in();
        String refreshToken = wxTokenEntity.getRefresh_token();
        String scope = wxTokenEntity.getScope();
        String openId = wxUserEntity.getOpenid();
        String userName = wxUserEntity.getNickname();
        int gender = wxUserEntity.getSex();
        String province = wxUserEntity.getProvince();
        String city = wxUserEntity.getCity();
        String country = wxUserEntity.getCountry();
        String headImgUrl = wxUserEntity.getHeadimgurl();
        // Whatever getPrivilege returns is sent in its String.valueOf form rather than as a
        // structured value.
        String privilege = String.valueOf(wxUserEntity.getPrivilege());
        String unionId = wxUserEntity.getUnionid();

        // Thirteen positional arguments. The gender value is passed as the int from getSex, while
        // the other fields are strings.
        ApiClient.getService()
                .assignWeixin(accessToken,
                        expiresIn,
                        refreshToken,
                        scope,
                        openId,
                        userName,
                        gender,
                        province,
                        city,
                        country,
                        headImgUrl,
                        privilege,
                        unionId)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        // On success only the WeChat flag flips, then the three buttons are
                        // repainted.
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "绑定成功");
                            if (assignEntity != null) {
                                assignEntity.setWeixin(true);
                                refreshBindButtons();
                            }
                        } else {
                            ToastUtils.show(activity, "绑定失败");
                        }
                    }
                });
    }

    /**
     * Forwards every activity result to both the QQ and the Weibo handlers, after the superclass.
     * loginCallback is passed so a QQ result reaches the same listener that startQqLogin
     * registered.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqShare.onActivityResult(requestCode, resultCode, data, loginCallback);
        WeiboShare.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Routes a tap by button id: an unbound provider starts its login, and a bound provider shows
     * its unbind confirmation.
     */
    @Override
    public void onClick(View v) {
        // Guards against acting before loadAssign has filled in the bind state. This also lets the
        // unbind callbacks use assignEntity without a null check, because they can only start from
        // here.
        if (assignEntity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sina_weibo: {
                // Weibo login result handling is left to WeiboShare.onActivityResult and onEvent.
                // Binding happens only after the profile fetch in onEvent.
                if (!assignEntity.isWeibo()) {
                    //去登录，然后绑定
                    WeiboShare.login(this);
                } else {
                    //取消绑定
                    if (weiboUnbindPopup == null) {
                        // Built once. Its listener tells the two buttons apart by view id: tv_sure
                        // starts the unbind and tv_cancel only closes the popup.
                        weiboUnbindPopup = new CenterScalePopup(activity, "确定要解除绑定？", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_sure: {
                                        // The popup is dismissed right after the request is
                                        // queued. The outcome is shown later by a toast or by the
                                        // phone popup.
                                        unbindWeibo();
                                        weiboUnbindPopup.dismiss();
                                        break;
                                    }
                                    case R.id.tv_cancel: {
                                        weiboUnbindPopup.dismiss();
                                        break;
                                    }
                                }
                            }
                        });
                    }
                    weiboUnbindPopup.showPopupWindow();
                }
                break;
            }
            // QQ goes through startQqLogin, which reuses the stored listener between taps.
            case R.id.tv_qq: {
                if (!assignEntity.isQq()) {
                    startQqLogin();
                } else {
                    if (qqUnbindPopup == null) {
                        qqUnbindPopup = new CenterScalePopup(activity, "确定要解除绑定？", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_sure: {
                                        unbindQq();
                                        qqUnbindPopup.dismiss();
                                        break;
                                    }
                                    case R.id.tv_cancel: {
                                        qqUnbindPopup.dismiss();
                                        break;
                                    }
                                }
                            }
                        });
                    }
                    qqUnbindPopup.showPopupWindow();
                }
                break;
            }
            // Sends a WeChat auth request. The resulting SendAuth.Resp is handled in onEvent,
            // which exchanges the code and binds.
            case R.id.tv_weixin: {
                if (!assignEntity.isWeixin()) {
                    //去登录，然后绑定
                    WechatShare.sendRequest(activity, WechatShare.createAuthRequest());
                } else {
                    //取消绑定
                    if (weixinUnbindPopup == null) {
                        // Same confirm-then-unbind popup as for Weibo and QQ, kept in its own
                        // field so each provider reuses its own instance.
                        weixinUnbindPopup = new CenterScalePopup(activity, "确定要解除绑定？", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_sure: {
                                        unbindWeixin();
                                        weixinUnbindPopup.dismiss();
                                        break;
                                    }
                                    case R.id.tv_cancel: {
                                        weixinUnbindPopup.dismiss();
                                        break;
                                    }
                                }
                            }
                        });
                    }
                    weixinUnbindPopup.showPopupWindow();
                }
                break;
            }
        }
    }

    /**
     * Asks the server to release the QQ binding. A refusal caused by a missing phone number is
     * turned into an offer to bind a phone.
     */
    private void unbindQq() {
        ApiClient.getService()
                .releaseQq()
                .enqueue(new ApiCallback<MessageResult>() {

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean errorEntity) {
                        super.handleError(code, errorEntity);
                        // Only HTTP-style code 400 can carry the phone refusal. Other codes get
                        // just the inherited handling.
                        if (code != 400) {
                            return;
                        }

                        // An empty or null reason cannot match the refusal text, so the method
                        // stops before calling equals on it.
                        if (TextUtils.isEmpty(errorEntity.getReason())) {
                            return;
                        }

                        // Exact string match against the server's reason text. A reworded message
                        // on the server would skip the popup.
                        if (!errorEntity.getReason().equals("没有绑定手机号码")) {
                            return;
                        }

                        // Created by whichever unbind method hits this case first and then shared
                        // by all three.
                        if (phonePopup == null) {
                            phonePopup = new CenterScalePopup(activity,
                                    "尚未绑定手机，暂不支持第三方帐户解绑？",
                                    "绑定手机",
                                    "取消",
                                    new CenterScalePopup.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.tv_sure: {
                                                    // Confirming opens SetPhoneActivity. The unbind is
                                                    // not retried afterwards, so the user must tap
                                                    // unbind again.
                                                    Intent intent = new Intent(activity, SetPhoneActivity.class);
                                                    startActivity(intent);
                                                    phonePopup.dismiss();
                                                    break;
                                                }
                                                case R.id.tv_cancel: {
                                                    phonePopup.dismiss();
                                                    break;
                                                }
                                            }
                                        }
                                    });
                        }
                        phonePopup.showPopupWindow();
                    }

                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        // On success the QQ flag is cleared locally and the button turns back to
                        // 绑定.
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "解除绑定成功");
                            assignEntity.setQq(false);
                            refreshBindButtons();
                        } else {
                            ToastUtils.show(activity, "解除绑定失败");
                        }
                    }
                });
    }

    /**
     * Same flow as unbindQq, but calls releaseWeibo and clears the Weibo flag.
     */
    private void unbindWeibo() {
        ApiClient.getService()
                .releaseWeibo()
                .enqueue(new ApiCallback<MessageResult>() {

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean errorEntity) {
                        // Inherited handling runs first, and the phone prompt follows only for
                        // code 400 with the exact refusal reason.
                        super.handleError(code, errorEntity);
                        if (code != 400) {
                            return;
                        }

                        if (TextUtils.isEmpty(errorEntity.getReason())) {
                            return;
                        }

                        if (!errorEntity.getReason().equals("没有绑定手机号码")) {
                            return;
                        }

                        // Reuses the popup if a QQ or WeChat unbind already created it.
                        if (phonePopup == null) {
                            phonePopup = new CenterScalePopup(activity,
                                    "尚未绑定手机，暂不支持第三方帐户解绑？",
                                    "绑定手机",
                                    "取消",
                                    new CenterScalePopup.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.tv_sure: {
                                                    Intent intent = new Intent(activity, SetPhoneActivity.class);
                                                    startActivity(intent);
                                                    phonePopup.dismiss();
                                                    break;
                                                }
                                                case R.id.tv_cancel: {
                                                    phonePopup.dismiss();
                                                    break;
                                                }
                                            }
                                        }
                                    });
                        }
                        phonePopup.showPopupWindow();
                    }

                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "解除绑定成功");
                            // assignEntity is non-null here because this path starts only from
                            // onClick, which requires it.
                            assignEntity.setWeibo(false);
                            refreshBindButtons();
                        } else {
                            ToastUtils.show(activity, "解除绑定失败");
                        }
                    }
                });
    }

    /**
     * Same flow as unbindQq, but calls releaseWeixin and clears the WeChat flag.
     */
    private void unbindWeixin() {
        ApiClient.getService()
                .releaseWeixin()
                .enqueue(new ApiCallback<MessageResult>() {

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean errorEntity) {
                        // The phone-binding prompt only adds to the inherited error handling and
                        // does not replace it.
                        super.handleError(code, errorEntity);
                        if (code != 400) {
                            return;
                        }

                        if (TextUtils.isEmpty(errorEntity.getReason())) {
                            return;
                        }

                        if (!errorEntity.getReason().equals("没有绑定手机号码")) {
                            return;
                        }

                        // Reuses the popup if another unbind already created it.
                        if (phonePopup == null) {
                            phonePopup = new CenterScalePopup(activity,
                                    "尚未绑定手机，暂不支持第三方帐户解绑？",
                                    "绑定手机",
                                    "取消",
                                    new CenterScalePopup.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.tv_sure: {
                                                    Intent intent = new Intent(activity, SetPhoneActivity.class);
                                                    startActivity(intent);
                                                    phonePopup.dismiss();
                                                    break;
                                                }
                                                case R.id.tv_cancel: {
                                                    phonePopup.dismiss();
                                                    break;
                                                }
                                            }
                                        }
                                    });
                        }
                        phonePopup.showPopupWindow();
                    }

                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "解除绑定成功");
                            // Clears the WeChat flag and repaints, so the next tap on this button
                            // starts WeChat login again.
                            assignEntity.setWeixin(false);
                            refreshBindButtons();
                        } else {
                            ToastUtils.show(activity, "解除绑定失败");
                        }
                    }
                });
    }
}
