/*
 * initData takes the user from the intent, falling back to the stored user, and fills the avatar,
 * nickname field and sex radios from it. onClick checks the nickname and writes the nickname and
 * sex back into that same user object. It then sends the object through a ProfileEditPresenter,
 * which is built on the first submit and reused on later ones. Only a true result saves the user
 * to AppPreferences and closes the screen; any other result leaves the screen open for another
 * try.
 */
package com.nordator.miaoke.ui.register;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.discover.item.ProfileEditPresenter;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * Complete-your-profile screen. MainActivity opens it with the loaded user (extra "user") when the
 * account's cer_status is 100. The user confirms nickname and sex; the whole profile is sent
 * through ProfileEditPresenter and the screen closes on success.
 */
public class ChangeUserInfoActivity extends AbsActivity implements View.OnClickListener {
    private UserEntity user;
    private EditText nicknameEdit;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private ProfileEditPresenter userSaver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        return ToolbarFactory.createBackBar(this, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("完善资料");
        user = (UserEntity) getIntent().getSerializableExtra("user");
        // The fallback lets the screen work even when started without the extra; if both are
        // missing, user stays null and submit does nothing.
        if (user == null) {
            user = AppPreferences.getUser(activity);
        }
        ImageView avatarView = findViewById(R.id.iv_avatar);
        nicknameEdit = findViewById(R.id.et_nickname);
        maleRadio = findViewById(R.id.rb_sex_male);
        femaleRadio = findViewById(R.id.rb_sex_female);
        Button submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        if (user != null) {
            // The avatar address gets the "-320" suffix through CommonUtils.insertSuffix before
            // loading.
            ImageUtils.loadAvatar(avatarView, CommonUtils.insertSuffix(user.getAvatar(), "-320"));
            nicknameEdit.setText(user.getNickname());
            // Only gender 2 preselects female; any other value, including 0, preselects male, so
            // one radio is always checked once a user is present.
            if (user.getGender() == 2) {
                femaleRadio.setChecked(true);
            } else {
                maleRadio.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when they come from another view or when no user was found.
        if (v.getId() != R.id.btn_submit || user == null) {
            return;
        }
        // Trimming means a nickname made only of spaces is rejected as empty.
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(activity, "昵称不能为空");
            return;
        }
        // The shared user object is changed before the request, so after a failure it keeps the
        // edits in memory, but the stored copy stays as it was.
        user.setNickname(nickname);
        // Male maps to 1 and anything else to 2, matching the gender check in initData.
        user.setGender(maleRadio.isChecked() ? 1 : 2);
        // The presenter is built once and reused, so repeated submits go through the same
        // instance.
        if (userSaver == null) {
            userSaver = new ProfileEditPresenter() {
                @Override
                public void onResult(ValueHolder holder) {
                    // The holder must carry a Boolean; null or false keeps the screen open without
                    // saving.
                    Boolean done = (Boolean) holder.get();
                    if (done != null && done) {
                        // The edited user is stored locally only after the server side has
                        // confirmed the change.
                        AppPreferences.setUser(activity, user);
                        finish();
                    }
                }
            };
        }
        userSaver.onUserSelected(activity, user);
    }
}
