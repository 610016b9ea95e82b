/*
 * A lazily created singleton that builds the theme-list call from the inherited mApiService and
 * hands it to the base class's enqueueCall together with the caller's listener.
 */
package com.pelvero.remote;

import com.pelvero.remote.core.ApiThemeListener;
import com.pelvero.remote.core.BaseApiThemeHelper;
import com.pelvero.remote.response.ResponseThemes;

import retrofit2.Call;

public class ApiTohThemeHelper extends BaseApiThemeHelper
{
    public static ApiTohThemeHelper mApiHelper;

    public static ApiTohThemeHelper getInstance()
    {
        if (mApiHelper == null)
            mApiHelper = new ApiTohThemeHelper();
        return mApiHelper;
    }

    public void allThemes(String appId, final ApiThemeListener<ResponseThemes> listener)
    {
        Call<ResponseThemes> call = mApiService.allThemes(appId);
        enqueueCall(call, listener);
    }
}
