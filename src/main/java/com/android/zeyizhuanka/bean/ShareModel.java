/*
 * Holds the settings of one share action and turns them into a Umeng ShareContent for a chosen
 * platform. getUmengShareContent fills a blank title or text with default strings. It picks an
 * image from the remote img, then the localImg resource, then the bundled share icon, and wraps it
 * as a mini program card, a plain image or a web link. The defaults are written back into the
 * fields, so later getters see them too.
 */
package com.android.zeyizhuanka.bean;

import android.content.Context;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.util.StringUtils;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareModel extends BaseModel {
    private String img;
    /**
     * -1 marks that no local image resource is set; any value of 0 or more is used as a resource
     * id when img is blank.
     */
    private int localImg = -1;
    /**
     * menuTitle, menuSubTitle, platform, shareUIShowFlag and minAppId are only stored and returned
     * here; getUmengShareContent does not read them.
     */
    private String menuSubTitle;
    private String menuTitle;
    private String platform;
    private String shareUIShowFlag;
    private String text;
    private String title;
    private String url;
    private String minAppId;
    private String minAppName;
    private String minAppSharePath;
    private String showMedia;// 展示为图片还是连接，1 为图片，0为连接

    public String getImg() {
        return img;
    }

    public int getLocalImg() {
        return localImg;
    }

    public String getMenuSubTitle() {
        return menuSubTitle;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getMinAppId() {
        return minAppId;
    }

    public String getMinAppName() {
        return minAppName;
    }

    public String getMinAppSharePath() {
        return minAppSharePath;
    }

    public String getPlatform() {
        return platform;
    }

    public String getShareUIShowFlag() {
        return shareUIShowFlag;
    }

    public String getShowMedia() {
        return showMedia;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public ShareContent getUmengShareContent(Context context,
            SHARE_MEDIA share_media) {
        ShareContent content = new ShareContent();
        // A blank title or text is replaced on the model itself, not just in the returned content.
        if (StringUtils.isNullOrBlank(title)) {
            title = "\u5927\u591a\u591a\u4f18\u60e0\u5238";
        }
        if (StringUtils.isNullOrBlank(text)) {
            text = "\u4f18\u60e0\u5c3d\u5728\u5927\u591a\u591a";
        }
        UMImage image = null;
        // Image precedence is a non-blank img URL first, then localImg when it is 0 or more, and
        // otherwise R.mipmap.share_icon.
        if (StringUtils.isNullOrBlank(img)) {
            if (localImg < 0) {
                image = new UMImage(context, R.mipmap.share_icon);
            } else {
                image = new UMImage(context, localImg);
            }
        } else {
            image = new UMImage(context, img);
        }

        content.mText = text;
        // A mini program card is built only when minAppName is set and the target is
        // SHARE_MEDIA.WEIXIN. For example, the same model shared to WEIXIN_CIRCLE falls through to
        // the image or web branch.
        if (StringUtils.isNullOrBlank(minAppName)
                || SHARE_MEDIA.WEIXIN != share_media) {
            if (!StringUtils.isNullOrBlank(showMedia)
                    && "1".equals(showMedia)) {
                // In image mode the image serves as its own thumbnail, and url and title are not
                // attached to the media.
                image.setThumb(image);
                content.mMedia = image;
            } else {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(text);

                content.mMedia = web;
            }
        } else {
            UMMin min = new UMMin(url);
            min.setThumb(image);
            min.setTitle(title);
            min.setDescription(text);
            min.setUserName(minAppName);
            // The page path is optional; without it the card carries only url, thumbnail, title,
            // description and user name.
            if (!StringUtils.isNullOrBlank(minAppSharePath)) {
                min.setPath(minAppSharePath);
            }
            content.mMedia = min;
        }

        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLocalImg(int localImg) {
        this.localImg = localImg;
    }

    public void setMenuSubTitle(String menuSubTitle) {
        this.menuSubTitle = menuSubTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setMinAppId(String minAppId) {
        this.minAppId = minAppId;
    }

    public void setMinAppName(String minAppName) {
        this.minAppName = minAppName;
    }

    public void setMinAppSharePath(String minAppSharePath) {
        this.minAppSharePath = minAppSharePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareUIShowFlag(String shareUIShowFlag) {
        this.shareUIShowFlag = shareUIShowFlag;
    }

    public void setShowMedia(String showMedia) {
        this.showMedia = showMedia;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
