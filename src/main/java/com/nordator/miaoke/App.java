/*
 * Application subclass that runs once per process to set up shared libraries and to track whether
 * any of the app's activities is visible. onCreate stores the instance, sets the startup flags,
 * then initializes push, Hawk storage, lifecycle tracking, the album picker, the zoom preview
 * loader, ObservableData, AppContextHolder and the default refresh header and footer. The
 * lifecycle callbacks count started activities and flip the public static flags when that count
 * reaches 1 or 0, so other code reads foreground state from these static fields rather than from
 * this object.
 */
package com.nordator.miaoke;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.nordator.miaokecore.album.AlbumBuilder;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.push.ActivityTracker;
import com.nordator.miaoke.ui.videodynamic.helper.VideoDynamicHelper;
import com.nordator.miaoke.widgets.zoomphoto.GlidePreviewLoader;
import com.telvirex.library.utils.AppContextHolder;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

public class App extends MultiDexApplication {
  /**
   * These flags are written on the main thread by onCreate and the lifecycle callbacks; onCreate
   * sets both inForeground and inBackground true, so both read true until the started count first
   * falls to 0.
   */
  public static boolean inForeground = false;
  /**
   * Becomes true the first time every activity has stopped, and nothing in this class sets it
   * back, so each later return to the foreground sets onOffState.
   */
  public static boolean wasBackgrounded = false;
  public static boolean inBackground = false;
  public static boolean initialized = true;

  /**
   * True only while the app is in front after having gone to the background at least once; a cold
   * start leaves it false.
   */
  public static boolean onOffState = false;
  public static int mobileDataPlayConfirmed = 0;
  /**
   * Reset to 0 each time the started count goes from 0 to 1, that is, on every return to the
   * foreground.
   */
  public static int dataWarningShown = 0;

  /**
   * Neither these reload flags nor mobileDataPlayConfirmed is read or written in this class.
   */
  public static boolean attentionNeedsReload = false;
  public static boolean dryGoodsNeedsReload = false;
  public static boolean hotNeedsReload = false;
  public static boolean videoNeedsReload = false;
  private static App instance;
  /**
   * Activities started but not yet stopped. Android starts the next activity before stopping the
   * previous one, so moving from A to B goes 1, 2, 1 and never reaches 0; only leaving the app or
   * finishing the last activity brings it to 0.
   */
  private int startedActivityCount;

  private void registerActivityCallbacks() {
    registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          }

          @Override
          public void onActivityStarted(Activity activity) {
            startedActivityCount++;
            Log.e("onActivityStarted", startedActivityCount + "");
            if (startedActivityCount == 1) {
              dataWarningShown = 0;
              inForeground = true;
              if (wasBackgrounded) {
                onOffState = true;
              }
              Log.i("onActivityStarted", "OnAndOff=" + onOffState);
            }
          }

          @Override
          public void onActivityResumed(Activity activity) {
            // Records the activity that most recently resumed, so code elsewhere can reach the
            // screen now in front.
            ActivityTracker.getInstance().setCurrentActivity(activity);

          }

          @Override
          public void onActivityPaused(Activity activity) {
          }

          @Override
          public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            Log.i("onActivityStarted", startedActivityCount + "");
            if (startedActivityCount == 0) {
              inBackground = true;




              inForeground = false;
              onOffState = false;
              wasBackgrounded = true;
            }
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          }

          @Override
          public void onActivityDestroyed(Activity activity) {
          }
        });
  }

  /**
   * Returns null until onCreate has run its first statement.
   */
  public static Application getInstance() {
    return instance;
  }

  /**
   * Locale.getDefault is read once here, so a later change of system language does not reach the
   * album settings unless initAlbum runs again.
   */
  private void initAlbum() {
    // 初始化 AlbumEntry
    AlbumEntry.initialize(AlbumBuilder.newBuilder(App.this)
        .setAlbumLoader(new VideoDynamicHelper())
        .setLocale(Locale.getDefault())
        .build());
  }

  private void initPush() {
    PushInitConfig config = new PushInitConfig.Builder()
        .application(this)
        .appKey("YOUR_APP_KEY")
        .appSecret("YOUR_APP_SECRET")
        .build();
    PushServiceFactory.init(config);
  }

  private void initSmartRefresh() {
    // Registered as static defaults: every SmartRefreshLayout without its own header or footer
    // gets a ClassicsHeader and ClassicsFooter built with that layout's context.
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
      @Override
      public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        return new ClassicsHeader(context);
      }
    });

    SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
      @Override
      public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
        return new ClassicsFooter(context);
      }
    });
  }

  @Override
  public void onCreate() {
    // Assigned first so that getInstance already returns this object to every init call below.
    instance = App.this;
    super.onCreate();
    // Both state flags start true; the callbacks set inForeground false once the started count
    // first reaches 0.
    inBackground = true;
    inForeground = true;
    initialized = true;

    initPush();

    // Hawk must be built before any Hawk get or put, and onCreate runs before any activity starts.
    Hawk.init(this)
        .build();

    // Registered before the first activity starts; registering later would miss that start, and
    // the matching stop would push the count below 0.
    registerActivityCallbacks();
    initAlbum();

    ZoomMediaLoader.getInstance().init(
        new GlidePreviewLoader());

    ObservableData.initialize(App.this);

    AppContextHolder.init(this);
    initSmartRefresh();
  }
}
