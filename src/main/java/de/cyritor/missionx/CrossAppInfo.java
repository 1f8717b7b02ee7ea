package de.cyritor.missionx;

import com.google.a.a.a_2;

public class CrossAppInfo {

    @a_2
    public String packageId;
    @a_2
    public String title;
    @a_2
    public String optionalIcon;

    @a_2
    public int version;
    @a_2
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
