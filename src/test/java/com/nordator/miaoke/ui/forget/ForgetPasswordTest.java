/*
 * Robolectric test of the forgotten-password flow. It adds its own user to the fake server, moves
 * from the login screen to the reset screens, and types the SMS code the server recorded for that
 * number along with a new password. Then it clears the stored token and signs in again with the
 * new password, which must yield a token and start the main screen.
 */
package com.nordator.miaoke.ui.forget;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.ui.main.LoginActivity;
import com.nordator.miaoke.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resetting a forgotten password by SMS code, then signing in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

  /** A user of this test's own, a copy of a seed user under a fresh number and id. */
  private static String ownUser() {
    // A deep copy is taken so that editing its fields leaves the seed user in the server table
    // unchanged.
    JsonObject user = server().find("users", "mobile", "13800000001").deepCopy();
    // With, say, 5 users in the table, the copy gets id 905 and userid 10905.
    int id = server().table("users").size() + 900;
    user.addProperty("id", id);
    user.addProperty("userid", String.valueOf(10000 + id));
    // Both number fields are replaced, so a lookup by either field finds the copy, not the seed
    // user.
    user.addProperty("mobile", "13900000202");
    user.addProperty("telephone", "13900000202");
    server().table("users").add(user);
    return "13900000202";
  }

  @Test
  public void aCodeAndANewPasswordResetItAndItSignsIn() {
    String mobile = ownUser();
    LoginActivity login = open(LoginActivity.class);
    click(login, R.id.tv_forget_password);

    ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
    type(forget, R.id.et_phone, mobile);
    click(forget, R.id.btn_get_code);

    ForgetVerifyCodeAndResetActivity reset = follow(ForgetVerifyCodeAndResetActivity.class);
    type(reset, R.id.et_code, server().smsCode(mobile));
    type(reset, R.id.et_new_password, "leaf7788");
    click(reset, R.id.btn_verify_code);
    assertEquals("重置密码成功", toast());
    follow(MainActivity.class);

    // The token is cleared so the second login starts signed out, and the token check below can
    // only pass if this sign-in stored a new one.
    AppPreferences.setToken(RuntimeEnvironment.getApplication(), null);
    LoginActivity again = open(LoginActivity.class);
    click(again, R.id.tv_login_way);
    type(again, R.id.et_phone, mobile);
    type(again, R.id.et_password, "leaf7788");
    // The agreement box is ticked before login, as in the SMS sign-in tests, and `et_password`
    // takes the new password here.
    click(again, R.id.btn_agreement);
    click(again, R.id.btn_login);
    assertNotNull(AppPreferences.getToken(RuntimeEnvironment.getApplication()));
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
  }
}
