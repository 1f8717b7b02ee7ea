/*
 * Notification subclass with no fields of its own that tells one game event apart by class; equals
 * checks getClass(), so it never equals a sibling subclass even when gameId and moment match.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameEndOT1Notification extends GameNotification {

    public GameEndOT1Notification() {
        super();
    }

    /**
     * validOn goes to Notification, which also sets dataVersion to -1, while gameId and moment are
     * stored by GameNotification.
     */
    public GameEndOT1Notification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }

    @Override
    public String toString() {
        return "GameEndOT1Notification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
