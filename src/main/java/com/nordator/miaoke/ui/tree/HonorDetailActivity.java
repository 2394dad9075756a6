/*
 * Shows one user's medal certificate and lets the user share it as an image. The medal id arrives
 * as an intent extra set by launch, and initData binds the views and starts loadHonorDetail, whose
 * success callback fills them and picks a green or blue scheme from the medal type. Tapping share
 * snapshots the certificate layout into shareBitmap and asks for storage permission. Once
 * permission is granted, the bitmap is written to a file, and only then is the share dialog opened
 * with both the bitmap and the saved path. shareBitmap is shared across these steps and recycled
 * in onDestroy.
 */
package com.nordator.miaoke.ui.tree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.UserMedal;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.widgets.alert.PicShareDialog;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.utils.FileUtils2;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.zxing.encoding.QrCodeEncoder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class HonorDetailActivity extends AbsActivity implements View.OnClickListener {

    private ImageView avatarImage;
    private long honorId;
    private RelativeLayout contentLayout;
    private TextView nicknameText;
    private TextView contentText;
    private TextView timeText;
    private TextView numberText;
    private ImageView qrCodeImage;
    private PicShareDialog sharePopup;
    private CenterScalePopup permissionPopup;
    private final int requestCode=321;
    /**
     * Path of the saved share image. It is set only after storage permission is granted and is
     * passed to the dialog together with the bitmap.
     */
    private String imagePath;
    private RelativeLayout shareLayout;
    private ImageView shareImage;
    private QqShare.BaseListener shareCallback;
    private TextView numberLabel;
    private ImageView typeImage;
    /**
     * Snapshot of shareLayout, taken again on each share tap. It is null when the capture failed,
     * and showShareDialog then does nothing.
     */
    private Bitmap shareBitmap;



    //获取bitmap重点
    private Bitmap captureViewBitmap(View capture) {
        // Focus and pressed state are cleared so the snapshot shows the view in its idle look.
        capture.clearFocus();
        capture.setPressed(false);
        // The view's cache flag and cache background color are saved here and restored on both
        // exit paths, so the capture leaves the view as it found it.
        boolean willNotCache = capture.willNotCacheDrawing();
        capture.setWillNotCacheDrawing(false);
        int color = capture.getDrawingCacheBackgroundColor();
        capture.setDrawingCacheBackgroundColor(Color.WHITE);
        // A cache built earlier with a non-zero background color is dropped, so the rebuild below
        // uses white.
        if (color != 0) {
            capture.destroyDrawingCache();
        }
        capture.buildDrawingCache();
        Bitmap cacheBitmap = capture.getDrawingCache();
        // getDrawingCache can give null. The caller then gets null, and sharing stops in
        // showShareDialog.
        if (cacheBitmap == null) {
            capture.setWillNotCacheDrawing(willNotCache);
            capture.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // The cache bitmap belongs to the view and is freed by destroyDrawingCache on the next
        // line. A separate bitmap is therefore made from it first, and that copy is what is
        // returned.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        capture.destroyDrawingCache();
        capture.setWillNotCacheDrawing(willNotCache);
        capture.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }



    /**
     * Fetches the medal by honorId and fills the certificate. handleError only defers to
     * ApiCallback, so on failure the content stays invisible.
     */
    private void loadHonorDetail(){
        ApiClient.getService().getUserMedal(String.valueOf(honorId)).enqueue(new ApiCallback<NormalResult<UserMedal>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
            }

            @SuppressLint("NewApi")
            @Override
            public void onSuccess(int code, NormalResult<UserMedal> result) {
                // Each level of the response is null-checked, and if any level is missing nothing
                // is shown. contentLayout becomes visible only once detail exists.
                if(result!=null) {
                    UserMedal data = result.getData();
                    if (data != null) {
                        UserMedal.MedalBean medal = data.getMedal();
                        if (medal != null) {
                            UserMedal.MedalBean.DetailBean detail = medal.getDetail();
                            if (detail != null) {
                                contentLayout.setVisibility(View.VISIBLE);
                                UserMedal.MedalBean.DetailBean.UserBean user = detail.getUser();
                                if (user != null) {
                                    //头像url
                                    String avatar = CommonUtils.insertSuffix(user.getAvatar(), "-320");
                                    //勋章用户昵称
                                    String nickname = user.getNickname();
                                    nicknameText.setText(nickname);
                                    //加载头像
                                    ImageUtils.loadAvatar(avatarImage, avatar);
                                }
                                //勋章颁发时间
                                String create_time = detail.getCreate_time();
                                //勋章到期时间
                                String expire_time = detail.getExpire_time();
                                // Shows the issue and expiry dates as one range in the
                                // "yyyy年MM月dd日" pattern, joined by "~".
                                timeText.setText(DateUtils.formatIsoDate("yyyy年MM月dd日",create_time)+"~"+DateUtils.formatIsoDate("yyyy年MM月dd日",expire_time));
                                //勋章编号
                                long id = detail.getId();
                                //勋章二维码
                                String qrcode = detail.getTree() != null ? detail.getTree().getQrcode() : null;

                                // The number shown is the detail's id, not the honorId taken from
                                // the intent.
                                numberText.setText(""+id);

                                UserMedal.MedalBean.DetailBean.TreeBean tree = detail.getTree();
                                if (tree != null) {
                                    // Builds an HTML sentence from the issue date, the tree's full
                                    // location, the medal type and the tree name, with the name
                                    // bold and darker. Html.fromHtml turns it into styled text.
                                    String content="<font color=\"#555555\">您于"+ DateUtils.formatIsoDate("yyyy年MM月dd日",create_time)+"在"+tree.getProvince()+tree.getCity()+tree.getDistrict()+tree.getAddress()+"参与"+detail.getType()+"了一棵</font><strong> <font color=\"#323232\"> "+ tree.getName()+"</font> </strong>";
                                    contentText.setText(Html.fromHtml(content));
                                    // "种植" medals hide the date range and use the green frame,
                                    // colors and share background, while "养护" medals show the
                                    // range and use the blue set. Any other type leaves the layout
                                    // defaults.
                                    if ("种植".equals(detail.getType())){
                                        timeText.setVisibility(View.INVISIBLE);
                                        qrCodeImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_green2));
                                        numberText.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_greed3));
                                        numberText.setTextColor(getResources().getColor(R.color.color_257b39));
                                        numberLabel.setTextColor(getResources().getColor(R.color.color_257b39));
                                        shareImage.setImageDrawable(getResources().getDrawable(R.mipmap.ctct_img_zhong_ptl));
                                    } else if ("养护".equals(detail.getType())){
                                        timeText.setVisibility(View.VISIBLE);
                                        qrCodeImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_bule2));
                                        numberText.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_bule));
                                        numberText.setTextColor(getResources().getColor(R.color.color_194a80));
                                        numberLabel.setTextColor(getResources().getColor(R.color.color_194a80));
                                        shareImage.setImageDrawable(getResources().getDrawable(R.mipmap.ctct_img_yang_ptl));
                                    }
                                }
                                try {
                                    if (qrcode != null) {
                                        // The QR code encodes a fixed URL prefix plus the tree's
                                        // qrcode value, drawn at size 200. An encoding failure is
                                        // only logged and leaves the image empty.
                                        Bitmap bitmap= QrCodeEncoder.createQrCode("http://wx.treeapp.example/c/" + qrcode, 200);
                                        qrCodeImage.setImageBitmap(bitmap);
                                    }
                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }
        });

    }





    /**
     * Needs shareBitmap from a successful capture; when it is null, the method returns without
     * showing anything.
     */
    private void showShareDialog(View view){
        if(shareBitmap==null){
            return;
        }
        // The dialog and its share handler are created once and reused on later taps.
        if(sharePopup==null){
            if(shareCallback==null){
                shareCallback=new QqShare.BaseListener(this.activity) {
                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.show(HonorDetailActivity.this.activity,"分享成功");
                    }
                };
            }
            sharePopup=new PicShareDialog(activity);
           sharePopup.setShareListener(new PicShareDialog.PicShareHandler(activity));
        }
        // A new completion listener is set on every call, and it shows a success toast when
        // sharing finishes.
        sharePopup.setShareCallback(new QqShare.BaseListener(this.activity) {
            @Override
            public void onComplete(Object response) {
                ToastUtils.show(HonorDetailActivity.this.activity,"分享成功");
            }
        });
        // The bitmap and the imagePath from the permission grant step are handed over together, so
        // this must run after saveBitmap.
        sharePopup.setShareContent(shareBitmap,imagePath);
        sharePopup.showAtLocation(view);


    }


    /**
     * Starts this screen for one medal; the "id" extra is what onCreate reads into honorId.
     */
    public static void launch(Activity activity,long honorId){
        Intent intent=new Intent(activity,HonorDetailActivity.class);
        intent.putExtra("id",honorId);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_white);
        ImageView bar_iv_back=findViewById(R.id.bar_iv_back);
        ImageView bar_share=findViewById(R.id.bar_share);
        shareImage=findViewById(R.id.layout_share);
        shareLayout=findViewById(R.id.layout_shareAll);
        contentLayout=findViewById(R.id.layout_all);
        typeImage=findViewById(R.id.img_type);
        numberLabel=findViewById(R.id.tv_bianhaostr);
        avatarImage=findViewById(R.id.img_touxiang);
        qrCodeImage=findViewById(R.id.img_qrcode);
        nicknameText=findViewById(R.id.tv_nickname);
        contentText=findViewById(R.id.tv_content);
        numberText=findViewById(R.id.tv_bianhao);
        timeText=findViewById(R.id.tv_time);

        // Content stays hidden until loadHonorDetail gets a complete response, so an empty
        // certificate is never shown.
        contentLayout.setVisibility(View.INVISIBLE);

        bar_iv_back.setOnClickListener(this);
        bar_share.setOnClickListener(this);

        loadHonorDetail();
    }

    public void requestStoragePermission() {
        // Sets the tip text, which says storage permission is needed to save the image, before the
        // request starts.
        TipManager.getInstance().setTip("需要读取内存卡权限才能保存图片");
        AndPermission.with(this.activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Storage permission are allowed.
                        Log.e("AndPermission", "onGranted");
                        // Only a live, non-recycled snapshot is saved. The file is written under
                        // "miaoke", and its path is kept in imagePath before the dialog opens over
                        // shareImage.
                        if(shareBitmap!=null && !shareBitmap.isRecycled()){
                            imagePath = FileUtils2.saveBitmap(activity,"miaoke",shareBitmap,false);
                            showShareDialog(shareImage);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Storage permission are not allowed.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            permissionPopup=new CenterScalePopup(activity, "内存卡权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    // "否" just closes the popup, while "前往" opens the permission
                                    // settings screen and then closes it.
                                    switch (view.getId()){
                                        case R.id.tv_cancel:
                                            permissionPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            PermissionSettings permissionSettings=new PermissionSettings(activity);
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


    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bar_iv_back:
                finish();
                break;
            case R.id.bar_share:
                // Each share tap takes a new snapshot of shareLayout, so the shared image matches
                // what is on screen at that moment. The permission step then saves and shares it.
                shareBitmap=captureViewBitmap(shareLayout);
                requestStoragePermission();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // honorId is read before super.onCreate runs. When no "id" extra is present it is -100,
        // which is then sent to the server as "-100".
        honorId = intent.getLongExtra("id",-100);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the snapshot's pixels when the screen goes away.
        if(shareBitmap!=null){
            shareBitmap.recycle();
        }
    }
}
