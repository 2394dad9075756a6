/*
 * Collects the return shipping details for an after-sales service and submits them. The user picks
 * a courier through ChooseExpressActivity, which returns its name and code, then enters the
 * waybill number, phone and remark and can attach up to five images from the album. On submit the
 * fields are validated in order. Any images are uploaded through MediaUploadPresenter and turned
 * into RefundImageEntity items, which are sent as a JSON array ("[]" when there are none) to
 * submitServiceExpress. On an OK reply the activity sets RESULT_OK and finishes, so the caller
 * that launched it with request 111 can refresh. imagePaths and selectedAlbumFiles are kept in
 * step by index for deletion.
 */
package com.nordator.miaoke.ui.users.order;

import android.app.Activity;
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
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.listeners.MediaActionListener;
import com.nordator.miaoke.discover.item.MediaUploadPresenter;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.RefundImageEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写退货物流信息
 */
public class WriteReturnLogisticsActivity extends AbsActivity {
    @BindView(R.id.img_pic)
    RoundedImageView imgPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shopnum)
    TextView tvShopnum;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.Rl_company)
    RelativeLayout RlCompany;
    @BindView(R.id.tv_Log_numbber)
    EditText tvLogNumbber;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.Et_des)
    EditText EtDes;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.Rl_top)
    RelativeLayout RlTop;
    @BindView(R.id.dg_images)
    DuGrid dgImages;
    /**
     * Service the logistics belong to, read from the intent; submission stops when it is empty.
     */
    private String serviceId;
    private String logisticsCompany;
    private String logisticsNumber;
    private String phone;
    /**
     * Courier code from ChooseExpressActivity's result; this code, not the displayed name, is sent
     * to the server.
     */
    private String expressCode;
    private ImageGridAdapter imageGridAdapter;
    /**
     * Files chosen in the album. They are passed back as the checked list so an earlier choice is
     * preselected, and entries are removed by the same index as imagePaths.
     */
    private ArrayList<AlbumFile> selectedAlbumFiles;
    /**
     * Paths shown in the grid and uploaded on submit; compressed copies when compression
     * succeeded.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Rebuilt from imagePaths on every tap so the preview matches the current images.
     */
    private ArrayList<UserViewInfo> previewInfos = new ArrayList<>();
    /**
     * Reused across submit attempts; each successful upload clears it before refilling.
     */
    private ArrayList<RefundImageEntity> uploadImages;
    private OrderSkuEntity orderSku;
    private String productName;
    private CenterScalePopup permissionPopup;

    @Override
    public void initData(Bundle savedInstanceState) {

        showColorStatusBar(R.color.color_title_background);

        setTitle("填写退货物流");

        uploadImages = new ArrayList<>();

        if (orderSku != null) {
            ImageUtils.loadImage(imgPic, orderSku.getCover());
            tvShopnum.setText(orderSku.getName());
            tvTitle.setText(productName);
        }

        initImageGrid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate so initData can use orderSku and productName.
        serviceId = this.getIntent().getStringExtra("service_id");

        productName = this.getIntent().getStringExtra("name");

        orderSku = (OrderSkuEntity) this.getIntent().getSerializableExtra("order_sku");

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_return_logistics;
    }

    @OnClick({R.id.Rl_company, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Rl_company:
                // 选择配送公司
                ChooseExpressActivity.start(activity, 999);

                break;
            case R.id.tv_submit:
                submitLogistics();

                break;
        }
    }

    /**
     * 初始化图片选择控件
     */
    private void initImageGrid() {

        selectedAlbumFiles = new ArrayList<>();

        imageGridAdapter = new ImageGridAdapter(this, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onItemClick(int position, View view) {

                previewInfos.clear();

                for (int i = 0; i < imagePaths.size(); i++) {
                    previewInfos.add(new UserViewInfo(imagePaths.get(i)));
                }

                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                // Stores the tapped cell's on-screen rectangle on the matching preview entry;
                // position must be below imagePaths.size().
                previewInfos.get(position).setBounds(bounds);

                GPreviewBuilder.from(activity)
                        .setData(previewInfos)
                        .setUserFragment(UserFragment.class)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }

            @Override
            public void onItemDelete(int index, Object obj) {

                // Removal is by value. The album file at the same index is dropped only when the
                // path was found, keeping the two lists the same length.
                if (imagePaths.remove(obj)) {
                    selectedAlbumFiles.remove(index);
                    imageGridAdapter.setData(imagePaths);
                }
            }

            @Override
            public void onAddClick() {
                checkPermissionThenPick();
            }
        });

        imageGridAdapter.setAddIcon(R.mipmap.refund_upload);

        // Matches the album's selectCount of 5, so the grid and the picker agree on the limit.
        imageGridAdapter.setMaxCount(5);

        dgImages.setAdapter(imageGridAdapter);

        imageGridAdapter.refresh();

    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        AlbumEntry.image(activity).multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(5)
                .checkedList(selectedAlbumFiles)
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        handleSelectedImages(result);
                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();
    }

    /**
     * 处理选中的图片
     *
     * @param result 选中的图片信息
     */
    private void handleSelectedImages(ArrayList<AlbumFile> result) {

        // An empty result keeps the images already chosen.
        if (result.size() <= 0) return;

        selectedAlbumFiles = result;

        ArrayList<String> selectedImagePaths = new ArrayList<>();
        for (AlbumFile albumFile : result) {
            selectedImagePaths.add(albumFile.getPath());
        }

        // Compression runs on the calling thread. If it throws, the assignment is skipped and the
        // uncompressed paths are used instead.
        try {
            selectedImagePaths = ImageCompressor
                    .with(activity)
                    .load(selectedImagePaths)
                    .get();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Replaces the earlier set; the new album result already includes the earlier choices that
        // are still checked.
        imagePaths.clear();
        imagePaths.addAll(selectedImagePaths);

        imageGridAdapter.setData(imagePaths);

    }

    public static void launch(Activity activity, String serviceId, String name, OrderSkuEntity sku) {

        Intent intent = new Intent(activity, WriteReturnLogisticsActivity.class);

        intent.putExtra("service_id", serviceId);

        intent.putExtra("name", name);

        intent.putExtra("order_sku", sku);

        // Started for a result with request code 111; RESULT_OK is set only after a successful
        // submit.
        activity.startActivityForResult(intent, 111);

    }

    /**
     * 提交物流信息
     */
    private void submitLogistics() {

        // Checks run in a fixed order: service id, courier, waybill, phone present, then phone
        // format. The first failure shows a toast and stops the submit.
        if (TextUtils.isEmpty(serviceId)) {
            ToastUtils.show(activity, "service_id为空");
            return;
        }

        logisticsCompany = tvCompany.getText().toString();
        if (TextUtils.isEmpty(logisticsCompany)) {
            ToastUtils.show(activity, "请选择物流公司");
            return;
        }

        logisticsNumber = tvLogNumbber.getText().toString();
        if (TextUtils.isEmpty(logisticsNumber)) {
            ToastUtils.show(activity, "请填写运单号");
            return;
        }

        phone = tvPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "请填写手机号");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(activity, "手机号格式不正确");
            return;
        }

        // 有图片的时候
        if (imagePaths.size() != 0) {
            // Created once and reused on later submits, so retrying after a failed submit does not
            // build a new presenter.
            if (mediaPicker == null) {
                mediaPicker = new MediaUploadPresenter() {
                    @Override
                    public void onResult(ValueHolder value) {
                        // The upload result is cast to a list of MediaEntity. A null list ends
                        // here without submitting.
                        List<MediaEntity> uploadedMedia = (List<MediaEntity>) value.get();
                        if (uploadedMedia != null) {
                            // This upload's images replace those of an earlier, failed submit.
                            uploadImages.clear();
                            for (MediaEntity item : uploadedMedia) {

                                RefundImageEntity image = new RefundImageEntity();

                                String url = item.getUrl();
                                int height = item.getHeight();
                                int width = item.getWidth();

                                image.setUrl(url);
                                image.setHeight(height);
                                image.setWidth(width);
                                image.setType(1);

                                uploadImages.add(image);
                            }

                            submitReturn(uploadImages);
                        }
                    }
                };
            }

            // Uploads the current image paths; submitReturn is reached only from onResult above,
            // after the upload reports back.
            mediaPicker.onImagesAction(activity, tvCompany, true, imagePaths, true);
        }
        // 没有图片的时候
        else {
            submitReturn(null);
        }
    }

    /**
     * 提交退货物流信息
     */
    private void submitReturn(ArrayList<RefundImageEntity> images) {

        String reforundImages;
        if (images == null) {
            // An empty JSON array is sent when there are no images, so the field is never missing.
            reforundImages = "[]";
        } else {
            reforundImages = JsonUtils.toJson(images);
        }

        String remark = EtDes.getText().toString();

        // The phone and waybill number come from the fields stored during validation in
        // submitLogistics.
        ApiClient.getService().submitServiceExpress(serviceId, expressCode, logisticsNumber, phone,remark,reforundImages)
                .enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean errorBean) {

                // Error display is left to the base callback, and the form stays open for another
                // try.
                super.handleError(statusCode, errorBean);
            }

            @Override
            public void onSuccess(int statusCode, MessageResult result) {

                // Only an OK result closes the page; otherwise the form stays as filled in.
                if (ResultUtils.isOkResult(result)) {

                    ToastUtils.show(activity, "提交成功！");

                    setResult(RESULT_OK);

                    finish();
                }
            }
        });
    }

    public void checkPermissionThenPick() {

        // The tip text is set before the permission request starts.
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");

        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        Log.e("AndPermission", "onGranted");
                        openAlbum();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        // The settings prompt appears only when a permission was denied
                        // permanently; an ordinary denial does nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
                            Log.e("AndPermission", "onDenied");

                            // 引导用户到设置中去进行设置
                            permissionPopup = new CenterScalePopup(activity
                                    , "相机权限已关闭，是否前往设置界面？"
                                    , "前往"
                                    , "否"
                                    , new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            permissionPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            // Opens the system settings for this app so the
                                            // permissions can be turned on there.
                                            new PermissionSettings(activity).open();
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

    private MediaActionListener mediaPicker = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the courier picker's result (request 999) is handled here; cancelled or other
        // results change nothing.
        if (resultCode == RESULT_OK&&requestCode==999){
            String name=data.getStringExtra("name");
            // The code is kept for the request and the name is shown in the form.
            expressCode=data.getStringExtra("code");
            tvCompany.setText(name);
        }
    }
}
