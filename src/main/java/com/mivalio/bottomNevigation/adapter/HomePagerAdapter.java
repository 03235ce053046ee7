package com.mivalio.bottomNevigation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The home screen's pages, one fragment each, in the order given.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragmentList;
    private int pendingPosition = -1;
    private Object pendingPrimary;

    public HomePagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * A page becomes the visible one only once its view exists: the pages refresh their views
     * when they are shown.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (((Fragment) object).getView() == null) {
            pendingPosition = position;
            pendingPrimary = object;
        } else {
            pendingPrimary = null;
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (pendingPrimary != null && ((Fragment) pendingPrimary).getView() != null) {
            Object primary = pendingPrimary;
            pendingPrimary = null;
            super.setPrimaryItem(container, pendingPosition, primary);
        }
    }
}
