// Stand-in for Huawei HMS (not the real SDK): players. A player is built from the
// account the app is signed in with (HuaweiIdAuthManager); signed out, the calls fail with ApiException SIGN_IN_REQUIRED.
// A GAMEBEGIN event answers {"transactionId": a new session id}, other events their own id.
package com.huawei.hms.jos.games.player;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import java.util.UUID;

public class PlayersClientImpl {
    private final Activity activity;

    public PlayersClientImpl(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getCurrentPlayer() {
        String account = HuaweiIdAuthManager.getSignedInAccount(activity);
        if (account == null) {
            return Task.failure(new ApiException(new Status(HuaweiIdAuthManager.SIGN_IN_REQUIRED)));
        }
        return Task.success(new Player(account));
    }

    public Task<Player> getGamePlayer() {
        return getCurrentPlayer();
    }

    /**
     * Dropped here, so neither callback ever fires; HMS calls them.
     */
    public void setGameTrialProcess(GameTrialProcess process) {
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if (HuaweiIdAuthManager.getSignedInAccount(activity) == null) {
            return Task.failure(new ApiException(new Status(HuaweiIdAuthManager.SIGN_IN_REQUIRED)));
        }
        String transactionId = "GAMEBEGIN".equals(eventType) ? UUID.randomUUID().toString() : eventId;
        return Task.success("{\"transactionId\":\"" + transactionId + "\"}");
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        String account = HuaweiIdAuthManager.getSignedInAccount(activity);
        if (account == null) {
            return Task.failure(new ApiException(new Status(HuaweiIdAuthManager.SIGN_IN_REQUIRED)));
        }
        return Task.success(new PlayerExtraInfo(new Player(account).getPlayerId()));
    }
}
