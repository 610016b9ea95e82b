package com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.BaseSetupPasswordFragment;

import java.util.ArrayList;

/**
 * Pages of the password setup: the pattern page and the passcode page, in the order of the list.
 */
public class SetupPasswordPagerAdapter extends FragmentPagerAdapter {
    ArrayList<BaseSetupPasswordFragment> fragments;

    /**
     * The list is kept as given, not copied. getCount follows its size, so changing the list needs
     * notifyDataSetChanged.
     */
    public SetupPasswordPagerAdapter(FragmentManager fm, ArrayList<BaseSetupPasswordFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Puts the page at the position back to its first-entry state.
     */
    public void refreshFragment(int position) {
        // position must be within the list, or get throws IndexOutOfBoundsException.
        this.fragments.get(position).onRefresh();
    }
}
