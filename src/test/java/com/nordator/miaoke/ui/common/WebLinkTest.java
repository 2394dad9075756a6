package com.nordator.miaoke.ui.common;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page reached through a link: a home banner's miaoke://web link opens the web screen on its page. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

  @Test
  public void aHomeBannerLinkOpensItsPage() {
    Application app = RuntimeEnvironment.getApplication();
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    main.findViewById(R.id.iv_image0).performClick(); // the home's first banner, 冬季植树
    settle();

    Intent link = nextStarted();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
    assertEquals(WebActivity.class.getName(), handler.activityInfo.name);
    WebActivity web = open(WebActivity.class, link.setClassName(app, handler.activityInfo.name));
    WebView page = (WebView) web.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
    assertEquals("https://m.shop.example/app/planting.html", shadowOf(page).getLastLoadedUrl());
  }
}
