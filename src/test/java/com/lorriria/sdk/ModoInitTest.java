/*
 * Checks that ModoUtil.init with app-1 fills ModoUtil's static config: the customer button, login
 * types, anti-addiction list and policy URLs. An empty appId makes init fail.
 * ModoMainActivity.login then only reports initFail to the callback and starts no screen.
 */
package com.lorriria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.contents.ModoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ModoUtil.init; and the login screen refused before a successful init. */
public class ModoInitTest extends SdkTestBase {

    @Test
    public void initReadsTheConfig() throws Exception {
        assertEquals("modo SDK init success", init("app-1"));
        assertTrue(ModoUtil.isIsInitSuccess());
        assertTrue(ModoUtil.isShowCustomer());
        // The server sends the login types as the text [1,3], which getLoginType gives back as the
        // ints {1, 3}.
        assertArrayEquals(new int[] {1, 3}, ModoUtil.getLoginType());
        assertEquals(2, ModoUtil.getAntiList().size());
        assertTrue(ModoUtil.isAntiAddiction);
        assertEquals("https://support.example/privacy", ModoUtil.getPrivacyPolicyUrl());
        assertEquals("https://support.example/agreement", ModoUtil.getUserAgreementUrl());
    }

    @Test
    public void failedConfigMeansInitFail() throws Exception {
        assertEquals("modo SDK init failed:Unknown appId", init(""));
        assertFalse(ModoUtil.isIsInitSuccess());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a successful init, login stops at the callback.
        ModoMainActivity.login(game, true, "", callback);
        assertEquals("[initFail]", events.toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
