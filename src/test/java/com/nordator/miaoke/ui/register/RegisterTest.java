/*
 * Walks sign-up from the welcome screen: the phone and agreement, then the SMS code and the
 * password twice, which stores a token. Main follows, then the profile-name screen. The new user
 * row is read back from the server to check the chosen nickname and a cer_status of 0.
 */
package com.nordator.miaoke.ui.register;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering with a phone number from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

  @Test
  public void aPhoneCodePasswordAndNameMakeASignedInAccount() {
    String mobile = "13900000101";
    WelcomeActivity welcome = open(WelcomeActivity.class);
    click(welcome, R.id.btn_sign_up);

    RegisterPhoneActivity phone = follow(RegisterPhoneActivity.class);
    type(phone, R.id.et_phone, mobile);
    click(phone, R.id.btn_agreement);
    click(phone, R.id.btn_register_next);

    RegisterSetPasswordActivity password = follow(RegisterSetPasswordActivity.class);
    // The code is the one the server issued to this number when the phone step was submitted.
    type(password, R.id.et_code, server().smsCode(mobile));
    type(password, R.id.et_password, "tree2026");
    type(password, R.id.et_password1, "tree2026");
    click(password, R.id.btn_verify_code);
    assertNotNull(AppPreferences.getToken(RuntimeEnvironment.getApplication()));

    // Main is started first and the name screen next; submitting a nickname must finish that
    // screen.
    follow(MainActivity.class);
    ChangeUserInfoActivity name = follow(ChangeUserInfoActivity.class);
    type(name, R.id.et_nickname, "新芽");
    click(name, R.id.btn_submit);
    assertTrue(name.isFinishing());

    JsonObject user = server().find("users", "mobile", mobile);
    assertEquals("新芽", user.get("nickname").getAsString());
    assertEquals(0, user.get("cer_status").getAsInt());
  }
}
