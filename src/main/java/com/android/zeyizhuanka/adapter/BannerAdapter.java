/*
 * Binds BannerModel items into category-style list cells, each with an optional background
 * picture, an icon or number badge, a title, a new-item flag and a hidden info text. The create
 * factory builds the adapter with two Glide option sets. The mode setters subCategory, userCenter
 * and itemWidth must be called before the list creates its view holders, because
 * createItemViewHolder and bindViews read them once per holder to pick the layout, size the cell
 * and look up the number view. bindModel reads userCenter again on every bind and expects
 * numberView to exist whenever it is true.
 */
package com.android.zeyizhuanka.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.BannerHelper;
import com.android.zeyizhuanka.util.ImageLoader;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.ImageNetView;

import java.util.HashMap;

/**
 * 分类列表项适配器
 */
public class BannerAdapter extends BaseListAdapter<BannerModel> {

    /**
     * Used for inflation, resources and the BannerHelper shown-state lookup; the constructor casts
     * it to Activity, so it must be one.
     */
    private Context context;
    /**
     * Options for the icon image, with category_default_image as both placeholder and error image;
     * setPlaceholderOptions replaces them for all later binds.
     */
    private com.bumptech.glide.request.RequestOptions placeholderOptions;
    private com.bumptech.glide.request.RequestOptions imageOptions;

    /**
     * When true, titles default to pdd_text_color instead of the colours the layout gave them.
     */
    private boolean tintTitle = false;
    private boolean compact = false;
    private boolean subCategory = false;
    private boolean userCenter = false;
    /**
     * Fixed cell width in pixels applied at holder creation; zero or less keeps the width from the
     * layout.
     */
    private int itemWidth;

    /**
     * 实例化
     *
     * @param context Context
     */
    private BannerAdapter(Context context) {
        this.placeholderOptions = ImageLoader
                .createOptions(-1, -1, R.drawable.category_default_image,
                        R.drawable.category_default_image, false);
        this.context = context;
        // Background images are sized to a fifth of the screen width by 90dp, e.g. a 1080px wide
        // screen gives 216px.
        int width = ScreenUtils.getScreenWidth((Activity) context) / 5;
        int height = AppUtils.dpToPx(context, 90f);
        imageOptions = ImageLoader
                .createOptions(width, height, -1, -1, false);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setTintTitle(boolean tintTitle) {
        this.tintTitle = tintTitle;
    }

    public void setUserCenter(boolean userCenter) {
        this.userCenter = userCenter;
    }

    public boolean getCompact() {
        return compact;
    }

    public boolean getSubCategory() {
        return subCategory;
    }

    public boolean getTintTitle() {
        return tintTitle;
    }

    public boolean getUserCenter() {
        return userCenter;
    }

    public void setSubCategory(boolean subCategory) {
        this.subCategory = subCategory;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setPlaceholderOptions(com.bumptech.glide.request.RequestOptions placeholderOptions) {
        this.placeholderOptions = placeholderOptions;
    }

    /**
     * The only way to build the adapter, since the constructor is private.
     */
    public static BannerAdapter create(Context context) {
        return new BannerAdapter(context);
    }


    /**
     * Holds the views found by bindViews; titleColors keeps the layout's original title colours so
     * untinted binds can restore them.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout backgroundLayout;
        ImageNetView categoryImage;
        ImageNetView bgImage;
        TextView titleView;
        ColorStateList titleColors;
        TextView infoView;

        View flagView;
        TextView numberView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(BannerViewHolder holder, View itemView) {
        // Replaces the root layout params, so this width wins over whatever the inflated layout
        // set.
        if (itemWidth > 0) {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        holder.backgroundLayout = itemView.findViewById(R.id.rl_bg);
        holder.categoryImage = itemView.findViewById(R.id.iv_category_photo);
        holder.bgImage = itemView.findViewById(R.id.iv_bg);
        holder.titleView = itemView.findViewById(R.id.tv_category_name);
        // Captured once per holder, before any bind has changed the colour.
        holder.titleColors = holder.titleView.getTextColors();
        holder.infoView = itemView.findViewById(R.id.tv_category_info);

        holder.flagView = itemView.findViewById(R.id.v_flag);
        // numberView stays null unless userCenter is true when the holder is created; bindModel
        // only touches it in userCenter mode.
        if (userCenter) {
            holder.numberView = itemView.findViewById(R.id.tv_number);
        }
    }

    private void bindModel(BannerViewHolder holder, BannerModel data) {
        // A null model hides the whole background layout instead of leaving a recycled cell's old
        // content on screen.
        if (data != null) {
            holder.backgroundLayout.setVisibility(View.VISIBLE);

            // 加载背景
            if (!StringUtils.isNullOrBlank(data.getBanner_bg())) {
                // A blank background value makes the image INVISIBLE rather than GONE, so it keeps
                // its space in the layout.
                holder.bgImage.setVisibility(View.VISIBLE);
                holder.bgImage.loadGlideImage(data.getBanner_bg(), imageOptions);
            } else {
                holder.bgImage.setVisibility(View.INVISIBLE);
            }

            // 加载图片
            String photoPath = data.getBanner_pic();
            if (!StringUtils.isNullOrBlank(photoPath)) {
                // In user-center mode a picture value that does not start with "http" is shown as
                // text in numberView in place of an image, e.g. a value of "12" shows the label
                // 12.
                if (userCenter && !photoPath.startsWith("http") && !photoPath.startsWith("https")) {
                    // 这时是数字
                    holder.numberView.setText(photoPath);
                    holder.numberView.setVisibility(View.VISIBLE);
                    holder.categoryImage.setVisibility(View.GONE);
                } else {
                    // Otherwise the value is loaded as an image URL, and in user-center mode the
                    // number view is hidden so a recycled cell does not keep an old number.
                    holder.categoryImage.loadImageUrl(photoPath, placeholderOptions);

                    if (userCenter) {
                        holder.numberView.setVisibility(View.GONE);
                    }
                    holder.categoryImage.setVisibility(View.VISIBLE);
                }
            } else {
                if (userCenter) {
                    holder.numberView.setVisibility(View.GONE);
                }
                holder.categoryImage.setVisibility(View.GONE);
            }

            // 加载标题文字
            String titleString = data.getBanner_title();
            if (StringUtils.isNullOrBlank(titleString)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                // The colour is set on every bind, so a recycled title does not keep the
                // titleColor of the last item that set one.
                if (tintTitle) {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.pdd_text_color));
                } else {
                    holder.titleView.setTextColor(holder.titleColors);
                }
                // 如果有颜色设置，就使用颜色
                HashMap<String, String> params = JsonUtil.jsonToStringMap(data.getBanner_params());
                // banner_params is parsed as JSON into a string map, and a titleColor entry
                // overrides the colour chosen above; a value without "#" gets one prepended, so
                // "ff6600" becomes "#ff6600".
                if (params.size() > 0 && params.containsKey("titleColor")) {
                    String color = params.get("titleColor");
                    if (!StringUtils.isNullOrBlank(color)) {
                        try {
                            if (!color.startsWith("#")) {
                                color = "#" + color;
                            }
                            // If Color.parseColor rejects the string, the exception is swallowed
                            // and the colour set just above stays.
                            holder.titleView.setTextColor(Color.parseColor(color));
                        } catch (Exception e) {
                        }
                    }
                }

                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(titleString);
            }

            // 加载标题角标
            if ("4".equals(data.getBanner_flag()) && !BannerHelper.isBannerShown(context, titleString)) {
                // 未查看时显示角标
                holder.flagView.setVisibility(View.VISIBLE);
            } else {
                // The flag shows only for banner_flag "4" when BannerHelper has not recorded the
                // title as shown; the title is the lookup key, so it can be blank here.
                holder.flagView.setVisibility(View.GONE);
            }

            // The info view receives the whole model serialized as JSON.
            holder.infoView.setText(JsonUtil.toJson(data));
        } else {
            holder.backgroundLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // subCategory takes precedence over userCenter when both are set; the other two layouts
        // are inflated without a parent, so their root layout_ attributes from XML are not
        // applied.
        if (subCategory) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sub_category_list, parent, false);
        } else if (userCenter) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_center_list, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_category_list, null);
        }
        return new BannerViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, BannerModel data) {
        // Holders of any other type are left untouched.
        if (holder instanceof BannerViewHolder) {
            bindModel((BannerViewHolder) holder, data);
        }
    }

}
