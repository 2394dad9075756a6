/*
 * Builds a shareable poster of one tree photo in one of three swipeable templates, captures the
 * chosen template as a bitmap, and then saves it or passes it to a share target. The launcher
 * passes the tree entity and an image index through the intent, and onCreate reads them before the
 * base class runs. The pager adapter inflates each template, fills in the name, location, photo
 * and QR code, and stores each template's root layout and edit field in activity fields. A text
 * watcher on each field keeps one shared caption, which page changes copy into all three fields.
 * Both the toolbar button and the share buttons call prepareShare, which snapshots the current
 * template and then requests storage permission; the file is written only in the grant callback.
 */
package com.nordator.miaoke.ui.tree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.weibo.WeiboShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.utils.FileUtils2;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.zxing.encoding.QrCodeEncoder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class ShareBeatifulPictureActivity extends AbsActivity implements View.OnClickListener {
    private NewTreeEntity treeEntity;
    private MyViewPager viewPager;
    private RelativeLayout layoutMode3, layoutMode4, layoutMode5;
    private EditText contentEdit3, contentEdit4, contentEdit5;
    /**
     * Holds 3, 4 or 5 for pager pages 0, 1 and 2; prepareShare uses it to pick which template
     * layout and edit field to capture.
     */
    private int currentMode = 3;
    /**
     * Set by instantiateItem from the image at the launch position, so all three templates load
     * the same photo.
     */
    private String imageUrl;
    /**
     * Written only in the permission grant callback with whatever FileUtils2.saveImage returns,
     * and then handed to the QQ share.
     */
    private String sharedImagePath;
    /**
     * Set by prepareShare before the save: the toolbar button passes true and the share buttons
     * pass false; the grant callback reads it later.
     */
    private boolean shareFlag;//是否分享，还是保存照片
    /**
     * True only when the last share button tapped was QQ; the grant callback starts a QQ share
     * only when this is true and shareFlag is false.
     */
    private boolean sharedToApp;
    /**
     * Replaced by every capture, read by the share calls and the grant callback, and recycled in
     * onDestroy.
     */
    private Bitmap shareBitmap;
    /**
     * Index into the tree's image list, read from the "postion" extra; when the extra is missing
     * it defaults to 0, the first image.
     */
    private int position;
    private CenterScalePopup deniedPopup;
    private final int requestCode = 321;
    /**
     * Caption shared by the three templates: text watchers write it and page changes copy it into
     * every field.
     */
    private String textContent = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_beatiful_picture;
    }

    /**
     * The extra keys "NewTreeEntity" and "postion" must match the keys onCreate reads, and the
     * entity travels as a Serializable extra.
     */
    public static void start(Activity activity, NewTreeEntity treeEntity, int position) {
        Intent intent = new Intent(activity, ShareBeatifulPictureActivity.class);
        intent.putExtra("NewTreeEntity", treeEntity);
        intent.putExtra("postion", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both fields are already set when the base class's creation
        // code runs.
        treeEntity = (NewTreeEntity) getIntent().getSerializableExtra("NewTreeEntity");
        position = getIntent().getIntExtra("postion", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_white);
        StatusBarUtils.setLightStatusBar(this, true);
        findViewById(R.id.ll_share_wxfriends).setOnClickListener(this);
        findViewById(R.id.ll_share_wxcircle).setOnClickListener(this);
        findViewById(R.id.ll_share_qq).setOnClickListener(this);
        findViewById(R.id.ll_share_sinawb).setOnClickListener(this);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new LayoutPagerAdapter());
        // A limit of 3 covers both neighbours of any page among the three, so the pager creates
        // every template and keeps it, along with the layout and edit-field references the adapter
        // stored.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new PicturePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps page index to mode (0 to 3, 1 to 4, 2 to 5), and then refills every field
                // from the shared caption; for example, typing "abc" on page 0 and swiping to page
                // 1 shows "abc" in the second template.
                if (i == 0) {
                    currentMode = 3;
                } else if (i == 1) {
                    currentMode = 4;
                } else if (i == 2) {
                    currentMode = 5;
                }
                syncEditTexts(currentMode);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        // The toolbar's right button captures and saves the current template with shareFlag true,
        // so no QQ share follows.
        return ToolbarFactory.createRightBar(activity, parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareShare(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
    }

    /**
     * Captures the current template and starts the permission request, then hands the new bitmap
     * straight to WeChat or Weibo. QQ needs the saved file path, so it waits for the grant
     * callback. When no bitmap exists yet, nothing is shared.
     */
    @Override
    public void onClick(View v) {
        // Set before the save starts: QQ is handed the saved file once the save has written it.
        sharedToApp = v.getId() == R.id.ll_share_qq;
        prepareShare(false);
        // Null when the capture failed, or when no capture has happened yet because prepareShare
        // returned early.
        if (shareBitmap == null) return;//保存或分享对象为空
        switch (v.getId()) {
            case R.id.ll_share_wxfriends:
                // scene 0: chat session
                WechatShare.shareImage(activity, shareBitmap, 0);
                break;
            case R.id.ll_share_wxcircle:
                // scene 1: moments timeline
                WechatShare.shareImage(activity, shareBitmap, 1);
                break;
            case R.id.ll_share_qq:
                // QQ receives a file path, shared by saveBitmap's grant callback, while the other
                // targets receive the bitmap itself.
                break;
            case R.id.ll_share_sinawb:
                // Weibo takes the bitmap directly, like the two WeChat targets.
                WeiboShare.shareImage(activity, shareBitmap);
                break;
            default:
                break;
        }
    }

    /**
     * For the current mode, an empty field with a non-empty hint gets the hint copied in as real
     * text so it appears in the snapshot; the template is then captured and the field cleared. If
     * the field has not been inflated, the method returns before any save is requested.
     */
    private void prepareShare(boolean shareFlag) {
        if (currentMode == 3) {
            if (contentEdit3 == null)
                return;
            // Example: an empty field whose hint is "X" is captured showing "X"; a field holding
            // "abc" is captured as "abc".
            if (TextUtils.isEmpty(contentEdit3.getText().toString())
                    && !TextUtils.isEmpty(contentEdit3.getHint().toString())) {
                contentEdit3.setText(contentEdit3.getHint().toString());
            }
            shareBitmap = captureView(layoutMode3);
            // Clearing the field fires its text watcher, so the shared caption is empty after
            // every capture.
            contentEdit3.setText("");
        } else if (currentMode == 4) {
            if (contentEdit4 == null)
                return;
            if (TextUtils.isEmpty(contentEdit4.getText().toString())
                    && !TextUtils.isEmpty(contentEdit4.getHint().toString())) {
                contentEdit4.setText(contentEdit4.getHint().toString());
            }
            shareBitmap = captureView(layoutMode4);
            contentEdit4.setText("");
        } else if (currentMode == 5) {
            if (contentEdit5 == null)
                return;
            if (TextUtils.isEmpty(contentEdit5.getText().toString())
                    && !TextUtils.isEmpty(contentEdit5.getHint().toString())) {
                contentEdit5.setText(contentEdit5.getHint().toString());
            }
            shareBitmap = captureView(layoutMode5);
            contentEdit5.setText("");
        }
        // Stored in the field because the grant callback reads it later, after the asynchronous
        // permission request.
        this.shareFlag = shareFlag;
        saveBitmap();
    }

    /**
     * Turns a null caption into "" so callers never pass null to setText.
     */
    private String getContent() {
        if (TextUtils.isEmpty(textContent)) {
            textContent = "";
        }
        return textContent;
    }

    /**
     * Hides all three cursors and clears focus and pressed state so none of them appear in the
     * snapshot. It then draws the view through its drawing cache and returns a copy. It touches
     * all three edit fields, so all must be inflated, which the pager's offscreen limit ensures.
     */
    private Bitmap captureView(View view) {
        //去除光标
        contentEdit3.setCursorVisible(false);
        contentEdit4.setCursorVisible(false);
        contentEdit5.setCursorVisible(false);
        //去除点击效果
        view.clearFocus();
        view.setPressed(false);

        // The view's cache setting is remembered so it can be restored once the snapshot is taken.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Use a white drawing cache background
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0xffffffff);

        // With a non-zero old background, the existing cache was drawn on another colour, so it is
        // dropped and rebuilt on white.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // A null cache yields null, which onClick treats as nothing to share.
        if (cacheBitmap == null) {
            return null;
        }

        // Copied because destroyDrawingCache below releases the cache bitmap, while the copy
        // survives.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        //恢复光标
        contentEdit3.setCursorVisible(true);
        contentEdit4.setCursorVisible(true);
        contentEdit5.setCursorVisible(true);

        return bitmap;
    }

    /**
     * Each template's field gets its own watcher, but all of them write the same shared caption.
     */
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text made only of whitespace is stored as ""; this local shadows the
                // field, which setContent writes.
                String textContent = s.toString().trim();
                if (TextUtils.isEmpty(textContent)) {
                    setContent("");
                } else {
                    setContent(textContent);
                }
            }
        };
    }

    private void setContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Copies the shared caption into every inflated field. Each setText fires that field's
     * watcher, which writes the same trimmed value back, so the caption stays stable.
     */
    @SuppressLint("NewApi")
    private void syncEditTexts(int position) {
        if (contentEdit3 != null) {
            contentEdit3.setText(getContent());
        }
        if (contentEdit4 != null) {
            contentEdit4.setText(getContent());
        }
        if (contentEdit5 != null) {
            contentEdit5.setText(getContent());
        }
    }

    /**
     * Serves the three template pages; instantiateItem also records each page's root layout and
     * edit field in the activity for capture.
     */
    private class LayoutPagerAdapter extends PagerAdapter implements View.OnClickListener {
        /**
         * Page order here fixes the mapping used by onPageSelected and prepareShare: page 0 is
         * mode 3, page 1 is mode 4, page 2 is mode 5.
         */
        private final int[] layoutIds = {
                R.layout.layout_mode3, R.layout.layout_mode4, R.layout.layout_mode5
        };

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the layout params are supplied when the view is added
            // below.
            View view = LayoutInflater.from(activity).inflate(layoutIds[position], null);
            if (treeEntity != null) {
                // The launch position must be a valid index into this list, since get is called
                // with it directly.
                List<MediaEntity> images = MediaEntity.translateList(treeEntity.getImage());
                String treeProvince = treeEntity.getProvince();
                String treeDistrict = treeEntity.getDistrict();
                String treeCity = treeEntity.getCity();
                MediaEntity item = images.get(ShareBeatifulPictureActivity.this.position);
                // A null image entry leaves imageUrl unchanged, so the templates load whatever
                // value it held before.
                if (item != null) {
                    imageUrl = item.getUrl();
                }
                String alias = treeEntity.getAlias();
                String name = treeEntity.getName();
                // Each branch stores its template's root layout and edit field in the activity
                // fields and attaches a caption watcher.
                if (position == 0) {
                    layoutMode3 = (RelativeLayout) view.findViewById(R.id.layout_mode3);
                    ImageView imageView3 = (ImageView) view.findViewById(R.id.img_pic3);
                    ImageView qrcode = (ImageView) view.findViewById(R.id.img_qrcode3);
                    TextView tree_location = (TextView) view.findViewById(R.id.tv_location3);
                    TextView tree_name = (TextView) view.findViewById(R.id.tv_treeName3);
                    contentEdit3 = (EditText) view.findViewById(R.id.edit_content3);
                    contentEdit3.addTextChangedListener(createTextWatcher());
                    // The alias is shown when present, and the plain name otherwise.
                    if (TextUtils.isEmpty(alias)) {
                        tree_name.setText(name);
                    } else {
                        tree_name.setText(alias);
                    }
                    ImageUtils.loadImage(imageView3, imageUrl);
                    // Location shows as province, city and district separated by single spaces,
                    // and is blank when the province is empty.
                    if (TextUtils.isEmpty(treeProvince)) {
                        tree_location.setText("");
                    } else {
                        tree_location.setText(treeProvince + " " + treeCity + " " + treeDistrict);
                    }
                    // Encodes a fixed string into a 100-sized QR bitmap; on WriterException the
                    // trace is printed and the QR view is left without an image.
                    try {//生成二维码
                        qrcode.setImageBitmap(QrCodeEncoder.createQrCode("http:" +
                                "//a.app.qq.com/o/simple.jsp?pkgname=com.nordator.miaoke", 100));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    layoutMode4 = (RelativeLayout) view.findViewById(R.id.layout_mode4);
                    ImageView imageView4 = (ImageView) view.findViewById(R.id.img_pic4);
                    ImageView qrcode = (ImageView) view.findViewById(R.id.img_qrcode4);
                    TextView tree_location = (TextView) view.findViewById(R.id.tv_location4);
                    TextView tree_name = (TextView) view.findViewById(R.id.tv_treeName4);
                    contentEdit4 = (EditText) view.findViewById(R.id.edit_content4);
                    contentEdit4.addTextChangedListener(createTextWatcher());
                    if (TextUtils.isEmpty(alias)) {
                        tree_name.setText(name);
                    } else {
                        tree_name.setText(alias);
                    }
                    if (TextUtils.isEmpty(treeProvince)) {
                        tree_location.setText("");
                    } else {
                        tree_location.setText(treeProvince + " " + treeCity + " " + treeDistrict);
                    }
                    ImageUtils.loadImage(imageView4, imageUrl);
                    try {//生成二维码
                        qrcode.setImageBitmap(QrCodeEncoder.createQrCode("http:" +
                                "//a.app.qq.com/o/simple.jsp?pkgname=com.nordator.miaoke", 100));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else if (position == 2) {
                    layoutMode5 = (RelativeLayout) view.findViewById(R.id.layout_mode5);
                    ImageView imageView5 = (ImageView) view.findViewById(R.id.img_pic5);
                    ImageView qrcode = (ImageView) view.findViewById(R.id.img_qrcode5);
                    TextView tree_location = (TextView) view.findViewById(R.id.tv_location5);
                    TextView tree_name = (TextView) view.findViewById(R.id.tv_treeName5);
                    contentEdit5 = (EditText) view.findViewById(R.id.edit_content5);
                    contentEdit5.addTextChangedListener(createTextWatcher());
                    if (TextUtils.isEmpty(alias)) {
                        tree_name.setText(name);
                    } else {
                        tree_name.setText(alias);
                    }
                    if (TextUtils.isEmpty(treeProvince)) {
                        tree_location.setText("");
                    } else {
                        tree_location.setText(treeProvince + " " + treeCity + " " + treeDistrict);
                    }
                    ImageUtils.loadImage(imageView5, imageUrl);
                    try {//生成二维码
                        qrcode.setImageBitmap(QrCodeEncoder.createQrCode("http:" +
                                "//a.app.qq.com/o/simple.jsp?pkgname=com.nordator.miaoke", 100));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The page fills the pager and is centred in it.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(view, layoutParams);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the layout and edit-field references stored in the
            // activity are not cleared.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches a page to
            // its key.
            return view == object;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE at runtime. Writing happens only in the grant callback,
     * which sets sharedImagePath and then starts a pending QQ share with it.
     */
    public void saveBitmap() {//动态获取内存卡的权限
        // Sets the tip text before the request starts.
        TipManager.getInstance().setTip("需要读取内存卡权限才能保存图片");
        // onGranted and onDenied run later, after the user answers, so everything that needs the
        // file happens inside the grant callback.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //获取权限
                        Log.e("AndPermission", "onGranted");
                        // Skips the save when there is no bitmap, or when onDestroy has already
                        // recycled it.
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            // shareFlag is passed to saveImage, and its return value becomes the
                            // path later handed to QQ.
                            sharedImagePath = FileUtils2.saveImage(activity, "miaoke",
                                    shareBitmap, shareFlag);
                            if (shareFlag) {
                            }
                            // Only a QQ button tap on the share path reaches this; a toast appears
                            // when the share completes.
                            if (sharedToApp && !shareFlag) {
                                QqShare.shareImageToQq(activity, sharedImagePath, new QqShare.BaseListener(activity) {
                                    @Override
                                    public void onComplete(Object response) {
                                        ToastUtils.show(activity, "分享成功");
                                    }
                                });
                            }
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The settings prompt appears only for a permanent denial; after an
                        // ordinary denial nothing is shown and the bitmap stays unsaved.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            deniedPopup = new CenterScalePopup(activity,
                                    "内存卡权限已关闭，是否前往设置界面？", "前往", "否",
                                    new CenterScalePopup.OnButtonClickListener() {

                                        @Override
                                        public void onButtonClick(View view) {
                                            // Cancel only dismisses the popup, while confirm opens
                                            // the app's permission settings and then dismisses it.
                                            switch (view.getId()) {
                                                case R.id.tv_cancel:
                                                    deniedPopup.dismiss();
                                                    break;
                                                case R.id.tv_sure:
                                                    new PermissionSettings(activity).open();
                                                    deniedPopup.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                            deniedPopup.showPopupWindow();
                        }
                    }
                })
                .start();
    }
}
