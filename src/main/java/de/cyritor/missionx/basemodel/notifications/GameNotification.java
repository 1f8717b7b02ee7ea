/*
 * Base for notifications tied to one game: it stores a game id and a GameMoment on top of
 * Notification's id, dataVersion and validOn. Every event class in this package extends it and
 * passes its constructor arguments straight through. Equality and hashing here look only at the
 * runtime class, gameId and moment.
 */
package de.cyritor.missionx.basemodel.notifications;

import com.google.gson.annotations.Expose;

import de.cyritor.missionx.basemodel.GameMoment;

public class GameNotification extends Notification {
    @Expose
    private String gameId;
    @Expose
    private GameMoment moment;

    /**
     * Leaves gameId and moment null; the public no-arg subclass constructors reach this one to
     * create empty instances.
     */
    protected GameNotification() {

    }

    protected GameNotification(long validOn, String gameId, GameMoment moment) {
        super(validOn);
        this.gameId = gameId;
        this.moment = moment;
    }

    public String getGameId() {
        return gameId;
    }

    public GameMoment getMoment() {
        return moment;
    }

    /**
     * Uses only gameId and moment, not the Notification fields; a null field counts as 0 before
     * the multiply-by-31 step.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((gameId == null) ? 0 : gameId.hashCode());
        result = prime * result + ((moment == null) ? 0 : moment.hashCode());
        return result;
    }

    /**
     * Does not call Notification.equals, so id, dataVersion and validOn play no part. The
     * getClass() test makes sibling subclasses unequal even when gameId and moment match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GameNotification other = (GameNotification) obj;
        if (gameId == null) {
            if (other.gameId != null)
                return false;
        } else if (!gameId.equals(other.gameId))
            return false;
        if (moment == null) {
            if (other.moment != null)
                return false;
        } else if (!moment.equals(other.moment))
            return false;
        return true;
    }

}
