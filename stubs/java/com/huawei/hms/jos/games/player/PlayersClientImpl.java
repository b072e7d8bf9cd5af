/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.PlayersClient;

import java.util.UUID;

public class PlayersClientImpl implements PlayersClient {
    private static long nextPlayerId = 1;

    @Override
    public void setGameTrialProcess(GameTrialProcess process) {
    }

    @Override
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        return Task.success(new Player(String.valueOf(nextPlayerId++)));
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        return Task.success("{\"transactionId\":\"" + UUID.randomUUID() + "\"}");
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.success(new PlayerExtraInfo());
    }
}
