/*
 * Entry screen shown full screen, with sign-up and sign-in buttons, two text links that open fixed
 * web pages in WebActivity, and a banner carousel. initData sets up the views, registers the
 * activity with ActivityStackManager and then requests banners. A successful response copies the
 * keys of the first banner entity into bannerKeys and hands them to the banner, which replaces the
 * default image. A banner click looks up the key at the clicked index in bannerKeys and opens its
 * encoded URL through an ACTION_VIEW intent.
 */
package com.nordator.miaoke.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.BannerKeyEntity;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.register.RegisterPhoneActivity;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.utils.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AbsActivity implements View.OnClickListener {

    private TextView signUpView;
    private TextView signInView;
    private ImageView defaultImageView;
    private DuBanner banner;

    /**
     * Kept in the same order as the data given to banner.setData, so the index reported by a
     * banner click maps straight into this list.
     */
    private final List<BannerKeyEntity> bannerKeys = new ArrayList<>();

    private void openAgreement() {
        WebActivity.start(activity, "https://m.sample-app.example/app/agreement.html", null);
    }

    private void openPrivacy() {
        WebActivity.start(activity, "https://m.sample-app.example/app/privacy.html", null);
    }

    /**
     * A null entity is ignored. A failure to parse the URL or to find a handler is only printed,
     * so the user stays on this screen.
     */
    private void openBannerLink(Context context, BannerKeyEntity bannerEntity) {
        if (bannerEntity == null) {
            return;
        }

        try {
            Uri uri = Uri.parse(bannerEntity.getEncodedUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before loadBanners, because the banner callback writes to signInView,
     * defaultImageView and banner.
     */
    private void initViews() {
        signUpView = (TextView) findViewById(R.id.btn_sign_up);
        signInView = (TextView) findViewById(R.id.tv_sign_in);
        defaultImageView = (ImageView) findViewById(R.id.iv_default);
        banner = (DuBanner) findViewById(R.id.db_banner);

        signUpView.setOnClickListener(this);
        signInView.setOnClickListener(this);

        banner.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int index) {
                // Uses the click index directly, relying on bannerKeys holding exactly the list
                // that was passed to the banner.
                BannerKeyEntity bannerEntity = bannerKeys.get(index);
                openBannerLink(activity, bannerEntity);
            }
        });

        // Both text links go through onClick, which tells them apart by view id.
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_agreement1).setOnClickListener(this);
    }

    private void loadBanners() {
        // The request is asynchronous; the argument is passed to getBanners unchanged.
        ApiClient.getService().getBanners("7").enqueue(new ApiCallback<NormalResult<BannerListResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<BannerListResult> result) {
                // A null result, null data, null or empty list, null first entity or empty key
                // list each leave the default image visible and bannerKeys as it was.
                if (result == null) {
                    return;
                }

                BannerListResult listResult = result.getData();
                if (listResult == null) {
                    return;
                }

                List<BannerEntity> entities = listResult.getBanners();
                if (entities != null && entities.size() > 0) {
                    // Only the first entity is used; with two entities returned, only the keys of
                    // entities[0] are shown.
                    BannerEntity bannerEntity = entities.get(0);
                    if (bannerEntity == null) {
                        return;
                    }

                    List<BannerKeyEntity> bannerKeys = bannerEntity.getKey();
                    if (bannerKeys != null && bannerKeys.size() > 0) {
                        // Clearing before addAll makes a later response replace the keys instead
                        // of appending, e.g. 3 old keys followed by 2 new ones leaves 2.
                        WelcomeActivity.this.bannerKeys.clear();
                        WelcomeActivity.this.bannerKeys.addAll(bannerKeys);

                        // Once banner content exists, the sign-in text turns white and the
                        // placeholder image is removed.
                        signInView.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                        defaultImageView.setVisibility(View.GONE);
                        banner.setData(bannerKeys);
                    }
                }
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return null;
    }

    @Override
    protected StatusBarTintManager createHelper() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();

        ActivityStackManager.getInstance().addActivity(this);

        loadBanners();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_sign_up:
                startActivity(new Intent(activity, RegisterPhoneActivity.class));
                break;
            case R.id.tv_agreement:
                openAgreement();
                break;
            case R.id.tv_agreement1:
                openPrivacy();
                break;
            case R.id.tv_sign_in:
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            default:
                break;
        }
    }
}
