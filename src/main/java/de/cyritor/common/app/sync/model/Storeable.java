/*
 * Contract for objects kept in a store: getStoreableId returns the key an entry is saved and
 * loaded under.
 */
package de.cyritor.common.app.sync.model;

public interface Storeable {
    String getStoreableId();
}
