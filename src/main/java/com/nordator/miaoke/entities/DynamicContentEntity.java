/*
 * Builds a shareable content card with a type string, an enable flag and a nested Data record
 * (title, content, media, url, redirect, tree id) from several domain entities through static
 * factories. Each factory sets the type and enable=1. It then fills Data through private setters,
 * and the first of those calls creates Data lazily. toString serializes the whole object to JSON
 * with JsonUtils, hashCode is derived from that string, and from() parses such JSON back.
 * isDataValid accepts a card only when Data carries content or media.
 */
package com.nordator.miaoke.entities;

import android.text.TextUtils;

import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class DynamicContentEntity implements Serializable {
    private static final long serialVersionUID = -6798990391399084994L;
    /**
     * Besides these, the factories below also set nursery, article, item, townshop,
     * discover-video, town and discover-tree.
     */
    private String type;//树： tree 。树论坛：bbs。发现：discover
    /**
     * Every factory sets this to 1. An instance built directly starts at 0.
     */
    private int enable;
    /**
     * Stays null when a factory gets a null source entity, so the getters then return null or 0
     * and isDataValid returns false.
     */
    private Data data;

    /**
     * Each private setter creates Data on first use, so factories can set fields in any order
     * without creating Data first.
     */
    private void setContent(String content) {
        if (data == null) data = new Data();
        data.content = content;
    }

    private void setMedia(String media) {
        if (data == null) data = new Data();
        // Only this path passes media through CommonUtils.insertSuffix with "-640". setData and
        // Data.setMedia store the value unchanged.
        data.media = CommonUtils.insertSuffix(media, "-640");
    }

    private void setRedirect(String redirect) {
        if (data == null) data = new Data();
        data.redirect = redirect;
    }

    private void setTitle(String title) {
        if (data == null) data = new Data();
        data.title = title;
    }

    private void setTree_id(long tree_id) {
        if (data == null) data = new Data();
        data.tree_id = tree_id;
    }

    private void setUrl(String url) {
        if (data == null) data = new Data();
        data.url = url;
    }

    public String getContent() {
        return data == null ? null : data.content;
    }

    public Data getData() {
        return data;
    }

    public int getEnable() {
        return enable;
    }

    public String getMedia() {
        return data == null ? null : data.media;
    }

    public String getRedirect() {
        return data == null ? null : data.redirect;
    }

    public String getTitle() {
        return data == null ? null : data.title;
    }

    public long getTree_id() {
        // Returns 0 when Data is absent, so 0 also means no tree id was set.
        return data == null ? 0 : data.tree_id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return data == null ? null : data.url;
    }

    @Override
    public int hashCode() {
        // Derived from the JSON text, so changing any serialized field changes the hash, and each
        // call costs a full serialization.
        return this.toString().hashCode();
    }

    public boolean isDataValid() {
        // Title, url and redirect do not count here. A card with only a title fails, while one
        // with an empty content but a non-empty media passes.
        return data != null && (!TextUtils.isEmpty(data.getContent()) || !TextUtils.isEmpty(data.getMedia()));
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String toString() {
        // Also drives hashCode, and from() parses this format back into an instance.
        return JsonUtils.toJson(this);
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 6366117789911631679L;
        /**
         * 内容简介。圈子：简介，文章：synopsis
         */
        private String content;
        /**
         * 额外有用数据
         */
        private String event;
        /**
         * 树：cover。圈子：avatar。文章：image。发现：图片
         */
        private String media;
        private String redirect;
        /**
         * 树：name，圈子：name
         */
        private String title;
        /**
         * Set only by the tree factories. It stays 0 for every other type.
         */
        private long tree_id;
        /**
         * Factories fill this with a share-page address whose path is chosen by the type, followed
         * by an id, name or qrcode.
         */
        private String url;

        /**
         * 内容简介。圈子：简介
         */
        public String getContent() {
            return content;
        }

        public String getEvent() {
            return event;
        }

        public String getMedia() {
            return media;
        }

        public String getRedirect() {
            return redirect;
        }

        //树：name(alias)，圈子：name
        public String getTitle() {
            return title;
        }

        public long getTree_id() { return tree_id; }

        public String getUrl() {
            return url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTree_id(long tree_id) {
            this.tree_id = tree_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The title comes from the nursery name. Media, content, url and redirect are set only when
     * the nursery has at least one media item, and the first item's url is used. With a null
     * entity, Data stays null.
     */
    public static DynamicContentEntity create(MyTreeEntity treeEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setType("nursery");
        dcEntity.setEnable(1);
        if (treeEntity != null) {
            List<MyTreeEntity.NurseryBean.MediaBean> mediaBeans = treeEntity.getNursery().getMedia();
            dcEntity.setTitle(treeEntity.getNursery().getName());
            if (mediaBeans != null && mediaBeans.size() > 0) {
                dcEntity.setMedia(mediaBeans.get(0).getUrl());
                dcEntity.setContent("这是我用苗客，在" + treeEntity.getNursery().getName() + "种的树，现在都长大了！你要不要一起种棵树哦？更多基地和树种等你发现。");
                dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/nursery?id=", treeEntity.getNursery().getId()));
                dcEntity.setRedirect(StringUtils.concat("miaoke://nursery?nursery=", treeEntity.getNursery().getId()));
            }
        }
        return dcEntity;
    }

    public static DynamicContentEntity create(DynamicEntity dynamicEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setType("discover");
        dcEntity.setEnable(1);
        if (dynamicEntity != null) {
            // The cover is optional. The content is the creator's nickname, and the title is the
            // dynamic's wmsg text.
            if (dynamicEntity.getCover() != null) dcEntity.setMedia(dynamicEntity.getCover().getUrl());
            UserEntity userEntity = dynamicEntity.getCreate_user();
            if (userEntity != null) dcEntity.setContent(userEntity.getNickname());
            dcEntity.setTitle(dynamicEntity.getWmsg());
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/discover?id=", dynamicEntity.getId()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://discover?id=", dynamicEntity.getId()));
        }
        return dcEntity;
    }

    /**
     * Keys both links by the tag's name, not an id.
     */
    public static DynamicContentEntity create(DynamicTagEntity dynamicEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setEnable(1);
        dcEntity.setType("bbs");
        if (dynamicEntity != null) {
            dcEntity.setMedia(dynamicEntity.getAvatar());
            dcEntity.setTitle(dynamicEntity.getName());
            dcEntity.setContent(dynamicEntity.getDescriptions());
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/bbs?name=", dynamicEntity.getName()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://bbs?name=", dynamicEntity.getName()));
        }
        return dcEntity;
    }

    /**
     * The title is the news item's nickname and the content its synopsis. Only the first image
     * becomes media, and only when the list is non-empty.
     */
    public static DynamicContentEntity create(NewsEntity.NewsBean newsEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setType("article");
        dcEntity.setEnable(1);
        if (newsEntity != null) {
            List<ImageBean> imageBean = newsEntity.getImage();
            if (imageBean != null && imageBean.size() > 0) {
                dcEntity.setMedia(imageBean.get(0).getUrl());
            }
            dcEntity.setTitle(newsEntity.getNickname());
            dcEntity.setContent(newsEntity.getSynopsis());
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/article?id=", newsEntity.getId()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://article?id=", newsEntity.getId()));
        }
        return dcEntity;
    }

    public static DynamicContentEntity create(ProjectItemEntity projectItemEntity, String paramName) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setEnable(1);
        dcEntity.setType("item");
        if (projectItemEntity != null) {
            dcEntity.setMedia(projectItemEntity.getCover());
            dcEntity.setTitle(projectItemEntity.getName());
            dcEntity.setContent(projectItemEntity.getIntro());
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/" + paramName + "/item?id=", projectItemEntity.getId()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://" + paramName + "/item?id=", projectItemEntity.getId()));
        }
        return dcEntity;
    }

    public static DynamicContentEntity create(YellowListBean.DataBean.TownShopsBean townShopsEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setEnable(1);
        dcEntity.setType("townshop");
        if (townShopsEntity != null) {
            dcEntity.setMedia(townShopsEntity.getCover());
            dcEntity.setTitle(townShopsEntity.getDistrict() + townShopsEntity.getDistrict() + townShopsEntity.getName());
            String content = townShopsEntity.getIntro();
            // Falls back to the shop name when the intro is null or empty, so content is set
            // whenever the name is.
            dcEntity.setContent(TextUtils.isEmpty(content) ? townShopsEntity.getName() : content);
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/townshop?id=", townShopsEntity.getId()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://townshop?id=", townShopsEntity.getId()));
        }
        return dcEntity;
    }

    /**
     * Inverse of toString: it expects the JSON produced by JsonUtils.toJson for this class.
     */
    public static DynamicContentEntity from(String jsonStr) {
        return JsonUtils.fromJson(jsonStr, DynamicContentEntity.class);
    }

    /**
     * Differs from the discover factory in its type and share paths. It also requires a non-null
     * cover url before setting media, so insertSuffix never receives a null here.
     */
    public static DynamicContentEntity createVideo(DynamicEntity dynamicEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setType("discover-video");
        dcEntity.setEnable(1);
        if (dynamicEntity != null) {
            if (dynamicEntity.getCover() != null && dynamicEntity.getCover().getUrl() != null) {
                dcEntity.setMedia(dynamicEntity.getCover().getUrl());
            }
            UserEntity userEntity = dynamicEntity.getCreate_user();
            if (userEntity != null) {
                dcEntity.setContent(userEntity.getNickname());
            }
            dcEntity.setTitle(dynamicEntity.getWmsg());
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/discovervideo?id=", dynamicEntity.getId()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://discovervideo?id=", dynamicEntity.getId()));
        }
        return dcEntity;
    }

    public static DynamicContentEntity createTownDynamic(CountryDetailBean.DataBeanX.TownBean townEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setType("town");
        dcEntity.setEnable(1);
        if (townEntity != null) {
            dcEntity.setMedia(townEntity.getLogo());
            // The title joins province, district and name, then appends a fixed welcome suffix.
            dcEntity.setTitle(townEntity.getProvince() + townEntity.getDistrict() + townEntity.getName() + ",欢迎您!");
            String intro = townEntity.getIntro();
            // An empty intro falls back to the town name.
            dcEntity.setContent(TextUtils.isEmpty(intro) ? townEntity.getName() : intro);
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/town?id=", townEntity.getId()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://town?id=", townEntity.getId()));
        }
        return dcEntity;
    }


    /**
     * Builds a discover-tree card. The url uses the tree's qrcode while the redirect uses its id.
     * The title prefers the alias and falls back to the name.
     */
    public static DynamicContentEntity sendTree(NewTreeEntity newTreeEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setEnable(1);
        dcEntity.setType("discover-tree");
        if (newTreeEntity != null) {
            if (!TextUtils.isEmpty(newTreeEntity.getCover())) {
                dcEntity.setMedia(newTreeEntity.getCover());
            }
            if (!TextUtils.isEmpty(newTreeEntity.getAlias())) {
                dcEntity.setTitle(newTreeEntity.getAlias());
            } else {
                dcEntity.setTitle(newTreeEntity.getName());
            }
            String content = newTreeEntity.getIntro();
            // Unlike createTree, an empty intro here falls back to the tree name.
            dcEntity.setContent(TextUtils.isEmpty(content) ? newTreeEntity.getName() : content);
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/tree?id=", newTreeEntity.getQrcode()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://tree?id=", newTreeEntity.getId()));
            // Long.valueOf parses the id. A non-numeric id is printed as a stack trace and tree_id
            // stays 0, while the other fields are already set.
            try {
                dcEntity.setTree_id(Long.valueOf(newTreeEntity.getId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return dcEntity;
    }

    /**
     * Same as sendTree except the type is "tree" and content is the raw intro with no fallback, so
     * it can be null or empty.
     */
    public static DynamicContentEntity createTree(NewTreeEntity newTreeEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setEnable(1);
        dcEntity.setType("tree");
        if (newTreeEntity != null) {
            if (!TextUtils.isEmpty(newTreeEntity.getCover())) {
                dcEntity.setMedia(newTreeEntity.getCover());
            }
            if (!TextUtils.isEmpty(newTreeEntity.getAlias())) {
                dcEntity.setTitle(newTreeEntity.getAlias());
            } else {
                dcEntity.setTitle(newTreeEntity.getName());
            }
            dcEntity.setContent(newTreeEntity.getIntro());
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/tree?id=", newTreeEntity.getQrcode()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://tree?id=", newTreeEntity.getId()));
            try {
                // On a NumberFormatException the card is still returned, with tree_id left at 0.
                dcEntity.setTree_id(Long.valueOf(newTreeEntity.getId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return dcEntity;
    }

    /**
     * Mirrors sendTree field for field but reads from a TreeEntity.
     */
    public static DynamicContentEntity createTreeDynamic(TreeEntity treeEntity) {
        DynamicContentEntity dcEntity = new DynamicContentEntity();
        dcEntity.setType("discover-tree");
        dcEntity.setEnable(1);
        if (treeEntity != null) {
            if (!TextUtils.isEmpty(treeEntity.getCover())) {
                dcEntity.setMedia(treeEntity.getCover());
            }
            if (!TextUtils.isEmpty(treeEntity.getAlias())) {
                dcEntity.setTitle(treeEntity.getAlias());
            } else {
                dcEntity.setTitle(treeEntity.getName());
            }
            String content = treeEntity.getIntro();
            // Falls back to the tree name when the intro is empty, which keeps isDataValid true
            // even without a cover.
            dcEntity.setContent(TextUtils.isEmpty(content) ? treeEntity.getName() : content);
            dcEntity.setUrl(StringUtils.concat("https://m.sharehost.example", "/share/tree?id=", treeEntity.getQrcode()));
            dcEntity.setRedirect(StringUtils.concat("miaoke://tree?id=", treeEntity.getId()));
            try {
                // A non-numeric id leaves tree_id at 0 after printing the exception.
                dcEntity.setTree_id(Long.valueOf(treeEntity.getId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return dcEntity;
    }
}
