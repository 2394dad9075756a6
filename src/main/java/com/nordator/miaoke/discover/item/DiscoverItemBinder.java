/*
 * Binds one feed post into a recycler row and wires its clicks. onDynamicAction registers the
 * row's click targets and then fills the row in a fixed order: forwarded card and event list,
 * author, time, image banner or video, follow button, location, privacy and share icons, text,
 * praise count and the first two comments. The post's content string is parsed as JSON into
 * treeEntity, and addEventViews reads that shared field, so it must be parsed before addEventViews
 * runs. followStates outlives single binds and keeps the follow button consistent across rows for
 * the same user until onRefresh clears it. Subclasses supply only getSpaceVisibility.
 */
package com.nordator.miaoke.discover.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageLoader2;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ExpandableTextHelper;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.listeners.DynamicActionListener;
import com.nordator.miaoke.entities.DynamicCommentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.IDynamicEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.ShareMediaEntity;
import com.nordator.miaoke.entities.TreeDTEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.emoj.EmojiData;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.HtmlFormatter;
import com.nordator.miaokecore.utils.HtmlImageGetter;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.previewlibrary.GPreviewBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态列表项的数据绑定
 */
public abstract class DiscoverItemBinder implements DynamicActionListener {

    /**
     * Holds the last value passed to setLoading.
     */
    private boolean loading = false;

    //    防止一个人被关注或取消关注后，其他相同的列表项无关注按钮状态不同步问题
    private final Map<String, Integer> followStates = new ArrayMap<>();

    /**
     * Holds the last spanned event title built by addEventViews. Like htmlSource and treeEntity,
     * it is instance state that each bind or event overwrites, so it never belongs to one row for
     * long.
     */
    private CharSequence spannedTitle;
    //    文字解析
    private HtmlImageGetter tagHandler;
    //    设置转发分享文字
    private TreeDTEntity treeEntity;
    //    富文本源码
    private String htmlSource;

    /**
     * 获取间隔行的可见性
     */
    public abstract int getSpaceVisibility(int position);

    //    显示事件列表
    private void addEventViews(Context mContext, LinearLayout event_list_layout) {
        // The events list takes precedence over the single event. The single event is used only
        // when the list is null or empty.
        TreeDTEntity.DataBean.EventBean eventBean = treeEntity.getData().getEvent();
        List<TreeDTEntity.DataBean.EventBean> events = treeEntity.getData().getEvents();
        //        如果events有数据，则竖向线性显示，没有再显示单项
        if (events != null && events.size() > 0) {
            // The container is cleared before it is filled because rows are recycled and would
            // otherwise pile up events from earlier posts.
            event_list_layout.setVisibility(View.VISIBLE);
            event_list_layout.removeAllViews();
//        for :事件
            for (int i = 0; i < events.size(); i++) {
                TreeDTEntity.DataBean.EventBean eventItem = events.get(i);
                // Inflating with a null parent drops the root's XML layout params, which is why
                // the params are set explicitly before the view is added.
                View event_item = LayoutInflater.from(mContext).inflate(R.layout.event_layout, null);
                TextView titleTextView = event_item.findViewById(R.id.tv_jiontree);
                titleTextView.setTextColor(Color.parseColor("#9a9a9a"));
                String title = eventItem.getTitle();
                // Titles that contain the substring "span" are parsed as HTML. They are wrapped in
                // html/body tags, and CRLF becomes a br tag so line breaks survive parsing. Other
                // titles are shown as plain text.
                if (title.contains("span")) {
                    htmlSource = "<html><body>" + title.replace("\r\n", "<br />").replace(" ", " ") + "</body></html>";
                    // One HtmlImageGetter is created lazily and then reused for every HTML title
                    // this binder parses.
                    if (tagHandler == null) {
                        tagHandler = new HtmlImageGetter();
                    }
                    // HtmlFormatter.fromHtml converts the wrapped source into a spanned title,
                    // with tagHandler passed as its tag handler.
                    spannedTitle = HtmlFormatter.fromHtml(htmlSource, null, tagHandler);
                    titleTextView.setText(spannedTitle);
                } else {
                    titleTextView.setText(title);
                }
                event_item.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                event_list_layout.addView(event_item);
            }
        } else if(eventBean != null) {
            // The single-event path builds exactly one row in the same way as each entry of the
            // events list.
            event_list_layout.setVisibility(View.VISIBLE);
            event_list_layout.removeAllViews();
            View event_item = LayoutInflater.from(mContext).inflate(R.layout.event_layout, null);
            TextView titleTextView = event_item.findViewById(R.id.tv_jiontree);
            titleTextView.setTextColor(Color.parseColor("#9a9a9a"));
            String title = eventBean.getTitle();
            if (title.contains("span")) {
                htmlSource = "<html><body>" + title.replace("\r\n", "<br />").replace(" ", " ") + "</body></html>";
                if (tagHandler == null) {
                    tagHandler = new HtmlImageGetter();
                }
                spannedTitle = HtmlFormatter.fromHtml(htmlSource, null, tagHandler);
                titleTextView.setText(spannedTitle);
            } else {
                titleTextView.setText(title);
            }
            event_item.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            event_list_layout.addView(event_item);
        }else{
            // With neither events nor a single event, the whole event container is hidden, so
            // nothing is left over from a recycled row.
            event_list_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Called for each bound row. The flag chooses the forwarded-card variant: "tree" hides the
     * card for discover-tree and event-tree types, and any other flag always builds the card when
     * it has content. Every view lookup may return null for layouts that lack that view, so the
     * optional ones are null-checked before use.
     */
    @Override
    public void onDynamicAction(final Context mContext, final BaseQuickAdapter adapter, final BaseViewHolder viewHolder,
                                final IDynamicEntity item, String flag) {
        //不管是哪一种列表都需要展示的数据，在这里进行数据的处理，包括点击事件的注册

        // 标题
        viewHolder.addOnClickListener(R.id.iv_report_delete);

        // 内容/点赞/评论/分享/
        viewHolder.addOnClickListener(R.id.iv_praise);
        // Only the listed view ids are forwarded as child clicks through the adapter. Other taps,
        // such as the follow button, banner and video, are handled directly by listeners set
        // below.
        viewHolder.addOnClickListener(R.id.iv_comment);
        viewHolder.addOnClickListener(R.id.iv_share);
        viewHolder.addOnClickListener(R.id.tv_discover_content);
        // 昵称
        viewHolder.addOnClickListener(R.id.civ_discover_avatar);

        List<MediaEntity> mediaList;
        // These view fields and locals are reassigned on every bind, so they always refer to the
        // row currently being bound.
        final RelativeLayout rl_share_layout = viewHolder.getView(R.id.rl_share_layout);
        videoLayout = viewHolder.getView(R.id.layout_video);
        videoPlayer = viewHolder.getView(R.id.videoplayer);
        final ImageView iv_share_image = viewHolder.getView(R.id.iv_share_image);
        final ImageView img_bofang = viewHolder.getView(R.id.img_bofang);
        final TextView tv_share_title = viewHolder.getView(R.id.tv_share_title);
        final TextView tv_share_content = viewHolder.getView(R.id.tv_share_content);
        final LinearLayout share_layout = viewHolder.getView(R.id.rl_tree_layout);
//用于表示则为空
        TextView tv_zhanwei = viewHolder.getView(R.id.tv_zhanwei);

//        间隔行可见性
        View ts_space = viewHolder.getView(R.id.ts_space);
        if (ts_space != null) {
            // The spacer is decided by the item's index without headers. For example, adapter
            // position 3 with 1 header gives offset 2.
            int offset = viewHolder.getAdapterPosition() - adapter.getHeaderLayoutCount();
            int visibility = getSpaceVisibility(offset);
            ts_space.setVisibility(visibility);
        }

        // 昵称/头像
        CircleImageView discoverAvatar = viewHolder.getView(R.id.civ_discover_avatar);
        TextView nickView = viewHolder.getView(R.id.tv_discover_nick);
        // 地点与时间
        TextView tvCreateTime = viewHolder.getView(R.id.tv_create_time);
        TextView locationView = viewHolder.getView(R.id.tv_location);

        // 滚动图片
        DuBanner discoverImgs = viewHolder.getView(R.id.db_discover_images);
        // Only layouts that contain a banner get an image loader. Each image is loaded through its
        // thumbnail URL, not the full URL.
        if (discoverImgs != null) {// 动态
            indicatorLayout = viewHolder.getView(R.id.ll_out_indicator);
            discoverImgs.setImageLoader(new DuBanner.BannerImageLoader() {
                @Override
                public void displayImage(Context context, ImageView imageView, String url) {
                    ImageUtils.loadImageWithContext(context, imageView, CommonUtils.toThumbnailUrl(url));
                }
            });
        }

        // 内容/点赞/评论/分享
        TextView discoverContent = viewHolder.getView(R.id.tv_discover_content);
        TextView expandToggle = viewHolder.getView(R.id.tv_expand_or_collapse);
        ImageView praiseIcon = viewHolder.getView(R.id.iv_praise);
        ImageView iv_private = viewHolder.getView(R.id.iv_private);
        ImageView iv_share = viewHolder.getView(R.id.iv_share);
        TextView praiseName = viewHolder.getView(R.id.tv_praise_count);
        TextView firstComment = viewHolder.getView(R.id.tv_comment_first);
        TextView secondComment = viewHolder.getView(R.id.tv_comment_second);
        TextView commentCount = viewHolder.getView(R.id.tv_comment_all);

        // 判断该动态列表项是否需要去除关注按钮
        TextView mTvFollowState = viewHolder.getView(R.id.tv_add_attention);

        // A null item or a null post leaves the row exactly as the recycled view had it.
        if (item != null) {
            final DynamicEntity dynamic = item.getDynamic();
            if (dynamic != null) {
//                处理转发事件
                treeEntity = JsonUtils.fromJson(dynamic.getContent(), TreeDTEntity.class);
                if (treeEntity != null && treeEntity.getEnable() == 1) {
//                    转发处理
                    if (!TextUtils.isEmpty(flag) && flag.equals("tree")) {

                        // In the "tree" variant, these two types show only the event list, with no
                        // share card.
                        if ("discover-tree".equals(treeEntity.getType()) || "event-tree".equals(treeEntity.getType())) {//只显示事件不显示分享内容
                            rl_share_layout.setVisibility(View.GONE);
                        } else {
                            String treeContent = treeEntity.getData().getContent();
                            String treeImg = treeEntity.getData().getMedia();
                            String treeTitle = treeEntity.getData().getTitle();
                            // The card is shown when at least one of content, media or title is
                            // non-empty. Each part is then shown or hidden on its own.
                            if (!TextUtils.isEmpty(treeContent) ||
                                    !TextUtils.isEmpty(treeImg) || !TextUtils.isEmpty(treeTitle)) {

                                rl_share_layout.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(treeImg)) {
                                    iv_share_image.setVisibility(View.GONE);
                                    img_bofang.setVisibility(View.GONE);
                                } else {
                                    iv_share_image.setVisibility(View.VISIBLE);
                                    // In the "tree" variant, the play badge depends on whether the
                                    // post itself has a video URL, not on the forwarded type.
                                    DynamicEntity.VideoBean videoBean = dynamic.getVideo();
                                    if (videoBean != null && !TextUtils.isEmpty(videoBean.getUrl())) {
                                        img_bofang.setVisibility(View.VISIBLE);
                                    } else {
                                        img_bofang.setVisibility(View.GONE);
                                    }

                                    // The media string may be JSON with a url field. When parsing
                                    // yields null, the raw string is used as the image URL. Either
                                    // way, the thumbnail form is loaded.
                                    ShareMediaEntity shareMedia = JsonUtils.fromJson(treeImg, ShareMediaEntity.class);
                                    if (shareMedia == null) {
                                        ImageUtils.loadImage(iv_share_image, CommonUtils.toThumbnailUrl(treeImg));
                                    } else {
                                        //图片处理为平均尺寸
                                        ImageUtils.loadImage(iv_share_image, CommonUtils.toThumbnailUrl(shareMedia.getUrl()));
                                    }
                                }


                                if (TextUtils.isEmpty(treeContent)) {
                                    tv_share_content.setVisibility(View.GONE);
                                } else {
                                    tv_share_content.setVisibility(View.VISIBLE);
                                    tv_share_content.setText(treeContent);
                                }
                                if (TextUtils.isEmpty(treeTitle)) {
                                    tv_share_title.setVisibility(View.GONE);
                                } else {
                                    tv_share_title.setVisibility(View.VISIBLE);
                                    tv_share_title.setText(treeTitle);
                                }


                            } else {
                                rl_share_layout.setVisibility(View.GONE);
                            }
                        }

                        // The event list is built after the card in the "tree" variant and before
                        // it in the other variant. Both read the treeEntity parsed just above.
                        addEventViews(mContext, share_layout);
                    } else {
                        // Outside "tree", the card is built whenever it has content, whatever the
                        // forwarded type is.
                        addEventViews(mContext, share_layout);
                        String treeContent = treeEntity.getData().getContent();
                        String treeImg = treeEntity.getData().getMedia();
                        String treeTitle = treeEntity.getData().getTitle();
                        if (!TextUtils.isEmpty(treeContent) ||
                                !TextUtils.isEmpty(treeImg) || !TextUtils.isEmpty(treeTitle)) {

                            rl_share_layout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(treeImg)) {
                                iv_share_image.setVisibility(View.GONE);
                                img_bofang.setVisibility(View.GONE);
                            } else {
                                iv_share_image.setVisibility(View.VISIBLE);
                                // Here the play badge follows the forwarded type "discover-video"
                                // instead of the post's own video.
                                if (treeEntity.getType().equals("discover-video")) {
                                    img_bofang.setVisibility(View.VISIBLE);

                                } else {
                                    img_bofang.setVisibility(View.GONE);
                                }

                                ShareMediaEntity shareMedia = JsonUtils.fromJson(treeImg, ShareMediaEntity.class);
                                if (shareMedia == null) {
                                    ImageUtils.loadImage(iv_share_image, CommonUtils.toThumbnailUrl(treeImg));
                                } else {
                                    //图片处理为平均尺寸
                                    ImageUtils.loadImage(iv_share_image, CommonUtils.toThumbnailUrl(shareMedia.getUrl()));
                                }
                            }


                            if (TextUtils.isEmpty(treeContent)) {
                                tv_share_content.setVisibility(View.GONE);
                            } else {
                                tv_share_content.setVisibility(View.VISIBLE);
                                tv_share_content.setText(treeContent);
                            }
                            if (TextUtils.isEmpty(treeTitle)) {
                                tv_share_title.setVisibility(View.GONE);
                            } else {
                                tv_share_title.setVisibility(View.VISIBLE);
                                tv_share_title.setText(treeTitle);
                            }


                        } else {
                            rl_share_layout.setVisibility(View.GONE);
                        }
                    }
                    // Both click handlers re-parse this post's content at click time. The shared
                    // treeEntity field may hold another row's entry by then, because a later bind
                    // overwrites it. Each handler opens a non-empty redirect with ACTION_VIEW.
                    share_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            treeEntity = JsonUtils.fromJson(dynamic.getContent(), TreeDTEntity.class);
                            String redirect = treeEntity.getData().getRedirect();
                            if (!TextUtils.isEmpty(redirect)) {
                                try {
                                    Uri webUri = Uri.parse(redirect);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                                    v.getContext().startActivity(intent);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
                    rl_share_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            treeEntity = JsonUtils.fromJson(dynamic.getContent(), TreeDTEntity.class);
                            String redirect = treeEntity.getData().getRedirect();
                            if (!TextUtils.isEmpty(redirect)) {
                                try {
                                    Uri webUri = Uri.parse(redirect);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                                    v.getContext().startActivity(intent);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // When content is not a forwarded entry or enable is not 1, both the card and
                    // the event list are hidden.
                    rl_share_layout.setVisibility(View.GONE);
                    share_layout.setVisibility(View.GONE);
                }

                // 昵称/头像/简介
                final UserEntity user = dynamic.getCreate_user();
                if (user != null) {
                    // The avatar URL gets the suffix "-320" through insertSuffix before loading.
                    ImageUtils.loadAvatar(discoverAvatar,
                            CommonUtils.insertSuffix(user.getAvatar(), "-320"));
                    // A non-empty remark is shown instead of the user's nickname.
                    if (!TextUtils.isEmpty(user.getRemark())) {
                        nickView.setText(user.getRemark());
                    } else {
                        nickView.setText(user.getNickname());
                    }
                }

                // 创建时间
                if (tvCreateTime != null) {
                    // The creation time is shown as a relative day label from DateUtils.
                    tvCreateTime.setText(DateUtils.getRelativeDayLabel(dynamic.getCreate_time()));
                }


                // 滚动图片
                if (discoverImgs != null) {// 动态
                    // mediaList is assigned only here, so the banner click listener below captures
                    // this post's list.
                    mediaList = dynamic.getMediaList();
                    // 如果没有数据，则隐藏
                    if (mediaList == null || mediaList.size() == 0) {
                        discoverImgs.setVisibility(View.GONE);
                        indicatorLayout.setVisibility(View.GONE);
                        if (tv_zhanwei != null) {
                            tv_zhanwei.setVisibility(View.GONE);
                        }

                    } else {

                        // One image shows the placeholder and detaches the indicator, because
                        // replaceIndicatorLayout(null) leaves nothing to page. Two or more images
                        // attach and show the indicator.
                        if (mediaList.size() == 1) {
                            if (tv_zhanwei != null) {
                                tv_zhanwei.setVisibility(View.VISIBLE);
                            }
                            discoverImgs.replaceIndicatorLayout(null);
                            indicatorLayout.setVisibility(View.GONE);
                        } else {
                            if (tv_zhanwei != null) {
                                tv_zhanwei.setVisibility(View.GONE);
                            }
                            indicatorLayout.setVisibility(View.VISIBLE);
                            discoverImgs.replaceIndicatorLayout(indicatorLayout);
                        }

                        discoverImgs.setVisibility(View.VISIBLE);
                        discoverImgs.setData(mediaList);
                        discoverImgs.setOnBannerClickListener(new DuBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(View view, int position) {

                                // The preview list is rebuilt from the whole media list on every
                                // click. Only the clicked entry gets its on-screen bounds, and the
                                // preview opens at that index from MainActivity.instance.
                                imageViewInfos.clear();
                                for (int i = 0; i < mediaList.size(); i++) {
                                    imageViewInfos.add(new UserViewInfo(mediaList.get(i).getUrl()));
                                }
                                //拿到目标控件的Rect
                                Rect bounds = new Rect();
                                view.getGlobalVisibleRect(bounds);
                                imageViewInfos.get(position).setBounds(bounds);


                                GPreviewBuilder.from(MainActivity.instance)
                                        .setData(imageViewInfos)
                                        .setUserFragment(UserFragment.class)
                                        .setCurrentIndex(position)
                                        .setSingleFling(false)
                                        .setDrag(false)
                                        .setType(GPreviewBuilder.IndicatorType.Number)
                                        .start();

                            }
                        });

                    }

                    // A post with a video URL shows the player instead of the banner. The banner
                    // and indicator are hidden after the player is set up.
                    final DynamicEntity.VideoBean video = dynamic.getVideo();

//                    有视频则优先播放视频
                    if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                        final DynamicEntity.CoverBean videoCover = dynamic.getCover();
                        // Both a cover and a video container are needed to show the video. Without
                        // them the container is hidden, but the banner is still hidden below.
                        if (videoCover != null && videoLayout != null) {
                            if (tv_zhanwei != null) {
                                tv_zhanwei.setVisibility(View.VISIBLE);
                            }
                            final String videoCoverUrl = videoCover.getUrl();
                            int duration = video.getDuration();//ms
                            int height = video.getHeight();
                            int width = video.getWidth();
                            final String videoUrl = video.getUrl();
                            // The duration is given in milliseconds and becomes m:ss. For example,
                            // 125000 ms gives 125 s, minute 2 and second 5, which a leading zero
                            // turns into "2:05".
                            int allSecond = duration / 1000;
                            int minute = allSecond / 60;
                            int second = allSecond % 60;
                            if (second < 10) {
                                videoPlayer.setAllTime(minute + ":" + 0 + second);
                            } else {
                                videoPlayer.setAllTime(minute + ":" + second);
                            }
                            videoPlayer.setTimeView(View.VISIBLE);
                            // GSYVideoType.setShowType is a static setting, so full-screen scaling
                            // applies to every player rather than only this row.
                            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                            videoPlayer.setUp(videoUrl, true, "");
                            videoPlayer.setNeedShowWifiTip(false);
                            videoPlayer.changeStartButtonSize((int) mContext.getResources().getDimension(R.dimen.x90));
                            // A new ImageView is created on each bind and loaded with the cover as
                            // the player's thumbnail, falling back to default_image.
                            ImageView imageView = new ImageView(mContext);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader2.getInstance().load(mContext, videoCoverUrl, imageView, R.mipmap.default_image);
//缩略图
                            videoPlayer.setThumbImageView(imageView);
                            // A single tap on the player and a tap on the thumbnail both open
                            // PlayVideoActivity with this post's URL, cover and post.
                            videoPlayer.setOneClickListenr(new VideoUI.OneClickListenr() {
                                @Override
                                public void hasOneClick() {
                                    PlayVideoActivity.start(MainActivity.instance, "", video.getUrl(), videoCoverUrl,dynamic);

                                }
                            });

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PlayVideoActivity.start(MainActivity.instance, "", video.getUrl(), videoCoverUrl,dynamic);

                                }
                            });

                            videoLayout.setVisibility(View.VISIBLE);
                            // The params are copied from the container's current params, so only
                            // the height changes below.
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(videoLayout.getLayoutParams());
                            // A zero height or width leaves the layout params untouched, so the
                            // container keeps the height it already had.
                            if (height != 0 && width != 0) {
                                float max = mContext.getResources().getDimension(R.dimen.x640);
                                float min = mContext.getResources().getDimension(R.dimen.x360);
                                // The height scales the screen width by the video's aspect and is
                                // clamped between the x360 and x640 dimensions. For example, a
                                // 1080 px wide screen and a 1920x1080 video give 1080*1080/1920 =
                                // 607, which is kept only if it lies within that range.
                                int scaledHeight = mContext.getResources().getDisplayMetrics().widthPixels * height / width;
                                if (scaledHeight > max) {
                                    param.height = (int) max;
                                } else if (scaledHeight < min) {
                                    param.height = (int) min;
                                } else {
                                    param.height = scaledHeight;
                                }
                                videoLayout.setLayoutParams(param);
                            }
                        } else if (videoLayout != null) {
                            videoLayout.setVisibility(View.GONE);
                        }

                        // discoverImgs is non-null in this block, and indicatorLayout was looked
                        // up alongside it.
                        discoverImgs.setVisibility(View.GONE);
                        indicatorLayout.setVisibility(View.GONE);

                    } else {//没有视频时的处理
                        // Without a video, the player container is hidden, and the banner is made
                        // visible again when media exist. A recycled row may have had the banner
                        // hidden by a video post.
                        if (videoLayout != null) {
                            videoLayout.setVisibility(View.GONE);
                        }
                        if (mediaList != null && mediaList.size() > 0) {
                            discoverImgs.setVisibility(View.VISIBLE);
                        }
                    }

                }

                // 关注按钮
                if (mTvFollowState != null && user != null) {
                    // On the viewer's own posts, the button is INVISIBLE, not GONE, so it keeps
                    // its space, and it is styled as followed.
                    String userId = AppPreferences.getUserId(mContext);
                    if (!userId.equals(user.getUserid())) {
                        mTvFollowState.setVisibility(View.VISIBLE);
                        // The cached state per user id wins over the entity. On the first bind,
                        // the entity's state seeds the cache. On later binds, the cached state is
                        // written back into the entity, so every row for that user shows the same
                        // state.
                        Integer followState = followStates.get(user.getUserid());
                        if (followState == null) {
                            followState = user.getFollow_state();
                            followStates.put(user.getUserid(), followState);
                        } else {
                            user.setFollow_state(followState);
                        }
                        // 0 means not followed. Any other value is drawn as followed.
                        if (followState == 0) {
                            mTvFollowState.setVisibility(View.VISIBLE);
                            mTvFollowState.setBackgroundResource(R.drawable.green_round_r25);
                            mTvFollowState.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                            mTvFollowState.setText("关注");
                        } else {
                            mTvFollowState.setVisibility(View.VISIBLE);
                            mTvFollowState.setText("已关注");
                            mTvFollowState.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
                            mTvFollowState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cccccc_round_r25));
                        }
                    } else {
                        mTvFollowState.setVisibility(View.INVISIBLE);
                        mTvFollowState.setText("已关注");
                        mTvFollowState.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
                        mTvFollowState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cccccc_round_r25));
                    }

                    mTvFollowState.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The FollowPresenter reports a result. Boolean true is cached as 1
                            // and anything else as 0, and then the whole adapter is refreshed so
                            // every row for this user re-binds from the cache.
                            new FollowPresenter() {
                                @Override
                                public void onResult(ValueHolder result) {
                                    Object follow = result.get();
//                                true:已关注
                                    followStates.put(user.getUserid(), (follow instanceof Boolean && (boolean) follow) ? 1 : 0);
//                                通知展示
                                    adapter.notifyDataSetChanged();
                                }
                            }.onUserClick(mContext, v, user);
                        }
                    });
                }

                // 地址
                String address = dynamic.getAddress();
                // The location line is hidden when the address is empty.
                if (!TextUtils.isEmpty(address)) {
                    locationView.setVisibility(View.VISIBLE);
                    locationView.setText(address);
                } else {
                    locationView.setVisibility(View.GONE);
                }
                // Type 2 marks the post as private. The private icon is shown and the share icon
                // is swapped for the no-share variant.
                if (dynamic.getType() == 2) {
                    iv_private.setVisibility(View.VISIBLE);
                    iv_share.setImageResource(R.mipmap.attention_no_share_list_icon);
                } else {
                    iv_private.setVisibility(View.INVISIBLE);
                    iv_share.setImageResource(R.mipmap.attention_share_list_icon);
                }

                // 文字
                if (TextUtils.isEmpty(dynamic.getWmsg())) {
                    if (tv_zhanwei != null) {
                        tv_zhanwei.setVisibility(View.GONE);
                    }
                    discoverContent.setVisibility(View.GONE);
                } else {
                    discoverContent.setVisibility(View.VISIBLE);
                }
                // Tag text is set even when the message is empty. The expand toggle is keyed by
                // the post id, so its state follows the post rather than the recycled view.
                TagSpanUtils.setTagText(mContext, dynamic.getWmsg(), discoverContent);
                ExpandableTextHelper.bindExpandToggle(discoverContent, expandToggle, dynamic.getId());
                // 赞
                if (dynamic.getPraise_state() == 1) {
                    praiseIcon.setImageResource(R.mipmap.attention_praise_comment_list_green_icon);
                } else {
                    praiseIcon.setImageResource(R.mipmap.attention_praise_list_icon);
                }
                // The praise count and the "view all N comments" label come from the post's
                // counters, not from the size of the comment list.
                praiseName.setText(StringUtils.concat(dynamic.getPraise_count(), "个赞"));
                firstComment.setVisibility(View.GONE);
                secondComment.setVisibility(View.GONE);
                commentCount.setText(StringUtils.concat("查看全部", dynamic.getComment_count(), "条评论"));
                List<DynamicCommentEntity> comments = dynamic.getComments();
                int count = comments == null ? 0 : comments.size();
                if (count != 0) {
                    if (count != 1) {
                        secondComment.setVisibility(View.VISIBLE);
                        DynamicCommentEntity comment = comments.get(1);
                        int lineHeight = secondComment.getLineHeight();

                        // Each comment line reads "nickname:message". Emoji are parsed and sized
                        // to the line height of that TextView.
                        secondComment.setText(EmojiData.parseEmoji(secondComment.getContext(), StringUtils.concat(comment.getCreate_user().getNickname(), ':', comment.getWmsg()), lineHeight));
                    }
                    firstComment.setVisibility(View.VISIBLE);
                    DynamicCommentEntity comment = comments.get(0);

                    firstComment.setText(EmojiData.parseEmoji(firstComment.getContext(), StringUtils.concat(comment.getCreate_user().getNickname(), ':', comment.getWmsg()), firstComment.getLineHeight()));
                }
            }
        }
    }

    /**
     * Stores the flag handed in through DynamicActionListener.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Clearing the cache on refresh makes the next binds reseed follow states from freshly loaded
     * entities.
     */
    @Override
    public void onRefresh() {
        followStates.clear();
    }

    /**
     * This binder ignores results delivered through this callback. Follow results are handled by
     * the presenter's own onResult above.
     */
    @Override
    public void onResult(ValueHolder result) {
    }

    /**
     * The preview list is reused across banner clicks and rebuilt on each click. videoLayout,
     * videoPlayer and indicatorLayout hold the views of the row most recently bound.
     */
    private ArrayList<UserViewInfo> imageViewInfos = new ArrayList<>();
    private RelativeLayout videoLayout;
    private VideoUI videoPlayer;
    private LinearLayout indicatorLayout;

}
