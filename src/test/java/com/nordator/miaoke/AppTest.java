/*
 * Robolectric test that the app built from the manifest is the singleton with its Hawk store
 * ready. It also checks that the foreground flags follow the count of started activities across
 * two activities.
 */
package com.nordator.miaoke;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App starts from the manifest and counts started activities as its comments say. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

  @Test
  public void startsWithItsStoreAndCountsForegroundReturns() {
    assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
    assertTrue(Hawk.isBuilt());
    // The static flags are set to a known start, so the assertions below do not depend on earlier
    // state.
    App.wasBackgrounded = false;
    App.onOffState = false;

    ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
    assertTrue(App.inForeground);
    assertFalse("a first launch is no return", App.onOffState);
    ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
    first.pause().stop();
    assertTrue("one activity is still started", App.inForeground);

    second.pause().stop();
    assertFalse(App.inForeground);
    assertTrue(App.wasBackgrounded);
    // Restarting after every activity has stopped is the return from the background that sets
    // onOffState.
    second.restart();
    assertTrue(App.inForeground);
    assertTrue("coming back from the background", App.onOffState);
  }
}
