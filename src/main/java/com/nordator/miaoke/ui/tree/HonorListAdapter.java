/*
 * Binds each medal in the list to an item_list_honor row with the same content the detail screen
 * shows: avatar, nickname, date range, medal number, an HTML sentence about the tree and a QR
 * code. The medal type picks a green or blue frame and the small background image for the row. A
 * medal without detail gets its text and images cleared, so a recycled row keeps no content from
 * an earlier item.
 */
package com.nordator.miaoke.ui.tree;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ViewBackgroundUtils;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.UserMedalList;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.zxing.encoding.QrCodeEncoder;

import java.util.List;

public class HonorListAdapter extends BaseQuickAdapter<UserMedalList.UserBeanX,BaseViewHolder> {

    public HonorListAdapter(List<UserMedalList.UserBeanX> data) {
        // Rows use the item_list_honor layout, and the given list becomes the adapter's data.
        super(R.layout.item_list_honor, data);
    }




    @SuppressLint("NewApi")
    @Override
    protected void convert(BaseViewHolder helper, final UserMedalList.UserBeanX item){
        // Row views are recycled. A row whose type matches neither branch below keeps whatever
        // the previous item left in the views that are not set.
        ImageView img_touxiang=helper.getView(R.id.img_touxiang);
        ImageView img_qrcode=helper.getView(R.id.img_qrcode);
        ImageView img_type=helper.getView(R.id.img_type);
        TextView tv_nickname=helper.getView(R.id.tv_nickname);
        TextView tv_bianhaostr=helper.getView(R.id.tv_bianhaostr);
        ImageView Layout_bg=helper.getView(R.id.Layout_bg);
        TextView tv_content=helper.getView(R.id.tv_content);
        TextView tv_bianhao=helper.getView(R.id.tv_bianhao);
        TextView tv_time=helper.getView(R.id.tv_time);

        long id = item.getId();
        String type = item.getType();
        UserMedalList.UserBeanX.DetailBean detail = item.getDetail();
        // Every view below is filled from detail; the item's own id and type read above are not
        // shown.
        if(detail!=null){
            UserMedalList.UserBeanX.DetailBean.UserBean user = detail.getUser();
            if (user != null) {
                //头像url
                String avatar = CommonUtils.insertSuffix(user.getAvatar(), "-320");
                //勋章用户昵称
                String nickname = user.getNickname();
                tv_nickname.setText(nickname);
                //加载头像
                ImageUtils.loadAvatar(img_touxiang, avatar);
            }
            //勋章颁发时间
            String create_time = detail.getCreate_time();
            //勋章到期时间
            String expire_time = detail.getExpire_time();
            // Date range in the "yyyy年MM月dd日" pattern, with the issue date then the expiry date,
            // joined by "~".
            tv_time.setText(DateUtils.formatIsoDate("yyyy年MM月dd日",create_time)+"~"+DateUtils.formatIsoDate("yyyy年MM月dd日",expire_time));
            //勋章编号
            long medal_id = detail.getId();
            //勋章二维码
            String qrcode = detail.getTree() != null ? detail.getTree().getQrcode() : null;

            // Shows the detail's id as the medal number, not the item's own id.
            tv_bianhao.setText(""+medal_id);

            UserMedalList.UserBeanX.DetailBean.TreeBean tree = detail.getTree();
            if (tree != null) {
                // The sentence joins the issue date, the tree's province, city, district and
                // address, the medal type and the tree's name in bold.
                String content="<font color=\"#555555\">您于"+ DateUtils.formatIsoDate("yyyy年MM月dd日",create_time)+"在"+tree.getProvince()+tree.getCity()+tree.getDistrict()+tree.getAddress()+"参与"+detail.getType()+"了一棵</font><strong> <font color=\"#323232\"> "+ tree.getName()+"</font> </strong>";
                tv_content.setText(Html.fromHtml(content));
                // "种植" hides the date range and applies the green set, while "养护" shows it and
                // applies the blue set.
                if ( detail.getType().equals("种植")){
                    tv_time.setVisibility(View.INVISIBLE);
                    ViewBackgroundUtils.setBackgroundResource(img_qrcode,R.drawable.stroke_green2);
                    ViewBackgroundUtils.setBackgroundResource(tv_bianhao,R.drawable.stroke_greed3);
                    tv_bianhao.setTextColor(mContext.getResources().getColor(R.color.color_257b39));
                    tv_bianhaostr.setTextColor(mContext.getResources().getColor(R.color.color_257b39));
                    Layout_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ctct_img_ptl_zhong_sml));
                } else if ( detail.getType().equals("养护")){
                    tv_time.setVisibility(View.VISIBLE);
                    ViewBackgroundUtils.setBackgroundResource(img_qrcode,R.drawable.stroke_bule2);
                    ViewBackgroundUtils.setBackgroundResource(tv_bianhao,R.drawable.stroke_bule);
                    tv_bianhao.setTextColor(mContext.getResources().getColor(R.color.color_194a80));
                    tv_bianhaostr.setTextColor(mContext.getResources().getColor(R.color.color_194a80));
                    Layout_bg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ctct_img_ptl_yang_sml));
                }
            }
            try {
                // A new QR bitmap is encoded on every bind that has a qrcode, at size 200. If
                // encoding fails, it is only logged and the view keeps the previous item's image.
                Bitmap bitmap= qrcode != null ? QrCodeEncoder.createQrCode("http://wx.treeapp.example/c/" + qrcode, 200) : null;
                img_qrcode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            // With no detail, text and images are emptied, but the color scheme and background
            // image stay as the recycled row had them.
            tv_nickname.setText("");
            img_touxiang.setImageDrawable(null);
            tv_time.setText("");
            tv_bianhao.setText("");
            tv_content.setText("");
            img_qrcode.setImageDrawable(null);
        }
    }





}
