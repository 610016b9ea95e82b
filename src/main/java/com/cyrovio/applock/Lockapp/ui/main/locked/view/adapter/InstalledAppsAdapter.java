/*
 * Fills a RecyclerView from one list of AppEntity that mixes group header rows and app rows, and
 * picks the row type for each entry. A header row shows the group name with its size, plus an up
 * or down arrow for its expanded state, and reports clicks to the listener. An app row shows the
 * name, description, icon and lock state, and hides itself according to which screen the adapter
 * serves. It passes lock toggles and card taps on to the listener. The adapter keeps the caller's
 * list by reference, so changes the caller makes to that list are read on the next bind.
 */
package com.cyrovio.applock.Lockapp.ui.main.locked.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.PriorityAppsHelper;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.data.model.GroupAppInfo;
import com.cyrovio.applock.Lockapp.ui.custom.ClickAppActionDialog;
import com.cyrovio.applock.Lockapp.ui.main.locked.AppIconRequestHandler;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.cyrovio.applock.Lockapp.utils.MyViewUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InstalledAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InstalledAppsAdapter";
    public Context mContext;
    /**
     * This Picasso instance belongs to the adapter and has the app-icon request handler added, so
     * it can load the URIs built by AppIconRequestHandler.getUri.
     */
    public Picasso mPicasso;
    /**
     * Chooses which hide flag each app row obeys: isHideInLockList when true, isHideInAllList when
     * false.
     */
    public boolean mIsLockAppScreen;


    /**
     * May be null. Header clicks, lock-icon taps and the dialog's open action check it before
     * calling.
     */
    ItfAppsAdapterListener listener;


    /**
     * Row type codes returned by getItemViewType and read back in onCreateViewHolder to pick a
     * layout.
     */
    private static final int APP_ITEM = 0 ;
    private static final int GROUP_ITEM = 1;
    /**
     * The caller's list, not a copy. It may be null, which getItemCount treats as an empty list.
     */
    List<AppEntity> apps;

    public InstalledAppsAdapter(Context context , List<AppEntity> apps, boolean isLockAppScreen){
        mContext = context;
        this.apps = apps;

        Picasso.Builder builder = new Picasso.Builder( context);
        builder.addRequestHandler( new AppIconRequestHandler( context));
        mPicasso = builder.build();

        mIsLockAppScreen = isLockAppScreen;
    }

    @Override
    public int getItemCount() {
        return (apps == null) ? 0 : apps.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Reads the list directly, because RecyclerView only asks about positions below
        // getItemCount.
        AppEntity appCurr = this.apps.get( position);
        // Entries carrying a GroupAppInfo are headers.
        if( appCurr.getGroupAppInfo() != null){
            return GROUP_ITEM;
        }
        return APP_ITEM;
    }



    public void setItfAppsAdapterListener(ItfAppsAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the list's owner: a lock toggle for an app row, a tap on a group header, and a
     * request to launch an app from the action dialog.
     */
    public interface ItfAppsAdapterListener {
        void   handleLockApps( AppEntity app);

        void   onGroupAppClick( GroupAppInfo groupAppInfo);

        void openThisApp(String packageName);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  AppViewHolder) {
            ((AppViewHolder)holder).binData( position);
        } else if (holder instanceof GroupAppViewHolder) {
            ((GroupAppViewHolder)holder).binData( position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than APP_ITEM inflates the group layout.
        if( viewType == APP_ITEM ) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_app_installed, parent, false);
            viewHolder = new AppViewHolder( view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_app_info, parent, false);
            viewHolder = new GroupAppViewHolder( view);
        }
        return viewHolder;
    }

    /**
     * Header row for a group of apps. It keeps the GroupAppInfo it last bound so that a click can
     * report that group.
     */
    public class GroupAppViewHolder extends RecyclerView.ViewHolder {

        private GroupAppInfo mCurrInfo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.imv_close)
        ImageView imvClose;

        public GroupAppViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }


        /**
         * The title is the name plus the count, so a group named Social with size 3 shows "Social
         * (3)". The arrow points up while isShowApps is true and down otherwise.
         */
        public void binData(int position) {

            AppEntity appCurr = apps.get( position);
            mCurrInfo = appCurr.getGroupAppInfo();
            tvName.setText( mCurrInfo.getName() +
                    " (" + mCurrInfo.getSize() + ")" );

            imvClose.setImageResource( mCurrInfo.isShowApps() ? R.drawable.arrow_up_blue :  R.drawable.ic_arrow_down_blue);
        }


        @OnClick(R.id.cv_container)
        public void onGroupItemClick() {
            if( listener != null){
                listener.onGroupAppClick( mCurrInfo);
            }
        }
    }



    /**
     * Row for one installed app. mCurrApp holds the entity bound last, so clicks act on the app
     * now shown and not on an earlier app this recycled view displayed.
     */
    public class    AppViewHolder extends RecyclerView.ViewHolder {

        private AppEntity mCurrApp;

        @BindView(R.id.cv_container)
        CardView cvContainer;

        @BindView(R.id.imv_thumbnail)
        ImageView imvThumbnail;


        @BindView(R.id.img_lock)
        ImageView imvLock;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_note)
        TextView tvNote;

        @BindView(R.id.view_banner_ads)
        FrameLayout viewBannerAds;

        @BindView(R.id.container_ads)
        View viewContainerAds;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view this method touches is reset on each call. Holders are recycled, so otherwise
         * they would keep a previous app's visibility, icon or lock image.
         */
        public void binData( int position) {

            AppEntity appCurr = apps.get( position);
            mCurrApp = appCurr;

            boolean isHide  = mIsLockAppScreen ? appCurr.isHideInLockList() : appCurr.isHideInAllList();
            isHideItemApp(isHide);

            tvName.setText(appCurr.getName());

            tvNote.setText( AppUtils.description(mContext, appCurr));

            loadIconApp(appCurr);

            imvLock.setImageResource(appCurr.isNeedLock() ? R.drawable.ic_lock : R.drawable.ic_unlock);

            // The ad container is hidden on every app row each time it is bound.
            viewContainerAds.setVisibility(View.GONE);
        }

        /**
         * A hidden entry is set to GONE and also given 0 by 0 layout params, so it takes no space
         * in the list. Showing the entry restores full width and content height, which undoes an
         * earlier hide on a recycled row.
         */
        private void isHideItemApp( boolean isHide){
                if( isHide){
                    cvContainer.setVisibility(View.GONE);
                    RecyclerView.LayoutParams params = new RecyclerView
                            .LayoutParams(0, 0);
                    cvContainer.setLayoutParams(params);
                }else{
                    cvContainer.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutParams params = new RecyclerView
                            .LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    cvContainer.setLayoutParams(params);
                }

        }


        private void loadIconApp(AppEntity appCurr){
            // Icon order: a cached drawable, then the phone app icon from the helper, otherwise
            // Picasso loads it asynchronously. A load still pending for this recycled row is
            // cancelled first, so it cannot overwrite the icon set here.
            mPicasso.cancelRequest(imvThumbnail);
            if( appCurr.getIcon() != null){
                setImageResource( imvThumbnail, appCurr.getIcon());
            }else if( PriorityAppsHelper.isPhoneApp( appCurr.getPackageName())){
                setImageResource( imvThumbnail, PriorityAppsHelper.getAppPhoneInfo(mContext.getPackageManager()).getIcon());
            }else{
                mPicasso.load(AppIconRequestHandler.getUri(appCurr.getPackageName()))
                        .into(imvThumbnail);
            }
        }

        private void   setImageResource( ImageView imv, Drawable icon){
            imv.setImageDrawable( icon);
        }

        private void setImvLock(ImageView imvLock, boolean needLock) {
            imvLock.setImageResource(needLock ? R.drawable.ic_lock : R.drawable.ic_unlock);
        }



        /**
         * Opens ClickAppActionDialog with the app's package and its current lock state. The lock
         * callback acts only when the dialog reports this same package name, and then passes the
         * entity to handleLockApps. The open callback passes the package to the listener and then
         * dismisses the dialog.
         */
        private void   actionWithApp( AppEntity appEntity, ImageView imvLock){

            ClickAppActionDialog dialogFragment =
                    ClickAppActionDialog.
                            newInstance(appEntity.getPackageName(), appEntity.isNeedLock());
            dialogFragment.setItfClickAppListener(new ClickAppActionDialog.ItfClickAppListener() {

                @Override
                public void onLockUnlockApp(String pkgName) {
                    if( appEntity.getPackageName().equals( pkgName)){
                        listener.handleLockApps(appEntity);
                    }
                }

                @Override
                public void openThisApp(String packageName) {
                    if(  listener != null){
                        listener.openThisApp(packageName);
                    }
                    dialogFragment.dismiss();
                }
            });

            MyViewUtils.
                    showDialogFragment( mContext, dialogFragment, "ClickAppActionDialog");
        }


        @OnClick({R.id.cv_container, R.id.img_lock, R.id.container_ads})
        public void onClick(View view) {

            // One handler serves three views and tells them apart by id. A card tap opens the
            // action dialog, while a tap on the lock icon goes straight to the listener's
            // handleLockApps for the bound app.
            switch (view.getId()) {
                case R.id.cv_container:
                    actionWithApp( mCurrApp, imvLock);

                    break;

                case R.id.img_lock:
                    if( listener != null){
                        listener.handleLockApps( mCurrApp);
                    }

                    break;

                case R.id.container_ads:

                    break;

            }
        }

    }

}
