/*
 * Checks SaveLoginUtil's saved logins: saving by name with replacement, the order of the list, and
 * that the shared file in the public Downloads folder does not hold the passwords as typed. It
 * also checks the migration of an old saved file on Android 10. SDK_INT is changed through
 * ReflectionHelpers and restored in finally, so other tests see the original level.
 */
package com.lorriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import com.lorriria.sdk.bean.SaveLoginBean;
import com.lorriria.sdk.util.SaveLoginUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Saved logins. */
public class SaveLoginUtilTest extends SdkTestBase {

    @Test
    public void savesAccountsAndReplacesASavedName() throws Exception {
        // the login screen reads the saved logins first
        assertEquals(0, SaveLoginUtil.getUserData(app).size());

        assertTrue(SaveLoginUtil.savePwd(app, "alice", "pw1", "phone"));
        assertTrue(SaveLoginUtil.savePwd(app, "bob", "pw2", "phone"));
        // Saving alice again replaces her entry and moves it to the end.
        assertTrue(SaveLoginUtil.savePwd(app, "alice", "pw3", "account"));
        // a name inside another saved name replaces only itself
        assertTrue(SaveLoginUtil.savePwd(app, "ali", "pw4", "phone"));

        // The list follows the order of the last save. alice, bob, alice and ali give bob, alice,
        // ali, with alice holding pw3.
        List<SaveLoginBean> users = SaveLoginUtil.getUserData(app);
        assertEquals(3, users.size());
        assertEquals("bob", users.get(0).getUsername());
        assertEquals("pw2", users.get(0).getPwd());
        assertEquals("alice", users.get(1).getUsername());
        assertEquals("pw3", users.get(1).getPwd());
        assertEquals("ali", users.get(2).getUsername());
        // the shared file holds no password as typed
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "modo_save_hzw_0.mp4");
        // Every password saved here starts with pw, so one check covers all four.
        assertFalse(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("pw"));
    }

    @Test
    public void beforeAndroid11TheOldSavedLoginsAreMigrated() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "modo/modo_save");
        old.getParentFile().mkdirs();
        // The old file holds one saved login as name, password and type joined by |.
        Files.write(old.toPath(), "carol|pw5|phone".getBytes(StandardCharsets.UTF_8));
        int sdk = Build.VERSION.SDK_INT;
        // Q is Android 10, below 11, the level at which the old file is still read.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            List<SaveLoginBean> users = SaveLoginUtil.getUserData(app);
            assertEquals(1, users.size());
            assertEquals("pw5", users.get(0).getPwd());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
