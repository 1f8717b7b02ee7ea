/*
 * A stored sync record for one app, keyed by its id through Storeable, that carries the newest
 * data version known for it.
 */
package de.cyritor.common.app.sync.model;

public class Application implements Storeable {

    public static final String ID = "ID";
    public String id;

    public long latestDataVersion;

    @SuppressWarnings("unused")
    private Application() {
    }

    public Application(String id) {
        this();
        this.id = id;
    }

    /**
     * Every instance built here uses the constant "ID" as its store key, so all of them share one
     * stored entry.
     */
    public Application(long latestDataVersion) {
        this.id = ID;
        this.latestDataVersion = latestDataVersion;
    }

    @Override
    public String getStoreableId() {
        return id;
    }
}
