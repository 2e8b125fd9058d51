/*
 * Backs a ViewPager with a mutable list of fragments through FragmentStatePagerAdapter. Because
 * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged makes the pager drop
 * and recreate all pages, which is how setFragments and replaceFragments take effect.
 */
package com.android.zeyizhuanka.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 多个fragment的适配器
 */

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * The list the pager reads; the two-argument constructor keeps the caller's list itself, so a
     * later setFragments clears that same list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Integer> itemIds;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        itemIds = new ArrayList<>();
    }

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> items) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = items;
    }

    public void setFragments(ArrayList<Fragment> items) {
        fragments.clear();
        // After clear the list is empty, so the containsAll test passes only when items is also
        // empty; any non-empty items are copied in.
        if (!this.fragments.containsAll(items) && items.size() > 0) {
            fragments.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void replaceFragments(ArrayList<Fragment> items) {
        // 设置前先清空已存在的fragment
        if (this.fragments != null) {
            // The old fragments are removed from the manager and the transaction is run at once
            // before the list is swapped, so the pager does not reattach them; state loss is
            // allowed so this can run after state has been saved.
            FragmentTransaction cleanTrans = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                cleanTrans.remove(fragment);
            }
            cleanTrans.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // 设置新值
        this.fragments = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int updatePosition = position;
        // Positions at or past the list size wrap around, e.g. position 5 with 3 fragments
        // instantiates position 2.
        if (fragments.size() <= position) {
            updatePosition = position % fragments.size();
        }
        return super.instantiateItem(container, updatePosition);
    }

}
