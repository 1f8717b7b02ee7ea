/*
 * Represents a shootout start as a distinct GameNotification subclass; construction forwards to
 * the parent, and toString prints each inherited getter followed by Object's class-name-and-hash
 * form.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameStartShootoutNotification extends GameNotification {

    public GameStartShootoutNotification() {
        super();
    }

    public GameStartShootoutNotification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }


    @Override
    public String toString() {
        // getStoreableId() is the id as decimal text, so a freshly constructed instance shows "0".
        return "GameStartShootoutNotification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment()
                + ", hashCode()=" + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId()
                + ", getDataVersion()=" + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
