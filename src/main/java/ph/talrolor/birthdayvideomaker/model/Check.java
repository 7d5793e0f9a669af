/*
 * A read-only holder with no setters or constructor, filled only through deserialization. Any key
 * missing from the JSON leaves its int at 0 or its String at null.
 */
package ph.talrolor.birthdayvideomaker.model;

/**
 * The update-check details: the latest version code, whether the update is forced (1), whether
 * it points at another app (isNewApp 1), and the texts and store link the update dialog shows.
 */
public class Check {
    private int versionCode;
    /**
     * 0 when the JSON omits the flag, which means not forced.
     */
    private int forceUpdate;
    private int isNewApp;
    private String updateMessage;
    private String appname;
    private String newAppName;
    private String newAppLink;

    public int getVersionCode() {
        return versionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getIsNewApp() {
        return isNewApp;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getAppname() {
        return appname;
    }

    public String getNewAppName() {
        return newAppName;
    }

    public String getNewAppLink() {
        return newAppLink;
    }
}
