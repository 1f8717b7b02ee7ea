/*
 * Event type for the start of the second half; a marker subclass whose constructor forwards
 * validOn, gameId and moment and whose toString lists the inherited state.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameStart2ndHalfNotification extends GameNotification {

    /**
     * Implicitly calls the protected GameNotification() constructor, so every field stays at its
     * default.
     */
    public GameStart2ndHalfNotification() {
    }

    public GameStart2ndHalfNotification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }

    @Override
    public String toString() {
        return "GameStart2ndHalfNotification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
