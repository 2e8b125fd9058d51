/*
 * Shows the child areas of a region passed as the "cityData" argument so the user can pick one.
 * loadCitiesAsync queries CityDao on TaskExecutor according to the region's type and posts the
 * result, and onMessageHandled replaces the grid's items with it. Tapping an item of type 3 adds
 * it to the saved cities and finishes the activity unless it is already saved. Any other type goes
 * to SelectCityActivity.onCitySelected. initViews and loadCitiesAsync read city directly, so the
 * argument must be present.
 */
package com.android.zeyizhuanka.city;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.adapter.CitySelectAdapter;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.database.CityDao;
import com.android.zeyizhuanka.util.ToastUtils;

import app.thread.TaskExecutor;

import java.util.LinkedList;

public class CitySelectFragment extends AdBannerFragment {

    /**
     * The what code of the message that carries a loaded list back to onMessageHandled.
     */
    private static final int MSG_LOAD_CITIES = 0;
    private View rootView;
    private BaseActivity activity;
    private Bundle arguments;
    private CityModel city;
    private CitySelectAdapter provinceAdapter;

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            activity = getBaseActivity();
            arguments = getArguments();
            if (arguments != null) {
                // city sets both the title and the query made in loadCitiesAsync.
                city = (CityModel) arguments.getSerializable("cityData");
            }
            rootView = inflater.inflate(R.layout.f_city_select, container, false);
            // initViews runs first so provinceAdapter exists when the result arrives.
            initViews();
            loadCitiesAsync();
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override protected void onMessageHandled(Message message) {
        super.onMessageHandled(message);
        switch (message.what) {
            case MSG_LOAD_CITIES:
                Bundle data = message.getData();
                // The list is the LinkedList put in by loadCitiesAsync, and empty when the type
                // matched no case.
                LinkedList<CityModel> list = (LinkedList<CityModel>) data.getSerializable("data");
                if (provinceAdapter != null) {
                    // Clearing first makes each result replace the grid's items rather than append
                    // to them.
                    provinceAdapter.clearItems();
                    provinceAdapter.addItems(list);
                }
                break;
        }
    }

    private void loadCitiesAsync() {
        TaskExecutor.execute(new Runnable() {
            @Override public void run() {
                // Drops any load message not yet handled, so only the newest list is delivered.
                messageHandler.removeMessages(MSG_LOAD_CITIES);
                LinkedList<CityModel> cities = new LinkedList<>();
                // Types 0 and 1 both use listByProvince, with 2 and 3 as the last argument; any
                // other type leaves the list empty, which clears the grid.
                int type = city.getCityType();
                // 0: province, 1: city, 2: district
                switch (type) {
                    case 0:
                        cities = CityDao.listByProvince(activity, city.getCityName(), 2);
                        break;
                    case 1:
                        cities =
                            CityDao.listByProvince(activity, city.getCityName(), 3);
                        break;
                    case 2:
                        cities = CityDao.listByDistrict(activity, city.getCityName());
                        break;
                }
                // The list travels as a Serializable in the message Bundle, handed to
                // messageHandler.
                Message message = new Message();
                message.what = MSG_LOAD_CITIES;
                Bundle data = new Bundle();
                data.putSerializable("data", cities);
                message.setData(data);
                messageHandler.sendMessage(message);
            }
        });
    }

    private void initViews() {
        // The search and hot-city sections of the shared layout are hidden on this screen.
        rootView.findViewById(R.id.rl_search_city).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_hot_city).setVisibility(View.GONE);
        rootView.findViewById(R.id.mrlv_hot_city).setVisibility(View.GONE);
        TextView provinceName = (TextView) rootView.findViewById(R.id.tv_select_provcn);
        provinceName.setText(city.getCityName());
        RecyclerView selectCity = (RecyclerView) rootView.findViewById(R.id.mrlv_select_province);
        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        selectCity.setLayoutManager(layoutManager);
        provinceAdapter = new CitySelectAdapter(activity);
        selectCity.setAdapter(provinceAdapter);
        provinceAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<CityModel>() {
            @Override public void onItemClick(View view, int position, CityModel data) {
                // A duplicate only shows a toast, and the activity finishes only if saveCityData
                // returns true; any other type is passed to the activity, which is cast to
                // SelectCityActivity.
                if (3 == data.getCityType()) {
                    if (CityModel.checkCityIsSelected(activity, data)) {
                        ToastUtils.showToast(activity, "城市已添加");
                    } else if (CityModel.saveCityData(activity, data)) {
                        activity.finish();
                    }
                } else {
                    ((SelectCityActivity) activity).onCitySelected(data);
                }
            }
        });
    }
}
