/*
 * Binds project comments into rows showing the author's avatar and nickname, a relative time, the
 * message text, and a praise icon with a count. Plain comments have their emoji parsed, while
 * replies are built into a spannable that includes the replied-to user's nickname. Taps on reply,
 * praise, the row and the avatar are reported through child-click listeners.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.Spannable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.ProjectCommentEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.widgets.emoj.EmojiData;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProjectCommentAdapter extends BaseQuickAdapter<ProjectCommentEntity, BaseViewHolder> {

    public ProjectCommentAdapter(List<ProjectCommentEntity> data) {
        super(data);

        // Every row uses the single comment layout, which is set on the base class field after the
        // super call.
        mLayoutResId = R.layout.item_project_comment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectCommentEntity item) {

        // These listeners are registered before the null check, so the clickable children work
        // regardless of the bound item.
        helper.addOnClickListener(R.id.iv_comment_reply);
        helper.addOnClickListener(R.id.ll_praise_count_layout);
        helper.addOnClickListener(R.id.rl_item_layout);
        helper.addOnClickListener(R.id.civ_comment_avatar);

        if (item != null) {

            CircleImageView civ_comment_avatar = helper.getView(R.id.civ_comment_avatar);
            TextView tv_comment_nickname = helper.getView(R.id.tv_comment_nickname);
            TextView tv_comment_time = helper.getView(R.id.tv_comment_time);
            TextView tv_comment_content = helper.getView(R.id.tv_comment_content);
            ImageView iv_comment_praise = helper.getView(R.id.iv_comment_praise);
            TextView tv_comment_praise_count = helper.getView(R.id.tv_comment_praise_count);

            // A praise state of 1 selects the green icon, and any other value selects the plain
            // one.
            if (1 == item.getPraise_state()) {
                //已点赞
                iv_comment_praise.setImageResource(R.mipmap.attention_praise_comment_green_icon);
            } else {
                //未点赞
                iv_comment_praise.setImageResource(R.mipmap.attention_praise_comment_icon);
            }

            int count = item.getPraise_count();

            // Counts over 99 collapse to "99+", e.g. 150 shows "99+" while 42 shows "42".
            tv_comment_praise_count.setText(count > 99 ? "99+" : String.valueOf(count));

            UserEntity user = item.getCreate_user();

            if (user != null) {
                // "-320" is inserted into the avatar URL via CommonUtils.insertSuffix. When there
                // is no author, the avatar and nickname keep whatever the recycled row showed.
                String avatar = CommonUtils.insertSuffix(user.getAvatar(), "-320");

                ImageUtils.loadAvatarWithContext(mContext, civ_comment_avatar, avatar);

                tv_comment_nickname.setText(user.getNickname());
            }

            UserEntity upUser = item.getTo_user();
            // With no target user, the message is shown as plain text with emoji. Both branches
            // pass the text view's real line height.
            if (upUser == null) {
                tv_comment_content.setText(EmojiData.parseEmoji(mContext, item.getWmsg(), CommonUtils.getRealLineHeight(tv_comment_content)));
            } else {
                Spannable builder = TagSpanUtils.buildReplySpannable(mContext, upUser.getNickname(), item.getWmsg(), CommonUtils.getRealLineHeight(tv_comment_content));
                tv_comment_content.setText(builder);
            }

            tv_comment_time.setText(DateUtils.getRelativeTimeLabel(item.getCreate_time()));

        }
    }


}
