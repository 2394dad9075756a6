/*
 * Builds the last profile form. It reads up to three third-party user objects, plus phone, code
 * and password extras, from the launching intent. The avatar, nickname and gender are prefilled
 * from the first non-null of qqUser, wxUser and wbUser, and on submit the edited profile and that
 * provider's stored tokens go to the matching login endpoint. Tapping the avatar chains a
 * permission request, the image picker, a crop activity and an upload through onActivityResult,
 * with cropOutputUri carrying the crop destination between steps. A non-empty token from any login
 * reply is saved and MainActivity is opened.
 */
package com.nordator.miaoke.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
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
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Final onboarding step that gathers profile details and completes registration
 * for third-party login flows.
 */
public class RegisterSetAccountActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the picker result from the crop result; they
     * must stay distinct.
     */
    private final int pickImageRequest = 1234;
    private final int cropImageRequest = 1235;

    /**
     * Set when the crop intent is built and read when the crop returns. While it is still null, a
     * crop result is ignored.
     */
    private Uri cropOutputUri = null;
    /**
     * Filled only by a successful upload callback. Until that reply arrives it stays null, so
     * validateForm rejects the form and onLoginSuccess passes null to MainActivity.
     */
    private String avatarUrl;

    private ImageView avatarView;
    private EditText nicknameInput;
    private RadioButton maleRadio;
    private String phone;
    private String verifyCode;
    private String password;
    /**
     * At most one provider drives the screen: both fillThirdPartyInfo and the submit branch check
     * qqUser, then wxUser, then wbUser.
     */
    private QQUserEntity qqUser = null;
    private WXUserEntity wxUser = null;
    private WBUserEntity wbUser = null;

    /**
     * A new popup is built every time a permission is found permanently denied.
     */
    private CenterScalePopup permissionPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_set_account;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        setTitle("设置账号资料");
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        // Absent extras come back as null, so only the provider that launched this screen leaves a
        // non-null user object.
        qqUser = (QQUserEntity) intent.getSerializableExtra("INTENT_QQ_USER_INFO");
        wxUser = (WXUserEntity) intent.getSerializableExtra("INTENT_WX_USER_INFO");
        wbUser = (WBUserEntity) intent.getSerializableExtra("INTENT_WB_USER_INFO");
        phone = intent.getStringExtra("INTENT_STRING_PHONE");
        verifyCode = intent.getStringExtra("INTENT_STRING_CODE");
        password = intent.getStringExtra("INTENT_STRING_PASSWORD");
        bindViews();

        // Must run after bindViews because it writes into the bound views.
        fillThirdPartyInfo();
    }

    public void pickAvatar() {
        // Sets the shared tip text before the permission request, which asks for storage-write and
        // camera together.
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
        AndPermission.with(activity)
                .runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        // Opens a single-selection picker with the camera enabled; its result
                        // returns to onActivityResult under pickImageRequest.
                        ImagePicker.create()
                                .single()
                                .showCamera(true)
                                .setActivityClass(ImagePickerActivity.class)
                                .start(activity, pickImageRequest);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> list) {
                // The settings popup appears only when a permission is permanently denied; an
                // ordinary denial ends the flow silently.
                if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
                    Log.e("AndPermission", "onDenied");
                    permissionPopup = new CenterScalePopup(activity, "相机权限已关闭，是否前往设置界面？",
                            "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_sure:
                                    // Opens the system permission settings, then closes the popup.
                                    PermissionSettings permissionSettings = new PermissionSettings(activity);
                                    permissionSettings.open();
                                    permissionPopup.dismiss();
                                    break;
                                case R.id.tv_cancel:
                                    permissionPopup.dismiss();
                                    break;
                            }
                        }
                    });
                    permissionPopup.showPopupWindow();
                }
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker or crop, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequest) {
                // The picker returns its paths under "select_result"; with single selection only
                // the first entry is used, and an empty or missing list does nothing.
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                if (result != null && result.size() > 0) {
                    String imagePath = result.get(0);
                    File imageFile = new File(imagePath);
                    Intent intent = CommonUtils.buildCropIntent(activity, Uri.fromFile(imageFile));
                    // The crop writes to the Uri placed in EXTRA_OUTPUT. It is kept here because
                    // the crop result is later read from this Uri, not from the returned data.
                    cropOutputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    try {
                        // If the crop activity cannot be started, the exception is only printed
                        // and the avatar stays unchanged.
                        startActivityForResult(intent, cropImageRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == cropImageRequest) {
                if (cropOutputUri != null) {
                    // The Uri path is used as a local file path: the preview loads from it right
                    // away, and the upload runs in the background.
                    String path = cropOutputUri.getPath();
                    ImageUtils.loadAvatar(avatarView, path);
                    File file = new File(path);
                    uploadAvatar(file);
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
            case R.id.btn_submit:
                //submit info
                if (qqUser != null) {
                    registerWithQq();
                } else if (wxUser != null) {
                    registerWithWeixin();
                } else if (wbUser != null) {
                    registerWithWeibo();
                } else {
                    validateForm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the selected avatar and remembers the returned image address.
     *
     * @param avatarFile cropped avatar file
     */
    private void uploadAvatar(File avatarFile) {
        // The file is sent as a JPEG request body. Only a reply with non-null data sets avatarUrl,
        // from its "image" entry, so a failed upload keeps the previous value.
        ApiClient.getService().uploadImageSingle(ApiClient.buildJpegRequest(avatarFile))
                .enqueue(new ApiCallback<NormalResult<SingleResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SingleResult> result) {
                        if (result != null && result.getData() != null) {
                            avatarUrl = result.getData().get("image");
                        }
                    }
                });
    }

    /**
     * Finalizes authentication after any third-party flow succeeds and jumps
     * into the main experience.
     *
     * @param token token returned by the backend
     */
    private void onLoginSuccess(String token) {
        // The token is stored both in preferences and on the shared client, then MainActivity
        // opens; this screen is not finished.
        AppPreferences.setToken(activity, token);
        ApiClient.getInstance().setToken(token);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("INTENT_AVATAR_TO_UPDATE", avatarUrl);
        startActivity(intent);
    }

    /**
     * Looks up the form views and wires their click handling.
     */
    private void bindViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nicknameInput = findViewById(R.id.et_nickname);
        maleRadio = findViewById(R.id.rb_sex_male);
        Button submitButton = findViewById(R.id.btn_submit);
        avatarView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Validates required fields for the standard registration scenario.
     */
    private void validateForm() {
        // The avatar must have finished uploading before the nickname is checked; each failure
        // shows a toast.
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.show(activity, "头像不能为空");
            return;
        }
        if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
            ToastUtils.show(activity, "昵称不能为空");
        }
    }

    /**
     * Pipes QQ profile data into the API so the account can be created.
     */
    private void registerWithQq() {
        // The nickname typed in the field replaces the provider's, and gender is written as
        // "男"/"女", the same strings fillThirdPartyInfo compares against.
        String nickname = nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        qqUser.setNickname(nickname);
        boolean isMale = maleRadio.isChecked();
        String gender = isMale ? "男" : "女";
        qqUser.setGender(gender);

        // The QQ openid, token and expiry are read from SsoStorage rather than taken from qqUser.
        String openId = SsoStorage.getQqOpenId(activity);
        String token = SsoStorage.getQqAccessToken(activity);
        String expire = SsoStorage.getQqExpires(activity);
        // Arguments are positional, so their order must match the loginQq parameter list.
        ApiClient.getService().loginQq(
                token, expire, null,
                openId, "www.qq.com", 0, null, "0",
                qqUser.getCity(), qqUser.getProvince(), qqUser.getIs_lost(),
                qqUser.getLevel(), qqUser.getVip(), qqUser.getNickname(),
                qqUser.getFigureurl(), qqUser.getFigureurl_1(), qqUser.getFigureurl_2(),
                qqUser.getFigureurl_qq_1(), qqUser.getFigureurl_qq_2(),
                qqUser.getIs_yellow_vip(), qqUser.getIs_yellow_year_vip(),
                qqUser.getYellow_vip_level())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> res) {
                        // Each level is null-checked. The returned user is saved even when the
                        // token is empty, but only a non-empty token records login type 1 and
                        // continues.
                        if (res != null) {
                            SSOLoginResult result = res.getData();
                            if (result != null) {
                                String token = result.getToken();
                                AppPreferences.setUser(activity, result.getUser());
                                if (!TextUtils.isEmpty(token)) {
                                    SsoStorage.saveLastLoginType(activity, 1);
                                    onLoginSuccess(token);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Pipes Weibo profile data into the API so the account can be created.
     */
    private void registerWithWeibo() {
        String nickname = nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        // Gender uses "m"/"f", matching the check in fillThirdPartyInfo.
        wbUser.setName(nickname);
        boolean isMale = maleRadio.isChecked();
        wbUser.setGender(isMale ? "m" : "f");
        // Credentials come from the token the Weibo SDK saved, and each getter feeds one
        // positional argument of loginWeibo in order.
        Oauth2AccessToken oauth = AccessTokenKeeper.readAccessToken(activity);
        ApiClient.getService().loginWeibo(
                oauth.getToken(), oauth.getExpiresTime(), oauth.getRefreshToken(), oauth.getUid(),
                wbUser.getIdstr(), wbUser.getScreen_name(), wbUser.getName(), wbUser.getProvince(), wbUser.getCity(), wbUser.getLocation(), wbUser.getDescription(),
                wbUser.getUrl(), wbUser.getProfile_image_url(), wbUser.getProfile_url(), wbUser.getDomain(), wbUser.getWeihao(), wbUser.getGender(), wbUser.getFollowers_count(),
                wbUser.getFriends_count(), wbUser.getStatuses_count(), wbUser.getFavourites_count(), wbUser.getCreated_at(), wbUser.isFollowing(), wbUser.isAllow_all_act_msg(),
                wbUser.isGeo_enabled(), wbUser.isVerified(), wbUser.getVerified_type(), wbUser.getRemark(), wbUser.isAllow_all_comment(), wbUser.getAvatar_large(),
                wbUser.getAvatar_hd(), wbUser.getVerified_reason(), wbUser.isFollow_me(), wbUser.getOnline_status(), wbUser.getBi_followers_count(), wbUser.getLang())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> res) {
                        // Same handling as the QQ reply, except the recorded login type is 2.
                        if (res != null) {
                            SSOLoginResult result = res.getData();
                            if (result != null) {
                                String token = result.getToken();
                                AppPreferences.setUser(activity, result.getUser());
                                if (!TextUtils.isEmpty(token)) {
                                    SsoStorage.saveLastLoginType(activity, 2);
                                    onLoginSuccess(token);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Pipes WeChat profile data into the API so the account can be created.
     */
    private void registerWithWeixin() {
        String nickname = nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        wxUser.setNickname(nickname);
        boolean isMale = maleRadio.isChecked();
        // Sex is encoded as 1 for male and 2 otherwise, matching the getSex() == 1 test used for
        // prefill.
        wxUser.setSex(isMale ? 1 : 2);
        // The token object's access, expiry, refresh and scope values become the first four
        // arguments.
        WXTokenEntity token = SsoStorage.getWxToken(activity);
        ApiClient.getService().loginWeixin(token.getAccess_token(), token.getExpires_in(), token.getRefresh_token(), token.getScope(),
                wxUser.getOpenid(), wxUser.getNickname(), wxUser.getSex(), wxUser.getProvince(), wxUser.getCity(),
                wxUser.getCountry(), wxUser.getHeadimgurl(), String.valueOf(wxUser.getPrivilege()), wxUser.getUnionid())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> res) {
                        // Same handling as the QQ reply, except the recorded login type is 3.
                        if (res != null) {
                            SSOLoginResult result = res.getData();
                            if (result != null) {
                                String token = result.getToken();
                                AppPreferences.setUser(activity, result.getUser());
                                if (!TextUtils.isEmpty(token)) {
                                    SsoStorage.saveLastLoginType(activity, 3);
                                    onLoginSuccess(token);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same priority order as onClick. When all three users are null, the form keeps its
     * layout defaults.
     */
    private void fillThirdPartyInfo() {
        if (qqUser != null) {
            // The provider avatar is only displayed; avatarUrl stays unset unless the user picks
            // and uploads a new image.
            ImageUtils.loadImage(avatarView, qqUser.getFigureurl_qq_2());
            nicknameInput.setText(qqUser.getNickname());
            maleRadio.setChecked("男".equals(qqUser.getGender()));
        } else if (wxUser != null) {
            ImageUtils.loadImage(avatarView, wxUser.getHeadimgurl());
            nicknameInput.setText(wxUser.getNickname());
            maleRadio.setChecked(wxUser.getSex() == 1);
        } else if (wbUser != null) {
            ImageUtils.loadImage(avatarView, wbUser.getAvatar_large());
            nicknameInput.setText(wbUser.getName());
            maleRadio.setChecked("m".equals(wbUser.getGender()));
        }
    }
}
