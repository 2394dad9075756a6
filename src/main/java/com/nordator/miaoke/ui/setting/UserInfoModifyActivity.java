/*
 * Lets the user edit their profile: avatar, nickname, gender, birthdate, location and signature.
 * The form is first filled from the locally stored user and filled again when UserInfoPresenter
 * returns a user, which becomes userEntity. A new avatar goes through pick, crop and upload, and
 * avatarUrl is set only after a successful upload; the birthdate and city pickers write straight
 * into fields. The toolbar save button copies the form into userEntity and passes it to
 * ProfileEditPresenter, which finishes the screen on a true result; saving does nothing until the
 * loader has returned a user.
 */
package com.nordator.miaoke.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.discover.item.ProfileEditPresenter;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.SingleResult;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.listeners.UserSelectListener;
import com.nordator.miaoke.ui.party3.ImagePickerActivity;
import com.nordator.miaoke.widgets.citypicker.CityData;
import com.nordator.miaoke.widgets.citypicker.SingleCityPicker;
import com.nordator.miaoke.widgets.datepicker.SingleDatetimePicker;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.ImagePicker;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;
import java.util.List;

public class UserInfoModifyActivity extends AbsActivity implements View.OnClickListener {
  private CircleImageView avatarView;
  private EditText nicknameEdit;
  private RadioButton maleRadio;
  private RadioButton femaleRadio;
  private TextView birthdateText;
  private TextView locateText;
  private EditText signatureEdit;
  /**
   * Null until the user loader delivers its result; saveUserInfo returns early while it is null.
   */
  private UserEntity userEntity;
  private SingleDatetimePicker birthdatePicker;
  private SingleCityPicker cityPicker;
  private CenterScalePopup permissionPopup;//权限提示

  /**
   * The two request codes tell the picker result from the crop result in onActivityResult.
   */
  private final int requestCodePick = 1234;
  private final int requestCodeCrop = 1235;
  /**
   * Taken from the crop intent's EXTRA_OUTPUT before the crop starts, then read when the crop
   * returns.
   */
  private Uri cropOutputUri = null;
  /**
   * Set only by a successful upload; while empty, saving keeps the entity's current avatar.
   */
  private String avatarUrl = null;
  /**
   * Set only by the date picker; while empty, saving falls back to the date text on screen.
   */
  private String birthdate = null;
  /**
   * Start empty. fillUserInfo replaces them with the user's values, which may be null, and the
   * city picker resets them all.
   */
  private String province = "";
  private String city = "";
  private String district = "";
  private String town = "";

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_info_modify;
  }

  @Override
  public void initData(Bundle bundle) {
    showColorStatusBar(R.color.color_title_background);
    StatusBarUtils.setLightStatusBar(this, true);
    setTitle("个人资料");
    bindViews();
    // The load is asynchronous, so the next line fills the form from the stored user at once and
    // the loaded user overwrites it later.
    loadUserInfo();
    fillUserInfo(AppPreferences.getUser(this));
  }

  private void bindViews() {
    TextView updateAvatarButton = findViewById(R.id.tv_update_avatar);
    avatarView = findViewById(R.id.civ_user_avatar);
    nicknameEdit = findViewById(R.id.et_nickname);
    maleRadio = findViewById(R.id.rb_sex_male);
    femaleRadio = findViewById(R.id.rb_sex_female);
    birthdateText = findViewById(R.id.tv_birthdate);
    locateText = findViewById(R.id.tv_locate);
    signatureEdit = findViewById(R.id.et_signature);
    updateAvatarButton.setOnClickListener(this);
    avatarView.setOnClickListener(this);
    birthdateText.setOnClickListener(this);
    locateText.setOnClickListener(this);
  }

  @Override
  protected Toolbar createToolbar(ViewGroup root) {
    return ToolbarFactory.createMenuBar(this, root, "保存", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveUserInfo();
      }
    });
  }

  /**
   * Created on the first call and reused after that.
   */
  private CommentActionListener userLoader = null;

  private void loadUserInfo() {
    if (userLoader == null) {
      userLoader = new UserInfoPresenter() {
        @Override
        public void onResult(ValueHolder holder) {
          userEntity = (UserEntity) holder.get();
          fillUserInfo(userEntity);
        }
      };
    }
    userLoader.onCommentClick(this.activity);
  }

  private UserSelectListener userSaver = null;

  private void saveUserInfo() {
    if (userEntity == null) {
      return;
    }
    // An empty nickname or signature keeps the entity's existing value instead of clearing it.
    String newNickname = nicknameEdit.getText().toString();
    if (!TextUtils.isEmpty(newNickname)) {
      userEntity.setNickname(newNickname);
    }
    String newSignature = signatureEdit.getText().toString();
    if (!TextUtils.isEmpty(newSignature)) {
      userEntity.setSignature(newSignature);
    }
    String avatarUrl = this.avatarUrl;
    if (TextUtils.isEmpty(avatarUrl)) {
      avatarUrl = this.userEntity.getAvatar();
    }
    if (!TextUtils.isEmpty(avatarUrl)) {
      userEntity.setAvatar(avatarUrl);
    }
    // Gender is 1 when male is checked and 2 otherwise, so a form with neither radio checked saves
    // 2.
    int gender = (this.maleRadio.isChecked() ? 1 : 2);
    userEntity.setGender(gender);
    String newBirthdate = birthdate;
    if (TextUtils.isEmpty(newBirthdate)) {
      // fillUserInfo writes this text as yyyy-MM-dd, so an unchanged birthday is sent back in that
      // format.
      newBirthdate = this.birthdateText.getText().toString();
    }
    if (!TextUtils.isEmpty(newBirthdate)) {
      userEntity.setBirthday(newBirthdate);
    }
    // Location parts are always overwritten, empty strings included. Town is only ever reset to ""
    // by the city picker, so picking a place clears a stored town.
    userEntity.setProvince(this.province);
    userEntity.setCity(this.city);
    userEntity.setDistrict(this.district);
    userEntity.setTown(this.town);

    if (userSaver == null) {
      userSaver = new ProfileEditPresenter() {
        @Override
        public void onResult(ValueHolder holder) {
          Boolean done = (Boolean) holder.get();
          // A null or false result leaves the screen open.
          if ((done != null) && done) {
            finish();//返回
          }
        }
      };
    }
    userSaver.onUserSelected(activity, userEntity);
  }

  private void fillUserInfo(UserEntity user) {
    if (user == null) {
      return;
    }
    // Loads the avatar URL after CommonUtils.insertSuffix has added "-320" to it.
    String avatar = CommonUtils.insertSuffix(user.getAvatar(), "-320");
    ImageUtils.loadAvatar(avatarView, avatar);
    nicknameEdit.setText(user.getNickname());
    // Any gender other than 1, including 0, checks the female radio.
    if (user.getGender() == 1) {
      maleRadio.setChecked(true);
    } else {
      femaleRadio.setChecked(true);
    }
    birthdateText.setText(DateUtils.formatIsoDate("yyyy-MM-dd", user.getBirthday()));
    province = user.getProvince();
    city = user.getCity();
    district = user.getDistrict();
    town = user.getTown();
    // Town is kept in its field but is not shown in the location text.
    locateText.setText(StringUtils.concat(' ', province, city, district).trim());
    signatureEdit.setText(user.getSignature());
  }

  public void requestAvatarPick() {
    TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
    AndPermission.with(activity)
        .runtime()
        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        .rationale(new PermissionRationalePopup())
        .onGranted(new Action<List<String>>() {
          @Override
          public void onAction(List<String> data) {
            Log.e("AndPermission", "onGranted");
            // Opens a single-image picker with a camera option; its result comes back under
            // requestCodePick.
            ImagePicker.getInstance()
                .single()
                .showCamera(true)
                .setActivityClass(ImagePickerActivity.class)
                .start(activity, requestCodePick);
          }
        })
        .onDenied(new Action<List<String>>() {
          @Override
          public void onAction(List<String> data) {
            // The settings popup appears only when a permission is permanently denied; an ordinary
            // denial does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
              Log.e("AndPermission", "onDenied");
              // A new popup is built on every permanent denial and replaces the field.
              permissionPopup = new CenterScalePopup(activity, "相机权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                @Override
                public void onButtonClick(View v) {
                  switch (v.getId()) {
                    case R.id.tv_sure:
                      //进去权限设置界面
                      new PermissionSettings(activity).open();
                    case R.id.tv_cancel:
                      permissionPopup.dismiss();
                      break;
                  }
                }
              });
              permissionPopup.showPopupWindow();
            }
          }
        })
        .start();
  }

  /**
   * Sends the file as a JPEG upload. On success the "image" value of the data becomes avatarUrl,
   * while a null result or null data leaves avatarUrl as it was. The preview already shows the
   * cropped file, so it can show an avatar that was never uploaded.
   */
  private void uploadAvatar(File file) {
    ApiClient.getService()
        .uploadImageSingle(ApiClient.buildJpegRequest(file))
        .enqueue(new ApiCallback<NormalResult<SingleResult>>() {
          @Override
          public void onSuccess(int statusCode, NormalResult<SingleResult> result) {
            if ((result == null) || (result.getData() == null)) {
              return;
            }
            avatarUrl = result.getData().get("image");
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results from either step are ignored.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == requestCodePick) {
      // The picker returns its paths under "select_result", and only the first is cropped.
      List<String> imgs = data.getStringArrayListExtra("select_result");
      if (imgs != null && imgs.size() > 0) {
        File src = new File(imgs.get(0));
        Uri srcUri = Uri.fromFile(src);
        Intent intent = CommonUtils.buildCropIntent(activity, srcUri);
        cropOutputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // If the crop screen cannot start, the error is printed and the avatar stays unchanged.
        try {
          startActivityForResult(intent, requestCodeCrop);
        } catch (Exception error) {
          error.printStackTrace();
        }
      }
    } else if (requestCode == requestCodeCrop) {
      if (this.cropOutputUri == null) {
        return;
      }
      // The cropped file is previewed from its local path and then uploaded.
      String path = cropOutputUri.getPath();
      ImageUtils.loadAvatar(avatarView, path);
      File avatar = new File(path);
      uploadAvatar(avatar);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_update_avatar:
      // Both the avatar image and its text button start the same pick flow.
      case R.id.civ_user_avatar:
        requestAvatarPick();
        break;
      case R.id.tv_birthdate:
        // Built on the first tap, date only with no time, and reused.
        if (birthdatePicker == null) {
          birthdatePicker = new SingleDatetimePicker.Builder(activity)
              .setShowTime(false)
              .addListener(new SingleDatetimePicker.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(Date date, int year, int month, int day, int hour, int minute) {
                  // For example, a date of 5 March 1990 becomes "1990-03-05" in both the field and
                  // the label.
                  birthdate = DateUtils.formatDate("yyyy-MM-dd", date);
                  birthdateText.setText(birthdate);
                }
              })
              .build();
        }
        birthdatePicker.show(birthdateText);
        break;
      case R.id.tv_locate:
        // Built on the first tap and reused, so its listener is registered once.
        if (cityPicker == null) {
          cityPicker = SingleCityPicker.create(this, new SingleCityPicker.OnCityPickedListener() {
            @Override
            public void onCityPicked(CityData.Region2 provinceRegion, CityData.Region2 cityRegion, CityData.Region2 districtRegion) {
              // All location parts, town included, are reset first, so levels the picker leaves
              // null are saved as empty strings. Each chosen name gets a trailing space, e.g.
              // province P and city C alone give "P C ".
              province = "";
              city = "";
              district = "";
              town = "";
              StringBuilder sb = new StringBuilder();
              if (provinceRegion != null) {
                province = provinceRegion.getName();
                sb.append(province);
                sb.append(' ');
              }
              if (cityRegion != null) {
                city = cityRegion.getName();
                sb.append(city);
                sb.append(' ');
              }
              if (districtRegion != null) {
                district = districtRegion.getName();
                sb.append(district);
                sb.append(' ');
              }
              locateText.setText(sb);
            }
          });
        }
        cityPicker.show(birthdateText);
        break;
    }
  }
}
