/*
 * Serves a fixed list of setup fragments to a ViewPager, with the page position indexing straight
 * into the list.
 */
package com.cyrovio.applock.Lockapp.ui.setup.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;

import java.util.ArrayList;

public class SetupPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<BaseFragment> fragments;

    /**
     * Leaves the list null; getItem and getCount dereference it, so it must be set before the
     * pager asks for pages.
     */
    public SetupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SetupPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }
}
