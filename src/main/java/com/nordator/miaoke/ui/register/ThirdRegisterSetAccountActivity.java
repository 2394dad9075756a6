/*
 * Completes account setup after a QQ, WeChat or Weibo sign-in, or after phone registration when no
 * provider entity is given. initData reads the extras, initViews shows the provider name, and
 * fillUserInfo pre-fills avatar, nickname and sex. Where more than one entity is set, QQ comes
 * first, then WeChat, then Weibo, here and on submit. Tapping the avatar asks for storage and
 * camera permissions, then runs the image picker, a crop step and an upload that stores avatarUrl.
 * The phone path requires avatarUrl, and saveTokenAndGoMain passes it on to MainActivity. After a
 * server reply the user is saved. A cer_mobile other than 1 saves the token and opens
 * BindPhoneActivity; otherwise a login type is recorded and MainActivity opens.
 */
package com.nordator.miaoke.ui.register;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.LoginResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.SSOLoginResult;
import com.nordator.miaoke.entities.results.SingleResult;
import com.nordator.miaoke.party3.qq.entities.QQUserEntity;
import com.nordator.miaoke.party3.wb.entities.WBUserEntity;
import com.nordator.miaoke.party3.wx.entities.WXTokenEntity;
import com.nordator.miaoke.party3.wx.entities.WXUserEntity;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.party3.ImagePickerActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.imagepicker.ImagePicker;
import com.nordator.miaokecore.utils.EncryptUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 第三方注册
 */
public class ThirdRegisterSetAccountActivity extends AbsActivity implements View.OnClickListener {

    private ImageView ivAvatar;
    private EditText etNickname;
    /**
     * Checked gives sex 1, unchecked gives 2, in every submit path.
     */
    private RadioButton rbSexMale;

    /**
     * Used only by registerWithPhone; when the caller omits these extras, getStringExtra leaves
     * them null.
     */
    private String phone, code, password;//普通注册字段
    /**
     * Decides both which provider name and avatar are shown and which login request runs on
     * submit.
     */
    private QQUserEntity qqUser;//QQ登录
    private WXUserEntity wxUser;//wx登录
    private WBUserEntity wbUser;//wb登录
    private CenterScalePopup centerPopup;
    /**
     * Separate request codes let onActivityResult tell the picker's result from the crop's result.
     */
    private final int pickImageRequestCode = 1234, cropRequestCode = 1235;
    /**
     * Set from the crop intent's EXTRA_OUTPUT before launch and read when the crop returns, since
     * the crop result intent itself is not inspected.
     */
    private Uri cropOutputUri = null;
    /**
     * Stays null until an upload succeeds; a later successful upload replaces it.
     */
    private String avatarUrl;



    /**
     * The upload runs as soon as cropping ends, not on submit. If it fails, avatarUrl keeps its
     * previous value. If the user submits before it answers, the phone path still sees no avatar.
     */
    private void uploadAvatar(File avatarFile) {
        //上传头像
        ApiClient.getService()
                .uploadImageSingle(ApiClient.buildJpegRequest(avatarFile))
                .enqueue(new ApiCallback<NormalResult<SingleResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SingleResult> result) {
                        if (result != null) {
                            SingleResult resultData = result.getData();
                            if (resultData != null) {
                                // The uploaded image address is read from the "image" key of the
                                // single-result map.
                                avatarUrl = resultData.get("image");
                            }
                        }
                    }
                });
    }

    private void saveTokenAndGoMain(String token) {
        AppPreferences.setToken(activity, token);//保存用户登录信息
        ApiClient.getInstance().setToken(token);
        Intent goMain = new Intent(activity, MainActivity.class);
        // Passes the uploaded avatar URL to MainActivity; it can be null when no new avatar was
        // picked.
        goMain.putExtra("INTENT_AVATAR_TO_UPDATE", avatarUrl);//设置头像
        startActivity(goMain);
    }


    private void initViews() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        rbSexMale = (RadioButton) findViewById(R.id.rb_sex_male);
        final Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Shows the provider's nickname as a fixed label, separate from the editable nickname
        // field.
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        if(qqUser!=null){
            tv_name.setText(qqUser.getNickname());
        }else if(wxUser!=null){
            tv_name.setText(wxUser.getNickname());
        }else if(wbUser!=null){
            tv_name.setText(wbUser.getName());
        }
        // The close button leaves this screen without sending any request.
        findViewById(R.id.img_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivAvatar.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * 普通注册
     */
    private void registerWithPhone() {
        // Only the phone path requires an uploaded avatar; the third-party paths send the provider
        // data instead.
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.show(activity, "头像不能为空");
            return;
        }
        final String nickname = etNickname.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        // Example: male radio unchecked gives sex 2 in the registerUser request.
        int sex = rbSexMale.isChecked() ? 1 : 2;

        ApiClient.getService()
                .registerUser(phone, code,
                        EncryptUtils.encrypt(password, ""),
                        nickname, sex)
                .enqueue(new ApiCallback<NormalResult<LoginResult>>() {
                    @Override
                    public void onSuccess(int statusCode, NormalResult<LoginResult> result) {
                        if (result != null) {
                            LoginResult resultData = result.getData();
                            if (resultData != null) {
                                String token = resultData.getToken();
                                if (!TextUtils.isEmpty(token)) {
                                    UserEntity user = resultData.getUser();
                                    AppPreferences.setUser(activity, user);//保存用户信息
                                    //判断一下该手机号是否绑定手机
                                    int isBindPhone = user.getCer_mobile();
                                    if (isBindPhone != 1) {//未绑定手机
                                        // The token is stored in preferences and in ApiClient
                                        // before BindPhoneActivity starts, so the client already
                                        // holds it.
                                        AppPreferences.setToken(activity, token);
                                        ApiClient.getInstance().setToken(token);
                                        Intent goBind = new Intent(activity, BindPhoneActivity.class);
                                        startActivity(goBind);
                                        finish();
                                    } else {//已绑定手机
                                        // -1 records a phone-account login, the same value the
                                        // password screen uses.
                                        SsoStorage.saveLastLoginType(activity, -1);
                                        ToastUtils.show(activity, "");
                                        saveTokenAndGoMain(token);//保存用户登录信息
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(activity, "");
                        }
                    }
                });
    }

    /**
     * QQ登录
     */
    private void registerWithQq() {
        String name = etNickname.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        // The entity is changed in place so the request below sends the nickname and gender chosen
        // on this screen.
        qqUser.setNickname(name);
        int sex = rbSexMale.isChecked() ? 1 : 2;
        qqUser.setGender(sex == 1 ? "" : "");

        // The QQ openid, access token and expiry come from SsoStorage, not from the entity.
        final String openid = SsoStorage.getQqOpenId(activity);
        String access_token = SsoStorage.getQqAccessToken(activity);
        String expire_time = SsoStorage.getQqExpires(activity);

        // Arguments are positional, so their order must match the loginQq declaration.
        ApiClient.getService()
                .loginQq(access_token, expire_time, null, openid,
                        "", 0, null, "0",
                        qqUser.getCity(), qqUser.getProvince(),
                        qqUser.getIs_lost(), qqUser.getLevel(),
                        qqUser.getVip(), qqUser.getNickname(),
                        qqUser.getFigureurl(), qqUser.getFigureurl_1(),
                        qqUser.getFigureurl_2(), qqUser.getFigureurl_qq_1(),
                        qqUser.getFigureurl_qq_2(), qqUser.getIs_yellow_vip(),
                        qqUser.getIs_yellow_year_vip(), qqUser.getYellow_vip_level())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> result) {
                        if (result != null) {
                            SSOLoginResult resultData = result.getData();
                            if (resultData != null) {
                                String token = resultData.getToken();
                                UserEntity user = resultData.getUser();
                                AppPreferences.setUser(activity, user);//保存用户信息
                                //判断一下该手机号是否绑定手机
                                int isBindPhone = user.getCer_mobile();
                                if (isBindPhone != 1) {//未绑定手机
                                    AppPreferences.setToken(activity, token);
                                    ApiClient.getInstance().setToken(token);
                                    Intent goBind = new Intent(activity, BindPhoneActivity.class);
                                    startActivity(goBind);
                                    finish();
                                } else {//已绑定手机
                                    // The token is checked for emptiness only before going to
                                    // main.
                                    if (!TextUtils.isEmpty(token)) {
                                        // 1 records a QQ login.
                                        SsoStorage.saveLastLoginType(activity, 1);
                                        saveTokenAndGoMain(token);//保存用户登录信息
                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 微博登录
     */
    private void registerWithWeibo() {
        String name = etNickname.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        wbUser.setName(name);
        int sex = rbSexMale.isChecked() ? 1 : 2;
        wbUser.setGender(sex == 1 ? "" : "");
        // The Weibo credentials come from the Weibo SDK's AccessTokenKeeper store.
        Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(activity);

        // A long positional list; each getter must stay in the order loginWeibo declares.
        ApiClient.getService()
                .loginWeibo(oauth2AccessToken.getToken(), oauth2AccessToken.getExpiresTime(),
                        oauth2AccessToken.getRefreshToken(), oauth2AccessToken.getUid(),
                        wbUser.getIdstr(), wbUser.getScreen_name(), wbUser.getName(),
                        wbUser.getProvince(), wbUser.getCity(), wbUser.getLocation(),
                        wbUser.getDescription(), wbUser.getUrl(), wbUser.getProfile_image_url(),
                        wbUser.getProfile_url(), wbUser.getDomain(), wbUser.getWeihao(), wbUser.getGender(),
                        wbUser.getFollowers_count(), wbUser.getFriends_count(),
                        wbUser.getStatuses_count(), wbUser.getFavourites_count(),
                        wbUser.getCreated_at(), wbUser.isFollowing(), wbUser.isAllow_all_act_msg(),
                        wbUser.isGeo_enabled(), wbUser.isVerified(), wbUser.getVerified_type(),
                        wbUser.getRemark(), wbUser.isAllow_all_comment(), wbUser.getAvatar_large(),
                        wbUser.getAvatar_hd(), wbUser.getVerified_reason(), wbUser.isFollow_me(),
                        wbUser.getOnline_status(), wbUser.getBi_followers_count(), wbUser.getLang())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> result) {
                        if (result != null) {
                            SSOLoginResult resultData = result.getData();
                            if (resultData != null) {

                                String token = resultData.getToken();
                                UserEntity user = resultData.getUser();
                                AppPreferences.setUser(activity, user);//保存用户信息
                                //判断一下该手机号是否绑定手机
                                int isBindPhone = user.getCer_mobile();
                                if (isBindPhone != 1) {//未绑定手机
                                    AppPreferences.setToken(activity, token);
                                    ApiClient.getInstance().setToken(token);
                                    Intent goBind = new Intent(activity, BindPhoneActivity.class);
                                    startActivity(goBind);
                                } else {//已绑定手机
                                    if (!TextUtils.isEmpty(token)) {
                                        // 2 records a Weibo login.
                                        SsoStorage.saveLastLoginType(activity, 2);
                                        saveTokenAndGoMain(token);//保存用户登录信息
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 微信登录
     */
    private void registerWithWechat() {
        final String name = etNickname.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        wxUser.setNickname(name);
        int sex = rbSexMale.isChecked() ? 1 : 2;
        // WeChat takes sex as the int itself rather than a gender string, so 1 or 2 is sent as is.
        wxUser.setSex(sex);

        // The WeChat access token, expiry, refresh token and scope come from SsoStorage.
        WXTokenEntity wxToken = SsoStorage.getWxToken(activity);
        ApiClient.getService()
                .loginWeixin(wxToken.getAccess_token(), wxToken.getExpires_in(),
                        wxToken.getRefresh_token(), wxToken.getScope(), wxUser.getOpenid(),
                        wxUser.getNickname(), wxUser.getSex(), wxUser.getProvince(),
                        wxUser.getCity(), wxUser.getCountry(),
                        wxUser.getHeadimgurl(), String.valueOf(wxUser.getPrivilege()),
                        wxUser.getUnionid())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> result) {
                        if (result != null) {
                            SSOLoginResult resultData = result.getData();
                            if (resultData != null) {
                                String token = resultData.getToken();
                                UserEntity user = resultData.getUser();
                                AppPreferences.setUser(activity, user);//保存用户信息
                                //判断一下该手机号是否绑定手机
                                int isBindPhone = user.getCer_mobile();
                                if (isBindPhone != 1) {//未绑定手机
                                    AppPreferences.setToken(activity, token);
                                    ApiClient.getInstance().setToken(token);
                                    Intent goBind = new Intent(activity, BindPhoneActivity.class);
                                    startActivity(goBind);
                                    finish();
                                } else {//已绑定手机
                                    if (!TextUtils.isEmpty(token)) {
                                        // 3 records a WeChat login.
                                        SsoStorage.saveLastLoginType(activity, 3);
                                        saveTokenAndGoMain(token);//保存用户登录信息
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        // The first non-null entity wins. For WeChat, sex 1 checks the male radio; QQ and Weibo
        // compare their gender strings against a constant.
        if (qqUser != null) {
            ImageUtils.loadImage(ivAvatar, qqUser.getFigureurl_qq_2());
            etNickname.setText(qqUser.getNickname());
            String sex = qqUser.getGender();
            rbSexMale.setChecked("".equals(sex) ? true : false);
        } else if (wxUser != null) {
            ImageUtils.loadImage(ivAvatar, wxUser.getHeadimgurl());
            etNickname.setText(wxUser.getNickname());
            rbSexMale.setChecked(wxUser.getSex() == 1 ? true : false);
        } else if (wbUser != null) {
            ImageUtils.loadImage(ivAvatar, wbUser.getAvatar_large());
            etNickname.setText(wbUser.getName());
            String sex = wbUser.getGender();
            rbSexMale.setChecked("".equals(sex) ? true : false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        // Extras are read before initViews because initViews picks the name label from these
        // entities.
        qqUser = (QQUserEntity) intent.getSerializableExtra("INTENT_QQ_USER_INFO");
        wxUser = (WXUserEntity) intent.getSerializableExtra("INTENT_WX_USER_INFO");
        wbUser = (WBUserEntity) intent.getSerializableExtra("INTENT_WB_USER_INFO");
        phone = intent.getStringExtra("INTENT_STRING_PHONE");
        code = intent.getStringExtra("INTENT_STRING_CODE");
        password = intent.getStringExtra("INTENT_STRING_PASSWORD");
        initViews();
        fillUserInfo();
    }

    public void pickAvatar() {
        // The tip text is set before the permission request so the rationale popup can show it.
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA) // 要申请的权限组，也可以是一个权限。
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        // The picker is started with camera capture on, and its result comes back
                        // under pickImageRequestCode.
                        imagePicker.config()
                                .showCamera(true)
                                .setActivityClass(ImagePickerActivity.class)
                                .start(activity, pickImageRequestCode);

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The settings popup appears only for permanent denial; an ordinary denial
                        // does nothing more.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {//返回true,表示没得到权限
                            Log.e("AndPermission", "onDenied");
                            // Kept in a field so the button listener can dismiss the same popup.
                            centerPopup = new CenterScalePopup(activity, "相机权限已关闭，是否前往设置界面？", "", "",

                                    new CenterScalePopup.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.tv_sure:
                                                    new PermissionSettings(activity).open();
                                                    centerPopup.dismiss();
                                                    break;
                                                case R.id.tv_cancel:
                                                    centerPopup.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                            centerPopup.showPopupWindow();
                        }
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                // Only the first selected path is used, and an empty or missing list does nothing.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    String path = pathList.get(0);
                    File avatarFile = new File(path);
                    Uri inputUri = Uri.fromFile(avatarFile);
                    Intent intent = CommonUtils.buildCropIntent(activity, inputUri);
                    cropOutputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    // A launch failure, such as no activity able to crop, is caught and printed,
                    // and cropOutputUri stays set.
                    try {
                        startActivityForResult(intent, cropRequestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == cropRequestCode) {
                if (cropOutputUri != null) {
                    // The URI path is used directly as a file path: first to show the avatar
                    // locally, then to upload it.
                    String resultPath = cropOutputUri.getPath();
                    ImageUtils.loadAvatar(ivAvatar, resultPath);
                    uploadAvatar(new File(resultPath));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                pickAvatar();
                break;
            case R.id.btn_submit://完成注册
                // Same precedence as fillUserInfo; with no provider entity the phone registration
                // runs.
                if (qqUser != null) {
                    registerWithQq();
                } else if (wxUser != null) {
                    registerWithWechat();
                } else if (wbUser != null) {
                    registerWithWeibo();
                } else {
                    registerWithPhone();
                }
                break;
        }
    }

    @Override
    protected Toolbar createToolbar(ViewGroup toolbarContainer) {
        // No toolbar is built for this screen; the layout has its own close button, img_colse.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_register_set_account;
    }
}
