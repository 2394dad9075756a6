/*
 * Lets a user file a new after-sales refund request for one item of an order, or amend an existing
 * one. onCreate reads the order or item, the request type, the modify flag and the service id from
 * the Intent before the base class starts, and initData then sets the title, fills in the item and
 * refund amount, and sets up a grid of up to five images. The status and reason rows open popups
 * whose choices are kept in goodsStatusIndex and reasonIndex. Two flags record which reason list
 * was last used, so a reason that no longer fits is cleared. On submit, any picked images are
 * uploaded first and their URLs sent as JSON with the request, which either creates a new service
 * or alters an existing one.
 */
package com.nordator.miaoke.ui.users.order;

import android.Manifest;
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
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.listeners.MediaActionListener;
import com.nordator.miaoke.discover.item.MediaUploadPresenter;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.RefundImageEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ServiceIdResult;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.popu.ApplyReasonNoPopup;
import com.nordator.miaoke.widgets.popu.ApplyReasonPopup;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.GoodsStatusPopup;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApplyRefundActivity extends AbsActivity {

    @BindView(R.id.img_pic)
    RoundedImageView imgPic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shopnum)
    TextView tvShopnum;
    @BindView(R.id.Rl_top)
    RelativeLayout RlTop;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.Rl_status)
    RelativeLayout RlStatus;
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
     * Index picked in a reason popup, -1 until one is chosen. It is sent to the server as it
     * stands, and it is reset to -1 when the user moves between the received and not-received
     * reason lists.
     */
    public int reasonIndex = -1;
    /**
     * Paths of the compressed images shown in the grid and uploaded on submit. Deleting by
     * position relies on this list having the same order as albumFiles.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ImageGridAdapter imageGrid;
    /**
     * Album selections handed back as the checked list when the album reopens, so earlier picks
     * stay ticked.
     */
    private ArrayList<AlbumFile> albumFiles;

    private OrderEntity order;  //订单信息
    private OrderSkuEntity sku; //商品信息
    /**
     * Read from the Intent with -1 as the default. With -1, initData applies neither title, submit
     * skips the status check, and no reason popup opens.
     */
    private int orderType;     //申请类型：1退款；2退货退款

    /**
     * Each popup field is replaced by a new instance on every tap that opens one, and onDestroy
     * dismisses whatever is still showing.
     */
    private GoodsStatusPopup statusPopup;   // 仅退款的时候显示商品状态
    private ApplyReasonPopup reasonPopup;   // 选择退款原因：已收到货或退货退款时使用
    private ApplyReasonNoPopup noReasonPopup;   //选择退款原因：未收到货时使用

    private boolean modify; // true: 修改申请 false：新申请
    private String serviceId;   //售后服务号
    /**
     * Set by showReasonPopup to record which reason list was opened last. The status popup reads
     * both flags to clear the shown reason when the goods status flips to the other state.
     */
    private boolean receivedFlag; //true:已收到货
    private boolean notReceivedFlag;//true:未收到货
    /**
     * Index picked in the goods status popup, -1 until chosen. submit forces it to 1 for type 2
     * requests.
     */
    private int goodsStatusIndex = -1;

    private ArrayList<UserViewInfo> userViewInfos = new ArrayList<>();

    /**
     * Presenter for the latest upload; each submit that has images replaces it.
     */
    private MediaActionListener uploadTask = null;

    /**
     * Shop's energy exchange value, set only when the page is opened with an order.
     */
    private int exchangeRate = 0;
    /**
     * Refund amount computed in fillOrderInfo, displayed through formatFenAsYuan and sent
     * unchanged with the request.
     */
    private int refundAmount;
    private int energyAmount = 0;
    /**
     * List that the upload callback clears and refills on every upload; initData creates it.
     */
    private ArrayList<RefundImageEntity> refundImages;


    //*****初始化订单数据*********
    private void fillOrderInfo() {
        // When an order is given, its first SKU replaces any SKU from the Intent, and the service
        // id is taken from that SKU. An order with no SKUs leaves the Intent's SKU and service id
        // untouched.
        if (order != null) {
            List<OrderSkuEntity> skus = order.getSku();//商品列表
            if (skus != null && skus.size() > 0) {
                //取第一个商品
                sku = skus.get(0);
                // A modify request by order alters the service of this SKU.
                serviceId = String.valueOf(sku.getService_id());
                ProjectItemEntity projectItemEntity= sku.getItem();
                if (projectItemEntity!=null){
                    //商品名称
                    tvTitle.setText(projectItemEntity.getName());
                }
                exchangeRate = order.getShop().getEnergy_exchange_value();//能量兑换比例
                energyAmount = order.getEnergy(); //已使用能量
            }
        }
        // The SKU here comes either from the order or from launchForSku. With neither, the header
        // and amounts stay blank and refundAmount stays 0.
        if (sku!=null){
            ImageUtils.loadImage(imgPic, sku.getCover());
            tvShopnum.setText(sku.getName());//商品规格
            int price = sku.getPrice();
            int num = sku.getQuantity();
            int expresFee = sku.getExpress_fee();//运费
            int discount = sku.getDiscount_amount(); //优惠金额
            // 能量抵扣金额，仅在有订单信息时计算
            int energyDeduction = 0;
            if (order != null) {
                // Energy used divided by the exchange value, with the fraction dropped by the int
                // cast: 250 energy at a value of 100 gives 2. Without an order no deduction
                // applies.
                energyDeduction = (int) (Double.valueOf(order.getEnergy())/Double.valueOf(order.getShop().getEnergy_exchange_value()));
            }
            // 退款金额 = 单价 × 数量 - 优惠 - 能量抵扣
            refundAmount = price * num - discount - energyDeduction;
            tvRefundMoney.setText(PriceFormatter.formatFenAsYuan(refundAmount));
            // Shows the same amount a second time, through the yuan-prefix formatter with a 元
            // suffix.
            tvMoney.setText(PriceFormatter.formatYuanPrefix(refundAmount)+"元");
        }
    }



    /**
     * 显示提交的图片
     */
    private void onImagesPicked(ArrayList<AlbumFile> result) {
        // An empty result leaves the current images and album selection as they were.
        if (result.size() <= 0) {
            return;
        }

        // Kept so the next album launch starts with these files checked.
        albumFiles = result;

        ArrayList<String> paths = new ArrayList<>();
        for (AlbumFile file : result) {
            paths.add(file.getPath());
        }
        //压缩图片
        try {
            // If compression throws, paths still holds the original file paths, and those are
            // shown and uploaded instead.
            paths = ImageCompressor.with(activity).load(paths).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The new pick replaces all grid images rather than adding to them, because the album was
        // opened with the previous picks already checked.
        imagePaths.clear();
        imagePaths.addAll(paths);
        imageGrid.setData(imagePaths);
    }



    // *********************************初始化图片选择数据************************************
    private void setupImageGrid() {
        // Starts empty so the first album launch has nothing checked.
        albumFiles = new ArrayList<>();
        imageGrid = new ImageGridAdapter(this, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // Rebuilt from imagePaths on every tap so the preview always matches the grid
                // after deletes or new picks.
                userViewInfos.clear();
                for(int i = 0; i < imagePaths.size(); i++)
                {
                    userViewInfos.add(new UserViewInfo(imagePaths.get(i)));
                }
                // Only the tapped image gets its on-screen bounds; the previewer opens at that
                // position.
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                UserViewInfo viewInfo = userViewInfos.get(pos);
                viewInfo.setBounds(bounds);
                GPreviewBuilder.from(activity).setData(userViewInfos).setUserFragment(UserFragment.class).
                        setCurrentIndex(pos).setSingleFling(false).setDrag(false).setType(GPreviewBuilder.IndicatorType.Number).start();
            }

            @Override
            public void onItemDelete(int pos, Object data) {
                // Removes the path by value and the album file by position. This keeps the two
                // lists aligned only because both were filled from the same pick in the same
                // order.
                if (imagePaths.remove(data)) {
                    albumFiles.remove(pos);
                    imageGrid.setData(imagePaths);
                }
            }

            @Override
            public void onAddClick() {
                checkPermissionAndPickImage();
            }
        });

        imageGrid.setAddIcon(R.mipmap.refund_upload);
        // Five matches selectCount in openAlbum, so the grid and the album share one limit.
        imageGrid.setMaxCount(5);
        dgImages.setAdapter(imageGrid);
        imageGrid.refresh();
    }

    private void openAlbum() {
        // Multi-select with a camera option, three columns, and at most five files, with the
        // previous pick pre-checked. The result goes to onImagesPicked; cancelling does nothing.
        AlbumEntry.with(activity)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(5)
                .checkedList(albumFiles)
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        onImagesPicked(result);
                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();
    }
    // ********************************************************************************
    /**
     * 按订单打开退款申请页
     */
    public static void launchForOrder(Activity context, OrderEntity orderInfo, int type, boolean isModify){
        // Extras are read back in onCreate under these same keys. No service id is passed, so a
        // modify by order takes it from the order's first SKU.
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("mOrderInfo", orderInfo);
        intent.putExtra("type", type);
        intent.putExtra("modify", isModify);
        context.startActivity(intent);
    }

    /**
     * 按商品打开退款申请页，修改申请时需传入售后服务号
     */
    public static void launchForSku(Activity context, OrderSkuEntity orderSkuInfo, int type, String serviceId, boolean isModify){
        // No order is passed, so fillOrderInfo applies no energy deduction, and exchangeRate and
        // energyAmount stay 0.
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("sku", orderSkuInfo);
        intent.putExtra("type", type);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("modify", isModify);
        context.startActivity(intent);
    }

    private void submit(){
        // Checks run in order: item, goods status (type 1 only), then reason. The first failure
        // shows a toast and stops.
        if (sku == null) {
            ToastUtils.show(activity, "没有商品");
            return;
        }
        if (orderType == 1){
            // Validates the displayed status text rather than goodsStatusIndex.
            String status = tvStatus.getText().toString();
            if (TextUtils.isEmpty(status)) {
                ToastUtils.show(activity, "请选择货运状态");
                return;
            }
        }else if (orderType == 2){
            //退货退款时货运状态固定为1
            goodsStatusIndex = 1;
        }

        // The reason is also checked by its displayed text. The status popup blanks this text when
        // the goods status changes, which forces a new pick.
        String reason = tvReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show(activity, "请选择退款原因");
            return;
        }
        // With no images the request is sent at once, and submitRefund substitutes an empty JSON
        // array.
        if(imagePaths.size() == 0){
            submitRefund(null);
        }else{
            if(uploadTask != null){
                uploadTask = null;
            }
            // onResult submits only when the upload hands back a non-null list; otherwise nothing
            // is sent and no message appears here.
            uploadTask = new MediaUploadPresenter() {
                @Override
                public void onResult(ValueHolder vh) {
                    //上传图片后获得list集合
                    List<MediaEntity> list = (List<MediaEntity>) vh.get();
                    if(list != null){
                        // This upload's images replace those of an earlier, failed submit.
                        refundImages.clear();
                        for(MediaEntity entity : list)
                        {
                            RefundImageEntity image = new RefundImageEntity();
                            String url = entity.getUrl();
                            int height = entity.getHeight();
                            int width = entity.getWidth();
                            image.setUrl(url);
                            image.setHeight(height);
                            image.setWidth(width);
                            image.setType(1);
                            refundImages.add(image);
                        }
                        submitRefund(refundImages);
                    }
                }
            };
            // Starts uploading imagePaths; the refund request is sent later from onResult.
            uploadTask.onImagesAction(activity, tvRefundMoney, true, imagePaths,true);
        }
    }
    private void submitRefund(ArrayList<RefundImageEntity> refundImages){
        String skuId = sku.getId();
        String text = EtDes.getText().toString();
        // Stays an empty JSON array when no images were uploaded.
        String images = "[]";
        if(refundImages != null){
            images = JsonUtils.toJson(refundImages);
        }
        Log.e("ApplyRefund","sku_id="+skuId);
        Log.e("ApplyRefund","image="+images);

        // Modify needs a service id, taken from the Intent or the order's first SKU. Without one,
        // nothing is sent and no message is shown.
        if (modify) {
            if (TextUtils.isEmpty(serviceId))
                return;
            //修改售后申请
            ApiClient.getService().alterService(serviceId, orderType, goodsStatusIndex, reasonIndex, refundAmount, text, images)
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean message) {
                            super.handleError(code, message);
                        }

                        @Override
                        public void onSuccess(int code, MessageResult data) {
                            // Only an OK result shows the toast, opens the detail page and closes
                            // this one. Any other result leaves the page open with its input
                            // intact.
                            if (ResultUtils.isOkResult(data)) {
                                ToastUtils.show(activity, "修改申请成功！");
                                RefundDetailActivity.startClearTop(activity, serviceId);
                                finish();
                            }
                        }
                    });
        } else {
            //提交售后申请
            ApiClient.getService().createService(skuId, orderType, goodsStatusIndex, reasonIndex, refundAmount, text, images)
                    .enqueue(new ApiCallback<NormalResult<ServiceIdResult>>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean message) {
                            super.handleError(code, message);
                        }

                        @Override
                        public void onSuccess(int code, NormalResult<ServiceIdResult> data) {
                            // A missing body, missing data or an id of 0 leaves the page open with
                            // no message.
                            if (data != null) {
                                ServiceIdResult serviceIdResult = data.getData();
                                if (serviceIdResult != null) {
                                    long serviceId = serviceIdResult.getId();
                                    if (serviceId != 0) {
                                        Log.e("ApplyRefund","serviceId="+serviceId);
                                        ToastUtils.show(activity, "提交申请成功！");
                                        // Notifies observers through the shared ObservableData
                                        // instance before leaving this page.
                                        ObservableData.getInstance().notifyEventThree();

                                        RefundDetailActivity.start(activity, String.valueOf(serviceId));
                                        finish();
                                    }
                                }
                            }
                        }
                    });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after onCreate has read the extras, so orderType is already set when the title and
        // status row are chosen.
        showColorStatusBar(R.color.color_title_background);
        // Must exist before any upload finishes, because the upload callback clears and refills
        // it.
        refundImages = new ArrayList<>();
        if(orderType == 1)
        {
            setTitle("申请退款");
            RlStatus.setVisibility(View.VISIBLE);
        }
        else if(orderType == 2)
        {
            setTitle("申请退货退款");
            RlStatus.setVisibility(View.GONE);
        }
        // The first SKU becomes the header, and the refund amount is fixed here once; no later
        // step recomputes it.
        fillOrderInfo();
        setupImageGrid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so they are in place before any base-class setup
        // runs.
        order = (OrderEntity) getIntent().getSerializableExtra("mOrderInfo");
        sku = (OrderSkuEntity) getIntent().getSerializableExtra("sku");
        orderType = getIntent().getIntExtra("type", -1);
        modify = getIntent().getBooleanExtra("modify", false);
        serviceId = getIntent().getStringExtra("service_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each popup is dismissed only if it is still showing, then dropped.
        if (reasonPopup != null && reasonPopup.isShowing()) {
            reasonPopup.dismiss();
            reasonPopup = null;
        }
        if (statusPopup != null && statusPopup.isShowing()) {
            statusPopup.dismiss();
            statusPopup = null;
        }
        if (noReasonPopup != null && noReasonPopup.isShowing()) {
            noReasonPopup.dismiss();
            noReasonPopup = null;
        }
    }

    //********************显示货运状态选择框********************
    private void showGoodsStatusPopup() {
        // Opens with the current index preselected; a new popup is built on every tap.
        statusPopup = new GoodsStatusPopup(activity, goodsStatusIndex, new GoodsStatusPopup.OnStatusSelectListener() {
            @Override
            public void onStatusSelected(int index, String text) {
                // The index is stored even for an empty text, but the shown status changes and the
                // popup closes only for a non-empty one.
                goodsStatusIndex = index;
                if (!TextUtils.isEmpty(text)) {
                    // If the reason list last used no longer fits the new status, the shown reason
                    // is blanked. Example: a reason picked under 未收到货 is cleared when 已收到货 is
                    // chosen. reasonIndex itself is reset later, when showReasonPopup opens the
                    // other list.
                    if (notReceivedFlag){
                        if (!TextUtils.isEmpty(text) && text.equals("已收到货") ){
                            tvReason.setText("");
                        }
                    }else if (receivedFlag){
                        if (!TextUtils.isEmpty(text) && text.equals("未收到货")){
                            tvReason.setText("");
                        }
                    }
                    tvStatus.setText(text);
                    statusPopup.dismiss();
                }
            }
        });
        statusPopup.showPopupWindow();
    }

    //********************显示退款原因选择框********************
    private void showReasonPopup() {
        // For type 1, the shown goods status decides the list. 未收到货 uses ApplyReasonNoPopup, 已收到货
        // uses ApplyReasonPopup, and any other text asks for a status first.
        if (orderType == 1){
            String text = tvStatus.getText().toString();
            if (!TextUtils.isEmpty(text) && text.equals("未收到货")) {
                // Moving from the received list to the not-received list drops the old index, so
                // an index from one list is never preselected in the other.
                if (!TextUtils.isEmpty(text) && receivedFlag){
                    reasonIndex = -1;
                    receivedFlag = false;
                }
                notReceivedFlag = true;
                noReasonPopup = new ApplyReasonNoPopup(activity, reasonIndex, new ApplyReasonNoPopup.ApplyReasonNoSelectListener() {
                    @Override
                    public void onReasonSelected(int index, String text) {
                        reasonIndex = index;
                        if (!TextUtils.isEmpty(text)) {
                            tvReason.setText(text);
                            noReasonPopup.dismiss();
                        }
                    }
                });
                noReasonPopup.showPopupWindow();
            } else if (!TextUtils.isEmpty(text) && text.equals("已收到货")){
                if (!TextUtils.isEmpty(text) && notReceivedFlag){
                    reasonIndex = -1;
                    notReceivedFlag = false;
                }
                receivedFlag = true;
                reasonPopup = new ApplyReasonPopup(activity, reasonIndex, new ApplyReasonPopup.ApplyReasonSelectListener() {
                    @Override
                    public void onReasonSelected(int index, String text) {
                        reasonIndex = index;
                        if (!TextUtils.isEmpty(text)) {
                            tvReason.setText(text);
                            reasonPopup.dismiss();
                        }
                    }
                });
                reasonPopup.showPopupWindow();
            }else{
                ToastUtils.show(activity, "请选择货运状态");
                return;
            }
        }else if (orderType == 2){
            // Type 2 always uses the received-goods reason list and leaves both flags untouched.
            reasonPopup = new ApplyReasonPopup(activity, reasonIndex, new ApplyReasonPopup.ApplyReasonSelectListener() {
                @Override
                public void onReasonSelected(int index, String text) {
                    reasonIndex = index;
                    if (!TextUtils.isEmpty(text)) {
                        tvReason.setText(text);
                        reasonPopup.dismiss();
                    }
                }
            });
            reasonPopup.showPopupWindow();
        }
    }

    @OnClick({R.id.Rl_status, R.id.Rl_reason, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Handles the three click targets wired up in ApplyRefundActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.Rl_status:
                showGoodsStatusPopup();
                break;
            case R.id.Rl_reason:
                showReasonPopup();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 选择图片
     */
    public void checkPermissionAndPickImage() {
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
        // Asks for storage write and camera access together. onGranted opens the album, so the
        // picker never starts before the request completes.
        AndPermission.with(activity).runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        openAlbum();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Only a permanent denial shows the dialog offering system settings; an
                        // ordinary denial does nothing further.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            permissionPopup = new CenterScalePopup(activity, "相机权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
                                            permissionPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            PermissionSettings permissionSettings = new PermissionSettings(activity);
                                            permissionSettings.open();
                                            permissionPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            permissionPopup.showPopupWindow();

                        }
                    }
                })
                .start();
    }
    /**
     * Held as a field so the dialog's own button listener can dismiss it.
     */
    private CenterScalePopup permissionPopup;

}
