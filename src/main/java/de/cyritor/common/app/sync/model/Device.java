/*
 * Pairs a device id with the Application record it belongs to. toString prints both, using
 * Application's default toString because that class overrides none.
 */
package de.cyritor.common.app.sync.model;

public class Device {

    public String id;

    public Application application;

    @SuppressWarnings("unused")
    private Device() {
    }

    public Device(String id, Application application) {
        this();
        this.id = id;
        this.application = application;
    }

    @Override
    public String toString() {
        return "Device [id=" + id + ", application=" + application + "]";
    }

}
