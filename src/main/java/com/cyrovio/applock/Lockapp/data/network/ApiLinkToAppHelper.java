package com.cyrovio.applock.Lockapp.data.network;

import com.cyrovio.applock.Lockapp.data.model.LinkMoreApps;
import com.cyrovio.applock.Lockapp.data.network.core.ApiListener;
import com.cyrovio.applock.Lockapp.data.network.core.BaseApiHelper;

import retrofit2.Call;

public class ApiLinkToAppHelper extends BaseApiHelper {

    public static ApiLinkToAppHelper mApiHelper;

    /**
     * Created lazily once, then reused by every caller.
     */
    public static ApiLinkToAppHelper getInstance() {
        if (mApiHelper == null)
            mApiHelper = new ApiLinkToAppHelper();

        return mApiHelper;
    }

    //khởi tạo api MoreApps cho phép vẫn còn tải những ứng dụng khác của base ứng dụng
    public Call getMoreAppsPackage(String appId, ApiListener<LinkMoreApps> listener) {
        // The Call is enqueued and also returned, so the caller can cancel it later.
        Call<LinkMoreApps> call = mApiService.getMoreAppsPackage(appId);
        enqueueCall(call, listener);
        return call;
    }
}
