package com.nordator.miaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import device.Device;

/**
 * The start command: starts the API server's stand-in, installs the device's own apps (gallery with
 * a few photos, camera, cropper), boots the app from its manifest and does the host's part as
 * Android would: each activity started is shown over the one below (paused and stopped), one that
 * finishes is destroyed and its result goes to the screen that asked, which restarts and resumes;
 * launch modes and clearing flags are kept, started services run. It runs the steps of -Dsteps
 * (see README), prints each activity shown and the texts of the last screen, and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  /** A screen on the back stack, with the request that started it. */
  private static final class Screen {
    final ActivityController<? extends Activity> controller;
    final Intent intent;
    final Screen requester;
    final int request;
    /** Resumed, started (paused), or stopped. */
    String state = "resumed";

    Screen(ActivityController<? extends Activity> controller, Intent intent, Screen requester, int request) {
      this.controller = controller;
      this.intent = intent;
      this.requester = requester;
      this.request = request;
    }

    Activity activity() {
      return controller.get();
    }

    void pause() {
      if (state.equals("resumed")) {
        controller.windowFocusChanged(false).pause();
        state = "started";
      }
    }

    void stop() {
      pause();
      if (state.equals("started")) {
        controller.stop();
        state = "stopped";
      }
    }

    void restart() {
      if (state.equals("stopped")) {
        controller.restart();
        state = "started";
      }
    }

    void resume() {
      restart();
      if (state.equals("started")) {
        controller.resume().windowFocusChanged(true);
        state = "resumed";
      }
    }
  }

  private final Deque<Screen> screens = new ArrayDeque<>();
  private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
  private Application app;

  @BeforeClass
  public static void server() {
    LocalServer.get();
  }

  @Test
  public void start() throws Exception {
    app = RuntimeEnvironment.getApplication();
    Device.install(app);
    Device.photos(Color.rgb(0x43, 0xa0, 0x47), Color.rgb(0x29, 0xb6, 0xf6), Color.rgb(0xff, 0xa7, 0x26));
    app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    host();
    for (String step : System.getProperty("steps", "").split(";")) {
      if (step.isBlank() || screens.isEmpty()) {
        continue;
      }
      System.out.println("step: " + step.trim());
      try {
        step(step.trim());
      } catch (IllegalArgumentException | NullPointerException e) {
        System.out.println("step failed: " + e.getMessage());
        break;
      }
      host();
    }
    if (screens.isEmpty()) {
      System.out.println("no screen is left");
      return;
    }
    Activity activity = screens.peek().activity();
    print(activity);
    if (ShadowToast.getTextOfLatestToast() != null) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    new File("target").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: target/start.png");
  }

  /** Does one step of -Dsteps as the user would. */
  private void step(String step) throws InterruptedException {
    String[] words = step.split(" ", 3);
    Activity activity = screens.peek().activity();
    switch (words[0]) {
      case "wait":
        // Background threads (timers, the network) run in real time; the main looper's clock is
        // moved on by the same amount.
        Thread.sleep(Long.parseLong(words[1]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
        break;
      case "click":
        view(words[1]).performClick();
        break;
      case "type":
        field(words[1]).setText(words.length > 2 ? words[2] : "");
        break;
      case "sms":
        field(words[1]).setText(LocalServer.get().smsCode(words[2]));
        break;
      case "enter":
        TextView field = field(words[1]);
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        break;
      case "tap":
        tap(step.substring("tap".length()).trim());
        break;
      case "item":
        item(view(words[1]), Integer.parseInt(words[2]));
        break;
      case "back":
        activity.onBackPressed();
        break;
      case "print":
        print(activity);
        break;
      default:
        throw new IllegalArgumentException("unknown step: " + step);
    }
  }

  /**
   * The host's part, until nothing more happens: lets the server's answers arrive, shows the
   * activities started (in the order they were started), ends those that finished, runs and stops
   * services.
   */
  private void host() throws Exception {
    boolean changed = true;
    while (changed) {
      Screens.settle();
      changed = false;
      // each start in the order made (the lists give the newest first), with its request code
      List<ShadowActivity.IntentForResult> started = new ArrayList<>();
      for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
        shadowOf(app).getNextStartedActivity(); // the same start, as the plain list keeps it
        started.add(0, next);
      }
      for (ShadowActivity.IntentForResult next : started) {
        show(next.intent, next.requestCode);
        changed = true;
      }
      List<Screen> bottomFirst = new ArrayList<>(screens);
      Collections.reverse(bottomFirst);
      for (Screen screen : bottomFirst) {
        if (screen.activity().isFinishing()) {
          end(screen);
          changed = true;
        }
      }
      for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
        ServiceController<? extends Service> service = services.get(intent.getComponent());
        if (service == null) {
          service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
              .asSubclass(Service.class), intent).create();
          services.put(intent.getComponent(), service);
          System.out.println("service: " + intent.getComponent().getClassName());
        }
        service.startCommand(0, 1);
      }
      for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; changed = true) {
        ServiceController<? extends Service> service = services.remove(intent.getComponent());
        if (service != null) {
          service.destroy();
        }
      }
    }
  }

  /** Shows the activity of the intent over the top one, or brings it forward as its launch mode says. */
  private void show(Intent intent, int request) throws Exception {
    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
      grant(intent);
      return;
    }
    ComponentName component = intent.resolveActivity(app.getPackageManager());
    Class<? extends Activity> type = Screens.classOf(intent);
    if (type == null) {
      System.out.println("no activity for: " + intent);
      return;
    }
    Screen top = screens.peek();
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
      for (Screen screen : screens) {
        screen.activity().finish();
      }
    }
    ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
    boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
    boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
    Screen existing = null;
    for (Screen screen : screens) {
      if (screen.activity().getClass() == type && !screen.activity().isFinishing()) {
        existing = screen;
        break;
      }
    }
    if (existing != null && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
        || (singleTop && existing == top))) {
      for (Screen screen : screens) {
        if (screen == existing) {
          break;
        }
        screen.activity().finish();
      }
      if (singleTask || singleTop) {
        System.out.println("activity (new intent): " + type.getName());
        existing.controller.newIntent(intent);
        return;
      }
      existing.activity().finish();
    }
    System.out.println("activity: " + type.getName());
    if (top != null) {
      top.pause();
    }
    // a copy: the host names the component on it, while the request stays as it was made
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(intent))
        .setup().windowFocusChanged(true);
    screens.push(new Screen(controller, intent, top, request));
    if (top != null) {
      top.stop();
    }
  }

  /** The user allows what the top screen asks for; the answer goes back to it. */
  private void grant(Intent request) {
    String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    shadowOf(app).grantPermissions(names);
    int[] results = new int[names.length];
    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
    Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
    System.out.println("allowed: " + String.join(", ", names));
    shadowOf(screens.peek().activity()).receiveResult(request, Activity.RESULT_OK, answer);
  }

  /** Destroys a finished screen; its result goes to the screen that asked, which resumes if it is now on top. */
  private void end(Screen screen) {
    boolean wasTop = screen == screens.peek();
    screens.remove(screen);
    screen.pause();
    Screen below = wasTop ? screens.peek() : null;
    if (below != null) {
      below.restart();
    }
    if (screen.request >= 0 && screens.contains(screen.requester)) {
      shadowOf(screen.requester.activity()).receiveResult(screen.intent,
          shadowOf(screen.activity()).getResultCode(), shadowOf(screen.activity()).getResultIntent());
    }
    if (below != null) {
      below.resume();
      System.out.println("back to: " + below.activity().getClass().getName());
    }
    screen.stop();
    screen.controller.destroy();
    System.out.println("finished: " + screen.activity().getClass().getName());
  }

  /** The windows a user sees now, front first, by name: a popup, the top screen's dialog, the screen. */
  private Map<String, View> windows() {
    Activity activity = screens.peek().activity();
    Map<String, View> windows = new LinkedHashMap<>();
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    if (popup != null && popup.isShowing()) {
      windows.put("popup", popup.getContentView());
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
      windows.put("dialog", dialog.getWindow().getDecorView());
    }
    windows.put("screen", activity.getWindow().getDecorView());
    return windows;
  }

  /** The view with that id name in the front-most window that has it, a shown one first. */
  private View view(String name) {
    int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
    for (View window : windows().values()) {
      View view = Screens.first(window, v -> v.getId() == id && v.isShown());
      if (view != null || (view = window.findViewById(id)) != null) {
        return view;
      }
    }
    throw new IllegalArgumentException("no view " + name + " on " + screens.peek().activity().getClass().getName());
  }

  /** The text field with that id name, focused as a tap on it leaves it. */
  private TextView field(String name) {
    TextView field = (TextView) view(name);
    field.requestFocus();
    return field;
  }

  /** Taps the shown view with that text: the view itself, or the clickable view or list row it sits in. */
  private void tap(String text) {
    for (View window : windows().values()) {
      View found = Screens.first(window, v -> v instanceof TextView && v.isShown()
          && text.contentEquals(((TextView) v).getText()));
      for (View view = found; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
        if (view.isClickable() || view.hasOnClickListeners()) {
          view.performClick();
          return;
        }
        if (view.getParent() instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) view.getParent();
          int position = list.getPositionForView(view);
          list.performItemClick(view, position, list.getItemIdAtPosition(position));
          return;
        }
      }
    }
    throw new IllegalArgumentException("no shown view with the text " + text);
  }

  /** Clicks row n of a list (the view, or the first list in it), scrolled to. */
  private void item(View view, int n) {
    View list = view instanceof AdapterView ? view : Screens.find(view, RecyclerView.class);
    if (list == null) {
      list = Screens.find(view, AdapterView.class);
    }
    if (list instanceof RecyclerView) {
      RecyclerView recycler = (RecyclerView) list;
      recycler.scrollToPosition(n);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      recycler.findViewHolderForAdapterPosition(n).itemView.performClick();
    } else {
      AdapterView<?> adapterView = (AdapterView<?>) list;
      adapterView.setSelection(n);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
      adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
    }
  }

  private static Activity ownerOf(Dialog dialog) {
    Context context = dialog.getContext();
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context instanceof Activity ? (Activity) context : null;
  }

  /** Prints the texts of the screen, its dialog and popup. */
  private void print(Activity activity) {
    List<Map.Entry<String, View>> windows = new ArrayList<>(windows().entrySet());
    Collections.reverse(windows);
    for (Map.Entry<String, View> window : windows) {
      System.out.println(window.getKey() + ": " + (window.getKey().equals("screen") ? activity.getClass().getName() : ""));
      printTexts(window.getValue());
    }
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
