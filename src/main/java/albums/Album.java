/*
 * Holds one gallery folder's display name and the Image list the picker fills for it, which starts
 * empty.
 */
package albums;

import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/**
 * A gallery folder (MediaStore bucket) and its images, for the picker's folder mode.
 */
public class Album {
    public String name;
    public ArrayList<Image> images = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }
}
