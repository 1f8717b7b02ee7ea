/*
 * Signals the start of a game by class alone; it holds no fields of its own and relies on
 * GameNotification for equality by class, gameId and moment.
 */
package de.cyritor.missionx.basemodel.notifications;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameStartNotification extends GameNotification {

    public GameStartNotification() {
        super();
    }

    public GameStartNotification(long validOn, String gameId, GameMoment moment) {
        super(validOn, gameId, moment);
    }


    @Override
    public String toString() {
        // String concatenation calls every getter; a null gameId or moment prints as "null"
        // instead of throwing.
        return "GameStartNotification [getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", hashCode()="
                + hashCode() + ", getStoreableId()=" + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()="
                + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
