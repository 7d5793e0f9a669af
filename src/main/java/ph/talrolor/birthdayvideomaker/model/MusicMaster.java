/*
 * getMusics returns the list itself, not a copy, so changes made through it alter this object.
 */
package ph.talrolor.birthdayvideomaker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The API's answer to {@link Api#getMusics(String)}: {"musics": [ ... ]}.
 */
public class MusicMaster {
    private List<Music> musics = new ArrayList<>();

    public List<Music> getMusics() {
        return musics;
    }
}
