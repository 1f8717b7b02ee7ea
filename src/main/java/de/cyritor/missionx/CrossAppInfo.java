/*
 * Describes a promoted app: package id, title, optional icon, version code and download URL, each
 * marked @Expose for Gson. UpdateService matches packageId against packages, compares version with
 * the installed version code and downloads from downloadURL.
 */
package de.cyritor.missionx;

import com.google.gson.annotations.Expose;

public class CrossAppInfo {

    @Expose
    public String packageId;
    @Expose
    public String title;
    @Expose
    public String optionalIcon;

    @Expose
    public int version;
    @Expose
    public String downloadURL;

    private CrossAppInfo() {
    }

    public CrossAppInfo(String packageId, String title, String optionalIcon, int version, String downloadURL) {
        this.packageId = packageId;
        this.title = title;
        this.optionalIcon = optionalIcon;
        this.version = version;
        this.downloadURL = downloadURL;
    }


    @Override
    public String toString() {
        return "CrossAppInfo{" +
                "packageId='" + packageId + '\'' +
                ", title='" + title + '\'' +
                ", optionalIcon='" + optionalIcon + '\'' +
                ", version=" + version +
                ", downloadURL='" + downloadURL + '\'' +
                '}';
    }
}
