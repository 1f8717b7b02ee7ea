/*
 * Request body that tells the server which data version the client already holds.
 */
package de.cyritor.common.app.sync.model;

public class SyncRequest {

    public long clientDataVersion;

    @SuppressWarnings("unused")
    private SyncRequest() {
    }

    public SyncRequest(long clientDataVersion) {
        this();
        this.clientDataVersion = clientDataVersion;
    }
}
