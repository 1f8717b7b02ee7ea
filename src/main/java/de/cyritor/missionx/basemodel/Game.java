/*
 * Holds one match as read by Gson: teams, start scheduling, score, status, events and timings. Its
 * gameday, group and koPhase fields have no @Expose and are set separately through their setters.
 * Start scheduling has two modes that share the sentinel -1. A fixed start stores startTime and
 * sets both bounds to -1, while an uncertain start stores both bounds and sets startTime to -1.
 * isFixedScheduled tells the two modes apart. equals compares gameday but not group or koPhase.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All information about a game.
 */
public class Game {
    @Expose
    private String id;

    @Expose
    @SerializedName("home")
    private Team teamHome;

    @Expose
    @SerializedName("away")
    private Team teamAway;

    @Expose
    @SerializedName("start")
    private long startTime;

    @Expose
    @SerializedName("yVId")
    private String youtubeVideoId;

    /**
     * The current score of the game
     */
    @Expose
    private Score score;

    /**
     * Each event is a moment and can be compared to events in other games.
     */
    @Expose
    private List<GameEvent> events;


    @Expose
    private GameStatus status;


    private Gameday gameday;

    private Group group;

    /**
     * The current phase id of the game
     */
    @Expose
    @SerializedName("p")
    public String phaseId;

    private KOPhase koPhase;

    // /////////////////////////////////////////////////////////
    // Only for games that aren't scheduled FIXED
    // /////////////////////////////////////////////////////////

    @Expose
    @SerializedName("lStart")
    private long latestStartDate;

    /**
     * Lower bound of an uncertain start; it is -1 when the start is fixed.
     */
    @Expose
    @SerializedName("eStart")
    private long earliestStartDate;


    /**
     * This list contains all timings for the game.
     */
    @Expose
    private List<GameTiming> timings;

    /**
     * For Gson
     */
    protected Game() {
        // Gson uses this no-argument constructor, so these defaults remain for any field missing
        // from the JSON: an empty Score, UNKNOWN status, and empty lists instead of nulls.
        score = new Score();
        status = GameStatus.UNKNOWN;
        events = new ArrayList<GameEvent>();
        timings = new ArrayList<GameTiming>();
    }

    public Game(String id, Team teamHome, Team teamAway) {
        // Chaining to this() gives the same non-null defaults that a Gson-created game has.
        this();
        this.id = id;
        this.teamHome = teamHome;
        this.teamAway = teamAway;
    }

    public Game(String id, Team teamHome, Team teamAway, GameStatus status, long startTime) {
        this();
        this.id = id;
        this.teamHome = teamHome;
        this.teamAway = teamAway;
        this.status = status;
        // Going through setFixedStartDate sets both bounds to -1, so the game counts as fixed
        // whenever startTime is not -1.
        this.setFixedStartDate(startTime);
    }

    /**
     * Used by GameBuilder. Unlike the other constructors it does not call this(), so null
     * arguments stay null and no default score, status or lists are created.
     */
    Game(String id, Team teamHome, Team teamAway, long startTime, String youtubeVideoId,
         Score score, GameStatus status, String phaseId, List<GameTiming> timings, List<GameEvent> events, Gameday gameday, Group group,
         KOPhase koPhase,
         long latestStartDate, long earliestStartDate) {
        this.id = id;
        this.teamHome = teamHome;
        this.teamAway = teamAway;
        this.startTime = startTime;
        this.youtubeVideoId = youtubeVideoId;
        this.score = score;
        this.status = status;
        this.phaseId = phaseId;
        this.timings = timings;
        this.events = events;
        this.gameday = gameday;
        this.group = group;
        this.koPhase = koPhase;
        this.latestStartDate = latestStartDate;
        this.earliestStartDate = earliestStartDate;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setGameday(Gameday gameday) {
        this.gameday = gameday;
    }

    public Gameday getGameday() {
        return gameday;
    }

    public long getLatestStartDate() {
        return latestStartDate;
    }

    public long getEarliestStartDate() {
        return earliestStartDate;
    }

    public void setScore(Score score) {
        this.score = score;
    }


    /**
     * For example, bounds of 1000 and 2000 with a start of -1 give false, while -1, -1 and 1000
     * give true. If all three are -1, the result is false.
     */
    public boolean isFixedScheduled() {
        return (getEarliestStartDate() == -1L && getLatestStartDate() == -1L)
               && getStartTime() != -1L;
    }

    /**
     * Resetting both bounds to -1 is what lets isFixedScheduled recognise the game as fixed.
     */
    public void setFixedStartDate(long startTime) {
        this.earliestStartDate = -1;
        this.latestStartDate = -1;
        this.startTime = startTime;
    }

    /**
     * If both bounds passed in are -1, startTime is also -1 and isFixedScheduled returns false.
     */
    public void setUncertainStartDate(long earliestStartDate, long latestStartDate) {
        this.earliestStartDate = earliestStartDate;
        this.latestStartDate = latestStartDate;
        this.startTime = -1L;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Team getTeamHome() {
        return teamHome;
    }

    public void setTeamHome(Team teamHome) {
        this.teamHome = teamHome;
    }

    public Team getTeamAway() {
        return teamAway;
    }

    public void setTeamAway(Team teamAway) {
        this.teamAway = teamAway;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getScoreAsString() {
        // For the three not-yet-started statuses the score text is just ":"; every other status
        // uses the Score's own text.
        if (status == GameStatus.SCHEDULED || status == GameStatus.UNKNOWN ||
            status == GameStatus.UNSCHEDULED) {
            return ":";
        }
        return score.getScoreAsString();
    }

    public Score getScore() {
        return score;
    }

    public GameStatus getStatus() {
        return status;
    }

    public void setStatus(GameStatus status) {
        this.status = status;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this game.
     */
    public List<GameTiming> getTimings() {
        return timings;
    }

    public List<GameEvent> getEvents() {
        return events;
    }

    public KOPhase getKoPhase() {
        return koPhase;
    }

    public void setKoPhase(KOPhase koPhase) {
        this.koPhase = koPhase;
    }

    @Override
    public String toString() {
        return "Game [id=" + id + ", teamHome=" + teamHome + ", teamAway=" + teamAway +
               ", startTime=" + startTime + ", score=" + score + ", status=" + status + ", events=" +
               events + "]";
    }

    /**
     * Looks up timings by type in the list it is given. getTiming returns the first match or null,
     * and contains reports whether any match exists.
     */
    public static class TimingListUtils {
        List<GameTiming> timings;

        public TimingListUtils(List<GameTiming> timings) {
            this.timings = timings;
        }

        public GameTiming getTiming(GameTiming.GameTimingType timingType) {
            for (GameTiming timing : timings) {
                if (timing.getType() == timingType) {
                    return timing;
                }
            }
            return null;
        }

        public boolean contains(GameTiming.GameTimingType timingType) {
            return getTiming(timingType) != null;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Game game = (Game) o;

        // Compares the three dates, id, teams, score, status, phaseId, events, timings, video id
        // and gameday, treating null fields safely. group and koPhase are ignored.
        return earliestStartDate == game.earliestStartDate && latestStartDate == game.latestStartDate && startTime == game.startTime && !(events != null ? !events.equals(game.events) : game.events != null) && !(gameday != null ? !gameday.equals(game.gameday) : game.gameday != null) && !(id != null ? !id.equals(game.id) : game.id != null) && !(phaseId != null ? !phaseId.equals(game.phaseId) : game.phaseId != null) && !(score != null ? !score.equals(game.score) : game.score != null) && status == game.status && !(teamAway != null ? !teamAway.equals(game.teamAway) : game.teamAway != null) && !(teamHome != null ? !teamHome.equals(game.teamHome) : game.teamHome != null) && !(timings != null ? !timings.equals(game.timings) : game.timings != null) && !(youtubeVideoId != null ? !youtubeVideoId.equals(game.youtubeVideoId) : game.youtubeVideoId != null);

    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares (gameday is left out), which keeps
        // the two methods consistent. Each long is folded into an int by xoring its high and low
        // halves.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (teamHome != null ? teamHome.hashCode() : 0);
        result = 31 * result + (teamAway != null ? teamAway.hashCode() : 0);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (youtubeVideoId != null ? youtubeVideoId.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (phaseId != null ? phaseId.hashCode() : 0);
        result = 31 * result + (timings != null ? timings.hashCode() : 0);
        result = 31 * result + (events != null ? events.hashCode() : 0);
        result = 31 * result + (int) (latestStartDate ^ (latestStartDate >>> 32));
        result = 31 * result + (int) (earliestStartDate ^ (earliestStartDate >>> 32));
        return result;
    }
}
