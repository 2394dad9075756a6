/*
 * Binds any IUserEntity to a row with avatar, display name and a follow button, reading everything
 * from the item's UserEntity. The display name prefers the remark over the nickname. The follow
 * button is hidden on the logged-in user's own row. Otherwise it is styled as follow or followed
 * depending on follow_state. The first row can get an extra top margin, switched by
 * setTopMarginEnabled.
 */
package com.nordator.miaoke.ui.users.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.IUserEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OtherUserAdapter<U extends IUserEntity> extends BaseQuickAdapter<U, BaseViewHolder> {

    /**
     * Drawables keyed by resource id, with an initial capacity of 3. Only loadDrawable fills it,
     * and here only the green follow background passes through it; the followed background is
     * fetched from resources on each bind.
     */
    private final SparseArray<Drawable> drawableCache = new SparseArray<>(3);

    private boolean topMarginEnabled = true;

    public OtherUserAdapter(List<U> list) {
        super(R.layout.item_other_user, list);
    }

    /**
     * Returns the cached drawable for resId, or loads it through ContextCompat and stores it
     * first. Every row using that id therefore receives the same Drawable instance.
     */
    private Drawable loadDrawable(int resId){
        Drawable drawable = drawableCache.get(resId);
        if(drawable == null){
            drawable = ContextCompat.getDrawable(mContext, resId);
            drawableCache.put(resId,drawable);
        }
        return drawable;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, U item) {

        // The margin is recomputed and applied on every bind, including an explicit 0 for other
        // positions. A recycled holder that was once at position 0 therefore loses the extra
        // margin. For example, with the flag on, position 0 gets the x18 dimension offset and
        // position 1 gets 0.
        int adapterPosition = baseViewHolder.getAdapterPosition();
        int topMargin = 0;
        if(topMarginEnabled && adapterPosition == 0){
            topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x18);
        }

        // Applied before the null check, so even a null item row receives its margin.
        baseViewHolder.itemMarginTop(topMargin);

        if(item != null){

            CircleImageView civUserAvatar = baseViewHolder.getView(R.id.civ_user_avatar);
            TextView tvUsername = baseViewHolder.getView(R.id.tv_username);
            TextView tvAttentionOpera = baseViewHolder.getView(R.id.tv_attention_opera);
            baseViewHolder.addOnClickListener(R.id.tv_attention_opera);

            UserEntity user = item.getUser();

            if(user != null){
                ImageUtils.loadAvatar(civUserAvatar, CommonUtils.insertSuffix(user.getAvatar(),"-320"));

                if(!TextUtils.isEmpty(user.getRemark())){
                    tvUsername.setText(user.getRemark());
                }else{
                    tvUsername.setText(user.getNickname());
                }

                // The logged-in user's id is read from AppPreferences on every bind and compared
                // with this row's user id.
                String myUserId = AppPreferences.getUserId(mContext);

                if(myUserId.equals(user.getUserid())){
                    tvAttentionOpera.setVisibility(View.GONE);

                }else if(user.getFollow_state() == 0){
                    tvAttentionOpera.setVisibility(View.VISIBLE);
                    tvAttentionOpera.setText("关注");
                    ViewCompat.setBackground(tvAttentionOpera, loadDrawable(R.drawable.green_round_r25));
                    tvAttentionOpera.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));

                }else {
                    tvAttentionOpera.setVisibility(View.VISIBLE);
                    tvAttentionOpera.setText("已关注");
                    tvAttentionOpera.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
                    tvAttentionOpera.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cccccc_round_r25));
                }
            }
        }
    }

    /**
     * Rows already on screen are not rebound, so a change only affects rows bound afterwards.
     * RecommendUserFragment calls this before the adapter is returned to the list.
     */
    public void setTopMarginEnabled(boolean enabled){
        topMarginEnabled = enabled;
    }
}
