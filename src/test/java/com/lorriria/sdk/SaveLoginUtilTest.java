package com.lorriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorriria.sdk.bean.SaveLoginBean;
import com.lorriria.sdk.util.SaveLoginUtil;

import java.util.List;

import org.junit.Test;

/** B5: saved logins. */
public class SaveLoginUtilTest extends SdkTestBase {

    @Test
    public void savesAccountsAndReplacesASavedName() {
        // the login screen reads the saved logins first
        assertEquals(0, SaveLoginUtil.getUserData(app).size());

        assertTrue(SaveLoginUtil.savePwd(app, "alice", "pw1", "phone"));
        assertTrue(SaveLoginUtil.savePwd(app, "bob", "pw2", "phone"));
        assertTrue(SaveLoginUtil.savePwd(app, "alice", "pw3", "account"));

        List<SaveLoginBean> users = SaveLoginUtil.getUserData(app);
        assertEquals(2, users.size());
        assertEquals("bob", users.get(0).getUsername());
        assertEquals("pw2", users.get(0).getPwd());
        assertEquals("alice", users.get(1).getUsername());
        assertEquals("pw3", users.get(1).getPwd());
    }
}
