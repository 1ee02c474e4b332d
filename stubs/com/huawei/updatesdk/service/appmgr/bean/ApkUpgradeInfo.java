// Stand-in for Huawei HMS (not the real SDK): upgrade info of an update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
