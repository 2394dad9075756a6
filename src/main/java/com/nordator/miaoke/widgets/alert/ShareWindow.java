/*
 * Shows a bottom share popup whose buttons send one piece of app content to WeChat friends, WeChat
 * Moments, QQ, Weibo, the clipboard or an in-app dynamic post. A caller first fills the window
 * with one of the entity setters, which builds two things from the same entity: a ShareInfo
 * (title, summary, image URL, bitmap, link) and a DynamicContentEntity for posting in-app. A click
 * on a button is routed to the ShareListener and the popup is then dismissed. ShareWindowListener,
 * the built-in listener, reads the window's private fields at click time, so the setters only need
 * to have run before the user taps. QQ results come back through the hosting activity, which must
 * forward them to onActivityResultData.
 */
package com.nordator.miaoke.widgets.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.entities.CountryDetailBean;
import com.nordator.miaoke.entities.DynamicContentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.DynamicTagEntity;
import com.nordator.miaoke.entities.ImageBean;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.NewsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.share.ShareInfo;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.weibo.WeiboShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup with six share buttons and a cancel button. The entity setters keep the last successful
 * result in mShareEntity and mMKContent, and the listener reads those fields when a button is
 * tapped.
 */
public class ShareWindow extends BasePopupWindow implements View.OnClickListener {
    /**
     * True only while the most recent button click was QQ, so onActivityResultData forwards
     * activity results to QQ only in that case.
     */
    private boolean mQQ = false;
    /**
     * Receives the button actions. If it is null, a click only dismisses the popup.
     */
    private ShareListener mShareListener;
    /**
     * Callback handed to the QQ share call and to the QQ result forwarding. The built-in listener
     * skips the QQ share while this is null.
     */
    private QqShare.BaseListener mQQListener;
    /**
     * External-share payload for WeChat, QQ, Weibo and copy link. A setter given a null entity
     * leaves the previous value in place.
     */
    private ShareInfo mShareEntity;
    /**
     * Payload for the in-app dynamic post. Unlike mShareEntity, every entity setter overwrites it,
     * even when its argument is null.
     */
    private DynamicContentEntity mMKContent;
    /**
     * Context given to the constructor. The setters use it for resources and for its application
     * context when starting Glide loads.
     */
    private Context mContext;

    /**
     * Mutable ShareInfo that only this class fills. The setters write the fields directly, and the
     * read-only getters expose them to the share SDK wrappers.
     */
    private static class ShareInfoImpl implements ShareInfo {
        /**
         * Filled either at once with the launcher icon or later by a Glide callback, so it stays
         * null until an image load finishes.
         */
        private Bitmap bitmap;
        private String title;
        private String summary;
        private String imageUrl;
        private String url;

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public String getSummary() {
            return summary;
        }

        @Override
        public Bitmap getImageBitmap() {
            return bitmap;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    /**
     * Creates the popup, keeps the context for the setters, and wires up the button clicks.
     */
    public ShareWindow(Context context) {
        super(context);
        mContext = context;
        this.setAutoLocatePopup(true);
        bindEvent();
    }

    /**
     * Registers this window as the click handler for the seven views of the pop_share layout. Each
     * of those ids must exist in that layout, because findViewById is called on every one of them.
     */
    private void bindEvent() {
        findViewById(R.id.ll_share_wxfriends).setOnClickListener(this);
        findViewById(R.id.ll_share_wxcircle).setOnClickListener(this);
        findViewById(R.id.ll_share_qq).setOnClickListener(this);
        findViewById(R.id.ll_share_mkdynamic).setOnClickListener(this);
        findViewById(R.id.ll_share_sinawb).setOnClickListener(this);
        findViewById(R.id.ll_share_links).setOnClickListener(this);
        findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
    }

    /**
     * Supplies the pop_share layout as the popup content. bindEvent looks up its views.
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_share);
    }

    private static Bitmap getBitmap(Context context, int vectorDrawableId) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable vectorDrawable = context.getDrawable(vectorDrawableId);
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableId);
        }
        return bitmap;
    }

    /**
     * Must be called from the hosting activity's onActivityResult. It does nothing unless the last
     * click was QQ, so results from other requests are never handed to the QQ handler.
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        if (mQQ) {
            QqShare.onActivityResult(requestCode, resultCode, data, mQQListener);
        }
    }

    @Override
    public void onClick(View view) {
        // Cleared on every click so a later non-QQ click does not leave QQ result forwarding
        // switched on.
        mQQ = false;
        // With no listener set, the buttons do nothing except close the popup.
        if (mShareListener != null) {
            switch (view.getId()) {
                case R.id.ll_share_links:
                    mShareListener.copyLink();
                    break;
                case R.id.ll_share_mkdynamic:
                    mShareListener.shareToDynamic();
                    break;
                case R.id.ll_share_qq:
                    // remember that the activity result belongs to a QQ share
                    mQQ = true;
                    mShareListener.shareToQq();
                    break;
                case R.id.ll_share_sinawb:
                    mShareListener.shareToWeibo();
                    break;
                case R.id.ll_share_wxcircle:
                    mShareListener.shareToWechatCircle();
                    break;
                case R.id.ll_share_wxfriends:
                    mShareListener.shareToWechatFriends();
                    break;
                default:
                    break;
            }
        }
        // Runs for every view, cancel included, so any tap on a registered view closes the popup.
        dismiss();
    }

    /**
     * Besides storing the listener, this gives a ShareWindowListener a back-reference to this
     * window. Without it that listener's shareWindow field stays null and every action is skipped.
     */
    public void setShareListener(ShareListener listener) {
        mShareListener = listener;

        if (listener instanceof ShareWindowListener) {
            ((ShareWindowListener)listener).shareWindow = this;
        }
    }

    /**
     * Needed before a QQ share. ShareWindowListener.shareToQq does nothing while this is unset.
     */
    public void setQQListener(QqShare.BaseListener listener) {
        mQQListener = listener;
    }

    /**
     * Sets the external payload directly. mMKContent is left as it was, so the dynamic-post button
     * still uses whatever an earlier entity setter built.
     */
    @Deprecated
    public void setShareEntity(ShareInfo shareEntity) {
        mShareEntity = shareEntity;
    }

    /**
     * Builds the share payload for a town. The link uses the town id, and the title joins
     * province, district and name with a fixed greeting.
     */
    public void setShareTownEntity(CountryDetailBean.DataBeanX.TownBean data) {
        mMKContent = DynamicContentEntity.createTownDynamic(data);

        // A null town leaves the previous mShareEntity in place, but mMKContent has already been
        // replaced above.
        if (data != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = data.getIntro();
            // The logo is only null-checked here. An empty logo still goes through insertSuffix,
            // and the isEmpty check below then decides whether to load it.
            if (data.getLogo() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(data.getLogo(), "-640");
            }
            // With an image URL, the bitmap is fetched asynchronously. Using the application
            // context keeps the load independent of the activity's lifecycle. Without a URL, the
            // launcher icon is used immediately.
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            // If the name is empty the title is set to an empty string, so the title is never null
            // for a town.
            if (!TextUtils.isEmpty(data.getName())) {
                shareInfo.title = data.getProvince() + data.getDistrict()
                        + data.getName() + ",欢迎您!";
            } else {
                shareInfo.title = "";
            }
            // The link is built from the share host, the town path and data.getId().
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/town?id=", data.getId());
            mShareEntity = shareInfo;
        }

    }

    /**
     * Builds the payload for a video dynamic. It differs from the DynamicEntity setter in the
     * DynamicContentEntity factory it calls, the title text, and leaving summary unset.
     */
    public void setShareVideoEntity(DynamicEntity entity) {
        mMKContent = DynamicContentEntity.createVideo(entity);

        if (entity != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();

            // The first media item's URL is preferred. The cover is used only when the media list
            // is null or empty.
            if (entity.getMediaList() != null && entity.getMediaList().size() > 0) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(entity.getMediaList().get(0).getUrl(), "-640");
            } else {
                DynamicEntity.CoverBean coverBean = entity.getCover();
                if (coverBean != null && !TextUtils.isEmpty(coverBean.getUrl())) {
                    // A cover ending in ".webp" is switched to ".jpg" before the suffix is added,
                    // for example "a/b.webp" becomes "a/b.jpg". If there is no cover URL at all,
                    // imageUrl stays null and the launcher icon is used.
                    shareInfo.imageUrl = CommonUtils.insertSuffix(coverBean.getUrl().replace(".webp", ".jpg"), "-640");
                }
            }

            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            // The title is "nickname:message", and a fixed Chinese invitation takes the message's
            // place when getWmsg() is empty. With no creator, the title stays null.
            if (entity.getCreate_user() != null) {
                shareInfo.title = entity.getCreate_user().getNickname() + ":"
                        + (TextUtils.isEmpty(entity.getWmsg())
                        ? "我在绿邻分享帖文啦，小伙伴们快来围观哟！"
                        : entity.getWmsg());
            }
            // Video dynamics share the same discover path as ordinary dynamics, keyed by the
            // entity id.
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/discover?id=", entity.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Builds the payload for a tag or topic. Its name becomes both the summary and the link key.
     */
    public void setShareEntity(DynamicTagEntity entity) {
        mMKContent = DynamicContentEntity.create(entity);

        if (entity != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = entity.getName();
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(entity.getAvatar(), "-640");
            }

            // Same image handling as the other setters: asynchronous Glide load when there is an
            // avatar URL, otherwise the launcher icon.
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            if (entity.getCreate_user() != null) {
                shareInfo.title = entity.getCreate_user().getNickname();
            } else {
                // With no creator, the title is a single space rather than null or empty.
                shareInfo.title = " ";
            }
            // The tag name is URL-encoded as UTF-8 so spaces and non-ASCII characters survive in
            // the query string. For example, "a b" becomes "a+b".
            try {
                shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/bbs?name=", URLEncoder.encode(entity.getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mShareEntity = shareInfo;
        }
    }

    /**
     * Builds the payload for a tree the user planted. Summary, image, title and link all come from
     * the tree's nursery rather than the tree itself.
     */
    public void setShareEntity(MyTreeEntity entity) {
        mMKContent = DynamicContentEntity.create(entity);

        if (entity != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            // The summary is a fixed Chinese sentence with the nursery name inserted in the
            // middle.
            shareInfo.summary = "这是我用绿邻，在" + entity.getNursery().getName() +"种的树，现在都长大了！你要不要一起种棵树哦？更多基地和树种等你发现。";
            // Only the first media entry of the nursery is used for the image.
            if (!TextUtils.isEmpty(entity.getNursery().getMedia().get(0).getUrl())) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(entity.getNursery().getMedia().get(0).getUrl(), "-640");
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            // The title is the nursery name when present, otherwise it stays null.
            if (entity.getNursery().getName() != null) {
                shareInfo.title = entity.getNursery().getName();
            }
                // The link uses the nursery's id under the nursery path.
                shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/nursery?id=", entity.getNursery().getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Builds the payload for an ordinary dynamic post. The message becomes the summary, and the
     * creator's nickname becomes the title.
     */
    public void setShareEntity(DynamicEntity entity) {
        mMKContent = DynamicContentEntity.create(entity);

        if (entity != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = entity.getWmsg();

            // Image selection is identical to setShareVideoEntity: first media item, else the
            // cover with ".webp" turned into ".jpg".
            if (entity.getMediaList() != null && entity.getMediaList().size() > 0) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(entity.getMediaList().get(0).getUrl(), "-640");
            } else {
                DynamicEntity.CoverBean coverBean = entity.getCover();
                if (coverBean != null && !TextUtils.isEmpty(coverBean.getUrl())) {
                    shareInfo.imageUrl = CommonUtils.insertSuffix(coverBean.getUrl().replace(".webp", ".jpg"), "-640");
                }
            }

            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            // Without a creator, the title stays null.
            if (entity.getCreate_user() != null) {
                shareInfo.title = entity.getCreate_user().getNickname();
            }
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/discover?id=", entity.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Builds the payload for a news article. It is the only setter whose Glide callback checks for
     * a null resource.
     */
    public void setShareEntity(NewsEntity.NewsBean entity) {
        mMKContent = DynamicContentEntity.create(entity);

        if (entity != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = entity.getSynopsis();

            // The first image of the article is used. A null or empty list leaves imageUrl null,
            // so the launcher icon is decoded instead.
            List<ImageBean> images = entity.getImage();
            if (images != null && images.size() > 0) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(
                        images.get(0).getUrl(), "-640");
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // A null bitmap delivered by Glide is replaced with the launcher
                                // icon, so bitmap is never left null once this callback runs.
                                if (resource != null) {
                                    shareInfo.bitmap = resource;
                                } else {
                                    shareInfo.bitmap = BitmapFactory.decodeResource(
                                            mContext.getResources(), R.mipmap.ic_launcher);
                                }
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            // The article's own title and id are used directly, without the fallbacks the other
            // setters apply.
            shareInfo.title = entity.getTitle();
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/article?id=", entity.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Builds the payload for a newly planted tree. Its link is keyed by the tree's QR code value
     * rather than an id.
     */
    public void setShareEntity(NewTreeEntity entity) {
        mMKContent = DynamicContentEntity.createTree(entity);

        if (entity != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            // A null cover falls back to the nursery's first media URL. An empty but non-null
            // cover is still used, and the isEmpty check below then chooses the launcher icon.
            if (entity.getCover() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(entity.getCover(), "-640");
            } else {
                shareInfo.imageUrl = CommonUtils.insertSuffix(entity.getNursery().getMedia().get(0).getUrl(), "-640");

            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }


            // The alias is preferred in the fixed Chinese invitation, and the tree name is used
            // only when the alias is null or empty.
            if (!TextUtils.isEmpty(entity.getAlias())) {
                shareInfo.summary = "亲，我在绿邻种了一棵" + entity.getAlias() + "树，邀请你一起来参与，让咱们共同保护环境吧！";
            } else {
                shareInfo.summary = "亲，我在绿邻种了一棵" + entity.getName() + "树，邀请你一起来参与，让咱们共同保护环境吧！";
            }
            // The title is a fixed string rather than anything taken from the entity.
            shareInfo.title = "绿邻";
            // Uses getQrcode() as the id parameter, so trees are linked by QR code rather than by
            // getId().
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/tree?id=", entity.getQrcode());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Builds the payload for a shop in the town listing. Its intro is the summary and its cover is
     * the image.
     */
    public void setTownShopEntity(YellowListBean.DataBean.TownShopsBean data) {
        mMKContent = DynamicContentEntity.create(data);

        if (data != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = data.getIntro();

            // Only a null cover is skipped. An empty cover goes through insertSuffix and then
            // falls to the launcher icon if the result is empty.
            if (data.getCover() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(data.getCover(), "-640");
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            // The title concatenates district, town and shop name with no separators.
            shareInfo.title = data.getDistrict() + data.getTown() + data.getName();
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/townshop?id=", data.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * The first of five ProjectItemEntity setters. They share the same body and differ only in the
     * type tag given to DynamicContentEntity.create and in the link path; this one uses the
     * "exchange" tag.
     */
    public void setShareEnergyEntity(ProjectItemEntity data) {
        // The type tag tells DynamicContentEntity.create which kind of item this is, so it must
        // match the path used in the link below.
        mMKContent = DynamicContentEntity.create(data, "exchange");

        if (data != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = data.getIntro();

            if (data.getCover() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(data.getCover(), "-640");
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            shareInfo.title = data.getName();
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/exchange/item?id=", data.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Same as setShareEnergyEntity, but tagged and linked as "boutique".
     */
    public void setShareStrictSelectEntity(ProjectItemEntity data) {
        mMKContent = DynamicContentEntity.create(data, "boutique");

        if (data != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = data.getIntro();

            if (data.getCover() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(data.getCover(), "-640");
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            shareInfo.title = data.getName();
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/boutique/item?id=", data.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Same as setShareEnergyEntity, but tagged and linked as "ticket".
     */
    public void setShareTicketEntity(ProjectItemEntity data) {
        mMKContent = DynamicContentEntity.create(data, "ticket");

        if (data != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = data.getIntro();

            if (data.getCover() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(data.getCover(), "-640");
            }

            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            shareInfo.title = data.getName();
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/ticket/item?id=", data.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Same as setShareEnergyEntity, but tagged and linked as "experience".
     */
    public void setShareExperienceEntity(ProjectItemEntity data) {
        mMKContent = DynamicContentEntity.create(data, "experience");

        if (data != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = data.getIntro();

            if (data.getCover() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(data.getCover(), "-640");
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            shareInfo.title = data.getName();
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/experience/item?id=", data.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Same as setShareEnergyEntity, but tagged and linked as "plant".
     */
    public void setSharePlantEntity(ProjectItemEntity data) {
        mMKContent = DynamicContentEntity.create(data, "plant");

        if (data != null) {
            ShareInfoImpl shareInfo = new ShareInfoImpl();
            shareInfo.summary = data.getIntro();

            if (data.getCover() != null) {
                shareInfo.imageUrl = CommonUtils.insertSuffix(data.getCover(), "-640");
            }
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(shareInfo.imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                shareInfo.bitmap = resource;
                            }
                        });
            } else if (shareInfo.bitmap == null) {
                shareInfo.bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }

            shareInfo.title = data.getName();
            shareInfo.url = StringUtils.buildUrl("https://m.share.example", "/share/plant/item?id=", data.getId());
            mShareEntity = shareInfo;
        }
    }

    /**
     * Default ShareListener that performs the actual sharing. It holds the activity used to launch
     * the SDKs, and it gets its window reference from setShareListener.
     */
    public static class ShareWindowListener implements ShareWindow.ShareListener {
        /**
         * Set by ShareWindow.setShareListener. Every action checks it for null and does nothing
         * until it is set.
         */
        private ShareWindow shareWindow;
        private Activity activity;

        /**
         * The activity is kept for the SDK calls, the clipboard, the toast and launching
         * SendDynamicActivity.
         */
        public ShareWindowListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void shareToWechatCircle() {
            // Each external share records a different pending share id after starting: dynamic 1,
            // friends 2, Moments 3, QQ 4, Weibo 5. Copy link records none.
            if (shareWindow != null && shareWindow.mShareEntity != null) {
                // The last argument picks the WeChat scene: WXSceneTimeline here for the circle,
                // WXSceneSession for friends.
                WechatShare.shareWebpage(activity, shareWindow.mShareEntity, SendMessageToWX.Req.WXSceneTimeline);
                ShareHelper.setPendingShareId(3);
            }
        }

        @Override
        public void shareToWechatFriends() {
            // The same payload as Moments, sent to the friend chat scene with pending id 2.
            if (shareWindow != null && shareWindow.mShareEntity != null) {
                WechatShare.shareWebpage(activity, shareWindow.mShareEntity, SendMessageToWX.Req.WXSceneSession);
                ShareHelper.setPendingShareId(2);
            }
        }

        @Override
        public void shareToWeibo() {
            // Weibo goes through a shared instance obtained from the activity and records pending
            // id 5.
            if (shareWindow != null && shareWindow.mShareEntity != null) {
                WeiboShare.getInstance(activity).shareWebpage(activity, shareWindow.mShareEntity);
                ShareHelper.setPendingShareId(5);
            }
        }

        @Override
        public void shareToQq() {
            // QQ also needs the QQ listener, because it both starts the share and receives the
            // result that onActivityResultData forwards.
            if (shareWindow != null && shareWindow.mShareEntity != null && shareWindow.mQQListener != null) {
                QqShare.shareToQq(activity, shareWindow.mShareEntity, shareWindow.mQQListener);
                ShareHelper.setPendingShareId(4);
            }
        }

        /**
         * Copies only the link of the current payload. If a setter never ran, nothing is copied.
         */
        @Override
        public void copyLink() {
            if (shareWindow != null && shareWindow.mShareEntity != null) {
                CommonUtils.copyToClipboard(activity, shareWindow.mShareEntity.getUrl());
            }
        }

        @Override
        public void shareToDynamic() {
            // Uses mMKContent rather than mShareEntity, so it depends on the entity setters and
            // not on the deprecated setShareEntity(ShareInfo).
            if (shareWindow != null && shareWindow.mMKContent != null) {
                // Only valid content opens the post editor and records pending id 1. Otherwise a
                // fixed Chinese toast tells the user it cannot be posted.
                if (shareWindow.mMKContent.isDataValid()) {
                    SendDynamicActivity.startWithContent(activity, shareWindow.mMKContent, 234);
                    ShareHelper.setPendingShareId(1);
                } else {
                    ToastUtils.show(activity, "内容无法分享到绿邻动态");
                }
            }
        }
    }

    /**
     * One callback per share button. Cancel has no callback, because onClick handles it only by
     * dismissing.
     */
    public interface ShareListener {
        void shareToWechatCircle();
        void shareToWechatFriends();
        void shareToWeibo();
        void shareToQq();
        void copyLink();
        void shareToDynamic();
    }
}
