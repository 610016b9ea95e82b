/*
 * Lists the themes of the first pattern theme subject in a three-column grid and sends the chosen
 * one to the host ThemeStoreActivity to be set up. In onCreateView the subject is picked before
 * getListThemes reads it, and the list is built before InitAdapter wraps it, so these calls keep
 * their order. Themes come from the installed theme apk when the subject's app id is installed,
 * otherwise from the subject's own list.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.ThemeStoreActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter.ThemeAdapter;
import com.cyrovio.applock.Lockapp.utils.AndroidUtils;
import com.pelvero.object.Theme;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

public class DefaultPatternFragment extends BaseFragment implements ThemeAdapter.ItfThemeSelectListener {

  public static final String TYPE_THEME = "typeTheme";
  SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView rvThemes;
  private ArrayList<Theme> mList;
  private int mTypeTheme;
  private ThemeSubject mCurrSubject;
  private ThemeAdapter mAdapter;
  private boolean mIsAppThemeInstalled = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_theme_store, container, false);
    // The int stored by newInstance comes back as a Serializable and is unboxed; missing arguments
    // make this fail.
    mTypeTheme = (int) getArguments().getSerializable(TYPE_THEME);

    initView(view);

    updateListSubjectThemes();

    getListThemes();

    InitAdapter();

    return view;
  }

  private void initView(View view) {
    rvThemes = view.findViewById(R.id.recycler_view);
    swipeRefreshLayout = view.findViewById(R.id.sr_theme);
    rvThemes.setNestedScrollingEnabled(true);
    // The lookup gives every position one span, so the grid shows three themes per row.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    gridLayoutManager.setSpanSizeLookup(
        new GridLayoutManager.SpanSizeLookup() {

          @Override
          public int getSpanSize(int position) {
            return 1;
          }
        });
    rvThemes.setLayoutManager(gridLayoutManager);
  }

  public void updateListSubjectThemes() {
    // Only the first pattern subject is used; an empty pattern list or a host other than
    // ThemeStoreActivity makes this throw.
    ThemeSubject subject = ((ThemeStoreActivity) context).getAllPatterns().get(0);
    loadAllThemeInSubject(subject);
  }

  private void getListThemes() {
    // The apk check decides the source: an installed theme apk is read through the theme modules,
    // else the subject's bundled themes are used.
    boolean isCheckInstall = AndroidUtils.isAppInstalled(getActivity(), mCurrSubject.getAppId());
    if (isCheckInstall) {
      mList = getThemeModules().getAllThemesInApkTheme(getActivity(), mCurrSubject);
    } else {
      mList = mCurrSubject.getAllThemes();
    }
  }

  public void notifyDataChanged() {

  }

  private void InitAdapter() {
    mAdapter = new ThemeAdapter(getActivity(), mList, mCurrSubject);
    mAdapter.setItfThemeSelectListener(this);
    rvThemes.setAdapter(mAdapter);
    swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.orange);
    // Refreshing just hides the spinner and redraws the same list without reloading it.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      swipeRefreshLayout.setRefreshing(false);
      mAdapter.notifyDataSetChanged();
    });
  }

  private void loadThemesOfAppThemeInstalled(ThemeSubject subject) {
  }

  public static DefaultPatternFragment newInstance(int typeThemePattern) {
    DefaultPatternFragment fragment = new DefaultPatternFragment();
    Bundle args = new Bundle();
    // Keeping the type in the arguments lets the system rebuild the fragment with the same value.
    args.putSerializable(TYPE_THEME, typeThemePattern);
    fragment.setArguments(args);
    return fragment;
  }

  private void loadAllThemeInSubject(ThemeSubject subject) {
    mCurrSubject = subject;
  }

  private void processToChangePassTheme(ThemeSubject subject, int selectedThemeIndex) {
    ((ThemeStoreActivity) context).StartThemeSetup(subject, selectedThemeIndex);
  }

  @Override
  public void onThemeSelect(Theme theme) {
    // The tapped theme is mapped back to its position in mList, or -1 if equals finds no match,
    // and handed to StartThemeSetup.
    int selectedThemeIndex = mList.indexOf(theme);
    processToChangePassTheme(mCurrSubject, selectedThemeIndex);
  }
}
