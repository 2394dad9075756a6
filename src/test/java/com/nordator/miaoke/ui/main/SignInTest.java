package com.nordator.miaoke.ui.main;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in with a phone number and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

  private static LoginActivity signInWith(String password) {
    LoginActivity login = open(LoginActivity.class);
    click(login, R.id.tv_login_way);
    type(login, R.id.et_phone, "13800000001");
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
    signInWith("123456");
    assertNotNull(AppPreferences.getToken(RuntimeEnvironment.getApplication()));
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void aWrongPasswordShowsTheServersReason() {
    signInWith("654321");
    assertEquals("密码错误", toast());
  }
}
