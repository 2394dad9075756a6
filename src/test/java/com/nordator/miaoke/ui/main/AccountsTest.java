/*
 * Robolectric tests for first launch and sign-in. They cover the privacy dialog on the splash
 * screen and the consent it stores, and the welcome screen's banner and links. They also cover SMS
 * sign-in, SMS sign-in that links a QQ account, cancelled social sign-in, and a stored token that
 * is either accepted or rejected. The last test checks that the main shell loads the signed-in
 * user and switches tabs. Each check reads the token from AppPreferences, the started intents, and
 * the fake server's tables.
 */
package com.nordator.miaoke.ui.main;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.party3.qq.entities.QQUserEntity;
import com.nordator.miaoke.push.PullService;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.register.RegisterPhoneActivity;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.nordator.miaokecore.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** First launch, the welcome screen, SMS and social sign-in, token restore and the main shell. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

  private static String token() {
    // Returns null when no one is signed in, and the tests use that null as their signed-out
    // check.
    return AppPreferences.getToken(RuntimeEnvironment.getApplication());
  }

  /** The first answers of a run can take longer than one settle. */
  private static void settleUntil(BooleanSupplier done) {
    // The helper settles at most five times and stops as soon as `done` holds. If `done` never
    // holds it returns quietly, and the assertion that follows reports the failure.
    for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
      settle();
    }
  }

  /** Waits for SplashActivity's timer thread (real time) and the main looper. */
  private static void waitForSplash(long millis) throws InterruptedException {
    // The splash timer runs on its own thread, so looper settling alone would not advance it and a
    // real sleep comes first.
    Thread.sleep(millis);
    settle();
  }

  @Test
  public void privacyDialogRefuseClosesAgreeStoresConsentAndALaterLaunchSkipsIt() throws Exception {
    SplashActivity first = open(SplashActivity.class);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // Refusing consent finishes the splash screen without starting anything, which the null
    // `nextStarted()` confirms.
    click(first, R.id.tv_dialog_cancel);
    assertTrue(first.isFinishing());
    assertNull(nextStarted());

    SplashActivity second = open(SplashActivity.class);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    click(second, R.id.tv_dialog_submit);
    // After agreeing, the next screen is expected within 200 ms, while a launch that already has
    // consent gets 2200 ms below.
    waitForSplash(200);
    String versionCode = String.valueOf(CommonUtils.getPackageInfo(second).versionCode);
    // Consent is stored as the app's version code under `SEE_USE`, so the dialog is tied to the
    // installed version.
    assertEquals(versionCode, SharedPrefsUtils.get(second, "SEE_USE", ""));
    assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

    // Resetting the shadow dialogs makes a null latest dialog prove the third launch showed none.
    ShadowDialog.reset();
    SplashActivity third = open(SplashActivity.class);
    assertNull(ShadowDialog.getLatestDialog());
    waitForSplash(2200);
    assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(third.isFinishing());
  }

  @Test
  public void welcomeShowsTheServersBannersAndLeadsToSignUpSignInAndThePages() {
    WelcomeActivity welcome = open(WelcomeActivity.class);
    DuBanner banner = view(welcome, R.id.db_banner);
    // The banner's first child is its ViewPager, whose page count matches the two banners the
    // server returns. `iv_default` being gone shows the banner replaced the placeholder.
    assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    assertEquals(View.GONE, view(welcome, R.id.iv_default).getVisibility());

    // Each click is followed at once by `nextStarted()`, so each assertion checks the intent that
    // click started and not an earlier one.
    click(welcome, R.id.btn_sign_up);
    assertEquals(RegisterPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    click(welcome, R.id.tv_sign_in);
    assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    click(welcome, R.id.tv_agreement);
    Intent agreement = nextStarted();
    assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
    assertTrue(agreement.getStringExtra("URL_INTENT").endsWith("agreement.html"));
    click(welcome, R.id.tv_agreement1);
    assertTrue(nextStarted().getStringExtra("URL_INTENT").endsWith("privacy.html"));
  }

  @Test
  public void anSmsCodeSignsIn() {
    LoginActivity login = open(LoginActivity.class);
    type(login, R.id.et_phone, "13800000002");
    click(login, R.id.btn_agreement);
    click(login, R.id.ctv_get_code);
    // The code request is answered asynchronously, so the test settles until a toast appears
    // before comparing its text.
    settleUntil(() -> toast() != null);
    assertEquals("验证码发送成功", toast());
    // The code is read from the fake server's record for this number, and it goes into
    // `et_password`, which on this screen takes the SMS code.
    type(login, R.id.et_password, server().smsCode("13800000002"));
    click(login, R.id.btn_login);
    settleUntil(() -> token() != null);
    assertNotNull(token());
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void anSmsCodeSignInLinksTheQqAccountThatFoundNoUser() {
    QQUserEntity qq = new QQUserEntity();
    qq.setNickname("QQ 用户");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthMsgLoginActivity.class);
    // The QQ profile and open id ride in as extras, as if a QQ sign-in had found no matching user.
    intent.putExtra("INTENT_QQ_USER_INFO", qq);
    intent.putExtra("QQ_ID", "qq-open-77");
    AuthMsgLoginActivity link = open(AuthMsgLoginActivity.class, intent);
    type(link, R.id.et_phone, "13800000003");
    click(link, R.id.ctv_get_code);
    settleUntil(() -> server().smsCode("13800000003") != null);
    type(link, R.id.et_password, server().smsCode("13800000003"));
    click(link, R.id.btn_login);
    settleUntil(() -> token() != null);
    assertNotNull(token());
    // The server's user row for the typed number must now carry the QQ open id, which shows the
    // sign-in also linked the account.
    assertEquals("qq-open-77", server().find("users", "mobile", "13800000003").get("qq_openid").getAsString());
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void socialSignInThatTheUserCancelledSignsNobodyIn() {
    LoginActivity login = open(LoginActivity.class);
    click(login, R.id.iv_login_by_weixin);
    // The WeChat entry screen closes itself on a cancel and leaves a toast, while Weibo shows the
    // same toast without another screen.
    assertTrue(follow(WXEntryActivity.class).isFinishing());
    assertEquals("取消授权", toast());
    click(login, R.id.iv_login_by_weibo);
    assertEquals("取消授权", toast());
    // QQ's cancel is only logged (QqShare.BaseListener), so the screen stays as it was.
    click(login, R.id.iv_login_by_qq);
    assertNull(token());
    assertNull(nextStarted());
    assertFalse(login.isFinishing());
  }

  @Test
  public void aStoredTokenOpensMainAndARejectedOneOpensSignIn() throws Exception {
    // Storing the current version code as consent lets the splash screen skip the privacy dialog,
    // as on the third launch above.
    SharedPrefsUtils.put(RuntimeEnvironment.getApplication(), "SEE_USE",
        String.valueOf(CommonUtils.getPackageInfo(RuntimeEnvironment.getApplication()).versionCode));
    signIn("13800000004");
    open(SplashActivity.class);
    waitForSplash(2200);
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

    AppPreferences.setToken(RuntimeEnvironment.getApplication(), "no-such-token");
    open(SplashActivity.class);
    waitForSplash(2200);
    // A rejected token still reaches the main screen first, because the rejection is only found
    // when the pull service calls the server.
    follow(MainActivity.class);
    // MainActivity starts PullService, which asks the server for the user's counts.
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(PullService.class.getName(), service.getComponent().getClassName());
    // The started service is only recorded by Robolectric, so the test builds it and delivers its
    // start command by hand.
    Robolectric.buildService(PullService.class, service).create().startCommand(0, 1);
    // The server's refusal clears the stored token, and then the login screen follows.
    settleUntil(() -> token() == null);
    assertNull(token());
    follow(LoginActivity.class);
  }

  @Test
  public void mainOpensOnItsHomeTabWithTheSignedInUserLoadedFromTheServer() {
    JsonObject user = signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    assertEquals(user.get("userid").getAsString(),
        AppPreferences.getUser(RuntimeEnvironment.getApplication()).getUserid());
    assertEquals("TwoAndSixHomeFragment", shownTab(main));
    click(main, R.id.ll_menu_mine);
    assertEquals("MineFragment", shownTab(main));
    assertEquals(user.get("nickname").getAsString(), text(main, R.id.tv_mine_nickname));
  }

  /** The simple name of the tab fragment that shows. */
  private static String shownTab(MainActivity main) {
    // Among the fragments in `fl_container`, the shown tab is the first one that is not hidden.
    // The helper returns null if every one is hidden or none sits there.
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (!fragment.isHidden() && fragment.getId() == R.id.fl_container) {
        return fragment.getClass().getSimpleName();
      }
    }
    return null;
  }
}
