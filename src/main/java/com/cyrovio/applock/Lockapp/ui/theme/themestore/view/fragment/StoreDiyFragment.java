/*
 * Shows DIY themes in a three-column grid, with the fragment acting as the view of a
 * StoreDiyPresenter. The presenter is created and attached in onCreateView and detached in
 * onDestroy; in between it receives taps through changeTheme and answers through updateListThemes,
 * startDiySetup and requestUpdateView. The last two are forwarded to the host, which must be a
 * ThemeStoreActivity.
 */
package com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.ThemeStoreActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter.StoreDiyAdapter;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.presenter.StoreDiyPresenter;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.view.StoreMvpView;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.pelvero.data.entity.BaseTheme;

import java.util.ArrayList;

public class StoreDiyFragment extends BaseFragment implements StoreDiyAdapter.OnListItemClickListener, StoreMvpView {

  private RecyclerView mRecyclerView;
  private StoreDiyAdapter mAdapter;
  private Context mContext;
  StoreDiyPresenter presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_theme_store, container, false);
    // initView creates mAdapter, which initListener then registers this fragment on, so the two
    // calls cannot swap.
    initView(view);
    initListener();
    presenter = new StoreDiyPresenter();
    // Attaching before initData gives the presenter a view to deliver results to.
    presenter.attachView(this);
    presenter.initData(2);
    return view;
  }

  private void initListener() {
    mAdapter.setOnListItemClickListener(this);
  }

  private void initView(View view) {
    mRecyclerView = view.findViewById(R.id.recycler_view);
    mRecyclerView.setNestedScrollingEnabled(true);
    mAdapter = new StoreDiyAdapter(getContext());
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

  /**
   * The context is kept only in a field, not in the arguments; the adapter takes the host context
   * from getContext, so a fragment recreated by the system still has one.
   */
  public static StoreDiyFragment newInstance(Context context) {
    StoreDiyFragment fragment = new StoreDiyFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    fragment.setContext(context);
    return fragment;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with attachView in onCreateView.
    presenter.detachView();
  }

  @Override
  public void onListItemClick(int position) {
    // The tapped grid position goes to the presenter unchanged.
    presenter.changeTheme(position);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws from the adapter's current data each time the screen returns.
    mAdapter.notifyDataSetChanged();
  }

  public void setContext(Context context) {
    mContext = context;
  }

  @Override
  public void startDiySetup(int position) {
    AppLogger.debug("startDiySetup: " + position);
    ((ThemeStoreActivity) getActivity()).startDiySetup(position);
  }

  /**
   * Reloads with the same argument as onCreateView; called before onCreateView, presenter is null
   * and nothing happens.
   */
  public void update() {
    if (presenter != null) {
      presenter.initData(2);
    }
  }

  @Override
  public void requestUpdateView() {
    ((ThemeStoreActivity) getActivity()).updateFragments();
  }

  @Override
  public void updateListThemes(ArrayList<BaseTheme> list, int currentIndexTheme, int type) {
    // With no adapter yet the new list is dropped; otherwise the list, current index and type go
    // to the adapter and the grid redraws.
    if (mAdapter != null) {
      mAdapter.setData(list, currentIndexTheme, type);
      mAdapter.notifyDataSetChanged();
    }
  }
}
