/*
 * Lists recommended users, rendering String items as an invite row, and binds each user row's
 * name, avatar and follow button. The constructor maps String to item_invite and UserEntity to
 * item_recomend, registering each layout id as its own view type. convert only marks the tappable
 * child views. Taps on the follow button, avatar and invite text are reported to the adapter's
 * item-child click listener, and the host handles them.
 */
package com.nordator.miaoke.ui.tree;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public RecommendAdapter(List<Object> data) {
        super(data);
        MultiTypeDelegate<Object> multiTypeDelegate = new MultiTypeDelegate<Object>() {
            @Override
            protected int getItemType(Object item) {
                if(item instanceof String)
                {
                    return R.layout.item_invite;
                }
                else if(item instanceof UserEntity)
                {
                    return R.layout.item_recomend;
                }
                else
                {
                    return R.layout.item_just_in_case;
                }
            }
        };

        multiTypeDelegate.registerItemType(R.layout.item_invite, R.layout.item_invite)
                .registerItemType(R.layout.item_recomend,R.layout.item_recomend);

        setMultiTypeDelegate(multiTypeDelegate);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if(item != null)
        {
            if(item instanceof UserEntity)
            {
                CircleImageView avatar = helper.getView(R.id.iv_touxiang);
                TextView tvName = helper.getView(R.id.tv_name);
                TextView tvZanwei = helper.getView(R.id.tv_zanwei);
                TextView concern = helper.getView(R.id.tv_concern);
                helper.addOnClickListener(R.id.tv_concern);
                helper.addOnClickListener(R.id.iv_touxiang);
                UserEntity userEntity = (UserEntity) item;
                String nickName = userEntity.getNickname();
                // The tv_zanwei label shows only on the row at adapter position 0; it is hidden on
                // every other row so a reused view does not keep it.
                int position = helper.getAdapterPosition();
                if(position == 0)
                {
                    tvZanwei.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvZanwei.setVisibility(View.GONE);
                }
                tvName.setText(nickName);
                // The avatar is loaded from the stored address with "-320" inserted by
                // CommonUtils.insertSuffix, not from the address as stored.
                ImageUtils.loadAvatar(avatar, CommonUtils.insertSuffix(userEntity.getAvatar(),"-320"));
                int focus = userEntity.getFollow_state();
                // A follow_state of 0 shows 关注 in white on the green drawable; any other value
                // shows 已关注 in the cccccc colour on the cccccc drawable. Both branches set the
                // text, colour and background so a reused view never shows the other state.
                if(focus == 0)
                {
                    concern.setText("关注");
                    ViewCompat.setBackground(concern, ContextCompat.getDrawable(mContext,R.drawable.green_round_r22));
                    concern.setTextColor(mContext.getResources().getColor(R.color.color_white));
                }
                else
                {
                    concern.setText("已关注");
                    concern.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                    ViewCompat.setBackground(concern, ContextCompat.getDrawable(mContext,R.drawable.cccccc_round_r22));
                }
            }
            else if(item instanceof String)
            {
                // The invite row binds no data; it only registers tv_invite for child clicks.
                helper.addOnClickListener(R.id.tv_invite);
            }

        }
    }
}
