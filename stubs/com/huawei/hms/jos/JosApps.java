// Stand-in for Huawei HMS (not the real SDK): app init and app update. init succeeds unless the
// system property "hms.initError" gives a status code to fail with (ApiException). The update check
// answers onUpdateStoreError without a network, else no update (onUpdateInfo without upgrade info);
// the update dialog is not shown.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    public static class JosAppsClient {
        public Task<Void> init(AppParams params) {
            String error = System.getProperty("hms.initError");
            if (!TextUtils.isEmpty(error)) {
                return Task.failure(new ApiException(new Status(Integer.parseInt(error))));
            }
            return Task.success(null);
        }
    }

    public static class AppUpdateClient {
        public static final int NO_NETWORK = 7002;

        public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                callBack.onUpdateStoreError(NO_NETWORK);
            } else {
                callBack.onUpdateInfo(new Intent());
            }
        }

        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustBtnOne) {
        }
    }
}
