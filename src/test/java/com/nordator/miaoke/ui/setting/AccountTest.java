/*
 * Tests the account pages under settings, each on a user made for that test by signInNewUser, so
 * no test edits a seed account. Server-side changes are read straight from the user's JsonObject,
 * which is the row in the users table. Popups are driven through clickPopup, picker grids through
 * gridItem, and SMS codes are read from the server by phone number. Ids and phone numbers take
 * their suffix from NEXT, so the ones a run creates differ from each other.
 */
package com.nordator.miaoke.ui.setting;

import static com.nordator.miaoke.Screens.answer;
import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.find;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.Screens.withHint;
import static com.nordator.miaoke.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.party3.ImagePickerActivity;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.nordator.miaokecore.utils.EncryptUtils;

import device.Cropper;
import device.Gallery;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/** The account pages under Mine -> settings: profile, avatar, password, phone, social accounts, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  /**
   * Starts at nanoTime % 5000 and only increases, so each user, binding and number made in one run
   * gets a new suffix. For example, n = 42 gives id 70042 and mobile 13710000042.
   */
  private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 5000));
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

  /** A new account of this test's own, signed in as the login screen leaves it (token and user stored). */
  private JsonObject signInNewUser(boolean withPhone) {
    // Builds the row directly, adds it to users, has the server sign it in, and stores the token,
    // user and id as the login screen does, so the screens opened next act as this user. With
    // withPhone false the mobile is empty and cer_mobile is 0.
    int n = NEXT.incrementAndGet();
    JsonObject user = new JsonObject();
    user.addProperty("id", 70000 + n);
    user.addProperty("userid", String.valueOf(70000 + n));
    String mobile = withPhone ? String.format("1371%07d", n) : "";
    user.addProperty("mobile", mobile);
    user.addProperty("telephone", mobile);
    // The password is stored as EncryptUtils makes it from 123456, so the password tests can
    // compare stored values the same way.
    user.addProperty("passwd", EncryptUtils.encrypt("123456", ""));
    user.addProperty("nickname", "测试" + n);
    user.addProperty("gender", 1);
    user.addProperty("cer_mobile", withPhone ? 1 : 0);
    user.addProperty("create_time", "2026-12-01T09:00:00Z");
    server().table("users").add(user);
    String token = server().signIn(user).get("token").getAsString();
    AppPreferences.setToken(app, token);
    ApiClient.getInstance().setToken(token);
    AppPreferences.setUser(app, new Gson().fromJson(user, UserEntity.class));
    AppPreferences.setUserId(app, user.get("userid").getAsString());
    return user;
  }

  /**
   * Writes a 40 by 30 PNG filled with 0xff43a047 into the cache dir. The avatar test later looks
   * for this green at the centre of the stored image.
   */
  private static File image(String name) throws IOException {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(0xff43a047);
      bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /**
   * Clicks a view in the most recently shown popup, then settles so whatever the click sent can
   * answer.
   */
  private static void clickPopup(int id) {
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(id).performClick();
    settle();
  }

  /**
   * Measures and lays out the screen's RecyclerView at 720 by 1280 so it binds its rows. Without a
   * layout, findViewHolderForAdapterPosition has no holder to return.
   */
  private static View gridItem(Activity activity, int position) {
    RecyclerView grid = find(activity.getWindow().getDecorView(), RecyclerView.class);
    grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 720, 1280);
    return grid.findViewHolderForAdapterPosition(position).itemView;
  }

  @Test
  public void profileLoadsFromTheServerAndSavesTheEdits() {
    JsonObject user = signInNewUser(true);
    // The signature is set after the row was added and is served on load, so the edit screen must
    // show it.
    user.addProperty("signature", "服务器上的签名");
    UserInfoModifyActivity modify = open(UserInfoModifyActivity.class);
    assertEquals("服务器上的签名", text(modify, R.id.et_signature));

    type(modify, R.id.et_nickname, "新的昵称");
    type(modify, R.id.et_signature, "春天种树");
    click(modify, R.id.rb_sex_female);
    click(modify, R.id.bar_tv_menu);

    // The saved edits land on the row, with the female option stored as gender 2.
    assertEquals("新的昵称", user.get("nickname").getAsString());
    assertEquals("春天种树", user.get("signature").getAsString());
    assertEquals(2, user.get("gender").getAsInt());
    assertTrue(modify.isFinishing());
  }

  @Test
  public void avatarPickedCroppedAndUploaded() throws IOException {
    JsonObject user = signInNewUser(true);
    // Gallery.PHOTOS is cleared and given one picture, so the picker's first photo, at position 1,
    // is this file.
    Gallery.PHOTOS.clear();
    Gallery.PHOTOS.add(image("gallery1.png"));
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    UserInfoModifyActivity modify = open(UserInfoModifyActivity.class);

    click(modify, R.id.tv_update_avatar);
    // The avatar click starts the picker for a result, and the picker's result is then passed back
    // to the edit screen.
    ShadowActivity.IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
    assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
    ImagePickerActivity picker = open(ImagePickerActivity.class, pick.intent);
    gridItem(picker, 1).performClick(); // position 0 is the camera
    assertTrue(picker.isFinishing());
    shadowOf(modify).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

    // the device's crop app answers the request
    assertEquals(Cropper.class, answer(modify).getClass());
    settle();
    // Saving uploads the cropped image, after which the row's avatar points under /files/ with a
    // .jpg name.
    click(modify, R.id.bar_tv_menu);

    String avatar = user.get("avatar").getAsString();
    assertTrue(avatar, avatar.contains("/files/") && avatar.endsWith(".jpg"));
    // the server holds the cropped square of the picked picture
    Bitmap stored = BitmapFactory.decodeStream(new URL(avatar.startsWith("http") ? avatar : server().url() + avatar).openStream());
    // The stored image must be a 640 square. Its centre must lie within 10 per channel of 0x43,
    // 0xa0 and 0x47, the fill's red, green and blue, since JPEG compression shifts colours
    // slightly.
    assertEquals(640, stored.getWidth());
    assertEquals(640, stored.getHeight());
    int centre = stored.getPixel(320, 320);
    assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - 0x43) < 10
        && Math.abs(Color.green(centre) - 0xa0) < 10 && Math.abs(Color.blue(centre) - 0x47) < 10);
  }

  /**
   * A wrong old password is refused and leaves passwd unchanged. The same screen then retries with
   * the right one, and the new password is stored.
   */
  @Test
  public void passwordChangesOnlyWithTheRightOldOne() {
    JsonObject user = signInNewUser(true);
    ChangePasswordActivity change = open(ChangePasswordActivity.class);
    type(change, R.id.et_old_password, "000000");
    type(change, R.id.et_new_password, "abc12345");
    click(change, R.id.btn_submit);
    assertEquals("原密码错误", toast());
    assertEquals(EncryptUtils.encrypt("123456", ""), user.get("passwd").getAsString());

    type(change, R.id.et_old_password, "123456");
    click(change, R.id.btn_submit);
    assertEquals("密码修改成功", toast());
    assertEquals(EncryptUtils.encrypt("abc12345", ""), user.get("passwd").getAsString());
  }

  @Test
  public void changePhoneWithSmsCodeInTwoSteps() {
    JsonObject user = signInNewUser(true);
    AccountManageActivity account = open(AccountManageActivity.class);
    String old = user.get("mobile").getAsString();
    assertTrue(account.findViewById(R.id.tv_phone).isShown());
    // The phone is shown masked: the first 3 digits, ****, then everything from index 7 on, so
    // 13710000042 reads 137****0042.
    assertEquals(old.substring(0, 3) + "****" + old.substring(7), text(account, R.id.tv_phone));
    assertTrue(account.findViewById(R.id.rl_change_phone).isShown());
    click(account, R.id.rl_change_phone);
    ChangePhoneActivity first = open(ChangePhoneActivity.class, shadowOf(account).getNextStartedActivity());

    // A new number with the prefix 1373, which signInNewUser never uses, since its numbers start
    // 1371.
    String mobile = String.format("1373%07d", NEXT.incrementAndGet());
    type(first, R.id.et_phone, mobile);
    click(first, R.id.btn_register_next);
    Intent second = shadowOf(first).getNextStartedActivity();
    // The first step passes the number to the second in INTENT_STRING_PHONE.
    assertEquals(mobile, second.getStringExtra("INTENT_STRING_PHONE"));
    ChangePhoneTwoActivity two = open(ChangePhoneTwoActivity.class, second);
    type(two, R.id.et_code, server().smsCode(mobile));
    click(two, R.id.btn_verify_code);

    // After the code is verified, the row, both steps and the stored user hold the new number, and
    // the account screen, still open, shows it masked.
    assertEquals(mobile, user.get("mobile").getAsString());
    assertTrue(two.isFinishing());
    assertTrue(first.isFinishing());
    assertEquals(mobile, AppPreferences.getUser(app).getTelephone());
    assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(account, R.id.tv_phone));
  }

  @Test
  public void anAccountWithoutAPhoneIsOfferedToAddOne() {
    // An empty mobile makes the screen show the add-phone entry in place of the number.
    signInNewUser(false);
    AccountManageActivity account = open(AccountManageActivity.class);
    assertTrue(account.findViewById(R.id.tv_add_phone).isShown());
    assertFalse(account.findViewById(R.id.tv_phone).isShown());
    click(account, R.id.tv_add_phone);
    assertEquals(SetPhoneActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void theAccountAndPhoneScreensLeftTakeNoMoreEvents() {
    signInNewUser(true);
    // setup and settle run the screens' start-up. After pause, stop and destroy, neither screen
    // may still be registered on the default EventBus.
    ActivityController<AccountManageActivity> account = Robolectric.buildActivity(AccountManageActivity.class).setup();
    settle();
    account.pause().stop().destroy();
    assertFalse(EventBus.getDefault().isRegistered(account.get()));
    ActivityController<ChangePhoneActivity> phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup();
    phone.pause().stop().destroy();
    assertFalse(EventBus.getDefault().isRegistered(phone.get()));
  }

  @Test
  public void socialBindingsShownAndUnboundOnlyWithAPhone() {
    JsonObject user = signInNewUser(true);
    // A weibo binding row for this user, so the screen shows weibo as bound.
    JsonObject weibo = new JsonObject();
    weibo.addProperty("id", 90000 + NEXT.incrementAndGet());
    weibo.addProperty("userid", user.get("userid").getAsString());
    weibo.addProperty("provider", "weibo");
    weibo.addProperty("openid", "wb-test-" + weibo.get("id").getAsInt());
    weibo.addProperty("nickname", "微博昵称");
    server().table("social_assigns").add(weibo);

    AccountBoundActivity bound = open(AccountBoundActivity.class);
    assertEquals("解绑", text(bound, R.id.tv_sina_weibo));
    assertEquals("绑定", text(bound, R.id.tv_qq));
    click(bound, R.id.tv_sina_weibo);
    // Confirms the unbinding in the popup. Afterwards no social_assigns row may belong to this
    // user.
    clickPopup(R.id.tv_sure);

    assertEquals("解除绑定成功", toast());
    assertEquals("绑定", text(bound, R.id.tv_sina_weibo));
    for (JsonElement row : server().table("social_assigns")) {
      assertTrue(!row.getAsJsonObject().get("userid").getAsString().equals(user.get("userid").getAsString()));
    }

    // Without a phone the account keeps its only way in: the screen offers to bind a phone.
    JsonObject phoneless = signInNewUser(false);
    JsonObject qq = weibo.deepCopy();
    qq.addProperty("id", 90000 + NEXT.incrementAndGet());
    qq.addProperty("userid", phoneless.get("userid").getAsString());
    qq.addProperty("provider", "qq");
    server().table("social_assigns").add(qq);
    AccountBoundActivity other = open(AccountBoundActivity.class);
    // Without a phone, the first confirmation is followed by a second popup. Its confirm opens
    // SetPhoneActivity while the qq row stays in place.
    click(other, R.id.tv_qq);
    clickPopup(R.id.tv_sure);
    clickPopup(R.id.tv_sure);
    Intent setPhone = shadowOf(other).getNextStartedActivity();
    assertEquals(SetPhoneActivity.class.getName(), setPhone.getComponent().getClassName());
    assertTrue(server().table("social_assigns").contains(qq));

    // ... where a phone is bound with the code the server sent
    SetPhoneActivity set = open(SetPhoneActivity.class, setPhone);
    String mobile = String.format("1372%07d", NEXT.incrementAndGet());
    type(set, R.id.et_phone, mobile);
    // Requesting a code must succeed before the server's code for this number is typed.
    click(set, R.id.ctv_get_code);
    assertEquals("获取验证码成功", toast());
    type(set, R.id.et_code, server().smsCode(mobile));
    type(set, R.id.et_password, "newpass1");
    click(set, R.id.btn_submit);

    assertEquals("绑定手机成功", toast());
    // Binding sets both the row's mobile and its password.
    assertEquals(mobile, phoneless.get("mobile").getAsString());
    assertEquals(EncryptUtils.encrypt("newpass1", ""), phoneless.get("passwd").getAsString());
  }

  @Test
  public void aWechatBindingCancelledInWechatBindsNothing() {
    signInNewUser(true);
    AccountBoundActivity bound = open(AccountBoundActivity.class);
    assertEquals("绑定", text(bound, R.id.tv_weixin));
    // The binding goes through the WeChat entry screen, which finishes at once. The cancel shows a
    // toast and the entry stays unbound.
    click(bound, R.id.tv_weixin);
    assertTrue(follow(WXEntryActivity.class).isFinishing());
    assertEquals("取消授权", toast());
    assertEquals("绑定", text(bound, R.id.tv_weixin));
  }

  /** Feedback goes out as words: the add cell's sheet compares its rows' labels to blank strings and adds no photo. */
  @Test
  public void feedbackIsSent() {
    JsonObject user = signInNewUser(true);
    // The description field is found by its hint and the submit button by its label, not by id.
    FeedBackActivity feedback = open(FeedBackActivity.class);
    // typed where the screen asks for the description
    ((TextView) withHint(feedback.getWindow().getDecorView(), "请描述您的问题或建议")).setText("希望能加上夜间模式");
    // Submits, then settles so the upload can answer.
    withText(feedback.getWindow().getDecorView(), "提交").performClick();
    settle();

    JsonObject issue = null;
    // Keeps this user's last issue row, whose text, type 9 and the screen's closing are then
    // asserted.
    for (JsonElement row : server().table("issues")) {
      if (row.getAsJsonObject().get("userid").getAsString().equals(user.get("userid").getAsString())) {
        issue = row.getAsJsonObject();
      }
    }
    assertNotNull(issue);
    assertEquals("希望能加上夜间模式", issue.get("issue").getAsString());
    assertEquals(9, issue.get("type").getAsInt());
    assertTrue(feedback.isFinishing());
  }
}
