package com.cyrovio.applock.Lockapp.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.pelvero.ThemeModules;

/**
 * Base of the app's fragments. The host context is kept in {@link #context} from onAttach on.
 */
public class BaseFragment extends Fragment {
    /**
     * Null before onAttach. Nothing here clears it on detach.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public DataManager getDataManager() {
        return ApplicationModules.getInstant().getDataManager();
    }

    public ThemeModules getThemeModules() {
        return ThemeModules.getInstance();
    }

    /**
     * Called by a pager host when this page becomes the current one.
     */
    public void onRefresh() {
    }

    /**
     * Gives the page the back press first; true means it was handled and the host does nothing
     * more.
     */
    public boolean handleBackPressed() {
        // The default hands back to the host.
        return false;
    }
}
