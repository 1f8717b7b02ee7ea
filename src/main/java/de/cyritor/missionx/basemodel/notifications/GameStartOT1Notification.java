/*
 * Marker subclass for one overtime start; it adds nothing to GameNotification, so it differs from
 * its sibling event classes only through getClass() checks and its toString label.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameStartOT1Notification extends GameNotification {

    public GameStartOT1Notification() {
        super();
    }

    /**
     * A null gameId or moment is accepted, because equals and hashCode treat null as an ordinary
     * value.
     */
    public GameStartOT1Notification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }


    @Override
    public String toString() {
        return "GameStartOT1Notification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
