package com.lorriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.lorriria.sdk.bean.SaveLoginBean;
import com.lorriria.sdk.util.SaveLoginUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** B5: saved logins. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoginUtilTest {

    @Test
    public void savesAccountsAndReplacesASavedName() {
        Context context = RuntimeEnvironment.getApplication();
        // as on a phone, storage is mounted and the Downloads folder is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // the login screen reads the saved logins first
        assertEquals(0, SaveLoginUtil.getUserData(context).size());

        assertTrue(SaveLoginUtil.savePwd(context, "alice", "pw1", "phone"));
        assertTrue(SaveLoginUtil.savePwd(context, "bob", "pw2", "phone"));
        assertTrue(SaveLoginUtil.savePwd(context, "alice", "pw3", "account"));

        List<SaveLoginBean> users = SaveLoginUtil.getUserData(context);
        assertEquals(2, users.size());
        assertEquals("bob", users.get(0).getUsername());
        assertEquals("pw2", users.get(0).getPwd());
        assertEquals("alice", users.get(1).getUsername());
        assertEquals("pw3", users.get(1).getPwd());
        assertEquals("account", users.get(1).getExtra());
    }
}
