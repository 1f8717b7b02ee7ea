/*
 * Carries the end of a game as its own class so receivers can tell it apart by type; all data and
 * equality live in GameNotification and Notification.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameEndNotification extends GameNotification {

    public GameEndNotification() {
    }

    public GameEndNotification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }

    @Override
    public String toString() {
        // super.toString() resolves to Object.toString(), since neither parent overrides it, so it
        // prints the class name, '@' and the hex hashCode.
        return "GameEndNotification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
