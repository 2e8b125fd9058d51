/*
 * Lets the user pick a city by typing into a search box, tapping a hot city or tapping a province.
 * Typed keys are looked up through CityDao on a TaskExecutor thread. Each result comes back
 * through messageHandler as a SEARCH_MSG carrying its key, and onMessageHandled compares that key
 * with the current text before showing anything. Taps on hot cities and search results try to save
 * the city and close the activity, while province taps are handed to the host SelectCityActivity.
 * Views are built on the first onCreateView and the same root is reused afterwards.
 */
package com.android.zeyizhuanka.city;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.adapter.CitySearchAdapter;
import com.android.zeyizhuanka.adapter.CitySelectAdapter;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.database.CityDao;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ToastUtils;

import app.thread.TaskExecutor;

import java.util.LinkedList;

public class CitySelectFragment2 extends AdBannerFragment {
    private View rootView;
    private BaseActivity activity;
    private Bundle arguments;
    private ImageView clearButton;
    private EditText searchEditText;
    private RecyclerView searchResultView;
    private CitySearchAdapter searchAdapter;
    /**
     * Empty-result placeholder, shown only when a non-blank search comes back empty.
     */
    private View noDataView;

    private RecyclerView hotCityView;
    private CitySelectAdapter hotCityAdapter;
    private RecyclerView provinceView;
    private CitySelectAdapter provinceAdapter;

    /**
     * Wires the search box, its clear button and the result list. noDataView is looked up last,
     * yet the text watcher can use it, because afterTextChanged fires only on later edits.
     */
    private void initSearchView() {
        searchEditText = rootView.findViewById(R.id.et_search_city);
        clearButton = rootView.findViewById(R.id.iv_clear);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = searchEditText.getText().toString();
                // A blank key resets the search: results and placeholder are hidden, the adapter
                // is emptied, and any queued SEARCH_MSG is dropped. A search still running is
                // discarded later by the key check in onMessageHandled, since its non-blank key no
                // longer matches the box.
                if (StringUtils.isNullOrBlank(key)) {
                    clearButton.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    searchResultView.setVisibility(View.GONE);
                    searchAdapter.clearItems();
                    messageHandler.removeMessages(SEARCH_MSG);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchCity(key);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text goes through afterTextChanged, which performs the blank-key
                // reset.
                searchEditText.setText("");
            }
        });
        searchResultView = rootView.findViewById(R.id.rlv_search_city);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        searchResultView.setLayoutManager(layoutManager);
        searchAdapter = new CitySearchAdapter(activity);
        searchResultView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<CityModel>() {
            @Override
            public void onItemClick(View itemView, int pos, CityModel data) {

                // A city already saved only raises a toast saying it was added. Otherwise it is
                // saved, and the activity closes only when saveCityData reports success, so a
                // failed save leaves the picker open.
                if (CityModel.checkCityIsSelected(activity, data)) {
                    ToastUtils.showToast(activity, "城市已添加");
                } else {
                    if (CityModel.saveCityData(activity, data)) {
                        activity.finish();
                    }
                }
            }
        });
        noDataView = rootView.findViewById(R.id.include_no_data);
        noDataView.setVisibility(View.GONE);
        noDataView.setBackgroundColor(activity.getResources().getColor(R.color.white));
    }

    /**
     * Builds the search section first, then two four-column grids for hot cities and provinces,
     * both filled synchronously from CityModel.
     */
    private void initCityLists() {
        initSearchView();
        hotCityView = rootView.findViewById(R.id.mrlv_hot_city);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        hotCityView.setLayoutManager(gridLayoutManager);
        hotCityAdapter = new CitySelectAdapter(activity);
        hotCityAdapter.addItems(CityModel.getHotCitys());
        hotCityView.setAdapter(hotCityAdapter);
        hotCityAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<CityModel>() {
            @Override
            public void onItemClick(View itemView, int pos, CityModel data) {

                // Same rule as for search results: a duplicate gives a toast, and a successful
                // save closes the activity.
                if (CityModel.checkCityIsSelected(activity, data)) {
                    ToastUtils.showToast(activity, "城市已添加");
                } else {
                    if (CityModel.saveCityData(activity, data)) {
                        activity.finish();
                    }
                }
            }
        });

        provinceView = rootView.findViewById(R.id.mrlv_select_province);
        GridLayoutManager gpLayout = new GridLayoutManager(activity, 4);
        provinceView.setLayoutManager(gpLayout);
        provinceAdapter = new CitySelectAdapter(activity);
        provinceAdapter.addItems(CityModel.getProvince());
        provinceView.setAdapter(provinceAdapter);
        provinceAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<CityModel>() {
            @Override
            public void onItemClick(View itemView, int pos, CityModel data) {

                // Provinces are not saved here; the choice goes to
                // SelectCityActivity.onCitySelected, and in any other host the tap does nothing.
                if (activity instanceof SelectCityActivity) {
                    ((SelectCityActivity) activity).onCitySelected(data);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and listeners are built only once; later calls reuse rootView, so the typed key
        // and the lists survive.
        if (rootView == null) {
            activity = getBaseActivity();
            arguments = getArguments();
            rootView = inflater.inflate(R.layout.f_city_select, container, false);
            initCityLists();
        }
        // A View can have only one parent, so the cached root is detached from its previous
        // container before it is returned again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard tied to the search box; the null check covers a fragment
        // destroyed before its view was built.
        if (searchEditText != null) {
            AppUtils.hideSoftInput(searchEditText, activity);
        }
    }

    /**
     * Message code for search results; onMessageHandled acts only on messages that carry it.
     */
    private final static int SEARCH_MSG = 0;

    /**
     * Runs the lookup off the main thread and posts the result together with its key; blank keys
     * start no search.
     */
    private void searchCity(String key) {
        if (StringUtils.isNullOrBlank(key)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Drops older results still waiting, so each keystroke leaves at most the newest
                // one queued; a search that ends later posts its key, and is dropped on arrival
                // if the box no longer holds that key.
                messageHandler.removeMessages(SEARCH_MSG);
                LinkedList<CityModel> result = CityDao.searchByName(activity, key);
                Message searchMsg = new Message();
                searchMsg.what = SEARCH_MSG;
                Bundle data = new Bundle();
                // The LinkedList result goes into the Bundle through putSerializable, beside the
                // key it answers.
                data.putSerializable("searchResult", result);
                data.putString("searchKey", key);
                searchMsg.setData(data);
                messageHandler.sendMessage(searchMsg);
            }
        });
    }

    @Override
    protected void onMessageHandled(Message msg) {
        super.onMessageHandled(msg);
        Bundle data = msg.getData();
        if (msg.what == SEARCH_MSG) {
            // Stale results change nothing. If the user typed "a" and then "ab", a result for "a"
            // arriving while the box reads "ab" fails this comparison.
            if (!searchEditText.getText().toString().equals(data.getString("searchKey"))) {
                return;
            }
            LinkedList<CityModel> result = (LinkedList<CityModel>) data.getSerializable("searchResult");
            // A non-empty result replaces the list and scrolls it to the top. A null or empty
            // result hides the list and shows noDataView, leaving the earlier items hidden in the
            // adapter.
            if (result != null && result.size() > 0) {
                searchResultView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                searchAdapter.clearItems();
                searchAdapter.addItems(result);
                searchResultView.scrollToPosition(0);
            } else {
                searchResultView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }
}
