/*
 * Lists the user's saved cities so one can be picked or the list rearranged. onCreateView builds
 * the view once, and setupViews loads the saved list into a vertical RecyclerView with drag
 * gestures routed through ItemDragCallback. Tapping a city outside edit mode stores its position
 * and finishes the activity. The change-city button enters edit mode, and the complete button
 * leaves it and saves the adapter's current list. Search and add both open the add-city screen
 * when the host is SelectCityActivity.
 */
package com.android.zeyizhuanka.city;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.adapter.CityManagerAdapter;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.view.ItemDragCallback;

import java.util.List;

public class CityManagerFragment extends AdBannerFragment {

    private View rootView;
    private BaseActivity activity;
    private Bundle arguments;
    private TextView searchView;
    private RecyclerView cityList;
    private CityManagerAdapter cityAdapter;
    private LinearLayout editButtons;
    private Button changeCityButton;
    private Button addCityButton;
    private Button editCompleteButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Activity, arguments and views are set up once; later calls reuse the same rootView.
        if (rootView == null) {
            activity = getBaseActivity();
            arguments = getArguments();
            rootView = inflater.inflate(R.layout.f_city_manager, container, false);
            setupViews();
        }
        // Detached from its old container, since a view may have only one parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void setupViews() {
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (activity instanceof SelectCityActivity) {
                    ((SelectCityActivity) activity).showAddCity();
                }
            }
        });
        cityList = (RecyclerView) rootView.findViewById(R.id.rlv_city_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        cityList.setLayoutManager(layoutManager);
        cityAdapter = new CityManagerAdapter(activity);
        // The saved list is read once when the views are built, not each time the view is shown
        // again.
        List<CityModel> cityCache = CityModel.getSelectCityList(activity);
        cityAdapter.addItems(cityCache);
        cityList.setAdapter(cityAdapter);
        // The callback is given the adapter, and ItemTouchHelper sends the list's touch gestures
        // to it.
        ItemDragCallback callback = new ItemDragCallback(cityAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(cityList);
        cityAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<CityModel>() {
            @Override public void onItemClick(View view, int position, CityModel data) {
                // In edit mode taps are ignored, so a city cannot be picked while the list is
                // being rearranged.
                if (!cityAdapter.isEditMode()) {
                    // The tapped index in the adapter's list is stored under
                    // "select_city_current_position" before the activity finishes.
                    SharedPrefs.putInt(activity, "select_city_current_position",
                        position);
                    activity.finish();
                }
            }
        });
        editButtons = (LinearLayout) rootView.findViewById(R.id.ll_edit_btn);
        changeCityButton = (Button) rootView.findViewById(R.id.bt_change_city);
        addCityButton = (Button) rootView.findViewById(R.id.bt_add_city);
        editCompleteButton = (Button) rootView.findViewById(R.id.bt_edit_complete);
        // Enters edit mode: search and the button row are hidden, the complete button is shown,
        // and every row is redrawn because the mode affects each one.
        changeCityButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchView.setVisibility(View.GONE);
                editButtons.setVisibility(View.GONE);
                editCompleteButton.setVisibility(View.VISIBLE);
                cityAdapter.setEditMode(true);
                cityAdapter.notifyDataSetChanged();
            }
        });
        addCityButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (activity instanceof SelectCityActivity) {
                    ((SelectCityActivity) activity).showAddCity();
                }
            }
        });
        // Undoes every view change made on entering edit mode, then saves the list.
        editCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchView.setVisibility(View.VISIBLE);
                editButtons.setVisibility(View.VISIBLE);
                editCompleteButton.setVisibility(View.GONE);
                cityAdapter.setEditMode(false);
                cityAdapter.notifyDataSetChanged();
                // This fragment saves the list only here, in the adapter's current order.
                CityModel.saveCityListData(activity, cityAdapter.getItems(), true);
            }
        });
    }
}
