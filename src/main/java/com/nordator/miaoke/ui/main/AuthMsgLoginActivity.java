/*
 * Logs a user in with a phone number and an SMS code, and can attach one third-party (qq, weixin
 * or weibo) profile to that login. initData reads the third-party user and its id or scope from
 * the launching intent into fields, and initViews routes taps on the code view and the login
 * button to onClick. sendVerifyCode requests a code and starts the countdown, and
 * attemptPhoneLogin turns whichever profile was received into a JSON payload and posts it with the
 * phone and code. A response that carries a non-empty token has its phone, user, login type and
 * token stored before MainActivity is opened.
 */
package com.nordator.miaoke.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.LoginResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.party3.qq.entities.QQUserEntity;
import com.nordator.miaoke.party3.wb.entities.WBUserEntity;
import com.nordator.miaoke.party3.wx.entities.WXUserEntity;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.widgets.text.CountTextView;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMsgLoginActivity extends AbsActivity implements View.OnClickListener {

    private CountTextView codeTextView;
    private Button loginButton;
    private EditText phoneInput, passwordInput;

    /**
     * Each third-party user stays null unless the intent carries it, and a null user means
     * attemptPhoneLogin adds no payload of that type.
     */
    private QQUserEntity qqUser = null;
    /**
     * These "" defaults last only until initData, which overwrites them with getStringExtra and so
     * leaves null when the extra is absent.
     */
    private String qqId = "";

    private WXUserEntity wxUser = null;
    private String wxScope = "";

    private WBUserEntity wbUser = null;
    private String wbUid="";


    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_msg_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads from the launching intent: the qq and weibo users arrive as Serializable extras,
        // while the weixin user arrives as a JSON string.
        showColorStatusBar(R.color.color_title_background);

        Intent intent=getIntent();
        qqUser= (QQUserEntity) intent.getSerializableExtra("INTENT_QQ_USER_INFO");

        intent.getStringExtra("INTENT_WX_USER_INFO");

        // Parses only when the string extra exists, so a missing extra leaves wxUser null rather
        // than passing null to JsonUtils.fromJson.
        if (intent.getStringExtra("INTENT_WX_USER_INFO") != null) {
            wxUser=JsonUtils.fromJson(intent.getStringExtra("INTENT_WX_USER_INFO"), WXUserEntity.class);
        }

        wbUser= (WBUserEntity) intent.getSerializableExtra("INTENT_WB_USER_INFO");

        wxScope=intent.getStringExtra("SCOPE");

        qqId=intent.getStringExtra("QQ_ID");

        wbUid=intent.getStringExtra("WB_UID");

        initViews();

    }

    private void initViews(){
        codeTextView =  findViewById(R.id.ctv_get_code);
        loginButton=findViewById(R.id.btn_login);
        // Registers this activity as a listener on the count view, so its taps reach onClick under
        // R.id.ctv_get_code.
        codeTextView.addAnotherOnClickListener(this);
        loginButton.setOnClickListener(this);

        phoneInput=findViewById(R.id.et_phone);
        passwordInput=findViewById(R.id.et_password);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; a click from any other view does nothing.
        switch (view.getId()){
            case R.id.ctv_get_code:
                sendVerifyCode();
                break;
            case R.id.btn_login:
                attemptPhoneLogin();
                break;
        }
    }

    /**
     * Only checks that the phone field is non-empty; the number's format is left to the server.
     */
    private void sendVerifyCode() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
            return;
        }
        ApiClient.getService()
                .sendLoginSmsCode(phone)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int statusCode, MessageResult obj) {
                        // The countdown starts only on an ok result, so after a failed send the
                        // code view is not counting and can be tapped again.
                        if (ResultUtils.isOkResult(obj)) {
                            codeTextView.startCounting();
                            ToastUtils.show(activity, "验证码发送成功");
                        } else {
                            ToastUtils.show(activity, "验证码发送失败");
                        }
                    }
                });
    }

    /**
     * Validates the phone before the code, so with both fields empty only the phone toast is shown
     * and no request is made.
     */
    private void attemptPhoneLogin() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
            return;
        }
        String smsCode = passwordInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }

        String thirdPartyJson = "";

        // Each third-party block below assigns thirdPartyJson in turn, so if several users arrive together
        // the weibo payload wins over weixin, and weixin over qq. With none present, thirdPartyJson stays
        // "" and the login goes out without a third-party payload.
        if (qqUser!=null) {

            JSONObject info = new JSONObject();
            try {

                info.put("type", "qq");

                JSONObject data = new JSONObject();
                // On Android, JSONObject.put with a null value removes the key, so "unionid" never
                // appears in the qq payload.
                data.put("unionid", null);
                // The openid comes from the QQ_ID extra rather than from qqUser, so it is absent
                // from the payload when that extra was missing.
                data.put("openid", qqId);
                data.put("authmode", 0);
                data.put("authsharetype", 0);
                data.put("province", qqUser.getProvince());
                data.put("city", qqUser.getCity());
                data.put("is_lost", qqUser.getIs_lost());
                // Numeric qq fields are added only when non-empty and are sent as integers: a
                // level of "3" goes out as 3, and an empty level leaves the key out. A non-numeric
                // string makes Integer.valueOf throw NumberFormatException, which the
                // JSONException catch does not handle.
                if (!TextUtils.isEmpty(qqUser.getLevel())) {
                    data.put("level", Integer.valueOf(qqUser.getLevel()));
                }
                if (!TextUtils.isEmpty(qqUser.getVip())) {
                    data.put("vip", Integer.valueOf(qqUser.getVip()));
                }
                data.put("nickname", qqUser.getNickname());
                data.put("figureurl", qqUser.getFigureurl());
                data.put("figureurl_1", qqUser.getFigureurl_1());
                data.put("figureurl_2", qqUser.getFigureurl_2());
                data.put("figureurl_qq_1", qqUser.getFigureurl_qq_1());
                data.put("figureurl_qq_2", qqUser.getFigureurl_qq_2());
                if (!TextUtils.isEmpty(qqUser.getIs_yellow_vip())) {
                    data.put("is_yellow_vip", Integer.valueOf(qqUser.getIs_yellow_vip()));
                }
                if (!TextUtils.isEmpty(qqUser.getIs_yellow_year_vip())) {
                    data.put("is_yellow_year_vip", Integer.valueOf(qqUser.getIs_yellow_year_vip()));
                }
                if (!TextUtils.isEmpty(qqUser.getYellow_vip_level())) {
                    data.put("yellow_vip_level", Integer.valueOf(qqUser.getYellow_vip_level()));
                }

                info.put("data", data);
                Log.e("qqObject", "==" + info);

                // If any put above throws, this line is skipped and thirdPartyJson keeps whatever an
                // earlier block set, or "".
                thirdPartyJson = String.valueOf(info);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (wxUser != null) {
            JSONObject info = new JSONObject();
            try {
                info.put("type", "weixin");

                JSONObject data = new JSONObject();
                data.put("unionid", wxUser.getUnionid());
                data.put("openid", wxUser.getOpenid());
                data.put("nickname", wxUser.getNickname());
                data.put("headimgurl", wxUser.getHeadimgurl());
                // The scope comes from the SCOPE intent extra, not from wxUser.
                data.put("scope", wxScope);
                data.put("sex", wxUser.getSex());
                data.put("province", wxUser.getProvince());
                data.put("city", wxUser.getCity());
                data.put("country", wxUser.getCountry());

                info.put("data", data);
                Log.e("wxObject", "==" + info);

                thirdPartyJson = String.valueOf(info);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (wbUser != null) {

            JSONObject info = new JSONObject();
            try {
                info.put("type", "weibo");

                JSONObject data = new JSONObject();
                // The weibo "id" is taken from the WB_UID extra, while "idstr" comes from the user
                // entity, so the two can differ.
                data.put("id", wbUid);
                data.put("idstr", wbUser.getIdstr());
                data.put("screen_name", wbUser.getScreen_name());
                data.put("name", wbUser.getName());

                data.put("province", wbUser.getProvince());
                data.put("city", wbUser.getCity());
                data.put("location", wbUser.getLocation());
                data.put("description", wbUser.getDescription());

                data.put("url", wbUser.getUrl());
                data.put("profile_image_url", wbUser.getProfile_image_url());
                data.put("profile_url", wbUser.getProfile_url());
                data.put("domain", wbUser.getDomain());
                data.put("weihao", wbUser.getWeihao());
                data.put("gender", wbUser.getGender());

                data.put("followers_count", wbUser.getFollowers_count());
                data.put("friends_count", wbUser.getFriends_count());
                data.put("statuses_count", wbUser.getStatuses_count());
                data.put("favourites_count", wbUser.getFavourites_count());
                data.put("created_at", wbUser.getCreated_at());

                // Boolean flags go out as the strings "true" or "false", not as JSON booleans; a
                // verified user yields "verified":"true".
                if (wbUser.isFollowing())
                    data.put("following", "true");
                else
                    data.put("following", "false");

                if (wbUser.isAllow_all_act_msg())
                    data.put("allow_all_act_msg", "true");
                else
                    data.put("allow_all_act_msg", "false");

                if (wbUser.isGeo_enabled())
                    data.put("geo_enabled", "true");
                else
                    data.put("geo_enabled", "false");

                if (wbUser.isVerified())
                    data.put("verified", "true");
                else
                    data.put("verified", "false");

                data.put("verified_type", wbUser.getVerified_type());
                data.put("remark", wbUser.getRemark());

                if (wbUser.isAllow_all_comment())
                    data.put("allow_all_comment", "true");
                else
                    data.put("allow_all_comment", "false");

                data.put("avatar_large", wbUser.getAvatar_large());
                data.put("avatar_hd", wbUser.getAvatar_hd());
                data.put("verified_reason", wbUser.getVerified_reason());

                if (wbUser.isFollow_me())
                    data.put("follow_me", "true");
                else
                    data.put("follow_me", "false");

                data.put("online_status", wbUser.getOnline_status());
                data.put("bi_followers_count", wbUser.getBi_followers_count());
                data.put("lang", wbUser.getLang());

                info.put("data", data);
                Log.e("wbObject", "==" + info);

                thirdPartyJson = String.valueOf(info);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The request is sent whether or not a third-party payload was built, with "" standing for
        // none.
        ApiClient.getService()
                .loginSms(phone, smsCode, thirdPartyJson)
                .enqueue(new ApiCallback<NormalResult<LoginResult>>() {
                    @Override
                    public void onSuccess(int statusCode, NormalResult<LoginResult> obj) {
                        // A null response shows the failure toast, but a response missing data or
                        // a token returns silently with no toast and nothing stored.
                        if (obj != null) {
                            LoginResult result = obj.getData();
                            if (result == null)
                                return;
                            String token = result.getToken();
                            if (TextUtils.isEmpty(token))
                                return;
                            // Activity.getPreferences writes to a preferences file private to this
                            // activity, so LAST_PHONE lands there and not in AppPreferences.
                            getPreferences(Context.MODE_PRIVATE).edit()
                                    .putString("LAST_PHONE", phone)
                                    .apply();
                            UserEntity user = result.getUser();
                            AppPreferences.setUser(activity, user);
                            // Records -1 as the last login type for this phone login.
                            SsoStorage.saveLastLoginType(activity, -1);
                            onLoginSuccess(token);
                        } else {
                            ToastUtils.show(activity, "登录失败");
                        }
                    }

                });
    }

    /**
     * Persists the token before handing it to the ApiClient instance, then starts MainActivity;
     * this activity is not finished here and stays on the back stack.
     */
    private void onLoginSuccess(String token) {
        AppPreferences.setToken(activity, token);
        ApiClient.getInstance().setToken(token);
        startActivity(new Intent(activity, MainActivity.class));
    }
}
