/*
 * Shows every theme of one theme subject passed in the launching intent and forwards the user's
 * pick to the password theme change screen. onCreate reads the subject from the intent, fills
 * mList from the installed theme app or from the subject's own list, and hands that list to the
 * adapter. onThemeSelect later looks up the picked theme's index in the same list. When the change
 * screen returns RESULT_OK, this screen also returns RESULT_OK and finishes, so success chains
 * back to the caller.
 */
package com.cyrovio.applock.Lockapp.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.base.BaseActivity;
import com.cyrovio.applock.Lockapp.ui.change_theme.ChangePassThemeActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.view.fragment.adapter.ThemeAdapter;
import com.cyrovio.applock.Lockapp.utils.AndroidUtils;
import com.cyrovio.applock.Lockapp.utils.MyAdUtil;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.pelvero.ThemeSubjectHelper;
import com.pelvero.object.Theme;
import com.pelvero.object.ThemeSubject;

import java.util.ArrayList;

public class AllThemeInSubjectActivity extends BaseActivity implements ThemeAdapter.ItfThemeSelectListener{

    /**
     * Request code for the change screen; onActivityResult acts only on results carrying it.
     */
    private static final int RQ_CHANGE_PASSWORD = 9023;
    /**
     * onThemeSelect uses the picked theme's index in this list, so it must be the same list given
     * to the adapter.
     */
    private ArrayList<Theme> mList;

    /**
     * Starts from the intent extra, but onResume overwrites it with a live install check.
     */
    private boolean mIsAppThemeInstalled;
    private ThemeAdapter mAdapter;
    private ThemeSubject mCurrSubject;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.rv_themes)
    RecyclerView rvThemes;

    @BindView(R.id.tv_subject)
    TextView tvSubject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_theme_in_subject);
        ButterKnife.bind(this);

        // Must run first, because the title, the list and the adapter all read mCurrSubject.
        getThemeSubjectSelected();

        tvSubject.setText(ThemeSubjectHelper.getInstance().getDisplayName(this,mCurrSubject));

        // Must run before the adapter is built, since the adapter receives mList itself.
        getListThemes();

        mAdapter = new ThemeAdapter(this,mList,mCurrSubject);
        mAdapter.setItfThemeSelectListener(this);
        this.rvThemes.setAdapter(mAdapter);

        mSwipeRefresh.setColorSchemeResources(R.color.blue,
                R.color.purple,
                R.color.green,
                R.color.orange);
        // A refresh only redraws the current list and does not reload mList, so themes from a
        // newly installed app appear only after the screen is created again.
        mSwipeRefresh.setOnRefreshListener(()->{
            mSwipeRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void getListThemes(){
        // With the subject's app installed, the themes come from that app; otherwise they come
        // from the list the subject carries.
        if(AndroidUtils.isAppInstalled(this,mCurrSubject.getAppId())){
            mList = getThemeModules().getAllThemesInApkTheme(this,mCurrSubject);
        }else{
            mList = mCurrSubject.getAllThemes();
        }
    }

    private void getThemeSubjectSelected() {
        mCurrSubject = (ThemeSubject) getIntent().getSerializableExtra("THEME_SUBJECT");
        mIsAppThemeInstalled = getIntent().getBooleanExtra("IS_APP_THEM_INSTALLED",false);
    }

    private void processToChangePassTheme(ThemeSubject themeSubject, int indexTheme) {
        Intent intent = new Intent(this, ChangePassThemeActivity.class);
        intent.putExtra("INDEX_THEME", indexTheme);
        intent.putExtra("THEME_SUBJECT",themeSubject);
        // Forwards the secondary password flag so the change screen runs in the same setup mode.
        if (getIntent().hasExtra("EXTRA_SETUP_SECONDARY_PASSWORD")) {
            Log.i(className, "processToChangePassTheme: SETUP_SECONDARY_PASSWORD");
            intent.putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true);
        }
        startActivityForResult(intent, RQ_CHANGE_PASSWORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CHANGE_PASSWORD) {
            // Only success is passed back; after a cancel this screen stays open for another pick.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @OnClick(R.id.imv_back)
    public void onClickBack(){
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyAdUtil.loadBannerTo(findViewById(R.id.view_banner_ads_bottom));

        // Checked again on each resume, so installing the theme app from the download dialog
        // changes what the next selection does.
        mIsAppThemeInstalled = AndroidUtils.isAppInstalled(this,mCurrSubject.getAppId());
    }

    @Override
    public void onThemeSelect(Theme theme) {
        // indexOf compares with equals, so a theme missing from mList gives -1, which is passed on
        // unchanged.
        int indexTheme = mList.indexOf(theme);
        // Three cases: with the app installed, the index is saved and the change screen opens.
        // Without it, a non-default subject opens the download dialog and stops. A default subject
        // goes straight to the change screen.
        if(mIsAppThemeInstalled){
            getThemeModules().saveApkThemeMaybeApplyInFuture(this,mCurrSubject,indexTheme);
        }
        else if(!mCurrSubject.isThemeDefault()){
            Utils.showDialogConfirmDownloadThemes(this,mCurrSubject,indexTheme);
            return;
        }
        processToChangePassTheme(mCurrSubject,indexTheme);
    }

}
