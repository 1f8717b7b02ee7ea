/*
 * Holds one fragment's payload under its id. Gson writes the fields under the short keys "i" and
 * "d", and a store keys entries by id through getStoreableId.
 */
package de.cyritor.common.app.sync.model;

import com.google.gson.annotations.SerializedName;

public class FragmentData implements Storeable {
    @SerializedName("i")
    public String id;

    @SerializedName("d")
    public String data;

    public FragmentData() {
    }

    public FragmentData(String id, String data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public String getStoreableId() {
        return id;
    }

    /**
     * Two instances are equal only when class, id and data all match; two null fields count as
     * matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        FragmentData that = (FragmentData) o;
        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        if (data != null ? !data.equals(that.data) : that.data != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31*hash(id)+hash(data), with null counting as 0, so an entry whose fields are
        // both null hashes to 0; this stays consistent with equals.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
