/*
 * Extends GameNotification with the scoring team id, the resulting Score and the scorer's name,
 * all marked with @Expose for Gson. equals and hashCode first defer to GameNotification and then
 * add score and teamId, so two goals match when class, gameId, moment, score and teamId agree. The
 * player name is left out of equality, hashing and toString.
 */
package de.cyritor.missionx.basemodel.notifications;

import com.google.gson.annotations.Expose;

import de.cyritor.missionx.basemodel.GameMoment;
import de.cyritor.missionx.basemodel.Score;

public class GoalNotification extends GameNotification {
    public final static String OWN_GOAL = "OWN_GOAL";

    @Expose
    private String teamId;
    @Expose
    private Score score;
    @Expose
    private String scoredPlayerName;


    /**
     * Leaves teamId, score and scoredPlayerName null, along with the inherited gameId and moment.
     */
    public GoalNotification() {
        super();
    }


    public GoalNotification(long validOn, String gameId, GameMoment moment, String teamId, Score score, String scoredPlayerName) {
        super(validOn, gameId, moment);
        this.teamId = teamId;
        this.score = score;
        this.scoredPlayerName = scoredPlayerName;
    }

    public String getTeamId() {
        return teamId;
    }

    public Score getScore() {
        return score;
    }

    public String getScoredPlayerName() {
        return scoredPlayerName;
    }


    /**
     * Starts from GameNotification's hash of gameId and moment, then mixes in score and teamId
     * with the same multiplier 31. For example, a super hash of 961 with score and teamId both
     * null gives 31*(31*961) = 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((score == null) ? 0 : score.hashCode());
        result = prime * result + ((teamId == null) ? 0 : teamId.hashCode());
        return result;
    }


    /**
     * super.equals already returns false for null or for a different class, so obj is non-null by
     * the time obj.getClass() runs below.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        // The cast holds because the classes were just checked to be identical.
        GoalNotification other = (GoalNotification) obj;
        if (score == null) {
            if (other.score != null)
                return false;
        } else if (!score.equals(other.score))
            return false;
        if (teamId == null) {
            if (other.teamId != null)
                return false;
        } else if (!teamId.equals(other.teamId))
            return false;
        return true;
    }


    @Override
    public String toString() {
        return "GoalNotification [teamId=" + teamId + ", score=" + score + ", getGameId()=" + getGameId() + ", getMoment()=" + getMoment() + ", getStoreableId()="
                + getStoreableId() + ", getId()=" + getId() + ", getDataVersion()=" + getDataVersion() + ", getValidOn()=" + getValidOn() + ", getApplication()=, getClass()="
                + getClass() + ", toString()=" + super.toString() + "]";
    }
}
