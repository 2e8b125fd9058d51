/*
 * Hosts the city-management screens as a stack of fragments in fl_container, starting with
 * CityManagerFragment. showFragment hides the current top fragment and pushes the new one.
 * onBackPressed pops the local list after the framework has handled back, keeping the list in step
 * with the fragments on screen. onCitySelected and showAddCity push detail or add-city fragments
 * with back-stack entries.
 */
package com.android.zeyizhuanka.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.city.CityManagerFragment;
import com.android.zeyizhuanka.city.CitySelectFragment;
import com.android.zeyizhuanka.city.CitySelectFragment2;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends SwipeBackActivity {

    /**
     * Fragments in the order they were pushed; the last entry is the visible one and is hidden
     * when another is pushed.
     */
    private List<AdBannerFragment> cityStack = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_city);
        setupTitleBar(findViewById(R.id.include_head), findViewById(R.id.rl_head_content));
        initContent();

    }

    private void showCityList() {
        CityManagerFragment cityManagerFragment = new CityManagerFragment();
        // The root is not added to the back stack, so back from it leaves the activity.
        showFragment(cityManagerFragment, false);
    }

    private void setTitleCity() {
        TextView textView = (TextView) findViewById(R.id.tv_title_recent);
        textView.setText("城市管理");
    }

    private void initContent() {
        setTitleCity();
        showCityList();
    }

    private void showFragment(AdBannerFragment fragment, boolean isAddToBackStack) {
        if (fragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hides the previous top instead of removing it, so it keeps its state and shows again
        // when the back-stack entry is popped.
        if (cityStack.size() > 0) {
            fragmentTransaction.hide(cityStack.get(cityStack.size() - 1));
        }
        cityStack.add(fragment);
        // A fragment that is already added is only shown. A new one is added under its simple
        // class name as tag, which is also its back-stack name.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
            if (isAddToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            }
            // commitAllowingStateLoss lets the transaction run even after state has been saved,
            // though the change may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Null is ignored. City types 0, 1 and 2 each push a new CitySelectFragment with the city in
     * its arguments under cityData; any other type does nothing.
     */
    public void onCitySelected(CityModel city) {
        if (city == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("cityData", city);
        switch (city.getCityType()) {
            case 0:
            case 1:
                CitySelectFragment citySelectFragment = new CitySelectFragment();
                citySelectFragment.setArguments(bundle);
                showFragment(citySelectFragment, true);
                break;
            case 2:
                CitySelectFragment citySelectFragment2 = new CitySelectFragment();
                citySelectFragment2.setArguments(bundle);
                showFragment(citySelectFragment2, true);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Pops the local list after the framework back, matching the fragment back-stack pop.
        super.onBackPressed();
        if (cityStack.size() > 0) {
            cityStack.remove(cityStack.size() - 1);
        }
    }

    public void showAddCity() {
        CitySelectFragment2 citySelectFragment = new CitySelectFragment2();
        showFragment(citySelectFragment, true);
    }
}
