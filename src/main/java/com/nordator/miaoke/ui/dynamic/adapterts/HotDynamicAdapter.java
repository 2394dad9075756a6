/*
 * Binds a feed that mixes DynamicEntity posts, BannerEntity banners and String separators, using a
 * MultiTypeDelegate whose type keys are the layout ids. For a post, convert stores the media list
 * and the play icon in fields, then calls bindCover. bindCover chooses the dynamic cover on Wifi
 * or the static cover, and hands off to bindDynamicCover or bindCoverImage, which size the card
 * and load the image. The cover fields are overwritten on each post bind, so they hold valid
 * values only within one convert call. Banners are bound by BannerItemBinder, and separators are
 * stretched across every span.
 */
package com.nordator.miaoke.ui.dynamic.adapterts;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.banner.BannerItemBinder;
import com.nordator.miaoke.ui.videodynamic.widgets.WifiUtils;
import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;
import com.nordator.miaokecore.utils.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotDynamicAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {


    /**
     * Width of the cover chosen for the post being bound; each helper call overwrites it along
     * with the height and URL.
     */
    private int coverWidth;
    private int coverHeight;
    private String coverUrl;
    /**
     * Adapter position of the most recently bound banner row.
     */
    private int bannerPosition;
    /**
     * Media list of the post being bound, set in convert before bindCover reads it.
     */
    private List<MediaEntity> mediaList;
    /**
     * 0 is the list layout, where the cover height follows the aspect ratio. 1 is the grid layout,
     * where the height is capped. Other values leave the copied height unchanged.
     */
    private int displayMode;
    /**
     * Play icon of the row being bound; bindCover and its helpers toggle it, so convert must
     * assign it first.
     */
    private ImageView startIcon;
    protected final Map<String, Integer> positionMap = new HashMap<>();

    public HotDynamicAdapter(List<Object> data , int displayMode) {

        super(data);
        this.displayMode = displayMode;
        // The item type is the layout resource id itself, so one number serves as both the type
        // key and the layout in the registrations below.
        MultiTypeDelegate<Object> typeDelegate = new MultiTypeDelegate<Object>() {
            @Override
            protected int getItemType(Object hotspotsEntity) {
                if(hotspotsEntity instanceof DynamicEntity){
                    return R.layout.item_attention_hot_topic;
                }else if(hotspotsEntity instanceof BannerEntity){
                    // A banner's layout depends on its style, and BannerItemBinder maps the style
                    // to a layout id.
                    return BannerItemBinder.getLayoutId(((BannerEntity) hotspotsEntity).getStyle());
                }else if(hotspotsEntity instanceof String){  // 分隔符
                    return R.layout.item_writer;
                }else{ // 有个意料之外的类型
                    return R.layout.item_just_in_case;
                }
            }
        };


        // Banner types are registered by BannerItemBinder first; then the post and separator
        // layouts are registered with themselves as keys.
        BannerItemBinder.registerItemTypes(typeDelegate)
                .registerItemType(R.layout.item_attention_hot_topic, R.layout.item_attention_hot_topic)
                //分隔条目
                .registerItemType(R.layout.item_writer, R.layout.item_writer);
        setMultiTypeDelegate(typeDelegate);
    }

    //设置封面显示的尺寸
    private void bindCover(ImageView imageView, TextView tvPicNum, RCRelativeLayout rxflImage, LinearLayout.LayoutParams layoutParams,
                           ImageView iv_multi_image, DynamicEntity hotspotsEntity, DynamicEntity.EventBean eventBean,int type) {
        // Card width in pixels that the cover's aspect ratio is scaled against.
        float width = mContext.getResources().getDimension(R.dimen.x298);
        if (mediaList != null && mediaList.size() > 0 ) {
            // With two or more media the count label shows, so 3 items give "3图". The multi-image
            // marker is hidden in every branch.
            if(mediaList.size() > 1) { //封面显示图片张数
                iv_multi_image.setVisibility(View.GONE);
                tvPicNum.setVisibility(View.VISIBLE);
                tvPicNum.setText(mediaList.size() + "图");
            }
            else
            {
                iv_multi_image.setVisibility(View.GONE);
                tvPicNum.setVisibility(View.GONE);
            }
        }
        else {
            iv_multi_image.setVisibility(View.GONE);
            tvPicNum.setVisibility(View.GONE);
        }
        //dynamic_cover有地址且在wifi环境下显示动态封面，否则显示封面图
        DynamicEntity.DynamicCover dynamicCover = hotspotsEntity.getDynamic_cover();
        DynamicEntity.CoverBean coverBean = hotspotsEntity.getCover();
        // A dynamic cover needs a non-empty URL. On Wifi it is shown and bindDynamicCover hides
        // the play icon. Otherwise the static cover is shown with the play icon visible.
        if (dynamicCover != null && !TextUtils.isEmpty(dynamicCover.getUrl())) {
            //Wifi环境下，显示动态封面
            if(WifiUtils.isWifi(mContext)) {
                bindDynamicCover(imageView, rxflImage, layoutParams, width, dynamicCover , eventBean , type);
            } else{ //非wifi环境下，显示图片（封面图）
                startIcon.setVisibility(View.VISIBLE);
                bindCoverImage(imageView, rxflImage, layoutParams, iv_multi_image, width, coverBean , eventBean , type);
            }
        } else {
            //没有动态封面，检查是否有视频地址
            DynamicEntity.VideoBean videoBean = hotspotsEntity.getVideo();
            // Without a dynamic cover, the play icon appears only if the post has a non-empty
            // video URL.
            if(videoBean != null && !TextUtils.isEmpty(videoBean.getUrl())) {
                startIcon.setVisibility(View.VISIBLE);
            }else {
                startIcon.setVisibility(View.GONE);
            }
            bindCoverImage(imageView, rxflImage, layoutParams, iv_multi_image, width, coverBean , eventBean , type);
        }
        Log.e("height","height="+coverHeight);

    }


    //显示动态封面并设置尺寸
    private void bindDynamicCover(ImageView imageView, RCRelativeLayout rxflImage, LinearLayout.LayoutParams layoutParams, float width, DynamicEntity.DynamicCover dynamicCover,DynamicEntity.EventBean eventBean , int type) {
        coverUrl = dynamicCover.getUrl();
        coverHeight = dynamicCover.getHeight();
        coverWidth = dynamicCover.getWidth();
        //同步卡片尺寸
        if(type == 3 && eventBean != null){
            // Type 3 cards with an event take their height from the event style: image_1 uses the
            // x200 dimension and image_2 uses x398. Any other style keeps the copied height.
            if(!TextUtils.isEmpty(eventBean.getStyle()) && eventBean.getStyle().equals("image_1") ){
                layoutParams.height =  (int)mContext.getResources().getDimension(R.dimen.x200);
            }else if(!TextUtils.isEmpty(eventBean.getStyle()) && eventBean.getStyle().equals("image_2") ) {
                layoutParams.height =  (int)mContext.getResources().getDimension(R.dimen.x398);
            }
            rxflImage.setLayoutParams(layoutParams);
        } else{//封面
            if (coverHeight != 0 && coverWidth != 0) {
                // This is skipped when either cover dimension is 0, which avoids a division by
                // zero. For example, a width of 298 px and a 1080x1920 cover give 298*1920/1080 =
                // 529.8, truncated to 529.
                int height = (int) (width * coverHeight / coverWidth);
                //list
                if(displayMode == 0) {
                    layoutParams.height = height;
                }
                //grid
                else if(displayMode == 1){
                    float gridWidth = mContext.getResources().getDimension(R.dimen.x398);
                    // In grid mode the height is capped at the x398 dimension, so a tall cover
                    // still gets a bounded card.
                    if(height >= gridWidth){
                        layoutParams.height = (int)gridWidth;
                    }else{
                        layoutParams.height = height;
                    }
                }
                rxflImage.setLayoutParams(layoutParams);
            }
        }
        // The play icon is hidden whenever a dynamic cover is shown.
        startIcon.setVisibility(View.GONE);

        // The dynamic cover loads from its full URL. Type 3 event cards load through ImageUtils,
        // and all others load through Glide directly.
        if (!TextUtils.isEmpty(coverUrl)) {
            if(type == 3 && eventBean != null){
                ImageUtils.loadImage(imageView,coverUrl);
            }else{
                Glide.with(mContext)
                        .load(coverUrl)
                        .into(imageView);
            }
        }
    }
    //封面的缩略图
    private void bindCoverImage(ImageView imageView, RCRelativeLayout rxflImage, LinearLayout.LayoutParams layoutParams, ImageView iv_multi_image, float width, DynamicEntity.CoverBean coverBean,DynamicEntity.EventBean eventBean , int type) {
        // A missing cover clears the shared fields and shows the default image. The zero size then
        // skips the aspect-ratio sizing, and the empty URL skips loading.
        if (coverBean != null) {
            coverUrl = coverBean.getUrl();
            coverHeight = coverBean.getHeight();
            coverWidth = coverBean.getWidth();
        } else {
            coverUrl = "";
            coverHeight = 0;
            coverWidth = 0;
            imageView.setImageResource(R.mipmap.default_image);
            iv_multi_image.setVisibility(View.GONE);
        }
        //同步卡片尺寸
        if(type == 3 && eventBean != null){
            // Type 3 event cards use the same style-based heights as in bindDynamicCover.
            if(!TextUtils.isEmpty(eventBean.getStyle()) && eventBean.getStyle().equals("image_1") ){
                layoutParams.height =  (int)mContext.getResources().getDimension(R.dimen.x200);
            }else if(!TextUtils.isEmpty(eventBean.getStyle()) && eventBean.getStyle().equals("image_2") ) {
                layoutParams.height =  (int)mContext.getResources().getDimension(R.dimen.x398);
            }
            rxflImage.setLayoutParams(layoutParams);
        } else{
            if (coverHeight != 0 && coverWidth != 0) {
                int height = (int) (width * coverHeight / coverWidth);
                //list
                if(displayMode == 0) {
                    layoutParams.height = height;
                }
                //grid
                else if(displayMode == 1){
                    float gridWidth = mContext.getResources().getDimension(R.dimen.x398);
                    if(height >= gridWidth){
                        layoutParams.height = (int)gridWidth;
                    }else{
                        layoutParams.height = height;
                    }
                }
                rxflImage.setLayoutParams(layoutParams);
            }
        }


        // Static covers load a thumbnail URL built by insertSuffixAsWebp with the "-320" suffix,
        // not the full URL.
        if (!TextUtils.isEmpty(coverUrl)) {
            if(type == 3 && eventBean != null){
                ImageUtils.loadImage(imageView, CommonUtils.insertSuffixAsWebp(coverUrl, "-320"));
            }else{
                Glide.with(mContext)
                        .load(CommonUtils.insertSuffixAsWebp(coverUrl, "-320"))
                        .into(imageView);
            }
        }
    }

    /**
     * 把数据bind到对应控件上
     * @param helper
     * @param hotspotsEntity
     */
    @Override
    protected void convert(BaseViewHolder helper, Object hotspotsEntity) {
        // The binder wraps the holder. Its view type selects the post branch, while the other
        // branches test the item's class.
        BannerItemBinder baseBinder = new BannerItemBinder(helper);
        if(baseBinder.getItemViewType() == R.layout.item_attention_hot_topic){
            //关注页面的item点击事件设置
            helper.addOnClickListener(R.id.tv_hot_topic_text);
            helper.addOnClickListener(R.id.civ_topic_avatar);
            helper.addOnClickListener(R.id.iv_praise);
            DynamicEntity item = (DynamicEntity) hotspotsEntity;
            //recommend style
            LinearLayout layout_info = baseBinder.findView(R.id.layout_info);
            //热点标题
            TextView tv_hot_circle_name = baseBinder.findView(R.id.tv_hot_topic_text);
            //热点封面
            ImageView iv_hot_topic_image = baseBinder.findView(R.id.iv_hot_topic_image);
            //热点封面-同步
            ImageView iv_hot_topic_image2 = baseBinder.findView(R.id.iv_hot_topic_image2);
            //热点封面图片张数（多张图片显示）
            TextView picNumText = baseBinder.findView(R.id.tv_picNum);

            RCRelativeLayout rXRFl = baseBinder.findView(R.id.rxfl_image);
            RCRelativeLayout rXRFl2 = baseBinder.findView(R.id.rxfl_image2);

            // Copies of each frame's current params are edited by the helpers and then reapplied,
            // so the rest of each frame's layout params carries over.
            LinearLayout.LayoutParams layoutParams01 = new LinearLayout.LayoutParams(rXRFl.getLayoutParams());
            LinearLayout.LayoutParams layoutParams02 = new LinearLayout.LayoutParams(rXRFl2.getLayoutParams());

            //热点点赞
            ImageView iv_praise = baseBinder.findView(R.id.iv_praise);
            //多图标识
            ImageView iv_multi_image = baseBinder.findView(R.id.iv_multi_image);
            // This must be set before bindCover, which reads the icon through the shared field.
            startIcon = baseBinder.findView(R.id.img_start);

            //热点发布人头像
            CircleImageView openDM_iv_circle_hot_topic_avatar = baseBinder.findView(R.id.civ_topic_avatar);
            //热点发布人昵称
            TextView tv_circle_nick = baseBinder.findView(R.id.tv_topic_nick);
            //点赞数
            TextView tv_praise = baseBinder.findView(R.id.tv_topic_praise);
            //取视频多图列表
            mediaList = item.getMediaList();

            DynamicEntity.EventBean eventBean = item.getEvent();
            //同步
            int type = item.getType();
            // Type 1 shows the info bar and the first frame. Type 3 hides the info bar and the
            // play icon and uses the second frame, sized by the event card. Any other type leaves
            // both frames' visibility as it was on the recycled row.
            if(type == 1){//正常的封面
                layout_info.setVisibility(View.VISIBLE);
                rXRFl2.setVisibility(View.GONE);
                rXRFl.setVisibility(View.VISIBLE);
                bindCover(iv_hot_topic_image, picNumText, rXRFl, layoutParams01, iv_multi_image, item, eventBean, type);
            }else if(type == 3){//同步视频库，封面尺寸根据其卡片尺寸而定

                layout_info.setVisibility(View.GONE);
                startIcon.setVisibility(View.GONE);
                rXRFl2.setVisibility(View.VISIBLE);
                rXRFl.setVisibility(View.GONE);
                bindCover(iv_hot_topic_image2, picNumText, rXRFl2, layoutParams02, iv_multi_image, item ,eventBean ,type);

            }
            // The title is hidden for empty text, but setTagText still runs on it.
            if (TextUtils.isEmpty(item.getWmsg())) {
                tv_hot_circle_name.setVisibility(View.GONE);
            } else {
                tv_hot_circle_name.setVisibility(View.VISIBLE);
            }
            TagSpanUtils.setTagText(mContext, item.getWmsg(), tv_hot_circle_name);
            UserEntity userEntity = item.getCreate_user();
            if (userEntity != null) {
                String oUrl = userEntity.getAvatar();
                // The avatar is loaded as a thumbnail with the "-320" suffix inserted.
                String thumbUrl = CommonUtils.insertSuffix(oUrl, "-320");
                ImageUtils.loadAvatarWithContext(mContext, openDM_iv_circle_hot_topic_avatar, thumbUrl);

                if(!TextUtils.isEmpty(userEntity.getRemark())) {
                    tv_circle_nick.setText(userEntity.getRemark());
                }else{
                    tv_circle_nick.setText(userEntity.getNickname());
                }
            }
            // The praise count is shown in full with no cap, and praise state 1 selects the green
            // icon.
            tv_praise.setText(String.valueOf(item.getPraise_count()));
            if (item.getPraise_state() == 1) {
                iv_praise.setImageResource(R.mipmap.attention_praise_green_icon);
            } else {
                iv_praise.setImageResource(R.mipmap.attention_praise_gray_icon);
            }
        }else if(hotspotsEntity instanceof BannerEntity){
            //position in adapter
            bannerPosition = helper.getAdapterPosition();
            //banner item 是自己的对象
            BannerEntity banner = (BannerEntity) hotspotsEntity;
            baseBinder.bind(mContext, banner);
        }else if(hotspotsEntity instanceof String){  //分隔符占满整行
            // Separator rows set full span on the fl_banner_layout container's
            // StaggeredGridLayoutManager params, so they stretch across every column. The cast
            // requires that layout manager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) ((RelativeLayout)helper.getView(R.id.fl_banner_layout)).getLayoutParams();
            layoutParams.setFullSpan(true);
        }else {// 有个意料之外的类型
            // Items of unknown types are only logged; their row keeps the item_just_in_case layout
            // returned by getItemType.
            LogUtils.log("------------- 有个意料之外的类型 -----------");
        }
    }
}
