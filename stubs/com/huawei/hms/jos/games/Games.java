// Stand-in for Huawei HMS (not the real SDK): game services: players and the floating buoy
// (show and hide succeed).
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.PlayersClientImpl;

public class Games {
    public static PlayersClientImpl getPlayersClient(Activity activity) {
        return new PlayersClientImpl(activity);
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static class BuoyClient {
        public Task<Void> showFloatWindow() {
            return Task.success(null);
        }

        public Task<Void> hideFloatWindow() {
            return Task.success(null);
        }
    }
}
