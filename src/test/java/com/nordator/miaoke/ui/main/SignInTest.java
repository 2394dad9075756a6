/*
 * Signs in through the login screen with a phone number and password and checks three outcomes.
 * The right password stores a token and opens main, a wrong one shows the server's reason in a
 * toast, and a user whose phone is not confirmed is sent on to bind it.
 */
package com.nordator.miaoke.ui.main;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.ui.register.BindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in with a phone number and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

  /**
   * Switches the login screen's way of signing in before typing, ticks the agreement and submits.
   * The loop settles at most five times and stops as soon as a token is stored or a toast appears,
   * which covers both success and refusal.
   */
  private static LoginActivity signInWith(String phone, String password) {
    LoginActivity login = open(LoginActivity.class);
    click(login, R.id.tv_login_way);
    type(login, R.id.et_phone, phone);
    type(login, R.id.et_password, password);
    click(login, R.id.btn_agreement);
    click(login, R.id.btn_login);
    // The first answer of a run can take longer than one settle.
    for (int i = 0; i < 5 && AppPreferences.getToken(login) == null && toast() == null; i++) {
      settle();
    }
    return login;
  }

  @Test
  public void theRightPasswordSignsInAndOpensMain() {
    signInWith("13800000001", "123456");
    assertNotNull(AppPreferences.getToken(RuntimeEnvironment.getApplication()));
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void aWrongPasswordShowsTheServersReason() {
    signInWith("13800000001", "654321");
    assertEquals("密码错误", toast());
  }

  /** A user whose phone is not confirmed yet binds it with a code after signing in, then reaches main. */
  @Test
  public void aPhoneNotConfirmedIsBoundWithACodeAfterSignIn() {
    // The sign-in for this user starts the bind screen, which the test opens with that started
    // intent; after submitting, the row's cer_mobile must be 1.
    signInWith("13800000006", "123456");
    BindPhoneActivity bind = open(BindPhoneActivity.class, nextStarted());
    type(bind, R.id.et_phone, "13800000006");
    click(bind, R.id.ctv_get_code);
    // The code is the one the server issued to this number after ctv_get_code was clicked.
    type(bind, R.id.et_code, server().smsCode("13800000006"));
    type(bind, R.id.et_password, "123456");
    click(bind, R.id.btn_submit);
    assertEquals(1, server().find("users", "mobile", "13800000006").get("cer_mobile").getAsInt());
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
  }
}
