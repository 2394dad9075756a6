/*
 * Hands messages straight to PushMessageReceiver.onReceive as intents with title and content
 * extras, lets the main looper settle, then inspects what the app produced. When another app's
 * task is in front, the result is a notification. When a signed-in main screen is open, a JSON
 * content gives a popup window on it. Each test sets up that foreground state before pushing,
 * because the receiver's output depends on it.
 */
package com.nordator.miaoke.push;

import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.news.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Messages of the push channel, as its receiver hands them to the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

  /**
   * The settle lets work posted to the main looper, and any server calls it starts, finish before
   * the caller looks for notifications or popups.
   */
  private static void push(String title, String content) {
    Intent message = new Intent();
    message.putExtra("title", title);
    message.putExtra("content", content);
    new PushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), message);
    settle();
  }

  /**
   * Collects the text of every TextView under root, depth first with the root included, so
   * assertions can find a text without knowing the popup's view ids.
   */
  private static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    if (root instanceof TextView) {
      out.add(((TextView) root).getText().toString());
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) root).getChildAt(i)));
      }
    }
    return out;
  }

  @Test
  public void aMessageWhileInTheBackgroundBecomesANotificationOpeningTheMessages() {
    Application app = RuntimeEnvironment.getApplication();
    // another app is in front
    ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
    front.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
    push("新消息", "青山给你发来一条私信");
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("新消息", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    assertEquals("青山给你发来一条私信", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    // The notification's PendingIntent is read back through its shadow, to check that a tap opens
    // NewsActivity with the title passed on.
    Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
    assertEquals(NewsActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("新消息", tap.getStringExtra("title"));
  }

  @Test
  public void anUpgradeMessageOpensTheUpdatePopupOnTheCurrentScreen() {
    signIn("13800000001");
    open(MainActivity.class);
    // The Java escapes leave a backslash followed by n inside the JSON body, and the assertion
    // below expects the popup to show that as a real line break.
    push("J50N@180831.mmQp9HfW6", "{\"t\":\"upgrade\",\"b\":\"能量森林改版\\\\n新增勋章\",\"ut\":1765000000000}");
    PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    List<String> shown = texts(popup.getContentView());
    assertTrue(shown.toString(), shown.contains("发现新版本"));
    assertTrue(shown.toString(), shown.contains("能量森林改版\n新增勋章"));
  }

  @Test
  public void anAdvertiseMessageShowsItsImageWhichOpensItsPage() {
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    // The media URL points at a seed file that the local server serves, so the advert image can
    // load in the popup.
    String media = server().url() + "files/seed/ffa726-320x400.png";
    push("J50N@180831.mmQp9HfW6", "{\"t\":\"advertise\",\"ut\":1765000000000,\"a\":{\"url\":"
        + "\"https://m.shop.example/app/winter.html\",\"media\":\"" + media + "\",\"w\":320,\"h\":400}}");
    PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    View image = popup.getContentView().findViewById(R.id.iv_advertise);
    assertEquals(View.VISIBLE, image.getVisibility());
    // Draining the started-activity list means the next entry read after the click is the one the
    // image started.
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // screens started before
    }
    // The click must start an ACTION_VIEW intent for the advert's url and also dismiss the popup.
    image.performClick();
    settle();
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://m.shop.example/app/winter.html", opened.getDataString());
    assertTrue(!popup.isShowing());
  }
}
