/*
 * Binds each chat session to a row showing a relative update time, the other user's avatar and
 * nickname, a follow hint, a preview line and an unread badge. The preview comes from wmsg when
 * that is non-empty. Otherwise the media field is parsed as JSON into a ChatContentEntity and the
 * preview is chosen from it. Only the delete view is registered for child clicks.
 */
package com.nordator.miaoke.ui.users.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.ChatContentEntity;
import com.nordator.miaoke.entities.NewsSessionEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.widgets.frame.DuScrollerDelete;
import com.nordator.miaoke.widgets.pointer.DuPointer2;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.JsonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewsSessionAdapter extends BaseQuickAdapter<NewsSessionEntity,BaseViewHolder> {

    public NewsSessionAdapter(List<NewsSessionEntity> list) {
        super(R.layout.item_news_session, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsSessionEntity item) {

        if(item != null){

            DuScrollerDelete dsd = baseViewHolder.getView(R.id.item_dsd_scroller);

            CircleImageView civAvatar = baseViewHolder.getView(R.id.civ_news_avatar);
            DuPointer2 dpNewsCount = baseViewHolder.getView(R.id.dp_news_count);
            TextView tvNewsTime = baseViewHolder.getView(R.id.tv_news_time);
            TextView tvNewsName = baseViewHolder.getView(R.id.tv_news_name);
            TextView tvMo = baseViewHolder.getView(R.id.tv_mo);
            TextView tvNewsDescribe = baseViewHolder.getView(R.id.tv_news_describe);
            baseViewHolder.addOnClickListener(R.id.item_tv_delete);

            tvNewsTime.setText(DateUtils.getRelativeDayLabel(item.getUpdate_time()));
            // Scrolling on the row's DuScrollerDelete container is enabled unconditionally on
            // every bind.
            dsd.setScrollerEnable(true);

            UserEntity sessionUser = item.getSession_user();

            if(sessionUser != null){
                // The "-320" suffix is inserted into the avatar URL by CommonUtils.insertSuffix
                // before loading.
                ImageUtils.loadAvatar(civAvatar, CommonUtils.insertSuffix(sessionUser.getAvatar(),"-320"));
                tvNewsName.setText(sessionUser.getNickname());
                // The hint shows only when follow_state is 0 and the session type is 1 together.
                // Every other combination hides it, and so does a session with no user.
                if(sessionUser.getFollow_state() == 0 && item.getType() == 1){
                    tvMo.setVisibility(View.VISIBLE);
                }else{
                    tvMo.setVisibility(View.GONE);
                }
            }else{
                tvMo.setVisibility(View.GONE);
            }

            String wmsg = item.getWmsg();
            // Fallback order is the parsed msg, then the fixed bracketed label when only media is
            // present, then title. For example, media JSON with a null msg and a non-null media
            // gives the label. If parsing returns null, wmsg keeps its empty value and that is
            // what gets displayed.
            if(TextUtils.isEmpty(wmsg)){
                ChatContentEntity contentEntity = JsonUtils.fromJson(item.getMedia(), ChatContentEntity.class);
                if(contentEntity != null){
                    if(contentEntity.getMsg() != null){
                        wmsg = contentEntity.getMsg();

                    }else if(contentEntity.getMedia() != null){
                        wmsg = "[图片]";
                    }else{
                        wmsg = contentEntity.getTitle();
                    }
                }
            }

            tvNewsDescribe.setText(wmsg);

            int unreadCount = item.getUnread_count();
            // Zero or negative counts hide the badge. Positive counts are capped in text only: 5
            // shows "5", 99 shows "99", and 100 or more shows "99+".
            if(unreadCount > 0){
                dpNewsCount.setVisibility(View.VISIBLE);
                if(unreadCount > 99){
                    dpNewsCount.setText("99+");
                }else{
                    dpNewsCount.setText(String.valueOf(unreadCount));
                }

            }else{
                dpNewsCount.setVisibility(View.GONE);
            }
        }
    }
}
