/*
 * A read-only song record. The duration is kept as the raw text and is not converted to
 * milliseconds as it is in MusicInfo.
 */
package ph.talrolor.birthdayvideomaker.model;

/**
 * One online song of the API's song list (JSON fields musicname, musicUrl, musicDuration "mm:ss").
 */
public class Music {
    private String musicname;
    private String musicUrl;
    private String musicDuration;

    public String getMusicname() {
        return musicname;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getMusicDuration() {
        return musicDuration;
    }
}
