/*
 * Full-screen pager for viewing images, fed either by a list of URL strings (via start) or by a
 * list of MediaEntity (via startWithMedia); the URL list wins when both extras are present.
 * initData reads the extras, builds a PhotoPagerAdapter over whichever list is non-empty, and
 * keeps the page counter text in step through onPageSelected. Both the save button and the
 * adapter's onBitmapLoaded callback put the image into the shared bitmap field and then call
 * saveImage, which asks for storage permission before writing that field to disk.
 */
package com.nordator.miaoke.ui.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.widgets.images.BigImageViewPager;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.utils.FileUtils2;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own pager so the page counter can be refreshed on every page change.
 */
public class ShowImageActivity extends AbsActivity implements ViewPager.OnPageChangeListener {

    private final int requestCode = 0x141;
    private PhotoPagerAdapter adapter;
    private ArrayList<String> imageUrls;
    private ArrayList<MediaEntity> mediaList;
    private TextView pageText;
    /**
     * The last bitmap handed over for saving; saveImage reads it only once permission is granted,
     * so it must be set before saveImage runs.
     */
    private Bitmap bitmap = null;
    /**
     * Kept as a field so the popup's own click listener can dismiss it.
     */
    private CenterScalePopup popup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    protected boolean isPortraitOnly() {
        // Allows the viewer to rotate with the device.
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup contentView) {
        // No toolbar is supplied for this full-screen viewer.
        return null;
    }

    @Override
    protected StatusBarTintManager createHelper() {
        return null;
    }

    /**
     * Each element of urls is turned into a string first, so the list may hold URL strings or any
     * objects whose string form is an image address.
     */
    public static void start(Context context, List<?> urls, int index) {
        ArrayList<String> urlList = toStringList(urls);
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", urlList);
        intent.putExtra("INDEX", index);
        context.startActivity(intent);

    }

    public static void startWithMedia(Context context, ArrayList<MediaEntity> mediaList) {
        // A null or empty list opens nothing. No INDEX extra is sent, so the media viewer always
        // starts on page 0.
        if (mediaList == null || mediaList.size() == 0)
            return;
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("MEDIA", mediaList);
        context.startActivity(intent);
    }

    /**
     * Null input gives an empty list; a null element becomes "null" because String.valueOf is
     * used.
     */
    public static ArrayList<String> toStringList(List<?> objList) {
        if (objList == null)
            return new ArrayList<>(0);
        int size = objList.size();
        ArrayList<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(String.valueOf(objList.get(i)));
        }
        return list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("IMAGE");
        mediaList = intent.getParcelableArrayListExtra("MEDIA");
        // Defaults to 0 when the caller sent no index, as startWithMedia does.
        int index = intent.getIntExtra("INDEX", 0);

        BigImageViewPager pager = findViewById(R.id.bivp_images);
        pageText = findViewById(R.id.tv_current_page);

        findViewById(R.id.tv_save_bitmap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no images there is no adapter, so the button does nothing.
                if (adapter != null) {
                    Glide.with(activity.getApplicationContext())
                            .asBitmap()
                            .load(String.valueOf(adapter.getItemAt(pager.getCurrentItem())))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    bitmap = resource;
                                    // Only logs; saveImage itself still checks for recycling
                                    // before writing.
                                    if (!resource.isRecycled()) {
                                        Log.e("resource", "ss" + resource);
                                    }
                                    saveImage();
                                }
                            });
                }
            }
        });

        if (imageUrls != null && imageUrls.size() > 0) {
            adapter = new PhotoPagerAdapter<String>(this, imageUrls) {
                @Override
                void onBitmapLoaded(Bitmap resource) {
                    bitmap = resource;
                    saveImage();
                }
            };
            // The counter is one-based: an index of 2 over 5 URLs shows page 3 of 5.
            pageText.setText(StringUtils.concat(index + 1, '/', imageUrls.size()));
        } else if (mediaList != null && mediaList.size() > 0) {
            adapter = new PhotoPagerAdapter<MediaEntity>(this, mediaList) {
                @Override
                void onBitmapLoaded(Bitmap resource) {
                    bitmap = resource;
                    saveImage();
                }
            };
            pageText.setText(StringUtils.concat(index + 1, '/', mediaList.size()));
        } else {
            // Neither list has items, so the counter is hidden and no adapter is attached below.
            pageText.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(this);
            // Set after the listener is added; the counter text was already filled in above for
            // the starting page.
            pager.setCurrentItem(index);
        }


    }

    public void saveImage() {
        // The tip text is set on the shared TipManager before the permission request, presumably
        // for the rationale popup to show.
        TipManager.getInstance().setTip("需要读取内存卡权限才能保存图片");

        AndPermission.with(activity).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").rationale(new PermissionRationalePopup()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Log.e("AndPermission", "onGranted");
                // By the time the grant arrives the bitmap may be gone or recycled; in that case
                // nothing is saved.
                if (bitmap != null && !bitmap.isRecycled()) {
                    FileUtils2.saveBitmap(activity, "xiangqu", bitmap);
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // Ordinary denials are ignored. Only a permanent denial, which the system will not
                // ask about again, opens the popup that offers the settings screen.
                if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                    Log.e("AndPermission", "onDenied");
                    popup = new CenterScalePopup(activity, "内存卡权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    popup.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    PermissionSettings settings = new PermissionSettings(activity);
                                    settings.open();
                                    popup.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    popup.showPopupWindow();
                }
            }
        }).start();
    }

    @Override
    public void finish() {
        // The caller always gets RESULT_OK, however the viewer is closed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The adapter releases the page bitmaps it holds before the activity is torn down.
        if (adapter != null)
            adapter.recycleBitmaps();
        if (bitmap != null)
            bitmap = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This uses the same priority as initData: the URL list when present, otherwise the media
        // list.
        ArrayList<?> list = imageUrls == null ? mediaList : imageUrls;//如果ImageUrls不空则操作ImageUrls
        // A null list shows a total of 0 instead of failing.
        pageText.setText(StringUtils.concat(position + 1, '/', list == null ? 0 : list.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
