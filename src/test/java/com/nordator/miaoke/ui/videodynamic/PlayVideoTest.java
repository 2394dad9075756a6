/*
 * Drives a signed-in user from the video feed into the video screen, then checks playback, a
 * praise, a favourite and a posted comment against the rows held by the test server. playFromFeed
 * signs in, reports a Wi-Fi connection, moves to the feed page and empties the started-intent
 * queue. It then clicks the row of the wanted dynamic and opens the activity that click started.
 * rows counts server rows, so each action is checked as a count before and after it. The final
 * taps toggle praise and favourite again, so this user's counts for dynamic 5 end at zero.
 */
package com.nordator.miaoke.ui.videodynamic;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.DynamicCommentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.main.fragments.VideoFragment;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** A video dynamic opened from the video feed: playback, praise, favourite and the comment popup. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

  /**
   * Counts rows of the named server table whose discover_id equals discoverId. A null userid
   * counts rows from every user; otherwise only rows whose userid string equals it are counted.
   * For example, rows("discover_praises", 5, "10004") counts only that user's praises of dynamic
   * 5. Each row must carry discover_id, and also userid when filtering, or the get call returns
   * null and the chained getter throws.
   */
  private static int rows(String table, int discoverId, String userid) {
    int n = 0;
    for (JsonElement e : server().table(table)) {
      JsonObject row = e.getAsJsonObject();
      if (row.get("discover_id").getAsInt() == discoverId && (userid == null || userid.equals(row.get("userid").getAsString()))) {
        n++;
      }
    }
    return n;
  }

  /** Opens the video feed as 10004 on Wi-Fi and taps the row of that dynamic. */
  private static PlayVideoActivity playFromFeed(int id) {
    Context app = RuntimeEnvironment.getApplication();
    // Saves the signed-in account's userid in preferences before any screen opens, so the screens
    // act as that user. The later asserts filter by "10004".
    AppPreferences.setUserId(app, Screens.signIn("13800000004").get("userid").getAsString());
    // Makes the connectivity service report a connected Wi-Fi network before the main screen is
    // created, so every screen reads that state from the start.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_attention);
    ViewPager pager = view(main, R.id.vp_attention);
    // Index 3 of the attention pager is expected to host the VideoFragment. The fragment is then
    // found by its type, not by this index.
    pager.setCurrentItem(3);
    settle();
    // Empties the queue of started intents, so that the nextStarted call after the row click
    // returns the intent from that click and not one queued earlier.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    Fragment page = null;
    // Keeps the last VideoFragment in the list. If none is attached, page stays null and the
    // getView call below throws.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof VideoFragment) {
        page = f;
      }
    }
    RecyclerView list = page.getView().findViewById(R.id.rv_list);
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    for (int i = 0; i < adapter.getData().size(); i++) {
      Object item = adapter.getData().get(i);
      if (item instanceof DynamicEntity && ((DynamicEntity) item).getId() == id) {
        // Adapter positions count header views before data items, so data index i sits at i plus
        // the header count. With one header, item 0 is at position 1.
        int position = i + adapter.getHeaderLayoutCount();
        // Scrolling first lets the row be laid out and bound. findViewHolderForAdapterPosition
        // returns null for a position that has no bound holder.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
        Intent play = nextStarted();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        return open(PlayVideoActivity.class, play);
      }
    }
    // Reached when no loaded item is a DynamicEntity with that id.
    throw new AssertionError("no video row " + id);
  }

  @Test
  public void aFeedVideoPlaysTakesPraiseAndFavouriteAndAComment() {
    // Baseline praise count for dynamic 5 across all users, read before opening the screen. The
    // shown count is later expected to be this baseline plus one.
    int praises = rows("discover_praises", 5, null);
    PlayVideoActivity video = playFromFeed(5);
    VideoUI player = video.findViewById(R.id.videoplayer);
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    assertTrue(((ViewGroup) player.findViewById(R.id.thumb)).getChildAt(0) instanceof ImageView);
    assertEquals("茶园采茶记", text(video, R.id.tv_content));
    assertEquals("杭州市西湖区龙井村", text(video, R.id.tv_locate));
    // Tapping start while the player is playing is expected to pause it.
    player.getStartButton().performClick();
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());

    click(video, R.id.img_praise);
    assertEquals(1, rows("discover_praises", 5, "10004"));
    assertEquals(String.valueOf(praises + 1), text(video, R.id.tv_praise));
    click(video, R.id.img_collect);
    assertEquals(1, rows("discover_favorites", 5, "10004"));
    assertEquals("已收藏", text(video, R.id.tv_collect));

    click(video, R.id.et_comment);
    // The comment box opens as a popup window. Its content view comes from the latest popup
    // recorded by the application shadow.
    View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    // The header text is expected to be this server count followed by the suffix, both before and
    // after sending.
    int comments = rows("discover_comments", 5, null);
    assertEquals(comments + " 条评论", ((TextView) popup.findViewById(R.id.tv_comment_count)).getText().toString());
    ((TextView) popup.findViewById(R.id.et_comment)).setText("采茶的季节真好");
    popup.findViewById(R.id.tv_send).performClick();
    // Lets the send finish before the comment table is counted again.
    settle();
    assertEquals(comments + 1, rows("discover_comments", 5, null));
    assertEquals((comments + 1) + " 条评论", ((TextView) popup.findViewById(R.id.tv_comment_count)).getText().toString());
    List<?> listed = ((BaseQuickAdapter<?, ?>) ((RecyclerView) popup.findViewById(R.id.lv_list)).getAdapter()).getData();
    // The new comment is expected as the last entry of the popup list.
    assertEquals("采茶的季节真好", ((DynamicCommentEntity) listed.get(listed.size() - 1)).getWmsg());

    // back as it was for the other tests
    click(video, R.id.img_praise);
    click(video, R.id.img_collect);
    // Zero shows that the second taps removed the rows rather than adding duplicates.
    assertEquals(0, rows("discover_praises", 5, "10004"));
    assertEquals(0, rows("discover_favorites", 5, "10004"));
  }
}
