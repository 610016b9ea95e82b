/*
 * Shows the theme subjects of one kind in a three-column grid and routes a tapped subject to the
 * host ThemeStoreActivity. The integer from the arguments picks the kind and is also given to the
 * adapter. A tapped subject is shown with its themes when its apk is installed or it carries
 * themes of its own; otherwise a download dialog opens. Each resume runs checkThemeSubjectApplied
 * before the grid is redrawn.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.ThemeStoreActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter.SubjectThemeAdapter;
import com.cyrovio.applock.Lockapp.utils.AndroidUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

public class StoreSubjectThemeFragment extends BaseFragment implements SubjectThemeAdapter.ItfSubjectThemesListener {
  public static final String TYPE_THEME = "typeTheme";
  private RecyclerView mRecyclerView;
  private int mTypeTheme;
  private SubjectThemeAdapter mAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_theme_store, container, false);
    mTypeTheme = (int) getArguments().getSerializable(TYPE_THEME);

    // initView builds the adapter from mTypeTheme, so the argument is read first;
    // updateListSubjectThemes does nothing until the adapter exists.
    initView(view);

    updateListSubjectThemes();

    return view;
  }

  private void initView(View view) {
    mRecyclerView = view.findViewById(R.id.recycler_view);
    mRecyclerView.setNestedScrollingEnabled(true);
    mAdapter = new SubjectThemeAdapter(getContext(), mTypeTheme);
    mAdapter.setItfSubjectThemesListener(this);
    mRecyclerView.setAdapter(mAdapter);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    gridLayoutManager.setSpanSizeLookup(
        new GridLayoutManager.SpanSizeLookup() {

          @Override
          public int getSpanSize(int position) {
            return 1;
          }
        });
    mRecyclerView.setLayoutManager(gridLayoutManager);
  }

  @Override
  public void onThemeSubjectClick(ThemeSubject themeSubject) {
    loadAllThemeInSubject(themeSubject);
  }

  private void loadAllThemeInSubject(ThemeSubject subject) {
    // An installed apk wins even when the subject also lists its own themes.
    if (AndroidUtils.isAppInstalled(getContext(), subject.getAppId())) {
      loadThemesOfAppThemeInstalled(subject);
    } else {
      if (!Utils.isNullOrEmpty(subject.getAllThemes())) {
        loadThemesOfAppThemeNotYetInstall(subject);
      } else {
        Utils.showDialogConfirmDownloadThemes(getContext(), subject, 0);
      }
    }
  }

  private void loadThemesOfAppThemeInstalled(ThemeSubject subject) {
    ((ThemeStoreActivity) context).showAllThemeInSubject(subject, true);
  }

  private void loadThemesOfAppThemeNotYetInstall(ThemeSubject subject) {
    ((ThemeStoreActivity) context).showAllThemeInSubject(subject, false);
  }

  public static StoreSubjectThemeFragment newInstance(int typeThemePattern) {
    StoreSubjectThemeFragment fragment = new StoreSubjectThemeFragment();
    Bundle args = new Bundle();
    args.putSerializable(TYPE_THEME, typeThemePattern);
    fragment.setArguments(args);
    return fragment;
  }

  // Falls back to the default themes when the selected theme apk is no longer installed.
  public void checkThemeSubjectApplied() {
    try {
      boolean isUseDefault = getThemeModules().isUseThemeDefaults(getContext());
      int currentTypeTheme = getThemeModules().getCurrentTypeTheme(context);

      // Nothing is changed while defaults are in use, the current type is 2, or the saved apk is
      // still installed.
      if (isUseDefault
          || currentTypeTheme == 2
          || AndroidUtils.isAppInstalled(context, getThemeModules().getApkThemeSelected(context))) {
        return;
      }

      // Otherwise defaults are switched on at index 0 and the saved apk name is cleared, so later
      // checks return early on isUseDefault.
      getThemeModules().setUseThemeDefaults(context, true);
      getThemeModules().setIndexUseThemeDefaults(context, 0);
      getThemeModules().saveApkThemeSelected(context, "");

    } catch (Exception e) {
    }
  }

  public void notifyDataChanged() {
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The check comes first so any fallback is stored before the grid is redrawn.
    checkThemeSubjectApplied();
    mAdapter.notifyDataSetChanged();
  }

  public void updateListSubjectThemes() {
    ArrayList<ThemeSubject> listSubjectThemes = new ArrayList<>();
    // Skipped until the adapter exists and context is a ThemeStoreActivity.
    if (mAdapter != null && (context instanceof ThemeStoreActivity)) {
      SubjectThemeAdapter adapterTemp = null;
      // A type of 1 takes the host's passcode subjects and 0 its pattern subjects; the chosen list
      // then replaces the adapter data in one setData call.
      if (mTypeTheme == 1) {
        adapterTemp = mAdapter;
        listSubjectThemes = ((ThemeStoreActivity) context).getAllPasscodes();
      } else {
        if (mTypeTheme == 0) {
          adapterTemp = mAdapter;
          listSubjectThemes = ((ThemeStoreActivity) context).getAllPatterns();
        }
        mAdapter.notifyDataSetChanged();
      }
      adapterTemp.setData(listSubjectThemes);
      mAdapter.notifyDataSetChanged();
    }
  }

}
