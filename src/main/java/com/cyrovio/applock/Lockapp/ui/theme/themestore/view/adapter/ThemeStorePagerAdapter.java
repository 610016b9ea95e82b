/*
 * Feeds a view pager fragments and tab titles kept in two parallel lists, which addFragment fills
 * in step so the nth fragment and the nth title always share position n.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;

import java.util.ArrayList;

public class ThemeStorePagerAdapter extends FragmentPagerAdapter {

  private final ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
  private final ArrayList<String> mFragmentTitleList = new ArrayList<>();
  private FragmentManager mFragmentManager;

  public ThemeStorePagerAdapter(FragmentManager fm) {
    super(fm);
    mFragmentManager = fm;
  }

  /**
   * Pages are meant to be added before the pager first reads the adapter; getCount is simply the
   * number of fragments added so far.
   */
  public void addFragment(BaseFragment fragment, String title) {
    mFragmentList.add(fragment);
    mFragmentTitleList.add(title);
  }

  @Override
  public int getCount() {
    return mFragmentList.size();
  }

  @Override
  public BaseFragment getItem(int position) {
    return mFragmentList.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return mFragmentTitleList.get(position);
  }
}
