/*
 * A table's rows as Gson reads them. The constructor starts with an empty list, so JSON without a
 * rows field leaves getRows empty rather than null.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A league or group table. A table without rows means there is no table yet.
 */
public class Table {
    @Expose
    private List<TableRow> rows;

    /**
     * For Gson
     */
    protected Table() {
        rows = new ArrayList<TableRow>();
    }

    public List<TableRow> getRows() {
        return rows;
    }
}
