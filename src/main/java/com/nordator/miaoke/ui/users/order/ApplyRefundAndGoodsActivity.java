/*
 * Shows one order's first item and its line total, and collects a return-and-refund reason and up
 * to a few photos. The order comes in as a serializable intent extra and is rendered by
 * bindOrderInfo once initData runs. Tapping the reason row opens a fresh popup seeded with the
 * last chosen index. Adding a photo first asks for storage and camera permission, then opens the
 * album picker. The picked files are compressed into imagePaths, which feed the grid and the
 * full-screen preview, while selectedFiles holds the same picks in the same order for the picker
 * and for deletion.
 */
package com.nordator.miaoke.ui.users.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.popu.ApplyReasonPopup;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.TipManager;
import com.previewlibrary.GPreviewBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货退款
 */

public class ApplyRefundAndGoodsActivity extends AbsActivity {

    @BindView(R.id.img_pic)
    RoundedImageView imgPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shopnum)
    TextView tvShopnum;
    @BindView(R.id.Rl_top)
    RelativeLayout RlTop;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.Rl_reason)
    RelativeLayout RlReason;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_refundMoney)
    TextView tvRefundMoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.Et_des)
    EditText EtDes;
    @BindView(R.id.dg_images)
    DuGrid dgImages;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Null when the extra is missing; bindOrderInfo then leaves the header views untouched.
     */
    private OrderEntity order;
    private ApplyReasonPopup reasonPopup;
    /**
     * Starts at 0 and is passed back into each new reason popup, so the previous choice stays
     * selected.
     */
    private int reasonIndex;
    /**
     * Paths after compression, in grid order; the preview and delete callbacks index into this
     * list.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ImageGridAdapter imageGrid;
    /**
     * Album picks kept in the same order as imagePaths, so one position removes the matching entry
     * from both lists.
     */
    private ArrayList<AlbumFile> selectedFiles;
    private CenterScalePopup permissionPopup;
    /**
     * Rebuilt from imagePaths on every tap so the preview always matches the current grid.
     */
    private ArrayList<UserViewInfo> previewInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The order is assigned before super.onCreate, so it is already set if the base class's
        // setup reaches bindOrderInfo.
        order = (OrderEntity) intent.getSerializableExtra("mOrderInfo");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund_and_goods;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a reason popup that is still open when the screen goes away.
        if (reasonPopup != null && reasonPopup.isShowing()) {
            reasonPopup.dismiss();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("申请退货退款");
        bindOrderInfo();
        initImageGrid();
    }

    @OnClick({R.id.Rl_reason, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Rl_reason:
                if (reasonPopup != null) {
                    reasonPopup = null;
                }
                // A new popup is built on every tap rather than reused, so it always starts from
                // the current reasonIndex.
                reasonPopup = new ApplyReasonPopup(mActivity, reasonIndex, new ApplyReasonPopup.ApplyReasonSelectListener() {
                    @Override
                    public void onReasonSelected(int index, String reason) {
                        // The index is stored even when the reason text is empty; the label only
                        // changes for non-empty text.
                        reasonIndex = index;
                        if (!TextUtils.isEmpty(reason)) {
                            tvReason.setText(reason);
                        }
                    }
                });
                reasonPopup.showPopupWindow();
                break;
        }
    }

    private void bindOrderInfo() {
        if (order != null) {
            // Only the first SKU is shown, even when the order holds several.
            List<OrderSkuEntity> skus = order.getSku();
            if (skus != null && skus.size() > 0) {
                OrderSkuEntity orderSkuEntity = skus.get(0);
                if (orderSkuEntity != null) {
                    ImageUtils.loadImage(imgPic, orderSkuEntity.getCover());
                    tvTitle.setText(orderSkuEntity.getName());
                    tvShopnum.setText(orderSkuEntity.getSpec());
                    int price = skus.get(0).getPrice();
                    int quantity = skus.get(0).getQuantity();
                    int express_fee = skus.get(0).getExpress_fee();
                    // The refund total is unit price times quantity, e.g. price 1250 and quantity
                    // 2 give 2500, and both labels are formatted from that same value.
                    int total = price * quantity;
                    tvRefundMoney.setText(PriceFormatter.formatFenAsYuan(total));
                    tvMoney.setText(PriceFormatter.formatYuanPrefix(total) + "元");
                }
            }
        }
    }

    private void handleSelectedFiles(ArrayList<AlbumFile> selectedFiles) {
        // An empty result returns early, so the images already in the grid stay as they were.
        if (selectedFiles.size() <= 0) {
            return;
        }
        this.selectedFiles = selectedFiles;
        ArrayList<String> imgsTemp = new ArrayList<>();
        for (AlbumFile albumFile : selectedFiles) {
            imgsTemp.add(albumFile.getPath());
        }
        try {
            // If compression throws, imgsTemp still holds the original album paths, and those are
            // shown instead.
            imgsTemp = ImageCompressor.with(mActivity).load(imgsTemp).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The picker is seeded with the earlier picks, so its result is the full selection and
        // replaces the list rather than adding to it.
        this.imagePaths.clear();
        this.imagePaths.addAll(imgsTemp);
        this.imageGrid.setData(imagePaths);
    }

    private void initImageGrid() {
        this.selectedFiles = new ArrayList<>();
        imageGrid = new ImageGridAdapter(this, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onItemClick(int position, View view) {
                previewInfos.clear();

                for (int i = 0; i < imagePaths.size(); i++) {
                    previewInfos.add(new UserViewInfo(imagePaths.get(i)));
                }
                Rect bounds = new Rect();
                // The tapped cell's on-screen rectangle is handed to the preview so it can open
                // from that spot.
                view.getGlobalVisibleRect(bounds);
                previewInfos.get(position).setBounds(bounds);
                GPreviewBuilder.from(mActivity)
                        .setData(previewInfos)
                        .setUserFragment(UserFragment.class)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }

            @Override
            public void onItemDelete(int position, Object item) {
                // Removes by value; selectedFiles is then cut at the same position, which works
                // only while both lists stay in step.
                if (imagePaths.remove(item)) {
                    selectedFiles.remove(position);
                    imageGrid.setData(imagePaths);
                }
            }

            @Override
            public void onAddClick() {
                requestCameraPermission();
            }
        });
        imageGrid.setAddIcon(R.mipmap.refund_upload);
        // The grid accepts up to 5 entries, while openAlbum limits one pick to 3.
        imageGrid.setMaxCount(5);
        dgImages.setAdapter(imageGrid);
        // Draws the grid while it is still empty, so only the add icon is shown.
        imageGrid.refresh();
    }

    private void openAlbum() {
        // Multiple choice with at most 3 files in a 5-column grid; checkedList pre-ticks the
        // earlier picks so a second visit can change them.
        AlbumEntry.with(mActivity)
                .multipleChoice()
                .selectCount(3)
                .columnCount(5)
                .checkedList(selectedFiles)
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        handleSelectedFiles(result);
                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    // Cancelling the picker changes nothing.
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();
    }

    /**
     * 动态权限检查
     */
    public void requestCameraPermission() {
        //提示用户申请权限
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
        // A grant of both permissions opens the album. A permanent denial offers the system
        // settings page. A plain denial does nothing more, so the next add tap asks again.
        AndPermission.with(mActivity)
                .runtime()
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        openAlbum();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Only a permanently denied permission shows the settings popup; for others the
                // library can still ask again.
                if (AndPermission.hasAlwaysDeniedPermission(ApplyRefundAndGoodsActivity.this.mActivity, permissions)) {
                    Log.e("AndPermission", "onDenied");
                    permissionPopup = new CenterScalePopup(mActivity,
                            "相机权限已关闭，是否前往设置界面？",
                            "前往",
                            "否",
                            new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            permissionPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            // Opens the app's permission settings page and then
                                            // closes the popup; the album is not opened from here.
                                            PermissionSettings permissionSettings = new PermissionSettings(mActivity);
                                            permissionSettings.open();
                                            permissionPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                    permissionPopup.showPopupWindow();
                }
            }
        }).start();
    }
}
