// Stand-in for Huawei HMS (not the real SDK): the answer of the sign-in screen,
// read from the result intent's "HUAWEIID_SIGNIN_RESULT" JSON: {"statusCode":0,"account":"name"}.
// A status code 0 signs the stand-in device in with that account.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        status = new Status(object.getInt("statusCode"));
        if (status.getStatusCode() == 0) {
            huaweiId = new AuthHuaweiId(object.getString("account"));
            HuaweiIdAuthManager.setSignedInAccount(null, huaweiId.getDisplayName());
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthHuaweiId getHuaweiId() {
        return huaweiId;
    }
}
