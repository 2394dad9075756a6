/*
 * Runs a scrolling list of banners under a toolbar whose background and scan icon fade in as the
 * list scrolls, with search and QR-scan buttons, an advertising popup and a helper that turns a
 * banner's encoded URL into a matching intent or in-app screen. Banners are fetched into mList,
 * the list the adapter was built over, on reload() and on onStart when both App.onOffState and
 * isShow are true, which then clears App.onOffState. Scroll events add up in scrlHeight and feed
 * setTitleState. onResume and onHiddenChanged switch the status bar coloring as the fragment is
 * shown or hidden.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.BannerKeyEntity;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.push.UpdateManager;
import com.nordator.miaoke.ui.banner.BannerAdapter;
import com.nordator.miaoke.ui.common.QRCodeScanActivity;
import com.nordator.miaoke.ui.discover.HomeSearchActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.widgets.popu.AdvertisePopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.zaaach.citypicker.util.ScreenUtil;

import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TwoAndSixHomeFragment extends AbsListFragment {

    private ImageView iv_discover_scan;
    private TextView tv_search;
    private Toolbar tl_title;
    private ImageView iv_close;
    private String encodedUrl = null;
    private CountDownTimer countDownTimer = null;
    /**
     * Running sum of every vertical scroll delta since the listener was added; at 0 or below the
     * toolbar is fully transparent.
     */
    private int scrlHeight = 0;
    private RelativeLayout top_view;
    private List<BannerEntity> mList = new ArrayList<>();
    private ImageView iv_single9;
    private RelativeLayout rl_single9;
    private AdvertisePopup advertisePopup;
    /**
     * Set through isShow(boolean); gates the status bar change in onResume and the banner load in
     * onStart.
     */
    private boolean isShow = true;
    private boolean adFirstShow = true;

    /**
     * Does nothing for a null entity or a null or empty encoded URL. Otherwise the first entry of
     * R.array.scheme found inside the URL gives an ACTION_VIEW intent for it; with no match it
     * stores "show" as "yes" in Hawk and starts a manual update check. A URL containing
     * "countryside" then posts a GO_TOWN event with the URL and opens MainActivity instead of the
     * intent. Exceptions are printed and not rethrown.
     */
    private void dealAction(Context context, BannerKeyEntity entity) {

        if (entity == null)
            return;
        if (entity.getEncodedUrl() != null && !entity.getEncodedUrl().equals("")) {
            try {
                Intent intent = null;
                String[] schemes = context.getResources().getStringArray(R.array.scheme);
                for (int i = 0; i < schemes.length; i++) {
                    if (!entity.getEncodedUrl().contains(schemes[i])) {
                        continue;
                    }
                    Uri content_url = Uri.parse(entity.getEncodedUrl());
                    intent = new Intent(Intent.ACTION_VIEW, content_url);
                    break;
                }
                // No known scheme matched: fall back to the update check
                if (intent == null) {
                    Hawk.put("show", "yes");
                    UpdateManager.getInstance().checkUpdateManually(true);
                }
                // Checked after the scheme scan, so it wins whether or not a scheme matched.
                if (entity.getEncodedUrl().contains("countryside")) {
                    EventMessage<String> eventMessage = new EventMessage<>("GO_TOWN", entity.getEncodedUrl());
                    EventBus.getDefault().post(eventMessage);

                    context.startActivity(new Intent().setClass(context, MainActivity.class));
                    return;
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

    }

    /**
     * Builds a 400 ms slide that moves rl_single9 down by its own height, started 300 ms after
     * posting.
     */
    private void dissmisAd() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        translateAnimation.setDuration(400L);
        rl_single9.postDelayed(new Runnable() {
            public void run() {
                TwoAndSixHomeFragment.this.rl_single9.setVisibility(View.GONE);
                rl_single9.startAnimation(translateAnimation);
            }
        }, 300L);
    }

    private void initView() {
        iv_discover_scan = findViewById(R.id.iv_discover_scan);
        tv_search = findViewById(R.id.tv_search);
        tl_title = findViewById(R.id.tl_title);
        iv_close = findViewById(R.id.iv_close);
        iv_single9 = findViewById(R.id.iv_single9);
        rl_single9 = findViewById(R.id.rl_single9);

        top_view = (RelativeLayout) findViewById(R.id.top_view);
        RelativeLayout.LayoutParams topViewParams = (RelativeLayout.LayoutParams) top_view.getLayoutParams();
        topViewParams.height = ScreenUtil.getStatusBarHeight(mActivity);
        top_view.setLayoutParams(topViewParams);

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrlHeight += dy;
                // progress is scrlHeight over 300 px: 150 px gives 0.5, 300 px gives 1.0, and
                // anything past 300 stays above 1 and lands in the opaque branch of setTitleState.
                float progress = scrlHeight * 1.0f / 300;
                if (scrlHeight > 0) {
                    setTitleState(progress);
                    int argb = Color.rgb(250, 250, 250);
                } else {
                    setTitleState(0f);
                }


            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSearchActivity.launch(mActivity);
            }
        });

        iv_discover_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, QRCodeScanActivity.class));
            }
        });
    }

    /**
     * Requests the banner list for the "5" argument; mList is replaced only when the reply carries
     * a non-null banner list, yet notifyDataSetChanged(true) runs on every success callback,
     * including a null body.
     */
    private void loadADData() {
        ApiClient.getService().getBanners("5").enqueue(new ApiCallback<NormalResult<BannerListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<BannerListResult> result) {
                if (result != null) {
                    BannerListResult data = result.getData();
                    if (data != null) {
                        List<BannerEntity> banners = data.getBanners();
                        if (banners != null) {
                            mList.clear();
                            mList.addAll(banners);
                        }
                    }
                }
                notifyDataSetChanged(true);
            }
        });
    }

    /**
     * Below 0.99 the scan icon's alpha is |0.5 - p| * 2, so it fades out towards p = 0.5 and back
     * in: p 0 gives 1, 0.25 gives 0.5, 0.8 gives 0.6. The icon swaps from the white image to the
     * normal one above 0.49, while the toolbar and top_view take alpha p * 250 (p 0.4 gives 100).
     * Above 0.99 both become opaque rgb(250, 250, 250). A null value changes nothing.
     */
    private void setTitleState(final Float process) {
        if (process != null) {
            if (process > 0.99f) {
                iv_discover_scan.setAlpha(1f);
                iv_discover_scan.setImageResource(R.mipmap.discover_scan_icon);
                int argb = Color.rgb(250, 250, 250);
                tl_title.setBackgroundColor(argb);
                top_view.setBackgroundColor(argb);
            } else {

                float alpha = (float) (Math.abs(0.5 - process) * 2);

                iv_discover_scan.setAlpha(alpha);
                if (process > 0.49f) {
                    iv_discover_scan.setImageResource(R.mipmap.discover_scan_icon);
                } else {
                    iv_discover_scan.setImageResource(R.mipmap.discover_scan_white_icon);
                }

                int argb = Color.argb((int) (process * 250), 250, 250, 250);
                tl_title.setBackgroundColor(argb);
                top_view.setBackgroundColor(argb);

            }
        }

    }

    /**
     * Slides rl_single9 up from one own height below into place over 400 ms, made visible and
     * started 500 ms after posting.
     */
    private void visibleAd() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        translateAnimation.setDuration(400L);
        rl_single9.postDelayed(new Runnable() {
            public void run() {
                TwoAndSixHomeFragment.this.rl_single9.setVisibility(View.VISIBLE);
                rl_single9.startAnimation(translateAnimation);
            }
        }, 500L);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        // The adapter is built over mList itself, so loadADData's clear and addAll change what it
        // shows.
        return new BannerAdapter(mList);
    }

    public void initBasic(Bundle bundle) {
        super.initBasic(bundle);
        hideColorStatusBarInHere(true);
        // initView runs after super.initBasic and the status bar call; it looks up the views,
        // sizes top_view to the status bar height and attaches the scroll listener to mRvList.
        initView();
    }

    public void isShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar setup is swapped each time the fragment is hidden or shown, while
        // onResume only reapplies it when isShow is true.
        if (!hidden) {
            hideColorStatusBarInHere(false);

        } else {
            showColorStatusBarOthers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShow) {
            hideColorStatusBarInHere(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // App.onOffState is a static flag cleared after the request, so later onStart calls skip
        // the load while it stays false; reload() loads regardless.
        if (App.onOffState && isShow) {
            loadADData();
            App.onOffState = false;
        }
    }

    @Override
    protected void onItemClick(int i) {
    }

    @Override
    protected void recyclerViewOtherSetup() {
        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Only the last item gets a bottom offset of the x66 dimension; other items keep
                // the default offsets.
                if (recyclerView.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    rect.bottom = (int) getResources().getDimension(R.dimen.x66);
                }
            }
        });
    }

    @Override
    protected void reload() {
        loadADData();
    }

    public void showAD() {


    }

    /**
     * entity must not be null, since getUrl() is called on it first. Each call builds a new popup
     * for the entity; tapping the advert image runs dealAction, printing any Throwable, and
     * dismisses, while the close image only dismisses.
     */
    public void showPopu(final BannerKeyEntity entity) {

        entity.getUrl();
        if (advertisePopup != null) {
            advertisePopup = null;
        }
        advertisePopup = new AdvertisePopup(mActivity, entity, new AdvertisePopup.AdvertisePopupClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_advertise) {
                    try {
                        dealAction(mActivity, entity);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    advertisePopup.dismiss();
                } else if (v.getId() == R.id.iv_close) {
                    advertisePopup.dismiss();
                }
            }
        });
        advertisePopup.showPopupWindow();

    }

    @Override
    public int setView() {
        return R.layout.fragment_new_discover2;
    }

    @Override
    protected void loadMore() {
    }


}
