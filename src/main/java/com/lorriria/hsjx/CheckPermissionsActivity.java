/*
 * Subclasses check permissions with checkPermission, ask for them with requestPermissions, and
 * receive one callback per permission after the system dialog. onRequestPermissionsResult matches
 * the request code and calls premissionSuccess or premissionFailed for each name. The callback
 * must be set before the answer arrives, or the answer is dropped.
 */
package com.lorriria.hsjx;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that checks and requests runtime permissions and reports each answer through
 * {@link PremissionsCallback}.
 */
public class CheckPermissionsActivity extends Activity {
    /**
     * Marks this class's own requests, so answers to other requests are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x3001;
    private PremissionsCallback premissionsCallback;

    public interface PremissionsCallback {
        void premissionSuccess(String permissions);

        void premissionFailed(String permissions);
    }

    public void setPremissionsCallback(PremissionsCallback premissionsCallback) {
        this.premissionsCallback = premissionsCallback;
    }

    /**
     * @return true when every permission is granted
     */
    public boolean checkPermission(String[] permissions) {
        // An empty array counts as all granted.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not granted yet; the explanation is shown when the system says
     * the user should see a rationale.
     */
    public void requestPermissions(String explanation, String[] permissions) {
        List<String> needRequest = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
                // One permission needing a rationale is enough to show the explanation for the
                // whole request.
                showRationale |= shouldShowRequestPermissionRationale(permission);
            }
        }
        // When all permissions are already granted, nothing is requested and no callback fires.
        if (needRequest.isEmpty()) {
            return;
        }
        if (showRationale) {
            Toast.makeText(this, explanation, Toast.LENGTH_LONG).show();
        }
        // Only the missing permissions are asked for, so the callbacks name just those.
        requestPermissions(needRequest.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || premissionsCallback == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // An empty or short grantResults, as when the request is interrupted, reports the
            // missing entries as failed.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                premissionsCallback.premissionSuccess(permissions[i]);
            } else {
                premissionsCallback.premissionFailed(permissions[i]);
            }
        }
    }
}
