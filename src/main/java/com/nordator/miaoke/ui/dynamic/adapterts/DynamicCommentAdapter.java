/*
 * Binds DynamicCommentEntity items into the shared item_discover_comment row layout. Each bind
 * registers the avatar, nickname, reply and praise views as child click targets, then fills in the
 * author, praise state, message body and relative time. Remarks take priority over nicknames, both
 * for the author and for the user being replied to. The divider shown depends on whether the row's
 * adapter position equals the size of the data list.
 */
package com.nordator.miaoke.ui.dynamic.adapterts;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.DynamicCommentEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.widgets.emoj.EmojiData;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicCommentEntity, BaseViewHolder> {

    public DynamicCommentAdapter(List<DynamicCommentEntity> data) {
        super(data);
        // Every row uses the same item_discover_comment layout, assigned on the inherited field.
        this.mLayoutResId = R.layout.item_discover_comment;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentEntity item) {

        // Click targets are registered even when the item turns out to be null.
        helper.addOnClickListener(R.id.civ_comment_avatar);
        helper.addOnClickListener(R.id.tv_comment_nickname);
        helper.addOnClickListener(R.id.iv_comment_reply);
        helper.addOnClickListener(R.id.iv_comment_praise);
        helper.addOnClickListener(R.id.tv_comment_praise_count);

        if (item != null) {
            CircleImageView ivAvatar = helper.getView(R.id.civ_comment_avatar);
            // 昵称
            TextView tvNickName = helper.getView(R.id.tv_comment_nickname);
            // 发布时间
            TextView tvPublishTime = helper.getView(R.id.tv_comment_time);
            ImageView ivPraise = helper.getView(R.id.iv_comment_praise);
            TextView tvPraiseCount = helper.getView(R.id.tv_comment_praise_count);

            TextView tvContent = helper.getView(R.id.tv_comment_content);
            // line2 is shown only when the adapter position equals the data size, and line1 is
            // shown for all other positions. The two dividers are never visible together.
            LineHorizontal line1 = helper.getView(R.id.line1);
            LineHorizontal line2 = helper.getView(R.id.line2);
            // 底线
            if (helper.getAdapterPosition() == getData().size()) {
                line2.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            } else {
                line2.setVisibility(View.GONE);
                line1.setVisibility(View.VISIBLE);
            }

            UserEntity userEntity = item.getCreate_user();
            if (userEntity != null) {
                ImageUtils.loadAvatarWithContext(mContext, ivAvatar, userEntity.getAvatar());

                // An empty or null remark falls back to the nickname.
                if(!TextUtils.isEmpty(userEntity.getRemark())) {
                    tvNickName.setText(userEntity.getRemark());
                }else{
                    tvNickName.setText(userEntity.getNickname());
                }
            }

            // Only praise state 1 gives the green icon.
            ivPraise.setImageResource(item.getPraise_state() == 1 ? R.mipmap.attention_praise_comment_green_icon : R.mipmap.attention_praise_comment_icon);
            int praiseCount = item.getPraise_count();
            // The label is capped at "99+" above 99, so 120 shows "99+" and 7 shows "7". Anything
            // at or below 0 shows nothing.
            if (praiseCount > 99) {
                tvPraiseCount.setText("99+");
            } else {
                if (praiseCount > 0) {
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                } else {
                    tvPraiseCount.setText("");
                }
            }


            // 评论内容
            UserEntity toUser = item.getTo_user();
            // With no target user, only emoji are parsed into the text. Otherwise a reply span is
            // built from the target's remark, or from the nickname when the remark is empty. Both
            // paths scale to the content view's real line height.
            if (toUser == null) {
                tvContent.setText(EmojiData.parseEmoji(mContext, item.getWmsg(), CommonUtils.getRealLineHeight(tvContent)));
            } else {
                if(!TextUtils.isEmpty(toUser.getRemark())) {
                    tvContent.setText(TagSpanUtils.buildReplySpannable(mContext, toUser.getRemark(), item.getWmsg(), CommonUtils.getRealLineHeight(tvContent)));
                }else {
                    tvContent.setText(TagSpanUtils.buildReplySpannable(mContext, toUser.getNickname(), item.getWmsg(), CommonUtils.getRealLineHeight(tvContent)));
                }
            }
            String time = item.getCreate_time();
            // DateUtils converts the creation time string into a relative label.
            tvPublishTime.setText(DateUtils.getRelativeDateTimeLabel(time));
        }

    }

}
