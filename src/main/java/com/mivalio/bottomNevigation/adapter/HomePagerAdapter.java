/*
 * Serves the given fragments by index. The list is held, not copied, so getCount follows later
 * changes to it.
 */
package com.mivalio.bottomNevigation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The home screen's pages, one fragment each, in the order given.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragmentList;

    public HomePagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the held instance itself on every call rather than building a new one.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
