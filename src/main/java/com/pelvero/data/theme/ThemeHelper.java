/*
 * Serves theme objects from three in-memory lists (pattern, passcode and DIY), which the
 * constructor builds once, and maps a stored theme type and index from ThemeModules to one entry
 * of those lists. There are two independent stored selections, a primary one and a "2nd" one, each
 * read through its own ThemeModules getters; the setters here write only the primary one.
 * getTheme(int, int) is where the lists are indexed, and the Context-based lookups decide which
 * stored index to pass to it. DIY photo paths are kept in ThemeModules as a JSON string array and
 * are decoded here.
 */
package com.pelvero.data.theme;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvero.ThemeModules;
import com.pelvero.data.entity.BaseTheme;
import com.pelvero.data.entity.DiyTheme;
import com.pelvero.data.entity.PasscodeTheme;
import com.pelvero.data.entity.PatternTheme;

import java.util.ArrayList;

/**
 * T is reached only through unchecked casts in getTheme, so the caller's choice of T must match
 * the list the type code selects.
 */
public class ThemeHelper<T extends BaseTheme>
{

    private static final String TAG = "ThemeHelper";
    /**
     * Shared instance created lazily by getInstance; getListThemes reads its lists through this
     * field rather than through this.
     */
    private static ThemeHelper mInstance;
    private Context mContext;
    private ArrayList<DiyTheme> mDiyThemes;
    private ArrayList<PasscodeTheme> mPasscodeThemes;
    private ArrayList<PatternTheme> mPatternThemes;


    @Deprecated
    public ThemeHelper(Context context)
    {
        // The lists are filled once here, so every index lookup depends on their order staying the
        // same for the life of the instance.
        mDiyThemes = new DiyThemeHelper().getListThemes();
        mPasscodeThemes = new PasscodeThemeHelper().getListDefaultThemes();
        mPatternThemes = new PatternThemeHelper().getListDefaultThemes();
        this.mContext = context;
    }

    private ArrayList<DiyTheme> getDiyThemes()
    {
        return this.mDiyThemes;
    }

    public static ThemeHelper getInstance(Context context)
    {
        // Only the first caller's context reaches the constructor; the context passed on later
        // calls is ignored.
        if (mInstance == null)
        {
            mInstance = new ThemeHelper(context);
        }
        return mInstance;
    }

    private ArrayList<PasscodeTheme> getPasscodeThemes()
    {
        return this.mPasscodeThemes;
    }

    private ArrayList<PatternTheme> getPatternThemes()
    {
        return this.mPatternThemes;
    }

    public T getCurrentTheme(Context context)
    {
        return this.getTheme(context, getThemeModules().getCurrentTypeTheme(context));
    }

    public T getCurrentTheme2nd(Context context)
    {
        return this.getTheme2nd(context, getThemeModules().getCurrentTypeTheme2nd(context));
    }

    public ArrayList<String> getDiyPathPhotos(Context context)
    {
        try
        {
            return new Gson().fromJson(getThemeModules().getDiyPhoto(context), new TypeToken<ArrayList<String>>()
            {
            }.getType());
        } catch (Exception e)
        {
            // Any failure while reading or parsing the stored JSON, such as malformed text, gives
            // an empty list instead of an exception.
            return new ArrayList();
        }
    }

    public ArrayList<String> getDiyPathPhotos2nd(Context context)
    {
        try
        {
            return new Gson().fromJson(getThemeModules().getDiyPhoto2nd(context), new TypeToken<ArrayList<String>>()
            {
            }.getType());
        } catch (Exception e)
        {
            return new ArrayList();
        }
    }

    public DiyTheme getDiyThemeSelect(Context context)
    {
        // Type 2 selects the DIY list, which getTheme does not clamp, so the stored DIY index must
        // lie inside that list.
        return (DiyTheme) getTheme(getThemeModules().getIndexDiyThemeSelect(context), 2);
    }

    public DiyTheme getDiyThemeSelect2nd(Context context)
    {
        return (DiyTheme) getTheme(getThemeModules().getIndexDiyThemeSelect2nd(context), 2);
    }

    public ArrayList<BaseTheme> getListThemes(int typeTheme)
    {
        switch (typeTheme)
        {
            case 0:
                // These lists come from mInstance, so getInstance must have run before this method
                // is called.
                return mInstance.getPatternThemes();

            case 1:
                return mInstance.getPasscodeThemes();

            case 2:
                return mInstance.getDiyThemes();

            default:
                // An unknown type gives null here, whereas getTheme treats any unknown type as
                // pattern.
                return null;
        }
    }

    public T getSelectedTheme(Context context)
    {
        // The stored index and type go straight to getTheme, without the negative-index check that
        // getTheme(Context, int) applies.
        return this.getTheme(getSelectedThemeIndex(context), getSelectedThemeStyle(context));
    }

    public int getSelectedThemeIndex(Context pContext)
    {
        return ThemeModules.getInstance().getCurrentThemeIndex(pContext);
    }

    public int getSelectedThemeStyle(Context pContext)
    {
        return ThemeModules.getInstance().getCurrentTypeTheme(pContext);
    }

    public T getTheme(int index, int type)
    {
        // type 1 = passcode, 2 = diy, anything else = pattern
        switch (type)
        {
            case 1:
                // Example: with 4 passcode themes, index 4 or 9 falls back to 0 and index 2 stays
                // 2; a negative index is not caught by this check.
                return (T) getPasscodeThemes().get(index >= getPasscodeThemes().size() ? 0 : index);

            case 2:
                // The DIY list has no fallback, so an index at or past its size makes get throw.
                return (T) getDiyThemes().get(index);

            default:
                return (T) getPatternThemes().get(index >= getPatternThemes().size() ? 0 : index);
        }
    }

    public T getTheme(Context pContext, int pStyleTheme)
    {
        int index = 0;
        // Example: the stored type is 1 with index 3; a request for style 0 gets pattern index 0,
        // and a request for style 1 gets passcode index 3, or index 0 if the list has 3 or fewer
        // themes.
        if (pStyleTheme != ThemeModules.getInstance().getCurrentTypeTheme(pContext) || getThemeModules().getCurrentThemeIndex(pContext) < 0)
        {
            index = 0;
        } else
        {
            index = ThemeModules.getInstance().getCurrentThemeIndex(pContext);
        }
        Log.i(TAG, "getTheme, type : " + pStyleTheme+" index : "+index);
        return getTheme(index, pStyleTheme);
    }

    public T getTheme2nd(Context pContext, int pStyleTheme)
    {
        int index = 0;
        // Same rule as getTheme, but it is checked against the 2nd stored type and index.
        if (pStyleTheme != ThemeModules.getInstance().getCurrentTypeTheme2nd(pContext) || getThemeModules().getCurrentThemeIndex2nd(pContext) < 0)
        {
            index = 0;
        } else
        {
            index = ThemeModules.getInstance().getCurrentThemeIndex2nd(pContext);
        }
        return getTheme(index, pStyleTheme);
    }

    public ThemeModules getThemeModules()
    {
        return ThemeModules.getInstance();
    }

    public void setSelectedTheme(Context pContext, BaseTheme pTheme)
    {
        // The theme's id is stored as the list index, so ids must equal list positions for later
        // lookups to return this theme.
        setSelectedThemeIndex(pContext, pTheme.getId());
        setSelectedThemeStyle(pContext, pTheme.getStyle());
    }

    public void setSelectedThemeIndex(Context pContext, int pIndexSelected)
    {
        ThemeModules.getInstance().setCurrentThemeIndex(pContext, pIndexSelected);
    }

    public void setSelectedThemeStyle(Context pContext, int pStyleSelected)
    {
        ThemeModules.getInstance().setCurrentTypeTheme(pContext, pStyleSelected);
    }
}
