/*
 * Half-time event type for a game; it holds nothing beyond what GameNotification stores, so two
 * instances with equal gameId and moment are equal even when id or validOn differ.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameHalfTimeNotification extends GameNotification {

    public GameHalfTimeNotification() {
        super();
    }

    public GameHalfTimeNotification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }

    @Override
    public String toString() {
        // With gameId and moment both null, hashCode() gives 31*(31*1+0)+0 = 961, which
        // Object.toString then shows in hex as "3c1".
        return "GameHalfTimeNotification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
