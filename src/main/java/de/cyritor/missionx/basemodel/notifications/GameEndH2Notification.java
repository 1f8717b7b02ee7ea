/*
 * Gives one game event its own notification class without adding any state: validOn, gameId and
 * moment come from GameNotification, which compares and hashes by runtime class, gameId and
 * moment.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameEndH2Notification extends GameNotification {

    public GameEndH2Notification() {
    }

    public GameEndH2Notification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }

    @Override
    public String toString() {
        // hashCode() here is GameNotification's, built only from gameId and moment, so two
        // instances with the same values print the same hash.
        return "GameEndH2Notification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
