/*
 * Collects Game fields through chained setters, and createGame passes them unchanged to Game's
 * package-private full constructor. That constructor applies none of Game's defaults, so unset
 * objects stay null and unset longs stay 0. For example, if neither setStartTime nor the bound
 * setters are called, all three dates are 0, so isFixedScheduled returns false on the built game.
 */
package de.cyritor.missionx.basemodel;

import java.util.List;

public class GameBuilder {

    private String id;
    private Team teamHome;

    private Team teamAway;

    private long startTime;

    private String youtubeVideoId;

    private Score score;

    private List<GameEvent> events;

    private GameStatus status;

    private Gameday gameday;

    private String phaseId;

    private Group group;

    private KOPhase koPhase;

    private List<GameTiming> timings;

    private long latestStartDate;

    private long earliestStartDate;


    public GameBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public GameBuilder setTeamHome(Team teamHome) {
        this.teamHome = teamHome;
        return this;
    }

    public GameBuilder setTeamAway(Team teamAway) {
        this.teamAway = teamAway;
        return this;
    }

    /**
     * Setting a start time also sets both bounds to -1, which marks the game as fixed. Calling
     * setEarliestStartDate or setLatestStartDate afterwards overrides this, so the order of calls
     * matters.
     */
    public GameBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        this.earliestStartDate = -1L;
        this.latestStartDate = -1L;
        return this;
    }

    public GameBuilder setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
        return this;
    }

    public GameBuilder setScore(Score score) {
        this.score = score;
        return this;
    }

    public GameBuilder setStatus(GameStatus status) {
        this.status = status;
        return this;
    }

    public GameBuilder setPhaseId(String phaseId) {
        this.phaseId = phaseId;
        return this;
    }

    public GameBuilder setTimings(List<GameTiming> timings) {
        this.timings = timings;
        return this;
    }

    public GameBuilder setEvents(List<GameEvent> events) {
        this.events = events;
        return this;
    }

    public GameBuilder setGameday(Gameday gameday) {
        this.gameday = gameday;
        return this;
    }

    public GameBuilder setGroup(Group group) {
        this.group = group;
        return this;
    }

    public GameBuilder setKoPhase(KOPhase koPhase) {
        this.koPhase = koPhase;
        return this;
    }

    /**
     * This setter does not touch startTime. For an uncertain start, call setStartTime(-1) first
     * and then both bound setters; calling them in the reverse order would wipe the bounds.
     */
    public GameBuilder setLatestStartDate(long latestStartDate) {
        this.latestStartDate = latestStartDate;
        return this;
    }

    public GameBuilder setEarliestStartDate(long earliestStartDate) {
        this.earliestStartDate = earliestStartDate;
        return this;
    }


    public Game createGame() {
        return new Game(id, teamHome, teamAway, startTime, youtubeVideoId, score, status, phaseId, timings, events, gameday, group, koPhase, latestStartDate, earliestStartDate);
    }

}
