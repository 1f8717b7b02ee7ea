/*
 * Game notification whose two-argument constructor fixes the moment at new GameMoment(90), so only
 * validOn and gameId vary; it prints through Object.toString.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class VideoHighlightNotification extends GameNotification {

    public VideoHighlightNotification(long validOn, String gameId) {
        super(validOn, gameId, new GameMoment(90));
    }

    public VideoHighlightNotification() {
    }
}
