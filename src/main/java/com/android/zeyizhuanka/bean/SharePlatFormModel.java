/*
 * Describes the entries of a share menu, each with a label, a numeric code, an icon and a Umeng
 * platform, and builds the click listener that runs when an entry is picked. allPlatFormData
 * returns a fixed list of eight entries. getPlatformClickAction branches on the code: 7 opens the
 * shared url, 6 saves the shared image, and any other code shares through the activity using the
 * entry's platform and the model's showMedia. The listener acts only when its context is a
 * BaseActivity.
 */
package com.android.zeyizhuanka.bean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.util.FileHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class SharePlatFormModel extends BaseModel {
    private String platFormName;
    /**
     * platFromCode selects the click behaviour; share_media is read only on the sharing branch.
     */
    private int platFromCode;
    private int platFromIcon;
    private SHARE_MEDIA share_media;

    public SharePlatFormModel () {}

    public SharePlatFormModel(String name, int code, int platFromIcon,
                              SHARE_MEDIA share_media) {
        super();
        this.platFormName = name;
        this.platFromCode = code;
        this.platFromIcon = platFromIcon;
        this.share_media = share_media;
    }

    /**
     * Builds a new list in a fixed order on each call. The entry at index 3 comes from the
     * no-argument constructor, so its name and platform are null and its code and icon are 0.
     */
    public static ArrayList<SharePlatFormModel> allPlatFormData() {
        ArrayList<SharePlatFormModel> platFroms = new ArrayList<SharePlatFormModel>();

        SharePlatFormModel sina = new SharePlatFormModel("新浪微博",
                0, R.mipmap.um_menu_sina, SHARE_MEDIA.SINA);
        SharePlatFormModel wxF = new SharePlatFormModel("微信好友",
                1, R.mipmap.um_menu_wechat,
                SHARE_MEDIA.WEIXIN);
        SharePlatFormModel wxCircle = new SharePlatFormModel("微信朋友圈",
                2, R.mipmap.um_menu_wechat_timeline,
                SHARE_MEDIA.WEIXIN_CIRCLE);
        SharePlatFormModel star = new SharePlatFormModel();
        SharePlatFormModel qqF = new SharePlatFormModel("QQ好友",
                4, R.mipmap.um_menu_qq, SHARE_MEDIA.QQ);
        SharePlatFormModel qqCircle = new SharePlatFormModel("QQ空间",
                5, R.mipmap.um_menu_qzone, SHARE_MEDIA.QZONE);
        // The save and decode entries carry SHARE_MEDIA.WEIXIN, but their codes 6 and 7 route
        // clicks away from sharing, so that platform is not used for them.
        SharePlatFormModel picture = new SharePlatFormModel("保存图片",
                6, R.mipmap.um_menu_save,
                SHARE_MEDIA.WEIXIN);
        SharePlatFormModel decode = new SharePlatFormModel("识别二维码",
                7, R.mipmap.um_menu_decode,
                SHARE_MEDIA.WEIXIN);

        platFroms.add(sina);
        platFroms.add(wxF);
        platFroms.add(wxCircle);
        platFroms.add(star);
        platFroms.add(qqF);
        platFroms.add(qqCircle);
        platFroms.add(picture);
        platFroms.add(decode);

        return platFroms;
    }

    public String getPlatFormName() {
        return platFormName;
    }

    public int getPlatFromCode() {
        return platFromCode;
    }

    public int getPlatFromIcon() {
        return platFromIcon;
    }

    /**
     * Returns a new listener bound to this entry's code and platform and to the given model and
     * dialog. The dialog may be null; when present it is dismissed after whichever action runs.
     */
    public View.OnClickListener getPlatformClickAction(final Context context,
            final ShareModel model, final Dialog dialog) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A context that is not a BaseActivity makes the click do nothing and leaves the
                // dialog open.
                if (context instanceof BaseActivity) {
                    if (7 == platFromCode) {
                        ((BaseActivity) context).openWebUrl(model.getUrl(),
                                null);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else if (6 == platFromCode) {
                        // Only the model's single img URL is downloaded. The task receives the
                        // detail-images folder from ConstData plus success and failure messages to
                        // show as toasts.
                        String[] images = { model.getImg() };
                        new FileHelper.ToastDownloadTask(
                                ConstData.getDetailImagesLocation(context),
                                context, "图片已保存至/YFAN_WEATHER/Download/Image/文件夹",
                                "图片保存失败，请重试").execute(images);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        ((BaseActivity) context).shareContent(model, share_media,
                                model.getShowMedia());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        };
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setPlatFormName(String platFormName) {
        this.platFormName = platFormName;
    }

    public void setPlatFromCode(int platFromCode) {
        this.platFromCode = platFromCode;
    }

    public void setPlatFromIcon(int platFromIcon) {
        this.platFromIcon = platFromIcon;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

}
