package com.nordator.miaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.server.MiaokeServer;
import com.nordator.miaoke.share.wechat.WechatShare;

import device.Device;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.Predicate;

/** What the screen tests do as a user: open screens, type, click, wait for the server. */
public final class Screens {

  private Screens() {
  }

  /** The server's stand-in, started once and named to ApiClient. */
  public static MiaokeServer server() {
    return LocalServer.get();
  }

  /** Signs a seed user in as the sign-in screen does: token stored and set on ApiClient. */
  public static JsonObject signIn(String mobile) {
    MiaokeServer server = server();
    JsonObject user = server.find("users", "mobile", mobile);
    String token = server.signIn(user).get("token").getAsString();
    AppPreferences.setToken(RuntimeEnvironment.getApplication(), token);
    ApiClient.getInstance().setToken(token);
    return user;
  }

  public static <T extends Activity> T open(Class<T> type) {
    return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
  }

  public static <T extends Activity> T open(Class<T> type, Intent intent) {
    server();
    Device.install(RuntimeEnvironment.getApplication());
    forgetFileProviderPaths();
    forgetWechatHandle();
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    settle();
    return activity;
  }

  /**
   * Lets the server's answers arrive (real time) and the main looper handle them: five seconds of
   * the main looper's clock, then, without moving it, as long as a call is on its way or the server
   * is still answering.
   */
  public static void settle() {
    for (int i = 0; i < 10; i++) {
      sleep();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
    for (int i = 0; i < 100 && (calling() || server().busy()); i++) {
      sleep();
      shadowOf(Looper.getMainLooper()).idle();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * FileProvider keeps the folders of its paths in a static cache, while each test has its own app
   * folders: the cache of an earlier test is dropped.
   */
  private static void forgetFileProviderPaths() {
    try {
      Field cache = FileProvider.class.getDeclaredField("sCache");
      cache.setAccessible(true);
      ((Map<?, ?>) cache.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * WechatShare keeps one WeChat handle, made from the Application it first met, and WeChat answers
   * through that Application; each test has its own: the handle of an earlier test is dropped.
   */
  private static void forgetWechatHandle() {
    try {
      Field api = WechatShare.class.getDeclaredField("api");
      api.setAccessible(true);
      api.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Whether an OkHttp call runs: OkHttp names its thread after the call's URL while it runs. */
  private static boolean calling() {
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.getName().startsWith("OkHttp http")) {
        return true;
      }
    }
    return false;
  }

  private static void sleep() {
    try {
      Thread.sleep(60);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** The view with that id in the showing dialog, else in the activity. */
  public static <V extends View> V view(Activity activity, int id) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
      return dialog.findViewById(id);
    }
    return activity.findViewById(id);
  }

  public static void click(Activity activity, int id) {
    view(activity, id).performClick();
    settle();
  }

  public static void type(Activity activity, int id, String text) {
    Screens.<TextView>view(activity, id).setText(text);
  }

  public static String text(Activity activity, int id) {
    return Screens.<TextView>view(activity, id).getText().toString();
  }

  /** The first TextView under root (depth first) whose text is that text, or null. */
  public static View withText(View root, String text) {
    return first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
  }

  /** The row of a list holding that view. */
  public static View row(View view) {
    while (!(view.getParent() instanceof RecyclerView)) {
      view = (View) view.getParent();
    }
    return view;
  }

  /** The first TextView under root (depth first) whose hint is that text, or null. */
  public static View withHint(View root, String hint) {
    return first(root, v -> v instanceof TextView && hint.contentEquals(String.valueOf(((TextView) v).getHint())));
  }

  /** The first view under root (depth first) of that type, or null. */
  public static <T> T find(View root, Class<T> type) {
    return type.cast(first(root, type::isInstance));
  }

  /** The first view under root (depth first, root included) that matches, or null. */
  public static View first(View root, Predicate<View> matches) {
    if (matches.test(root)) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = first(((ViewGroup) root).getChildAt(i), matches);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Picks the row with that label in the list popup now showing (ListPopup's menu). */
  public static void pick(String label) {
    ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
        .getContentView().findViewById(R.id.lv_list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (label.equals(list.getAdapter().getItem(i))) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
        return;
      }
    }
    throw new AssertionError("no " + label + " in the menu");
  }

  public static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /**
   * Runs the activity, of the app or the device, that answers the request the requester made last,
   * as the host resolves it, and hands its result back to the requester; returns it.
   */
  public static Activity answer(Activity requester) {
    ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
    Activity answering = open(classOf(request.intent), new Intent(request.intent));
    shadowOf(requester).receiveResult(request.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    settle();
    return answering;
  }

  /** The activity class that the host starts for the intent, or null where none answers it. */
  public static Class<? extends Activity> classOf(Intent intent) {
    ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
    try {
      return component == null ? null : Class.forName(component.getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The activity of that type that the screens started, opened with its intent as the host does
   * (a WeChat answer, too: the stand-in starts the app's wxapi entry screen).
   */
  public static <T extends Activity> T follow(Class<T> type) {
    // The first answers of a run can take longer than one settle.
    for (int waits = 0; waits < 5; waits++) {
      for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
        if (type.getName().equals(intent.getComponent().getClassName())) {
          return open(type, intent);
        }
      }
      settle();
    }
    throw new AssertionError("no " + type.getSimpleName() + " started");
  }

  /** The class of the next activity started, or null. */
  public static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }
}
