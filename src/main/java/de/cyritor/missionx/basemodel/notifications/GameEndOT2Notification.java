/*
 * Type-only notification built on GameNotification: the constructor passes validOn, gameId and
 * moment up unchanged, and toString reports the inherited getters.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameEndOT2Notification extends GameNotification {
    /**
     * Leaves every field at its Java default: id 0, dataVersion 0, validOn 0, and gameId and
     * moment null.
     */
    public GameEndOT2Notification() {
        super();
    }

    public GameEndOT2Notification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }

    @Override
    public String toString() {
        return "GameEndOT2Notification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
