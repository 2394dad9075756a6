/*
 * Renders the history of an after-sale consultation as a list. Each row shows who acted: the
 * creating user, or the shop when no user is attached. It also shows when the step happened and
 * the step's message. The step's code then decides which detail sections appear. Request, reject
 * and alter steps show the application section, return steps show the recipient section, and
 * express steps show the shipping section; refund, close and cancel steps show none of these.
 * Image evidence goes through bindImages, which gives each grid its own URL list, while the
 * full-screen preview list is a single field shared by every row and refilled on each tap.
 */
package com.nordator.miaoke.ui.users.order;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.ConfirmEntity;
import com.nordator.miaoke.entities.ConsultBean;
import com.nordator.miaoke.entities.ConsultExpressBean;
import com.nordator.miaoke.entities.ConsultRecipientBean;
import com.nordator.miaoke.entities.ConsultServiceBean;
import com.nordator.miaoke.entities.RefundImageEntity;
import com.nordator.miaoke.entities.RejectBean;
import com.nordator.miaoke.entities.ServiceConsultEntity;
import com.nordator.miaoke.entities.ShopInfoBean;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.previewlibrary.GPreviewBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseQuickAdapter calls convert once per bound position; mData, inherited from it, is read there
 * to find the last row.
 */
public class ProgressInquiryAdapter extends BaseQuickAdapter<ServiceConsultEntity.ServiceConsultBean, BaseViewHolder> {

    private ConfirmEntity confirmEntity;


    public ProgressInquiryAdapter(List<ServiceConsultEntity.ServiceConsultBean> data, ConfirmEntity confirmEntity) {
        // Every row uses the item_progress_inquiry layout, and the given list becomes the
        // adapter's data.
        super(R.layout.item_progress_inquiry, data);
        this.confirmEntity = confirmEntity;
    }

    /**
     * Every call builds a new grid adapter with its own list of URLs, so each row's grid (and its
     * preview) shows that row's images.
     */
    private void bindImages(DuGrid dgImages, List<RefundImageEntity> images) {
        final ArrayList<String> imageUrls = new ArrayList<>();
        // One-element holder: a local variable cannot be read inside its own initializer, so the
        // listener below reaches the adapter being built through gridHolder[0], which the same
        // assignment fills.
        final ImageGridAdapter[] gridHolder = new ImageGridAdapter[1];
        final ImageGridAdapter gridAdapter = gridHolder[0] = new ImageGridAdapter(mContext, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onItemClick(int position, View v) {

                // previewInfos belongs to the whole adapter, so it is cleared and rebuilt from
                // this grid's URLs on every tap; without the clear, images from an earlier tap on
                // another row would stay in the preview.
                previewInfos.clear();

                for (int i = 0; i < imageUrls.size(); i++) {
                    previewInfos.add(new UserViewInfo(imageUrls.get(i)));
                }

                // Only the tapped thumbnail gets its on-screen rectangle; the other preview
                // entries are created without bounds.
                Rect bounds = new Rect();
                v.getGlobalVisibleRect(bounds);
                // position indexes previewInfos safely because that list was just built from
                // imageUrls in grid order, e.g. tapping the third of three images gives index 2 in
                // both.
                UserViewInfo uInfo = previewInfos.get(position);
                uInfo.setBounds(bounds);

                // Opens the preview from MainActivity.instance rather than the row's own context,
                // starting at the tapped image, with a numeric page indicator and with single
                // fling and drag turned off.
                GPreviewBuilder.from(MainActivity.instance)
                        .setData(previewInfos)
                        .setUserFragment(UserFragment.class)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }

            @Override
            public void onItemDelete(int position, Object url) {
                // remove(Object) drops the first equal URL, and the grid is given the list again
                // only when something was actually removed.
                boolean res = imageUrls.remove(url);
                if (res) {
                    gridHolder[0].setData(imageUrls);
                }
            }

            @Override
            public void onAddClick() {

            }
        });
        // The grid holds at most 5 images and is not editable, since this row only shows history.
        gridAdapter.setAddIcon(R.mipmap.refund_upload);
        gridAdapter.setMaxCount(5);
        gridAdapter.setEditable(false);
        gridAdapter.setSpacing(0);
        // The adapter is attached and refreshed before any URLs exist; setData at the end supplies
        // this row's images.
        dgImages.setAdapter(gridAdapter);
        gridAdapter.refresh();

        imageUrls.clear();

        // Only each image's URL is kept, in the media list's order, which is also the order of the
        // preview pages.
        for (RefundImageEntity image : images) {
            imageUrls.add(image.getUrl());
        }

        gridAdapter.setData(imageUrls);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceConsultEntity.ServiceConsultBean item) {
        // A null item returns without touching the views, so a reused row keeps whatever it showed
        // before.
        if (item != null) {
            ConsultBean data = item.getData();
            String code = data.getCode();
            String msg = data.getMsg();
            String time = data.getTime();

            CircleImageView civUserAvatar = helper.getView(R.id.civ_user_avatar);
            TextView tvUsername = helper.getView(R.id.tv_name);
            TextView tvTime = helper.getView(R.id.tv_time);
            TextView tvType = helper.getView(R.id.tv_type);
            LineHorizontal lhLine = helper.getView(R.id.lh_line);

            // The divider is reset to visible on every bind because rows are reused, then hidden
            // for the last position only: with 3 items, index 2 equals 3 - 1 and loses its line.
            // INVISIBLE keeps the line's space in the layout.
            int index = helper.getAdapterPosition();

            lhLine.setVisibility(View.VISIBLE);

            if (index == mData.size() - 1) {
                lhLine.setVisibility(View.INVISIBLE);
            }

            tvType.setText(msg);

            // The raw step time is reformatted with the given pattern before display.
            String formatTime = DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", time);

            tvTime.setText(formatTime);

            ShopInfoBean shopInfo = item.getShop();

            // When no creating user is attached, the step is shown as the shop's; both branches
            // append "-320" to the avatar URL through insertSuffix before loading it.
            UserEntity userInfo = item.getCreate_user();

            // 加载图像到头像
            if (userInfo != null) {
                String userAvatar = userInfo.getAvatar();
                String username = userInfo.getNickname();

                String userAvatarUrl = CommonUtils.insertSuffix(userAvatar, "-320");

                ImageUtils.loadAvatar(civUserAvatar, userAvatarUrl);

                tvUsername.setText(username);
            } else {
                // 店铺
                String shopAvatar = shopInfo.getAvatar();
                String shopName = shopInfo.getName();

                String shopAvatarUrl = CommonUtils.insertSuffix(shopAvatar, "-320");

                ImageUtils.loadAvatar(civUserAvatar, shopAvatarUrl);

                tvUsername.setText(shopName);
            }

            LinearLayout llReturn = helper.getView(R.id.ll_return);
            LinearLayout llAgree = helper.getView(R.id.ll_agree);
            LinearLayout llApply = helper.getView(R.id.ll_apply);
            LinearLayout llMoney = helper.getView(R.id.ll_money);
            LinearLayout llExpress = helper.getView(R.id.ll_express);
            LinearLayout llPingzheng = helper.getView(R.id.ll_pingzheng);
            LinearLayout llPingzheng2 = helper.getView(R.id.ll_pingzheng2);
            LinearLayout llServerType = helper.getView(R.id.ll_server_type);

            TextView tvReceiverName = helper.getView(R.id.tv_receiver_name);
            TextView tvDre = helper.getView(R.id.tv_dre);
            TextView tvAgreeDes = helper.getView(R.id.tv_agree_des);
            TextView tvTelephone = helper.getView(R.id.tv_telephone);

            TextView tvServerType = helper.getView(R.id.tv_server_type);
            TextView tvRefundMoney = helper.getView(R.id.tv_refund_money);
            TextView tvReason = helper.getView(R.id.tv_reason);
            TextView tvApplyDes = helper.getView(R.id.tv_apply_des);
            DuGrid dgImages = helper.getView(R.id.dg_images);
            DuGrid dgImages2 = helper.getView(R.id.dg_images2);

            TextView tvRemark = helper.getView(R.id.tv_remark);
            TextView tvSn = helper.getView(R.id.tv_sn);
            TextView tvPhone = helper.getView(R.id.tv_phone);
            TextView tvExpressName = helper.getView(R.id.tv_express_name);

            // Money and service-type rows are switched back on for every bind, because the reject
            // and alter cases hide them and the same view may later show another kind of step.
            llMoney.setVisibility(View.VISIBLE);
            llServerType.setVisibility(View.VISIBLE);

            // String switch compares with equals. Each listed case sets the return, express, agree
            // and apply sections explicitly; a code not listed matches no case, so those four
            // sections keep the visibility the reused view last had.
            switch (code) {
                case "request":
                    // 用户申请
                    llReturn.setVisibility(View.GONE);// 用户申请退货
                    llExpress.setVisibility(View.GONE);
                    llAgree.setVisibility(View.GONE);
                    llApply.setVisibility(View.VISIBLE);
                    // 填写信息
                    ConsultServiceBean consultServiceBean = data.getService();

                    if (consultServiceBean != null) {
                        List<RefundImageEntity> media = consultServiceBean.getMedia();
                        ConsultServiceBean.ReasonBean reason = consultServiceBean.getReason();
                        String remark = consultServiceBean.getRemark();
                        ConsultServiceBean.TypeBean type = consultServiceBean.getType();
                        // 订单商品
                        data.getOrder_sku();
                        // 金额
                        String refund = PriceFormatter.formatYuanPrefix(consultServiceBean.getRefund());

                        tvRefundMoney.setText(refund);

                        if (reason != null) {
                            tvReason.setText(reason.getMsg());
                        }

                        if (type != null) {
                            tvServerType.setText(type.getMsg());
                        }

                        tvApplyDes.setText(valueOrNone(remark));

                        // The evidence label and grid are shown together only for a non-empty
                        // media list; a null or empty list hides both.
                        if (media != null && media.size() > 0) {
                            // 显示
                            llPingzheng2.setVisibility(View.VISIBLE);
                            dgImages.setVisibility(View.VISIBLE);
                            bindImages(dgImages, media);
                        } else {
                            // 隐藏
                            dgImages.setVisibility(View.GONE);
                            llPingzheng2.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "reject":
                    // The money row is hidden for rejections; the service-type row is hidden
                    // further down, but only when a reject block exists.
                    llMoney.setVisibility(View.GONE);
                    llExpress.setVisibility(View.GONE);
                    llReturn.setVisibility(View.GONE);// 用户申请退货
                    llAgree.setVisibility(View.GONE);
                    llApply.setVisibility(View.VISIBLE);
                    // 商家拒绝退款 填写信息
                    RejectBean rejectBean = data.getReject();

                    if (rejectBean != null) {
                        List<RefundImageEntity> media = rejectBean.getMedia();
                        RejectBean.ReasonBean reason = rejectBean.getReason();
                        String remark = rejectBean.getRemark();
                        llServerType.setVisibility(View.GONE);
                        if (reason != null) {
                            tvReason.setText(reason.getMsg());
                        }

                        tvApplyDes.setText(valueOrNone(remark));

                        if (media != null && media.size() > 0) {
                            // 显示
                            llPingzheng2.setVisibility(View.VISIBLE);
                            dgImages.setVisibility(View.VISIBLE);
                            bindImages(dgImages, media);
                        } else {
                            // 隐藏
                            llPingzheng2.setVisibility(View.GONE);
                            dgImages.setVisibility(View.GONE);
                        }
                    }

                    break;
                case "return":
                case "timeout-return":
                    // 客服同意或超时不处理 - 退货退款
                    llReturn.setVisibility(View.GONE);// 用户申请退货

                    llAgree.setVisibility(View.VISIBLE);
                    llExpress.setVisibility(View.GONE);
                    llApply.setVisibility(View.GONE);
                    // 填写信息
                    ConsultRecipientBean recipientBean = data.getRecipient();

                    if (recipientBean != null) {
                        String address = recipientBean.getAddress();
                        String contact = recipientBean.getContact();
                        String remark = recipientBean.getRemark();
                        String telephone = recipientBean.getTelephone();

                        tvReceiverName.setText(contact);
                        tvDre.setText(address);
                        tvAgreeDes.setText(valueOrNone(remark));
                        tvTelephone.setText(telephone);
                    }
                    break;
                case "refund":
                case "timeout-refund":
                    // All four sections are hidden for these codes, so only the header, the money
                    // row and the service-type row stay visible from the reset above.
                    llReturn.setVisibility(View.GONE);// 用户申请退货
                    llAgree.setVisibility(View.GONE);
                    llApply.setVisibility(View.GONE);
                    llExpress.setVisibility(View.GONE);
                    break;
                case "express":
                    llReturn.setVisibility(View.GONE);// 用户申请退货
                    llAgree.setVisibility(View.GONE);
                    llApply.setVisibility(View.GONE);

                    llExpress.setVisibility(View.VISIBLE);

                    // Shipping details go to the express section, and its evidence uses the second
                    // grid, dgImages2, under llPingzheng rather than the grid used by request,
                    // reject and alter.
                    ConsultExpressBean expressBean = data.getExpress();

                    if (expressBean != null) {
                        List<RefundImageEntity> media = expressBean.getMedia();
                        String name = expressBean.getName();
                        String remark = expressBean.getRemark();
                        String sn = expressBean.getSn();
                        String phone = expressBean.getPhone();

                        tvPhone.setText(phone);
                        tvRemark.setText(valueOrNone(remark));
                        tvExpressName.setText(name);
                        tvSn.setText(sn);

                        if (media != null && media.size() > 0) {
                            llPingzheng.setVisibility(View.VISIBLE);
                            dgImages2.setVisibility(View.VISIBLE);
                            bindImages(dgImages2, media);
                        } else {
                            dgImages2.setVisibility(View.GONE);
                            llPingzheng.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "close":
                case "timeout-close":
                    llReturn.setVisibility(View.GONE);// 用户申请退货
                    llExpress.setVisibility(View.GONE);
                    llAgree.setVisibility(View.GONE);
                    llApply.setVisibility(View.GONE);
                    break;
                case "cancel":
                    llReturn.setVisibility(View.GONE);// 用户申请退货
                    llExpress.setVisibility(View.GONE);
                    llAgree.setVisibility(View.GONE);
                    llApply.setVisibility(View.GONE);
                    break;
                case "alter":
                    llReturn.setVisibility(View.GONE);// 用户申请退货
                    llExpress.setVisibility(View.GONE);
                    llAgree.setVisibility(View.GONE);
                    // Handled like request, except that the money row is hidden and no refund
                    // amount is written; that hide happens only when a service block exists.
                    llApply.setVisibility(View.VISIBLE);
                    ConsultServiceBean alterService = data.getService();
                    if (alterService != null) {
                        List<RefundImageEntity> media = alterService.getMedia();
                        ConsultServiceBean.ReasonBean reason = alterService.getReason();
                        llMoney.setVisibility(View.GONE);
                        String remark = alterService.getRemark();
                        ConsultServiceBean.TypeBean type = alterService.getType();
                        if (reason != null) {
                            tvReason.setText(reason.getMsg());
                        }
                        if (type != null) {
                            tvServerType.setText(type.getMsg());
                        }
                        tvApplyDes.setText(valueOrNone(remark));
                        if (media != null && media.size() > 0) {
                            // 显示 - 凭证
                            llPingzheng2.setVisibility(View.VISIBLE);
                            dgImages.setVisibility(View.VISIBLE);
                            bindImages(dgImages, media);
                        } else {
                            // 隐藏 - 凭证
                            dgImages.setVisibility(View.GONE);
                            llPingzheng2.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both show "无"; any other string, even a
     * single space " ", is returned unchanged.
     */
    public String valueOrNone(String value) {
        return TextUtils.isEmpty(value) ? "无" : value;
    }


    /**
     * Shared by every row's click listener; each tap replaces its contents, so it only ever holds
     * the images of the grid tapped most recently.
     */
    private ArrayList<UserViewInfo> previewInfos = new ArrayList<>();


    /**
     * Replaces the entity given to the constructor.
     */
    public void setConfirmEntity(ConfirmEntity entity) {
        this.confirmEntity = entity;
    }
}
