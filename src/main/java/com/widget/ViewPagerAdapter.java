/*
 * Serves a fixed list of AbFragment pages to a ViewPager by position.
 */
package com.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dralevel.AbFragment;

import java.util.ArrayList;

/**
 * 主界面各页的 Fragment 适配器。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<AbFragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<AbFragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes made by the caller show up in getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks for an item.
        return fragments == null ? 0 : fragments.size();
    }
}
