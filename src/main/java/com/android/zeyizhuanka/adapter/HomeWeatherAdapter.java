/*
 * Drives a home-screen weather list in which each row is one of four cards: an hourly forecast
 * strip, a multi-day forecast strip, a life-index grid or an ad slot. getDataItemViewType takes
 * the card kind from each model, createItemViewHolder inflates a layout and holder for it, and
 * bindItemViewHolder routes each holder, by its class, to a matching bind method. The three
 * weather cards share one layout and one set of view ids and differ only in their nested layout
 * manager, nested adapter and which sunrise/sunset views they show. Each holder builds its nested
 * adapter once, and each bind only swaps that adapter's items. The title set through setTitle is
 * read when a day is tapped and sent to the detail page.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.RefreshListActivity;
import com.android.zeyizhuanka.bean.HomeWeatherModel;
import com.android.zeyizhuanka.bean.WeatherCurrentModel;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.bean.WeatherHourModel;
import com.android.zeyizhuanka.bean.WeatherLifeModel;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 首页-天气预报
 */
public class HomeWeatherAdapter extends BaseListAdapter<HomeWeatherModel> {
    /**
     * getDataItemViewType returns the model's own type number unchanged, so these constants must
     * equal the values the models carry.
     */
    private static final int TYPE_HOUR = 1;
    private static final int TYPE_DAY = 2;
    private static final int TYPE_LIFE = 3;
    private static final int TYPE_AD = 4;
    /**
     * Used to inflate rows, to build the nested adapters and, when it is a BaseActivity, to open
     * the day detail page.
     */
    private Context context;
    /**
     * Read at click time, not at bind time, so a later setTitle also reaches cards that were
     * already bound.
     */
    private String title;// 页面标题

    public HomeWeatherAdapter(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the model's type unless it is -1 or the list is empty, in which case the base class
     * decides; a model with type 2, for example, gets a day card.
     */
    @Override
    protected int getDataItemViewType(int position) {
        if (getItems() != null && getItems().size() > 0) {
            HomeWeatherModel model = getItems().get(position);
            if (-1 != model.getType()) {
                return model.getType();
            }
        }
        return super.getDataItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The hour, day and life cards all inflate the same layout, so which holder class wraps it
        // is what sets their behaviour; unknown types fall back to an hour card.
        switch (viewType) {
            case TYPE_HOUR:
                View weatherView = LayoutInflater.from(context).inflate(R.layout.item_weather_list_hour_24, parent, false);
                holder = new HourForecastHolder(weatherView);
                break;
            case TYPE_DAY:
                View dayView = LayoutInflater.from(context).inflate(R.layout.item_weather_list_hour_24, parent, false);
                holder = new DayForecastHolder(dayView);
                break;
            case TYPE_LIFE:
                View lifeForecastView = LayoutInflater.from(context).inflate(R.layout.item_weather_list_hour_24, null);
                holder = new LifeIndexHolder(lifeForecastView);
                break;
            case TYPE_AD:
                View adView = LayoutInflater.from(context).inflate(R.layout.item_ad_container, parent, false);
                holder = new AdHolder(adView);
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_weather_list_hour_24, null);
                holder = new HourForecastHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder class rather than on the view type, so a holder of any other class
     * is left unbound.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, HomeWeatherModel data) {
        if (holder instanceof HourForecastHolder) {
            bindHourHolder((HourForecastHolder) holder, data);
        } else if (holder instanceof DayForecastHolder) {
            bindDayHolder((DayForecastHolder) holder, data);
        } else if (holder instanceof LifeIndexHolder) {
            bindLifeHolder((LifeIndexHolder) holder, data);
        } else if (holder instanceof AdHolder) {
            bindAdHolder((AdHolder) holder, data);
        }
    }

    /**
     * Keeps the nested horizontal list and its adapter for the holder's lifetime, so a rebind only
     * swaps items.
     */
    private class HourForecastHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView sunUpIcon;
        private ImageView sunDownIcon;
        private TextView sunUpText;
        private TextView sunDownText;
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private WeatherHourAdapter adapter;

        public HourForecastHolder(View itemView) {
            super(itemView);
            initHourHolder(this, itemView);
        }
    }

    /**
     * Runs from the holder constructor, so each holder wires up its nested RecyclerView once,
     * however often it is rebound.
     */
    private void initHourHolder(HourForecastHolder holder, View itemView) {
        holder.titleView = itemView.findViewById(R.id.tv_hour_24_title);
        holder.sunUpIcon = itemView.findViewById(R.id.iv_sun_up);
        holder.sunDownIcon = itemView.findViewById(R.id.iv_sun_down);
        holder.sunUpText = itemView.findViewById(R.id.tv_sun_up);
        holder.sunDownText = itemView.findViewById(R.id.tv_sun_down);
        holder.recyclerView = itemView.findViewById(R.id.rlv_hour_list);
        holder.layoutManager = new LinearLayoutManager(context);
        holder.layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        holder.recyclerView.setLayoutManager(holder.layoutManager);
        holder.adapter = new WeatherHourAdapter(context);
        holder.recyclerView.setAdapter(holder.adapter);
    }

    /**
     * Shows the sunrise/sunset views that the day and life cards hide; when the model or its hour
     * data is null, only the title and these visibilities change.
     */
    private void bindHourHolder(HourForecastHolder holder, HomeWeatherModel data) {
        holder.titleView.setText("24小时预报");
        holder.sunUpIcon.setVisibility(View.VISIBLE);
        holder.sunDownIcon.setVisibility(View.VISIBLE);
        holder.sunUpText.setVisibility(View.VISIBLE);
        holder.sunDownText.setVisibility(View.VISIBLE);
        if (data != null && data.getWeatherHourModel() != null) {
            WeatherHourModel weatherHourModel = data.getWeatherHourModel();
            holder.sunUpText.setText(weatherHourModel.getSunBegin());
            holder.sunDownText.setText(weatherHourModel.getSunEnd());
            if (weatherHourModel.getHourWeatherList() == null || weatherHourModel.getHourWeatherList().size() <= 0) {
                holder.recyclerView.setVisibility(View.GONE);
            } else {
                // Seeds max and min with the first hour and scans the rest; hours at 20, 25 and 18
                // give max 25 and min 18.
                int maxTemp = weatherHourModel.getHourWeatherList().get(0).getTempNum();
                int minTemp = weatherHourModel.getHourWeatherList().get(0).getTempNum();
                for (int i = 1; i < weatherHourModel.getHourWeatherList().size(); i++) {
                    WeatherCurrentModel weatherCurrentModel = weatherHourModel.getHourWeatherList().get(i);
                    if (maxTemp < weatherCurrentModel.getTempNum()) {
                        maxTemp = weatherCurrentModel.getTempNum();
                    }
                    if (minTemp > weatherCurrentModel.getTempNum()) {
                        minTemp = weatherCurrentModel.getTempNum();
                    }
                }
                // The adapter receives the max temperature through setMaxTemp and the min
                // through setMinTemp. Both are set before the items are added.
                holder.adapter.setMaxTemp(maxTemp);
                holder.adapter.setMinTemp(minTemp);
                // Clearing first makes a rebind replace the hours instead of adding to the
                // previous list.
                holder.adapter.clearItems();
                holder.adapter.addItems(weatherHourModel.getHourWeatherList());
                holder.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same view ids as the hour card but holds a WeatherDayAdapter; its layout manager is
     * a local in initDayHolder.
     */
    private class DayForecastHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView sunUpIcon;
        private ImageView sunDownIcon;
        private TextView sunUpText;
        private TextView sunDownText;
        private RecyclerView recyclerView;
        private WeatherDayAdapter adapter;

        public DayForecastHolder(View itemView) {
            super(itemView);
            initDayHolder(this, itemView);
        }
    }

    private void initDayHolder(DayForecastHolder holder, View itemView) {
        holder.titleView = itemView.findViewById(R.id.tv_hour_24_title);
        holder.sunUpIcon = itemView.findViewById(R.id.iv_sun_up);
        holder.sunDownIcon = itemView.findViewById(R.id.iv_sun_down);
        holder.sunUpText = itemView.findViewById(R.id.tv_sun_up);
        holder.sunDownText = itemView.findViewById(R.id.tv_sun_down);
        holder.recyclerView = itemView.findViewById(R.id.rlv_hour_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        holder.recyclerView.setLayoutManager(layoutManager);
        holder.adapter = new WeatherDayAdapter(context);
        holder.recyclerView.setAdapter(holder.adapter);
    }

    /**
     * Hides the sun views and finds one range across both day and night temperatures. Days of (30,
     * 22) and (28, 19) give max 30 and min 19. The loop starts at index 0, so the first day is
     * compared with itself, which changes nothing.
     */
    private void bindDayHolder(DayForecastHolder holder, final HomeWeatherModel homeModel) {
        holder.titleView.setText("15日预报");
        holder.sunUpIcon.setVisibility(View.GONE);
        holder.sunDownIcon.setVisibility(View.GONE);
        holder.sunUpText.setVisibility(View.GONE);
        holder.sunDownText.setVisibility(View.GONE);
        if (homeModel != null && homeModel.getWeatherDayModelList() != null) {
            final List<WeatherDayModel> itemList = homeModel.getWeatherDayModelList();
            if (itemList.size() > 0) {
                int maxTemp = itemList.get(0).getDayTempNum();
                int minTemp = itemList.get(0).getNightTempNum();
                for (int i = 0; i < itemList.size(); i++) {
                    WeatherDayModel weatherDayModel = itemList.get(i);
                    if (maxTemp < weatherDayModel.getDayTempNum()) {
                        maxTemp = weatherDayModel.getDayTempNum();
                    }
                    if (maxTemp < weatherDayModel.getNightTempNum()) {
                        maxTemp = weatherDayModel.getNightTempNum();
                    }
                    if (minTemp > weatherDayModel.getDayTempNum()) {
                        minTemp = weatherDayModel.getDayTempNum();
                    }
                    if (minTemp > weatherDayModel.getNightTempNum()) {
                        minTemp = weatherDayModel.getNightTempNum();
                    }
                }
                holder.adapter.setMaxTemp(maxTemp);
                holder.adapter.setMinTemp(minTemp);
                holder.adapter.clearItems();
                holder.adapter.addItems(itemList);
                holder.recyclerView.setVisibility(View.VISIBLE);
                // Replaced on every bind. On a tap it opens RefreshListActivity with a bundle:
                // "skip_to" chooses the day detail page, "selectPosition" is the tapped index, and
                // "weatherData" is the whole day list of the model captured here. If the context
                // is not a BaseActivity, a tap does nothing.
                holder.adapter.setOnItemClickListener(new OnItemClickListener<WeatherDayModel>() {
                    @Override
                    public void onItemClick(View v, int position, WeatherDayModel data) {
                        if (context instanceof BaseActivity) {
                            Bundle bundle = new Bundle();
                            bundle.putString("skip_to", "day_15_weather_detail");
                            bundle.putString("skip_title", title);
                            bundle.putInt("selectPosition", position);
                            bundle.putSerializable("weatherData", homeModel.getWeatherDayModelList());
                            ((BaseActivity) context).openPageWithBundle(RefreshListActivity.class, bundle, 0);
                        }
                    }
                });
            } else {
                // An empty list hides the strip; a null list or model leaves it as it was.
                holder.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void initLifeHolder(LifeIndexHolder holder, View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        holder.titleView = itemView.findViewById(R.id.tv_hour_24_title);
        holder.sunUpIcon = itemView.findViewById(R.id.iv_sun_up);
        holder.sunDownIcon = itemView.findViewById(R.id.iv_sun_down);
        holder.sunUpText = itemView.findViewById(R.id.tv_sun_up);
        holder.sunDownText = itemView.findViewById(R.id.tv_sun_down);
        holder.recyclerView = itemView.findViewById(R.id.rlv_hour_list);
        // Four columns, matching the quarter-width cells and the every-fourth-cell divider logic
        // in LifeIndexAdapter.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.adapter = new LifeIndexAdapter(context);
        holder.recyclerView.setAdapter(holder.adapter);
    }

    /**
     * Life indices need no temperature range, so the items are only replaced, and an empty list
     * hides the grid.
     */
    private void bindLifeHolder(LifeIndexHolder holder, HomeWeatherModel data) {
        holder.titleView.setText("生活指数");
        holder.sunUpIcon.setVisibility(View.GONE);
        holder.sunDownIcon.setVisibility(View.GONE);
        holder.sunUpText.setVisibility(View.GONE);
        holder.sunDownText.setVisibility(View.GONE);
        if (data != null && data.getWeatherLifeModels() != null) {
            List<WeatherLifeModel> itemList = data.getWeatherLifeModels();
            if (itemList.size() > 0) {
                holder.adapter.clearItems();
                holder.adapter.addItems(itemList);
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private class LifeIndexHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView sunUpIcon;
        private ImageView sunDownIcon;
        private TextView sunUpText;
        private TextView sunDownText;
        private RecyclerView recyclerView;
        private LifeIndexAdapter adapter;

        public LifeIndexHolder(View itemView) {
            super(itemView);
            initLifeHolder(this, itemView);
        }
    }

    private void initAdHolder(AdHolder holder, View itemView) {
        holder.adContainer = itemView.findViewById(R.id.fl_ad_container);
    }

    /**
     * data is not null-checked here, so ad rows need a model. The ad view belongs to the model and
     * may still be attached to another container, for example a holder recycled earlier. Android
     * refuses to add a view that already has a parent, so it is detached first, and removeAllViews
     * drops any ad bound to this container before. NativeExpressADView is rendered again on each
     * bind.
     */
    private void bindAdHolder(AdHolder holder, HomeWeatherModel data) {
        if (data.getAdView() != null) {
            holder.adContainer.setVisibility(View.VISIBLE);
            holder.adContainer.removeAllViews();
            if (null != data.getAdView().getParent()) {
                ((ViewGroup) data.getAdView().getParent()).removeView(data.getAdView());
            }
            holder.adContainer.addView(data.getAdView());
            if (data.getAdView() instanceof NativeExpressADView) {
                ((NativeExpressADView) data.getAdView()).render();
            }
        } else {
            holder.adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds only the frame the model's ad view is placed into.
     */
    private class AdHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            initAdHolder(this, itemView);
        }
    }
}
