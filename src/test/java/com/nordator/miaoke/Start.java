package com.nordator.miaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
      } else {
        View view = activity.findViewById(activity.getResources()
            .getIdentifier(words[1], "id", activity.getPackageName()));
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
  private Activity open(Intent intent) {
    Activity activity = null;
    while (intent != null) {
      String name = intent.getComponent().getClassName();
      Class<? extends Activity> type;
      try {
        type = Class.forName(name).asSubclass(Activity.class);
      } catch (ClassNotFoundException e) {
        System.out.println("not in the build yet: " + name);
        return activity;
      }
      System.out.println("activity: " + name);
      activity = Robolectric.buildActivity(type, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
      intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return activity;
  }

  private Activity follow() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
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
