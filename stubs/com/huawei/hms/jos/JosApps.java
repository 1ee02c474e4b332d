// Stand-in for Huawei HMS (not the real SDK): app init and app update. init succeeds; the update check
// answers no update (onUpdateInfo without upgrade info); the update dialog is not shown.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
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
            return Task.success(null);
        }
    }

    public static class AppUpdateClient {
        /**
         * Answers at once, before returning; the HMS client answers asynchronously.
         */
        public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
            callBack.onUpdateInfo(new Intent());
        }

        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustBtnOne) {
        }
    }
}
