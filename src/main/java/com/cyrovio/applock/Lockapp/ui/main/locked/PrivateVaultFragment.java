/*
 * Shows the private vault's media albums in a list that switches to an empty view when nothing is
 * there. Loading goes through PrivateMediaHelper, which reports back to this fragment through the
 * GetAlbumMediaResults callbacks. A load starts when the view is created, on every resume, and on
 * an EventBus lock or unlock event that carries no media object. The loads on resume and on events
 * run only if storage permission is already granted. Album clicks and add requests are forwarded
 * to an ItfOnVaultListener, which comes from the hosting context on attach or from the setter.
 * View binding, helper creation and EventBus registration happen in onCreateView and are undone in
 * onDestroyView.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseFragment;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyRecyclerView;
import com.cyrovio.applock.Lockapp.ui.custom.EmptyView;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.media.GalleryMediaAdapter;
import com.cyrovio.applock.Lockapp.ui.media.PrivateMediaHelper;
import com.cyrovio.applock.Lockapp.ui.media.base.GetAlbumMediaResults;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateVaultFragment extends BaseFragment implements GalleryMediaAdapter.ItfGalleryMediaListener, GetAlbumMediaResults {
    private static final String ARG_TYPE = "ARG_TYPE";
    final int REQ_CODE_STORAGE = 32;
    @BindView(R.id.rv_vault) EmptyRecyclerView rvVault;
    @BindView(R.id.empty_view) EmptyView emptyView;
    @BindView(R.id.progressbar) ProgressBar mProgressBar;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    private Unbinder mUnbinder;
    private ItfOnVaultListener mListener;
    private ArrayList<MediaAlbum> mMediaLists;
    private GalleryMediaAdapter mAdapter;
    private String mType;
    private PrivateMediaHelper mPrivateMediaHelper;

    public PrivateVaultFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the arguments lack the key, the type falls back to
            // "GET_PRIVATE_VIDEO_AND_PHOTO".
            mType = getArguments().getString(ARG_TYPE, "GET_PRIVATE_VIDEO_AND_PHOTO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vault, container, false);
        // Binding must come before initViews, since initViews reads the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        initViews();
        // The helper is created before getDataVault calls it, and it sends its results back to
        // this fragment.
        mPrivateMediaHelper = new PrivateMediaHelper(getContext());
        mPrivateMediaHelper.setGetAlbumMediaResults(this);
        getDataVault();
        // Registration is paired with the unregister in onDestroyView, so each view lifetime
        // registers once; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        return view;
    }

    private void getDataVault() {
        tvLoading.setVisibility(View.VISIBLE);
        // The check may prompt for permission with request code 32. Without the grant, only a
        // toast is shown and the list keeps its current content until a later resume finds the
        // permission granted.
        Boolean isGrantedPermission = AppUtils.CheckOrRequestPermission_ExternalStorage(getActivity(), REQ_CODE_STORAGE);
        if (isGrantedPermission) {
            mPrivateMediaHelper.getPrivateMedia("GET_PRIVATE_VIDEO_AND_PHOTO", false);
        } else {
            UtilsLib.showToast(getContext(), R.string.msg_alert_not_grant_storage_permissions);
        }
    }

    private void initViews() {
        mMediaLists = new ArrayList<MediaAlbum>();
        mAdapter = new GalleryMediaAdapter(getContext(), mMediaLists);
        mAdapter.setItfGalleryMediaListener(this);
        rvVault.setAdapter(mAdapter);
        // The recycler shows emptyView whenever the adapter has no items. The top text stays blank
        // until emptyAlbumMedia sets the hint.
        rvVault.setEmptyView(emptyView);
        emptyView.setTextTop("");
    }

    /**
     * The type goes into the fragment arguments so it survives recreation; onCreate reads it back.
     */
    public static PrivateVaultFragment newInstance(String type) {
        PrivateVaultFragment fragment = new PrivateVaultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void addToVault() {
        if (mListener != null) {
            mListener.addMediaToVault();
        }
    }

    @Override
    public void emptyAlbumMedia() {
        mMediaLists.clear();
        mAdapter.notifyDataSetChanged();
        MyViewUtils.setVisibility(View.GONE, mProgressBar);
        // The hint is the first string, then "+" in quotes, then the second string, each separated
        // by a space.
        emptyView.setTextTop(getString(R.string.title_no_media_yet_1) + " " + "\"+\"" + " " + getString(R.string.title_no_media_yet_2));
        // The ad check is deferred to a later message on this thread's looper, so it runs after
        // the list update above has been handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadBannerAdsIfEmpty();
            }
        });
        // tvLoading is null once the view is unbound, so a late callback skips it.
        if (tvLoading != null) {
            tvLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> mediaAlbums) {
        mMediaLists.clear();
        // The list is refilled in place, because the adapter holds this same ArrayList instance.
        mMediaLists.addAll(mediaAlbums);
        mAdapter.notifyDataSetChanged();
        MyViewUtils.setVisibility(View.GONE, mProgressBar);
        if (tvLoading != null) {
            tvLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void getAlbumMediaError() {

    }

    /**
     * Also returns true before the first onCreateView, while the list is still null.
     */
    public boolean isEmptyData () {
        return mMediaLists == null || mMediaLists.isEmpty();
    }

    public void loadBannerAdsIfEmpty () {
        // The banner loads and the sliding tab expands only when the list is empty and the host
        // MainActivity reports the vault tab as showing. Otherwise the ad container is hidden.
        if (mMediaLists.isEmpty() && ((MainActivity) getActivity()).isVaultTabIsShowing()) {
            MyAdUtil.loadBannerEmptyData(emptyView.getViewCenterAd());
            ((MainActivity) getActivity()).expandSlidingTab();
        } else {
            emptyView.getViewCenterAd().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAlbumClick(MediaAlbum mediaObj) {
        if (mListener != null) {
            mListener.onMediaAlbumClick(mediaObj);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the context only if the host implements the interface;
        // otherwise setItfOnVaultListener must supply it.
        if (context instanceof ItfOnVaultListener) {
            mListener = (ItfOnVaultListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, so a load still running is cancelled first and
        // its result never reaches them; onCreateView loads again.
        mPrivateMediaHelper.onCancelTask();
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops clicks and add requests from reaching a detached host.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike getDataVault, this path never requests permission; it only reloads when the
        // permission is already granted.
        if (RuntimePermissions.checkAccessStoragePermission(getContext())) {
            mPrivateMediaHelper.getPrivateMedia("GET_PRIVATE_VIDEO_AND_PHOTO", false);
            if (tvLoading != null) {
                tvLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * mAdapter exists only after onCreateView, so this call needs the view to have been created.
     */
    public void setIsRefreshAllPhotos(boolean isRefresh) {
        mAdapter.setIsRefreshAllPhotos(isRefresh);
    }

    public interface ItfOnVaultListener {
        public void onMediaAlbumClick (MediaAlbum mediaObj);
        public void addMediaToVault ();
    }

    public void setItfOnVaultListener (ItfOnVaultListener listener) {
        mListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only lock or unlock success events with no media object trigger a full reload.
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS || event.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            if (event.getMediaObj() == null) {
                if (RuntimePermissions.checkAccessStoragePermission(getContext())) {
                    mPrivateMediaHelper.getPrivateMedia("GET_PRIVATE_VIDEO_AND_PHOTO", false);
                    if (tvLoading != null) {
                        tvLoading.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
