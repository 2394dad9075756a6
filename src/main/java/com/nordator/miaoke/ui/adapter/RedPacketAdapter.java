/*
 * Binds red-packet rows from one layout, with a mode that switches which user and counts are
 * shown. Mode 0 shows the creator, or a fixed WeChat-friend label for friend packets, plus the
 * total sheet count. Mode 1 shows the receiving user and claimed-versus-total counts. The status
 * code then picks the background image and the colored status tag, with several codes sharing one
 * style. setMode changes the mode used by later binds, and three child views are registered for
 * click handling by the hosting screen.
 */
package com.nordator.miaoke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.RedPacketBean;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RedPacketAdapter extends BaseQuickAdapter<RedPacketBean, BaseViewHolder> {

    /**
     * Mode read on every bind: 0 or 1, as the constructor javadoc states. Other values skip the
     * user and count section but still run the status styling.
     */
    private int mode;

    /**
     * @param data 数据
     * @param mode 显示模式（0 或 1）
     */
    public RedPacketAdapter(List<RedPacketBean> data, int mode) {
        super(R.layout.item_redpacket, data);
        this.mode = mode;
    }


    @Override
    protected void convert(BaseViewHolder helper, RedPacketBean redPacketBean) {
        // Only the first row gets the x28 top offset; the explicit 0 for all other positions
        // clears any offset a reused holder may carry.
        int itemMarginTop = helper.getAdapterPosition() == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.x28) : 0;
        helper.itemMarginTop(itemMarginTop);
        //红包背景
        ImageView iv_bg = (ImageView) helper.getView(R.id.iv_bg);
        //头像
        CircleImageView civ_avatar = (CircleImageView) helper.getView(R.id.civ_avatar);
        //用户昵称
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        //创建时间
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        //红包名称
        TextView tv_des = (TextView) helper.getView(R.id.tv_des);
        //状态描述 ，张数之类的
        TextView tv_quality = (TextView) helper.getView(R.id.tv_quality);
        //撤回红包
        TextView tv_recall = (TextView) helper.getView(R.id.tv_recall);
        //领取红包
        TextView tv_receive = (TextView) helper.getView(R.id.tv_receive);
        //未领取
        TextView tv_no_receive = (TextView) helper.getView(R.id.tv_no_receive);
        //状态标签
        TextView tv_redPacket_Status = (TextView) helper.getView(R.id.tv_redPacket_Status);

        // Registers these ids with the holder so taps on them go through the adapter's child-click
        // callback instead of listeners set here.
        helper.addOnClickListener(R.id.tv_redPacket_Status);
        helper.addOnClickListener(R.id.tv_recall);
        helper.addOnClickListener(R.id.tv_receive);

        // A null bean leaves every view unbound, though the click ids above are still registered.
        if (redPacketBean != null) {
            //红包创建时间
            String createTime = redPacketBean.getCreate_time();
            //创建者
            UserEntity createUser = redPacketBean.getCreate_user();
            //用户
            UserEntity user = redPacketBean.getUser();
            redPacketBean.getId();
            //总张数
            int quantity = redPacketBean.getQuantity();
            //已领取个数
            int draw = redPacketBean.getDraw();
            //总个数
            int number = redPacketBean.getNumber();
            //已领取张数
            int extract = redPacketBean.getExtract();
            //描述
            String title = redPacketBean.getTitle();
            //状态
            int status = redPacketBean.getStatus();


            tv_time.setText(DateUtils.getRelativeDayLabel(createTime));

            switch (mode) {
                case 0:
                    // A type above 0 marks a packet from a WeChat friend, which gets a fixed name
                    // and icon instead of user data.
                    if (redPacketBean.getType() > 0) {//好友
                        tv_name.setText("来自微信好友");
                        civ_avatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_wechat));
                    } else {
                        tv_name.setText(createUser.getNickname());
                        // The "-320" suffix is inserted into the avatar URL before loading, with
                        // the default avatar as placeholder.
                        ImageUtils.loadImageWithPlaceholder(civ_avatar, CommonUtils.insertSuffix(createUser.getAvatar(), "-320"), R.mipmap.icon_default_avata);
                    }
                    // Only the total sheets are shown here; for example quantity 10 gives "共 10
                    // 张".
                    tv_quality.setText("共 " + quantity + " 张");
                    break;
                case 1:
                    if (redPacketBean.getType() > 0) {//好友
                        tv_name.setText("微信好友");
                        civ_avatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_wechat));
                    } else {
                        // When user is null, the name is cleared and the default avatar is shown.
                        if (redPacketBean.getUser() != null) {
                            tv_name.setText(user.getNickname());
                            ImageUtils.loadImageWithPlaceholder(civ_avatar, CommonUtils.insertSuffix(user.getAvatar(), "-320"), R.mipmap.icon_default_avata);
                        } else {
                            tv_name.setText("");
                            civ_avatar.setImageResource(R.mipmap.icon_default_avata);
                        }
                    }
                    // Shows claimed/total packets, then claimed/total sheets: draw 2, number 5,
                    // extract 3 and quantity 10 give "已领取2/5个,共3/10张".
                    tv_quality.setText("已领取" + draw + "/" + number + "个,共" + extract + "/" + quantity + "张");
                    break;
            }
            tv_des.setText(title);
            // Codes 1/11, 2/12 and 3/13 are styled in pairs. Any status not listed leaves the tag,
            // buttons and background as an earlier bind set them.
            switch (status) {
                //未领取
                case 0:
                    iv_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_red_packet));
                    // An unclaimed packet in mode 0 shows the plain not-received label; in mode 1
                    // it shows an orange "未领取" tag instead.
                    if (mode == 0) {
                        tv_redPacket_Status.setVisibility(View.GONE);
                        tv_recall.setVisibility(View.GONE);
                        tv_receive.setVisibility(View.GONE);
                        tv_no_receive.setVisibility(View.VISIBLE);
                    } else {
                        tv_recall.setVisibility(View.GONE);
                        tv_receive.setVisibility(View.GONE);
                        tv_no_receive.setVisibility(View.GONE);
                        tv_redPacket_Status.setVisibility(View.VISIBLE);
                        tv_redPacket_Status.setBackground(mContext.getResources().getDrawable(R.drawable.ffeed6_r16));
                        tv_redPacket_Status.setTextColor(mContext.getResources().getColor(R.color.color_ff7200));
                        tv_redPacket_Status.setText("未领取");
                    }
                    break;
                //已领取
                case 1:
                case 11:
                    // Both modes give the same green "已领取" tag and the faded background.
                    if (mode == 0) {
                        tv_recall.setVisibility(View.GONE);
                        tv_receive.setVisibility(View.GONE);
                        tv_no_receive.setVisibility(View.GONE);
                        tv_redPacket_Status.setVisibility(View.VISIBLE);
                        tv_redPacket_Status.setBackground(mContext.getResources().getDrawable(R.drawable.e4ffea_r16));
                        tv_redPacket_Status.setTextColor(mContext.getResources().getColor(R.color.color_3fae3a));
                        tv_redPacket_Status.setText("已领取");
                        iv_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_red_packet_overdue));
                    } else {
                        tv_recall.setVisibility(View.GONE);
                        tv_receive.setVisibility(View.GONE);
                        tv_no_receive.setVisibility(View.GONE);
                        tv_redPacket_Status.setVisibility(View.VISIBLE);
                        tv_redPacket_Status.setBackground(mContext.getResources().getDrawable(R.drawable.e4ffea_r16));
                        tv_redPacket_Status.setTextColor(mContext.getResources().getColor(R.color.color_3fae3a));
                        tv_redPacket_Status.setText("已领取");
                        iv_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_red_packet_overdue));
                    }
                    break;
                //已撤回
                case 2:
                case 12:
                    // Recalled packets get a red "已撤回" tag and the faded background in either
                    // mode.
                    if (mode == 0) {
                        tv_recall.setVisibility(View.GONE);
                        tv_receive.setVisibility(View.GONE);
                        tv_no_receive.setVisibility(View.GONE);
                        tv_redPacket_Status.setVisibility(View.VISIBLE);
                        tv_redPacket_Status.setBackground(mContext.getResources().getDrawable(R.drawable.ffeaea_r16));
                        tv_redPacket_Status.setTextColor(mContext.getResources().getColor(R.color.color_ff5656));
                        tv_redPacket_Status.setText("已撤回");
                        iv_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_red_packet_overdue));
                    } else {
                        tv_recall.setVisibility(View.GONE);
                        tv_receive.setVisibility(View.GONE);
                        tv_no_receive.setVisibility(View.GONE);
                        tv_redPacket_Status.setVisibility(View.VISIBLE);
                        tv_redPacket_Status.setBackground(mContext.getResources().getDrawable(R.drawable.ffeaea_r16));
                        tv_redPacket_Status.setTextColor(mContext.getResources().getColor(R.color.color_ff5656));
                        tv_redPacket_Status.setText("已撤回");
                        iv_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_red_packet_overdue));
                    }
                    break;
                //超时未领取
                case 3:
                case 13:
                    // Timed-out packets are styled without checking the mode: grey "超时未领取" tag and
                    // faded background. In every listed status the recall and receive views end up
                    // hidden.
                    tv_recall.setVisibility(View.GONE);
                    tv_receive.setVisibility(View.GONE);
                    tv_no_receive.setVisibility(View.GONE);
                    tv_redPacket_Status.setVisibility(View.VISIBLE);
                    tv_redPacket_Status.setBackground(mContext.getResources().getDrawable(R.drawable.f5f5f5_r16));
                    tv_redPacket_Status.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                    tv_redPacket_Status.setText("超时未领取");
                    iv_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ndpq_red_packet_overdue));
                    break;
            }
        }
    }

    /**
     * Changes the mode for later binds; rows already on screen keep their look until they are
     * rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
