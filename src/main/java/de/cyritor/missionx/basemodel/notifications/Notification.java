/*
 * Root of the stored notifications: it implements Storeable with the numeric id as the storable
 * key and carries a dataVersion and a validOn long, all marked with @Expose for Gson.
 */
package de.cyritor.missionx.basemodel.notifications;

import com.google.gson.annotations.Expose;

import de.cyritor.common.app.sync.model.Storeable;

public class Notification implements Storeable {
    /**
     * This class has no setter for id; getStoreableId, equals and hashCode all read it.
     */
    @Expose
    private long id;
    @Expose
    private int dataVersion;
    @Expose
    private long validOn;

    public Notification() {
    }

    /**
     * Calls this() first, then sets dataVersion to -1, which separates instances built through
     * subclass constructors from no-arg ones that keep 0.
     */
    protected Notification(long validOn) {
        this();
        this.dataVersion = -1;
        this.validOn = validOn;
    }

    /**
     * The only mutator in the class; changing dataVersion also changes this object's equals and
     * hashCode results.
     */
    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    @Override
    public String getStoreableId() {
        // Returns the decimal text of id, for example id 42 gives "42".
        return "" + this.id;
    }

    public long getId() {
        return id;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public long getValidOn() {
        return validOn;
    }

    /**
     * Compares class, then dataVersion, id and validOn in that order. GameNotification overrides
     * this method without calling it, so these fields do not affect equality for its subclasses.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this == o) {
            // nothing to do
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            Notification that = (Notification) o;

            if (this.dataVersion != that.dataVersion) {
                result = false;
            } else if (this.id != that.id) {
                result = false;
            } else if (this.validOn != that.validOn) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XORing its high and low 32 bits. For example, id 1,
        // dataVersion -1 and validOn 0 give 31*(31*1-1)+0 = 930.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + dataVersion;
        result = 31 * result + (int) (validOn ^ (validOn >>> 32));
        return result;
    }
}
