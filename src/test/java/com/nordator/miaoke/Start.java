package com.nordator.miaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: starts the API server's stand-in, boots the app from its manifest, follows
 * each activity started from the launcher, runs the steps of -Dsteps ("click id; type id text; wait ms"), prints each activity shown
 * and the texts of the last screen, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @BeforeClass
  public static void server() {
    LocalServer.get();
  }

  @Test
  public void start() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity activity = open(launch);
    if (activity == null) {
      return;
    }
    for (String step : System.getProperty("steps", "").split(";")) {
      String[] words = step.trim().split(" ", 3);
      if (words[0].isEmpty()) {
        continue;
      }
      System.out.println("step: " + step.trim());
      if (words[0].equals("wait")) {
        // Background threads (timers, the network) run in real time; the main looper's clock is
        // moved on by the same amount.
        Thread.sleep(Long.parseLong(words[1]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
      } else {
        int id = activity.getResources().getIdentifier(words[1], "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() && ownerOf(dialog) == activity
            && dialog.findViewById(id) != null
            ? dialog.findViewById(id) : activity.findViewById(id);
        if (words[0].equals("click")) {
          view.performClick();
        } else {
          ((TextView) view).setText(words[2]);
        }
      }
      Activity next = follow();
      activity = next != null ? next : activity;
    }
    View root = activity.getWindow().getDecorView();
    printTexts(root);
    if (ShadowToast.getTextOfLatestToast() != null) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
      System.out.println("dialog:");
      printTexts(dialog.getWindow().getDecorView());
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    new File("target").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: target/start.png");
  }

  /** Shows the activity of the intent, then each one it starts; returns the last. */
  private Activity open(Intent intent) throws InterruptedException {
    Activity activity = null;
    while (intent != null) {
      ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
      if (component == null) {
        System.out.println("no activity for: " + intent);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        continue;
      }
      String name = component.getClassName();
      Class<? extends Activity> type;
      try {
        type = Class.forName(name).asSubclass(Activity.class);
      } catch (ClassNotFoundException e) {
        System.out.println("not in the build yet: " + name);
        return activity;
      }
      System.out.println("activity: " + name);
      activity = Robolectric.buildActivity(type, intent).setup().get();
      settle();
      intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return activity;
  }

  /** Lets the server's answers arrive (real time) and the main looper handle them. */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 10; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
  }

  private static Activity ownerOf(Dialog dialog) {
    Context context = dialog.getContext();
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context instanceof Activity ? (Activity) context : null;
  }

  private Activity follow() throws InterruptedException {
    settle();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return next == null ? null : open(next);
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
