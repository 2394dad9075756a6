/*
 * Shows a list of users, each with an avatar, a display name and a follow button. The avatar style
 * comes from the adapter's type when it is 100 or 170, and otherwise from the user's cer_type. The
 * follow button's label and colors come from the user's follow state, and the button is hidden on
 * the signed-in user's own row. Taps on the follow button are registered with the base adapter so
 * its child-click listener receives them; the adapter itself never changes the follow state.
 */
package com.nordator.miaoke.ui.users.order;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageLoader2;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.IUserEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * U can be any IUserEntity, and only its getUser result is read. A null entity or user leaves the
 * row unbound apart from its top margin.
 */
public class MyIdoAdapter<U extends IUserEntity> extends BaseQuickAdapter<U, BaseViewHolder> {

    /**
     * When true, only the row at adapter position 0 gets a top margin of the x18 dimension. Every
     * other row is reset to 0, so recycled rows lose the margin.
     */
    private boolean firstItemMargin = true;
    /**
     * Keeps one Drawable per resource id. In the code shown, only the unfollowed button background
     * goes through it.
     */
    private final SparseArray<Drawable> drawableCache = new SparseArray<>(3);
    /**
     * Selects the avatar style for all rows: 100 forces the round one, 170 the square one, and
     * anything else defers to each user's cer_type.
     */
    private int type = 0;

    public MyIdoAdapter(List<U> list) {
        super(R.layout.item_myido, list);
    }

    /**
     * Checks the cache first and loads through ContextCompat only on a miss, so each id is read
     * from resources once per adapter.
     */
    private Drawable loadDrawable(int resId) {
        Drawable drawable = drawableCache.get(resId);
        if (null == drawable) {
            drawable = ContextCompat.getDrawable(mContext, resId);
            drawableCache.put(resId, drawable);
        }
        return drawable;
    }

    @Override
    protected void convert(BaseViewHolder helper, U iEntity) {

        helper.itemMarginTop(firstItemMargin && helper.getAdapterPosition() == 0
                ? mContext.getResources().getDimensionPixelOffset(R.dimen.x18) : 0);

        if (iEntity != null) {
            ImageView civ_avata = (CircleImageView) helper.getView(R.id.civ_user_avatar);
            ImageView imag_avata = (ImageView) helper.getView(R.id.user_avatar);
            ImageView img_icon = (ImageView) helper.getView(R.id.img_icon);
            TextView tv_username = (TextView) helper.getView(R.id.tv_username);
            RelativeLayout rcrl_bg = (RCRelativeLayout) helper.getView(R.id.rcrl_avatar);
            TextView tv_attention_opera = (TextView) helper.getView(R.id.tv_attention_opera);
            // Registered on every bind so the base adapter's child-click listener gets taps on the
            // follow button.
            helper.addOnClickListener(R.id.tv_attention_opera);

            Log.e("type", "type=" + type);
            UserEntity user = iEntity.getUser();
            if (user != null) {
                // Type 100 hides the square avatar, its icon and its background. It then loads the
                // round avatar from the URL with "-320" inserted by CommonUtils.insertSuffix.
                if (type == 100) {
                    img_icon.setVisibility(View.INVISIBLE);
                    imag_avata.setVisibility(View.INVISIBLE);
                    rcrl_bg.setVisibility(View.INVISIBLE);
                    civ_avata.setVisibility(View.VISIBLE);
                    //圆形头像
                    ImageUtils.loadImageWithPlaceholder(civ_avata,
                            CommonUtils.insertSuffix(user.getAvatar(), "-320"),
                            R.mipmap.icon_default_avata);
                } else if (type == 170) {
                    // Type 170 shows the square avatar with its icon and background and loads it
                    // with an x8 corner radius, without the size suffix.
                    civ_avata.setVisibility(View.INVISIBLE);
                    img_icon.setVisibility(View.VISIBLE);
                    imag_avata.setVisibility(View.VISIBLE);
                    rcrl_bg.setVisibility(View.VISIBLE);
                    //方形头像
                    ImageLoader2.getInstance().loadRounded(
                            mContext,
                            user.getAvatar(),
                            imag_avata,
                            R.mipmap.business_default_avata,
                            mContext.getResources().getDimensionPixelSize(R.dimen.x8)
                    );
                } else {
                    // cer_type 0, 10 or 20 gives the round avatar, and 30 gives the square one
                    // with its icon. Other values also get the round avatar.
                    switch (user.getCer_type()) {
                        case 0:
                        case 10:
                        case 20:
                        default:
                            img_icon.setVisibility(View.INVISIBLE);
                            imag_avata.setVisibility(View.INVISIBLE);
                            rcrl_bg.setVisibility(View.INVISIBLE);
                            civ_avata.setVisibility(View.VISIBLE);
                            //圆形头像
                            ImageUtils.loadImageWithPlaceholder(civ_avata,
                                    CommonUtils.insertSuffix(user.getAvatar(), "-320"),
                                    R.mipmap.icon_default_avata);
                            break;
                        case 30:
                            civ_avata.setVisibility(View.INVISIBLE);
                            img_icon.setVisibility(View.VISIBLE);
                            imag_avata.setVisibility(View.VISIBLE);
                            rcrl_bg.setVisibility(View.VISIBLE);
                            //方形头像
                            ImageLoader2.getInstance().loadRounded(
                                    mContext,
                                    user.getAvatar(),
                                    imag_avata,
                                    R.mipmap.business_default_avata,
                                    mContext.getResources().getDimensionPixelSize(R.dimen.x8)
                            );
                            break;
                    }
                }

                // A non-empty remark takes priority over the nickname.
                if (!TextUtils.isEmpty(user.getRemark())) {
                    tv_username.setText(user.getRemark());
                } else {
                    tv_username.setText(user.getNickname());
                }

                // The signed-in user's own row has no follow button.
                if (AppPreferences.getUserId(mContext).equals(user.getUserid())) {
                    tv_attention_opera.setVisibility(View.GONE);
                } else {
                    //关注状态：0：未关注
                    switch (user.getFollow_state()) {
                        case 0:
                            tv_attention_opera.setVisibility(View.VISIBLE);
                            tv_attention_opera.setText("关注");
                            ViewCompat.setBackground(tv_attention_opera,
                                    loadDrawable(R.drawable.green_round_r25));
                            tv_attention_opera.setTextColor(
                                    ContextCompat.getColor(mContext, R.color.color_white)
                            );
                            break;
                        // Any non-zero follow state counts as followed. This branch loads its
                        // background directly rather than through drawableCache.
                        default:
                            tv_attention_opera.setVisibility(View.VISIBLE);
                            tv_attention_opera.setText("已关注");
                            tv_attention_opera.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
                            tv_attention_opera.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cccccc_round_r25));
                    }
                }
            }
        }
    }

    /**
     * convert reads the flag on each bind, so it affects rows bound afterwards; rows already on
     * screen change only after a refresh.
     */
    public void setFirstItemMargin(boolean firstItemMargin) {
        this.firstItemMargin = firstItemMargin;
    }

    /**
     * Like the margin flag, this is read on each bind, so set it before the data is shown or
     * refresh the list afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }
}
