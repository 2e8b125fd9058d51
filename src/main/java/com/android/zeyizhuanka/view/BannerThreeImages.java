/*
 * Lays out a list of banner images inside one LinearLayout and returns the height it chose for
 * them. It picks a plain layout (pairs per row, or one row of up to three), a three-image
 * "littleBanner" layout, a grid whose row heights and column widths come from section ratios, or
 * an absolutely positioned grid in which banners can span merged cells. All sizes derive from the
 * screen width read at init. Every image goes through createBannerImage for loading and clicks,
 * then through wrapWithCountTimer, which may overlay a countdown parsed from the banner's params.
 * Each countdown is kept in a list so its timer can be cleared on rebind or when a finishing
 * activity detaches the view.
 */
package com.android.zeyizhuanka.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.BannerSectionModel;
import com.android.zeyizhuanka.bean.CountTimerModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerThreeImages extends LinearLayout {

    private static String TAG = BannerThreeImages.class.getSimpleName();

    /**
     * Countdown views created by wrapWithCountTimer since the last bind; their timers are cleared
     * at the start of each bindBanners call and in onDetachedFromWindow.
     */
    private List<CountTimerView> countTimerViews = new ArrayList<>();

    public interface OnBannerClickListener {
        void onBannerClick(View v, BannerModel bannerModel);
    }

    /**
     * Invoked from every banner image's click handler with the tapped view and its model.
     */
    private OnBannerClickListener clickListener;

    private Context context;
    /**
     * Gap in pixels between banners; reset to the list_interval dimension for plain layouts and
     * set to 0 for section layouts.
     */
    private int interval;
    /**
     * Screen width in pixels; every width and height below is derived from it, not from this
     * view's measured width.
     */
    private int bannerWidth;
    /**
     * Set only by layoutBanners; when true, createBannerImage gives each image a white background.
     */
    private boolean whiteBackground;
    /**
     * Chooses the Glide-based loader in createBannerImage.
     */
    private boolean home = false;

    /**
     * 设置Banner监听
     */
    public void setBannerOnClick(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public BannerThreeImages(Context context) {
        super(context);
        init(context);
    }

    public BannerThreeImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerThreeImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        interval = getResources().getDimensionPixelOffset(R.dimen.list_interval);
        // The context must be an Activity, because it is cast for the screen-width lookup.
        bannerWidth = ScreenUtils.getScreenWidth((Activity) context);
    }

    /**
     * 通过banner数据在容器中显示
     */
    public int bindBanners(List<BannerModel> banners, String style) {
        try {
            // Null or empty input hides the view and returns -1, the same failure value as the
            // catch path.
            if (null == banners || banners.size() == 0) {
                setVisibility(View.GONE);
                return -1;
            }
            // Old countdown timers are stopped before their views are removed, so they don't keep
            // ticking after a rebind.
            for (CountTimerView view : countTimerViews) {
                view.clearTimer();
            }
            countTimerViews.clear();
            removeAllViews();
            int length = banners.size();
            // The view must already have layout params; a null here throws, and the catch returns
            // -1. The width is forced to match the parent, and the height is set by the chosen
            // layout and returned.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;

            // Only the first banner's section attributes decide the mode for the whole list.
            BannerSectionModel sectionAttr =  banners.get(0).getBannerSectionObject();

            if (null == sectionAttr) {
                //多张图片排版模式
                interval = getResources().getDimensionPixelOffset(R.dimen.list_interval);
                layoutBanners(banners, style, params, length);

            } else {
                //分区排版模式

                interval = 0;
                setOrientation(LinearLayout.VERTICAL);
                // The view stays hidden until a section layout completes; the section methods
                // return early on bad attributes, leaving it GONE.
                setVisibility(View.GONE);
                if (StringUtils.isNullOrBlank(sectionAttr.getSection_combine())) {
                    layoutSections(sectionAttr, banners, params, length);
                } else {
                    layoutCombinedSections(sectionAttr, banners, params, length);
                }
            }
            // Returns the height the layout wrote into params; for example, three plain banners on
            // a 1080 px screen return 1080/3 = 360.
            return params.height;
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
            setVisibility(View.GONE);
            return -1;
        }
    }

    //在banner的宽高比不变的情况下，对banner不合并进行排版
    private void layoutBanners(List<BannerModel> banners, String style, ViewGroup.LayoutParams params, int length) throws Exception {
        setPadding(0, interval, 0, 0);
        whiteBackground = true;
        if (null == style) {
            // With more than three banners, two go in each row and every row is bannerWidth/5
            // tall. With an odd count, the first row holds one banner and pairs follow; for
            // example, 5 banners give loopLen 2 and remain 1, so the rows are [0], [1,2], [3,4]
            // and the height is 3*(bannerWidth/5).
            if (length > 3) {
                setOrientation(VERTICAL);
                int loopLen = length / 2;
                int remain = length % 2;
                if (0 == remain) {
                    params.height = (bannerWidth / 5) * loopLen;
                    for (int i = 0; i < loopLen; i++) {
                        List<BannerModel> subList = banners.subList(i * 2, i * 2 + 2);
                        addBannerRow(subList, bannerWidth / 2, bannerWidth / 5);
                    }
                } else {
                    params.height = (bannerWidth / 5) * (loopLen + 1);
                    List<BannerModel> subList = banners.subList(0, 1);
                    addBannerRow(subList, bannerWidth / 2, bannerWidth / 5);
                    for (int i = 0; i < loopLen; i++) {
                        List<BannerModel> subList2 = banners.subList(i * 2 + 1, i * 2 + 3);
                        addBannerRow(subList2, bannerWidth / 2, bannerWidth / 5);
                    }
                }
            } else {
                // Up to three banners share one horizontal row: three get height bannerWidth/3,
                // and one or two get bannerWidth/4. Each item's share is bannerWidth/n; the first
                // item has margins on both sides and the rest only on the right.
                if (3 == length) {
                    params.height = bannerWidth / 3;
                } else {
                    params.height = bannerWidth / 4;
                }
                setOrientation(HORIZONTAL);
                for (int i = 0; i < banners.size(); i++) {
                    if (i == 0) {
                        BannerModel bannerModel = banners.get(i);
                        addBannerItem(bannerModel, interval, 0, interval, 0, bannerWidth / banners.size(),
                                params.height);
                    } else {
                        BannerModel bannerModel = banners.get(i);
                        addBannerItem(bannerModel, 0, 0, interval, 0, bannerWidth / banners.size(),
                                params.height);
                    }
                }
            }
        } else {
            // With a style set, only "littleBanner" with exactly three banners adds views; any
            // other combination adds nothing and leaves params.height unchanged.
            if (3 == length) {
                if ("littleBanner".equals(style)) {
                    layoutLittleBanner(banners, params);
                }
            }
        }
    }

    //在banner的宽高比没有限制的情况下，按照分区的行列属性对banner不合并进行排版
    private void layoutSections(BannerSectionModel sectionAttr, List<BannerModel> banners, ViewGroup.LayoutParams params, int length) throws Exception {
        // Section counts arrive as strings; a non-numeric value makes parseInt throw, which
        // bindBanners catches and turns into -1.
        int columnCount = Integer.parseInt(sectionAttr.getSection_column_count());

        //宽高比排版
        float[] heightRatio = sectionAttr.getHeightRatio();
        if (null == heightRatio || heightRatio.length == 0) {
            return;
        }
        int rowCount = heightRatio.length;
        int rows = Integer.parseInt(sectionAttr.getSection_row_count());
        // The number of height ratios must equal the declared row count.
        if (rowCount == 0 || rows != rowCount) {
            Log.e(TAG, "行数与行数比不对称");
            return;
        }
        float[] rowHeight = new float[rows];
        float height = 0;
        for (int i = 0; i < rows; i++) {
            // Each ratio is row width divided by row height, so a ratio of 4 on a 1080 px screen
            // gives a 270 px row.
            rowHeight[i] = bannerWidth / heightRatio[i];
            height += rowHeight[i];
        }
        params.height = (int) height;

        float[] rowWidthRatio = sectionAttr.getColumnWidthRatio();
        if (rowWidthRatio.length != columnCount) {
            Log.e(TAG, "列数与列比不对称");
            return;
        }
        float amount = 0;//比例总和，用于计算每列所占的宽度
        for (int i = 0; i < columnCount; i++) {
            amount = amount + rowWidthRatio[i];
        }

        // At least rows*columnCount banners are needed, and any extras are ignored. Banners are
        // taken row by row: row i uses indices i*columnCount up to (i+1)*columnCount-1.
        if (rows * columnCount <= length) {
            for (int i = 0; i < rows; i++) {
                List<BannerModel> subList = banners.subList(i * columnCount, (i + 1) * columnCount);
                addWeightedRow(subList, bannerWidth, (int) rowHeight[i], amount, rowWidthRatio);
            }
            setVisibility(View.VISIBLE);
            // Uses the section background URL, or white when it is blank.
            setSectionBackground(this, sectionAttr.getSection_bg_n());
        } else {
            Log.e(TAG, "数据不够");
        }
    }

    //在banner的宽高比没有限制的情况下，按照图片合并分区属性对banner进行排版
    private void layoutCombinedSections(BannerSectionModel sectionAttr, List<BannerModel> banners, ViewGroup.LayoutParams params, int length) {
        //合并排版
        String[] combine = sectionAttr.getSectionCombineStr();
        // Each combine entry consumes one banner, so there must be at least as many banners as
        // merged areas.
        if (combine.length > length) {
            Log.e(TAG, "数据不够，无法合并");
            return;
        }
        float[] heightRatio = sectionAttr.getHeightRatio();
        if (null == heightRatio || heightRatio.length == 0) {
            return;
        }
        int rowCount = heightRatio.length;
        int rows = Integer.parseInt(sectionAttr.getSection_row_count());
        if (rowCount == 0 || rows != rowCount) {
            Log.e(TAG, "行数与行数比不对称");
            return;
        }
        int columnCount = Integer.parseInt(sectionAttr.getSection_column_count());
        if (combine.length > rows * columnCount) {
            Log.e(TAG, "合并后的区域数大于不合并的");
            return;
        }
        float[] rowWidthRatio = sectionAttr.getColumnWidthRatio();
        if (rowWidthRatio.length != columnCount) {
            Log.e(TAG, "列数与列比不对称");
            return;
        }
        float amount = 0;//比例总和，用于计算每列所占的宽度
        for (int i = 0; i < columnCount; i++) {
            amount = amount + rowWidthRatio[i];
        }
        // Example: column ratios 1, 2, 1 on 1080 px give amount 4 and widths 270, 540 and 270.
        float[] columnWidth = new float[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnWidth[i] = (bannerWidth * rowWidthRatio[i]) / amount;
        }
        float[] rowHeight = new float[rows];
        float height = 0;
        for (int i = 0; i < rows; i++) {
            rowHeight[i] = bannerWidth / heightRatio[i];
            height += rowHeight[i];
        }
        params.height = (int) height;
        AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
        for (int i = 0; i < combine.length; i++) {
            // Each entry lists row-major cell indices separated by commas; only the first and last
            // are used, as the top-left and bottom-right corners of the merged rectangle.
            int[] position = StringUtils.splitToIntArray(",", combine[i]);
            if (null == position || position.length <= 0) {
                Log.e(TAG, "合并参数有误");
                continue;
            }
            int cellCount = position.length;//所占用的区域数量
            // Example with 3 columns: entry "1,2,4,5" starts at cell 1 (row 0, column 1) and ends
            // at cell 5 (row 1, column 2), so it spans rows 0–1 and columns 1–2.
            int columnIndex = position[0] % columnCount;//起始列
            int rowIndex = position[0] / columnCount;//起始行
            float cellHeight = 0;
            float cellWidth = 0;
            if (1 == cellCount) {//单一个区域
                cellHeight = rowHeight[rowIndex];
                cellWidth = columnWidth[columnIndex];
            } else {
                int positionIndex = cellCount - 1;
                int endRowIndex = position[positionIndex] / columnCount;//结束行
                int endColumnIndex = position[positionIndex] % columnCount;//结束列
                for (int j = rowIndex; j <= endRowIndex; j++) {
                    cellHeight += rowHeight[j];
                }
                for (int j = columnIndex; j <= endColumnIndex; j++) {
                    cellWidth += columnWidth[j];
                }
            }
            float left = 0;//控件左边距
            float top = 0;//控件的顶边距
            // The offsets are the summed heights of all rows above the start cell and the summed
            // widths of all columns to its left.
            for (int j = rowIndex - 1; j >= 0; j--) {
                top += rowHeight[j];
            }
            for (int j = columnIndex - 1; j >= 0; j--) {
                left += columnWidth[j];
            }

            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) cellWidth, (int) cellHeight,
                    (int) left, (int) top);
            // Banners are matched to combine entries by position, so an entry skipped for bad
            // format still uses up its banner index.
            BannerModel bannerModel = banners.get(i);
            ImageView bannerImage = createBannerImage(bannerModel, (int) cellWidth, (int) cellHeight);
            AbsoluteLayout withCountTimer = wrapWithCountTimer(bannerImage, banners.get(i), (int) cellWidth, (int) cellHeight);
            // The outer AbsoluteLayout places each cell at its computed pixel offset within the
            // section.
            absoluteLayout.addView(withCountTimer, layoutParams);
        }
        addView(absoluteLayout);
        setVisibility(View.VISIBLE);
        setSectionBackground(this, sectionAttr.getSection_bg_n());
    }

    //load little layout
    private void layoutLittleBanner(List<BannerModel> banners, ViewGroup.LayoutParams params) {
        // The height is 4/9 of the screen width. The first banner fills the left half-column
        // alone, and banners 1 and 2 stack in the right half-column.
        int itemHeight = bannerWidth * 4 / 9;
        params.height = itemHeight;
        setOrientation(HORIZONTAL);
        List<BannerModel> subList = banners.subList(0, 1);
        addBannerColumn(subList, bannerWidth / 2, itemHeight, interval, 0, interval, interval);
        // The loop runs once, with i = 0, taking indices 1 and 2.
        for (int i = 0; i < 1; i++) {
            List<BannerModel> subList2 = banners.subList(i * 2 + 1, i * 2 + 3);
            addBannerColumn(subList2, bannerWidth / 2, itemHeight, 0, 0, interval, interval);
        }
    }

    private void addBannerItem(final BannerModel bannerModel, int left, int top, int right, int bottom, int itemWidth, int itemHeight) {
        // Margins are subtracted so the image and countdown overlay match the visible area, while
        // the weight-1 params split the row evenly.
        itemWidth = itemWidth - left - right;
        itemHeight = itemHeight - top - bottom;
        ImageView bannerImage = createBannerImage(bannerModel, itemWidth, itemHeight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        params.setMargins(left, top, right, bottom);
        AbsoluteLayout withCountTimer = wrapWithCountTimer(bannerImage, bannerModel, itemWidth, itemHeight);
        addView(withCountTimer, params);
    }

    //两张图一行的处理
    private void addBannerRow(List<BannerModel> data, int rowWidth, int rowHeight) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight, 1);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout.LayoutParams params;
            // Even positions get margins on both sides and odd positions only on the right, so a
            // pair shows equal gaps at the left, middle and right.
            if (i % 2 == 0) {
                params = new LinearLayout.LayoutParams(rowWidth - interval * 2, rowHeight, 1);
                params.setMargins(interval, 0, interval, interval);
            } else {
                params = new LinearLayout.LayoutParams(rowWidth - interval, rowHeight, 1);
                params.setMargins(0, 0, interval, interval);
            }
            BannerModel bannerModel = data.get(i);
            ImageView bannerImage = createBannerImage(bannerModel, rowWidth - interval, rowHeight);
            AbsoluteLayout withCountTimer = wrapWithCountTimer(bannerImage, data.get(i), rowWidth - interval, rowHeight);
            row.addView(withCountTimer, params);
        }
        addView(row, rowParams);
    }

    //按照各区域自身的宽度占比进行排版
    private void addWeightedRow(List<BannerModel> data, int rowWidth, int rowHeight, float amount, float[] rowWidthRatio) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight, 1);
        row.setGravity(Gravity.CENTER);
        for (int j = 0; j < data.size(); j++) {
            // A zero ratio sum falls back to equal widths; otherwise each width is
            // rowWidth*ratio/amount.
            float width = 0 == amount ? rowWidth / data.size() : (rowWidth * rowWidthRatio[j]) / amount;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, rowHeight, 1);
            BannerModel bannerModel = data.get(j);
            ImageView bannerImage = createBannerImage(bannerModel, (int) width, rowHeight);
            AbsoluteLayout withCountTimer = wrapWithCountTimer(bannerImage, data.get(j), (int) width, rowHeight);
            row.addView(withCountTimer, params);
        }
        addView(row, rowParams);
    }

    private void addBannerColumn(List<BannerModel> data, int columnWidth, int columnHeight, int left, int top, int right, int bottom) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(columnWidth, columnHeight, 1);
        column.setGravity(Gravity.CENTER);
        // The width is narrowed by the horizontal margins. Each child's params ask for the full
        // column height with weight 1, so children share the column's height, and the countdown
        // overlay is placed against columnHeight / data.size().
        columnWidth = columnWidth - (left + right);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnHeight, 1);
        params.setMargins(left, top, right, bottom);
        for (BannerModel item : data) {
            ImageView image = createBannerImage(item, columnWidth, columnHeight);
            AbsoluteLayout withCountTimer = wrapWithCountTimer(image, item, columnWidth, columnHeight / data.size());
            column.addView(withCountTimer, params);
        }
        addView(column, columnParams);
    }

    private ImageView createBannerImage(final BannerModel model, int width, int height) {
        ImageNetView bannerItem = new ImageNetView(context);
        bannerItem.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // CENTER_INSIDE keeps the whole image visible without cropping.
        bannerItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (whiteBackground) {
            bannerItem.setBackgroundResource(R.color.white);
        }
        if (home) {
            bannerItem.setImageNetUrlForGlideWithDefaultHold(model.getBanner_pic());
        } else {
            bannerItem.setImageNetUrlWithDefaultHold(model.getBanner_pic());
        }
        bannerItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onBannerClick(v, model);
            }
        });
        return bannerItem;
    }

    private void setSectionBackground(final LinearLayout layout, String bg) {
        // A blank background URL falls back to plain white.
        if (StringUtils.isNullOrBlank(bg)) {
            if (null != context) {
                layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        } else {
            // The loaded drawable becomes the section background; when the load is cleared, the
            // background turns white again.
            com.bumptech.glide.Glide.with(context).load(bg).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    layout.setBackgroundDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable errorDrawable) {
                    if (null != context) {
                        layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                }
            });
        }
    }

    /**
     * 在banner容器上添加计时组件
     */
    private AbsoluteLayout wrapWithCountTimer(ImageView view, BannerModel model, int width, int height) {
        AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
        absoluteLayout.addView(view, width, height);
        try {
            try {
                // banner_params must be JSON object text; otherwise a JSONException is printed and
                // only the image is returned.
                CountTimerModel countTimerModel = JsonUtil.jsonObjectToClass(new JSONObject(model.getBanner_params()),
                        CountTimerModel.class);
                if (null != countTimerModel) {
                    // tcd_xp and tcd_yp are fractions of the banner width and height that shift
                    // the overlay from centre, and tcd_hp is the font height as a fraction of the
                    // banner height. Non-numeric values make parseFloat throw, which the outer
                    // handler absorbs. Example: width 540, height 216, xp 0.1, hp 0.2 give left 54
                    // and font height 43.2.
                    float left = Float.parseFloat(countTimerModel.getTcd_xp()) * width;
                    float top = Float.parseFloat(countTimerModel.getTcd_yp()) * height;
                    float fontHeight = Float.parseFloat(countTimerModel.getTcd_hp()) * height;
                    CountTimerView countTimerView = new CountTimerView(context, countTimerModel, fontHeight);
                    countTimerView.setTextHeight((int) fontHeight);
                    int countTimerViewWidth = 0;
                    int rightPadding = 0;
                    // A tcd_showms of "1" widens the overlay to four font heights plus 40 dp; any
                    // other value gives three plus 30 dp.
                    if ("1".equals(countTimerModel.getTcd_showms())) {
                        countTimerViewWidth = (int) fontHeight * 4;
                        rightPadding = AppUtils.dpToPx(context, 40);
                    } else {
                        countTimerViewWidth = (int) fontHeight * 3;
                        rightPadding = AppUtils.dpToPx(context, 30);
                    }
                    countTimerViewWidth = countTimerViewWidth + rightPadding;
                    int countTimerHeight = (int) fontHeight + AppUtils.dpToPx(context, 10);
                    // 计算初始位置，基于时间布局的宽高
                    int startLeft = (width - countTimerViewWidth) / 2 + (int) left;
                    int startTop = (height - countTimerHeight) / 2 + (int) top;

                    AbsoluteLayout.LayoutParams countTimerParams = new AbsoluteLayout.LayoutParams(
                            countTimerViewWidth, countTimerHeight,
                            startLeft, startTop);
                    absoluteLayout.addView(countTimerView, countTimerParams);
                    // Recorded so this countdown's timer can be cleared on rebind or detach.
                    countTimerViews.add(countTimerView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // 计时组件添加失败时仍返回带图片的容器
        }
        return absoluteLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Timers are cleared here only when the hosting BaseActivity is finishing; a detach for
        // any other reason keeps them.
        if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
            for (CountTimerView view : countTimerViews) {
                view.clearTimer();
            }
        }
        super.onDetachedFromWindow();
    }
}
