/*
 * Shows the themes of the first passcode theme subject in a three-column grid and hands a tapped
 * theme to the host ThemeStoreActivity for setup. onCreateView runs its steps in a fixed order:
 * views are bound, the subject is stored in mCurrSubject, the theme list is taken from the
 * installed theme apk or from the subject itself, and only then is the adapter built over that
 * list. A tap comes back through onThemeSelect, which turns the theme into its index in that same
 * list.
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

public class DefaultPasscodeFragment extends BaseFragment implements ThemeAdapter.ItfThemeSelectListener {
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
    // newInstance stores the type as a Serializable Integer, so the cast unboxes it; a fragment
    // made without newInstance has no arguments and fails here.
    mTypeTheme = (int) getArguments().getSerializable(TYPE_THEME);

    initView(view);

    // getListThemes reads the subject stored here, and InitAdapter needs the list that
    // getListThemes sets, so these three calls keep this order.
    updateListSubjectThemes();
    getListThemes();

    InitAdapter();

    return view;
  }

  private void initView(View view) {
    rvThemes = view.findViewById(R.id.recycler_view);
    swipeRefreshLayout = view.findViewById(R.id.sr_theme);
    rvThemes.setNestedScrollingEnabled(true);
    // Each item takes one of the three spans, giving three themes per row.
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
    // Only the first passcode subject is shown; the context field must be a ThemeStoreActivity
    // whose passcode list is not empty.
    ThemeSubject subject = ((ThemeStoreActivity) context).getAllPasscodes().get(0);
    loadAllThemeInSubject(subject);
  }

  private void getListThemes() {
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
    // A pull only stops the spinner and redraws; mList is not reloaded.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      swipeRefreshLayout.setRefreshing(false);
      mAdapter.notifyDataSetChanged();
    });
  }

  private void loadAllThemeInSubject(ThemeSubject subject) {
    mCurrSubject = subject;
  }

  private void processToChangePassTheme(ThemeSubject subject, int selectedThemeIndex) {
    ((ThemeStoreActivity) context).StartThemeSetup(subject, selectedThemeIndex);
  }

  @Override
  public void onThemeSelect(Theme theme) {
    // indexOf matches with Theme.equals and gives -1 for a theme not in mList; the index is passed
    // on as it is.
    int selectedThemeIndex = mList.indexOf(theme);
    processToChangePassTheme(mCurrSubject, selectedThemeIndex);
  }

  public static DefaultPasscodeFragment newInstance(int typeThemePattern) {
    DefaultPasscodeFragment fragment = new DefaultPasscodeFragment();
    Bundle args = new Bundle();
    args.putSerializable(TYPE_THEME, typeThemePattern);
    fragment.setArguments(args);
    return fragment;
  }
}
