package de.cyritor.missionx.basemodel;

/**
 * Lifecycle states of a game, each flagged as started or finished. isAtLeastStarted is true for
 * ONGOING and both finished states, and false for the other three.
 */
public enum GameStatus {
    UNKNOWN(false, false),
    UNSCHEDULED(false, false),
    SCHEDULED(false, false),
    ONGOING(true, false),
    FINISHED_UNCONFIRMED(false, true),
    FINISHED(false, true);

    private final boolean started;
    private final boolean finished;

    GameStatus(boolean started, boolean finished) {
        this.started = started;
        this.finished = finished;
    }

    public boolean isAtLeastStarted() {
        return started || finished;
    }
}
