/*
 * Binds a chat conversation to rows of seven layouts, picking each message's layout from its type
 * field and its sender. Types 3 to 6 are card-style messages whose title, text, image, sender and
 * redirect link are parsed from the message's media string. Ordinary messages use a sent or a
 * received bubble, depending on whether the sender id matches the logged-in user id, which is read
 * once at construction. Every bound row shows a time header computed against the previous item's
 * create time, and the last row of some layouts gets an extra bottom margin. Card taps open their
 * redirect link through one shared click listener.
 */
package com.nordator.miaoke.ui.users.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.ChatContentEntity;
import com.nordator.miaoke.entities.ChatEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.utils.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatEntity, BaseViewHolder> {

    /**
     * Pixel value of the x22 dimension, resolved on the first bind and cached; 0 means it has not
     * been resolved yet.
     */
    private int bottomMargin = 0;
    /**
     * Logged-in user's id, read once when the adapter is built; messages whose creator has this id
     * use the sent layout.
     */
    private final String currentUserId;

    /**
     * 初始化聊天种类
     */
    public ChatAdapter(List<ChatEntity> data) {
        super(data);
        currentUserId = AppPreferences.getUserId(App.getInstance());
        MultiTypeDelegate<ChatEntity> delegate = new MultiTypeDelegate<ChatEntity>() {
            @Override
            protected int getItemType(ChatEntity chatEntity) {
                if (null == chatEntity) {
                    return Integer.MIN_VALUE;
                }
                int type = chatEntity.getType();
                if (3 <= type && type <= 6) {
                    return type;
                }
                UserEntity user = chatEntity.getCreate_user();
                // 如果是自己发的消息
                if (null != user && currentUserId.equals(user.getUserid())) {
                    return 1;
                }
                return 2;
            }
        };
        delegate.registerItemType(1, R.layout.item_chat_sent);
        delegate.registerItemType(2, R.layout.item_chat_receive);
        delegate.registerItemType(3, R.layout.item_chat_receive_special);
        delegate.registerItemType(4, R.layout.item_chat_system_four);
        delegate.registerItemType(5, R.layout.item_chat_system_five);
        delegate.registerItemType(6, R.layout.item_chat_system_six);
        // Every value getItemType can return has a layout registered here, including the null
        // fallback.
        delegate.registerItemType(Integer.MIN_VALUE, R.layout.item_just_in_case);
        setMultiTypeDelegate(delegate);
    }


    @Override
    protected void convert(BaseViewHolder holder, ChatEntity item) {
        // The layout position is used both to find the previous item for the time header and to
        // detect the last row.
        int position    = holder.getLayoutPosition();
        int viewTypeId  = holder.getItemViewType();
        if (bottomMargin == 0) {
            bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x22);
        }
        switch (viewTypeId) {
            case 5:
                // Only the last row gets the extra margin. With 10 items, position 9 gets
                // bottomMargin and the rest get 0, so recycled views lose it.
                holder.itemMarginBottom(position == getItemCount() - 1? bottomMargin:0);
                if (null != item) {
                    // 取出视图
                    int layoutId    = R.id.item_chat_message_layout;
                    int signId      = R.id.tv_chat_datetime;
                    int titleId     = R.id.tv_chat_message_title;
                    int contentId   = R.id.tv_chat_message_content;
                    View           msgLayout = holder.getView(layoutId);
                    TextView       signView  = holder.getView(signId);
                    TextView       titleView = holder.getView(titleId);
                    TextView       contentView = holder.getView(contentId);
                    // 计算时间标签内容
                    ChatEntity preItem = position > 0? getItem(position - 1):null;
                    String   preTimeStr = null != preItem? preItem.getCreate_time():null;
                    String   nowTimeStr = item.getCreate_time();
                    String   signString = DateUtils.getCommentTimeLabel(preTimeStr, nowTimeStr, 300);
                    // 填充时间标签
                    if (TextUtils.isEmpty(signString)) {
                        signView.setVisibility(View.GONE);
                    } else {
                        signView.setVisibility(View.VISIBLE);
                        signView.setText(signString);
                    }
                    // 加载数据
                    // Type 5 is parsed from the media string into a title, a message and a
                    // redirect link.
                    ChatContentEntity content = ChatContentEntity.createByMessage(item.getMedia());
                    titleView.setText(content.getTitle());
                    contentView.setText(content.getMsg());
                    if (null != msgLayout) {
                        // The redirect is stored as the view's tag; linkClickListener reads it
                        // back on tap.
                        msgLayout.setTag(content.getRedirect());
                        msgLayout.setOnClickListener(linkClickListener);
                    }
                }
                break;
            case 6:
                holder.itemMarginBottom(position == getItemCount() - 1? bottomMargin:0);
                if (null != item) {
                    // 取出视图
                    int layoutId    = R.id.item_chat_message_layout;
                    int signId      = R.id.tv_chat_datetime;
                    int avatarId    = R.id.civ_chat_avatar;
                    int nameId      = R.id.tv_chat_message_title;
                    int timeId      = R.id.tv_chat_message_time;
                    int contentId   = R.id.tv_chat_message_content;
                    View           msgLayout = holder.getView(layoutId);
                    TextView       signView  = holder.getView(signId);
                    CircleImageView avatarView = holder.getView(avatarId);
                    TextView timeView   = holder.getView(timeId);
                    TextView nameView   = holder.getView(nameId);
                    TextView contentView = holder.getView(contentId);
                    // 计算时间标签内容
                    ChatEntity preItem = position > 0? getItem(position - 1):null;
                    String   preTimeStr = null != preItem? preItem.getCreate_time():null;
                    String   nowTimeStr = item.getCreate_time();
                    String   signString = DateUtils.getCommentTimeLabel(preTimeStr, nowTimeStr, 300);
                    // 填充时间标签
                    if (TextUtils.isEmpty(signString)) {
                        signView.setVisibility(View.GONE);
                    } else {
                        signView.setVisibility(View.VISIBLE);
                        signView.setText(signString);
                    }
                    // 加载数据
                    timeView.setText(DateUtils.getRelativeTimeLabel(item.getCreate_time()));
                    ChatContentEntity content = ChatContentEntity.createByMessage(item.getMedia());
                    // The sender shown here is the one parsed from the media, not the message's
                    // own creator; without it, the avatar and name are left untouched.
                    ChatContentEntity.UserInner userInner = content.getCreate_user();
                    if (null != userInner) {
                        ImageUtils.loadAvatar(avatarView, CommonUtils.insertSuffix(userInner.getAvatar(), "-320"));
                        nameView.setText(userInner.getNickname());
                    }
                    contentView.setText(content.getMsg());
                    if (null != msgLayout) {
                        msgLayout.setTag(content.getRedirect());
                        msgLayout.setOnClickListener(linkClickListener);
                    }
                }
                break;
            case 4:
            case 3:
                // Type 3 never gets the bottom margin, even as the last row; type 4 gets it only
                // as the last row.
                holder.itemMarginBottom(viewTypeId == 4 && position == getItemCount() - 1? bottomMargin:0);
                if (null != item) {
                    // 取出视图
                    int layoutId    = R.id.item_chat_message_layout;
                    int signId      = R.id.tv_chat_datetime;
                    int avatarId    = R.id.civ_chat_avatar;
                    int titleId     = R.id.tv_chat_message_title;
                    int imageId     = R.id.iv_chat_message_image;
                    View           msgLayout = holder.getView(layoutId);
                    TextView       signView  = holder.getView(signId);
                    CircleImageView avatarView = holder.getView(avatarId);
                    TextView       titleView = holder.getView(titleId);
                    ImageView imageView = holder.getView(imageId);
                    // 计算时间标签内容
                    ChatEntity preItem = position > 0? getItem(position - 1):null;
                    String   preTimeStr = null != preItem? preItem.getCreate_time():null;
                    String   nowTimeStr = item.getCreate_time();
                    String   signString = DateUtils.getCommentTimeLabel(preTimeStr, nowTimeStr, 300);
                    // 填充时间标签
                    if (TextUtils.isEmpty(signString)) {
                        signView.setVisibility(View.GONE);
                    } else {
                        signView.setVisibility(View.VISIBLE);
                        signView.setText(signString);
                    }
                    // 加载数据
                    ChatContentEntity content = ChatContentEntity.createByMessage(item.getMedia());
                    // Unlike type 6, the avatar here comes from the message's creator, with "-320"
                    // inserted into the URL as for the other rows.
                    ImageUtils.loadAvatar(avatarView, CommonUtils.insertSuffix(item.getCreate_user().getAvatar(), "-320"));
                    titleView.setText(content.getTitle());
                    ImageUtils.loadImage(imageView, content.getMedia());

                    if (null != msgLayout) {
                        msgLayout.setTag(content.getRedirect());
                        msgLayout.setOnClickListener(linkClickListener);
                    }
                }
                break;
            default:
                // Types 1 and 2 are the plain bubbles; anything else reaching here, including the
                // null fallback type, only logs a warning.
                if (viewTypeId == 2 || viewTypeId == 1) {
                    if (viewTypeId == 2) {
                        // Avatar clicks are forwarded only for received messages, while the unsent
                        // icon, the media and a long press on the text are wired for both sides.
                        holder.addOnClickListener(R.id.civ_chat_avatar);
                    }
                    holder.addOnClickListener(R.id.iv_chat_unsent);
                    holder.addOnClickListener(R.id.iv_chat_media);
                    holder.addOnLongClickListener(R.id.tv_chat_message);
                    if (null != item) {
                        // 取出视图
                        TextView messageView    = holder.getView(R.id.tv_chat_message);
                        TextView datetimeView   = holder.getView(R.id.tv_chat_datetime);
                        CircleImageView avatarView = holder.getView(R.id.civ_chat_avatar);
                        ImageView mediaView     = holder.getView(R.id.iv_chat_media);
                        // 加载数据
                        ChatEntity preItem = position > 0? getItem(position - 1):null;
                        String   preTimeStr = null != preItem? preItem.getCreate_time():null;
                        String   nowTimeStr = item.getCreate_time();
                        String   dateString = DateUtils.getCommentTimeLabel(preTimeStr, nowTimeStr, 300);
                        if (TextUtils.isEmpty(dateString)) {
                            datetimeView.setVisibility(View.GONE);
                        } else {
                            datetimeView.setVisibility(View.VISIBLE);
                            datetimeView.setText(dateString);
                        }
                        UserEntity createUser = item.getCreate_user();
                        if (null != createUser) {
                            ImageUtils.loadAvatar(avatarView, CommonUtils.insertSuffix(createUser.getAvatar(), "-320"));
                        } else {
                            // Clearing the drawable keeps a recycled row from showing another
                            // sender's avatar.
                            avatarView.setImageDrawable(null);
                        }
                        String message = item.getWmsg();
                        // Text takes priority, so a message with both text and media shows only
                        // the text.
                        if (!TextUtils.isEmpty(message)) {
                            mediaView.setVisibility(View.GONE);
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setText(message);
                        } else {
                            List<MediaEntity> medias = item.getMediaList();
                            if (null != medias && medias.size() > 0) {
                                // Only the first media item is shown.
                                MediaEntity media = medias.get(0);
                                mediaView.setVisibility(View.VISIBLE);
                                messageView.setVisibility(View.GONE);
                                ImageUtils.loadImageWithContext(mContext, mediaView, media.getUrl());
                            } else {
                                // With neither text nor media, both views are hidden and the text
                                // cleared so a recycled row shows nothing stale.
                                mediaView.setVisibility(View.GONE);
                                messageView.setVisibility(View.GONE);
                                messageView.setText(null);
                            }
                        }
                    }
                } else {
                    LogUtils.warn("-------------- 列表中有一个意料之外的数据类型 -------------");
                }
                break;
        }
    }

    private final View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The card bindings set this tag to the parsed redirect; a null or non-String tag does
            // nothing.
            Object linkObj = v.getTag();
            if (linkObj instanceof String) {
                String linkUrl = (String) linkObj;
                    try {
                        Uri link = Uri.parse(linkUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, link);
                        try {
                            // A link that no installed app can open throws
                            // ActivityNotFoundException, which is caught and printed, so the tap
                            // does nothing instead of ending the app.
                            v.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception pe) {
                        pe.printStackTrace();
                    }
            }
        }
    };
}
