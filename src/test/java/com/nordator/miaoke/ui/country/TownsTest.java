package com.nordator.miaoke.ui.country;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.nordator.miaoke.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a town by name: picking it as one's town, or opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class TownsTest {

  private static Intent link(String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).activityInfo.getComponentName());
    return intent;
  }

  private static CountryActivity search(String uri, String name) {
    CountryActivity towns = open(CountryActivity.class, link(uri));
    EditText search = towns.findViewById(R.id.et_search);
    search.setText(name);
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    settle();
    return towns;
  }

  private static void clickRow(CountryActivity towns, int position) {
    RecyclerView rows = towns.findViewById(R.id.recyclerView);
    rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    settle();
  }

  @Test
  public void aTownPickedByNameBecomesTheUsersTown() {
    signIn("13800000004");
    CountryActivity towns = search("miaoke://town?where=1", "径山");
    clickRow(towns, 0);
    assertEquals("径山镇", Hawk.get("town"));
    assertEquals("余杭区", Hawk.get("district"));
    assertTrue(towns.isFinishing());
  }

  @Test
  public void aTownFoundByNameOpensItsDetail() {
    signIn("13800000004");
    // browsing lists towns near the place the app last located (as the map screens store it)
    Hawk.put("mLocLatitude", 29.6);
    Hawk.put("mLocLongitude", 119.04);
    CountryActivity towns = search("miaoke://town", "千岛湖");
    clickRow(towns, 0);
    Intent detail = nextStarted();
    assertEquals(CountryDetailNewActivity.class.getName(), detail.getComponent().getClassName());
    CountryDetailNewActivity town = open(CountryDetailNewActivity.class, detail);
    assertEquals("千岛湖镇", text(town, R.id.tv_town_name));
  }
}
