/*
 * Maps font keys to TTF files under the assets Font folder and creates each Typeface the first
 * time it is asked for. It keeps each one in typefaceCache, so later requests reuse the same
 * object. The constructor fills the key table, and fontNames is copied from its keys, so it
 * follows HashMap iteration order rather than the order of the put calls.
 */
package app.ads;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public final class FontManager {
    public final Resources resources;
    /**
     * Grows by one entry for each distinct key requested and is never cleared.
     */
    public final HashMap<String, Typeface> typefaceCache;
    public final HashMap<String, String> fontFileNames;
    public final ArrayList<String> fontNames;

    /**
     * A null or empty key gives Typeface.DEFAULT without touching the cache. Any other key is
     * created once from Font/ plus its mapped file name and then served from the cache; only keys
     * present in fontFileNames have a mapped file name.
     */
    public final Typeface getTypeface(String str) {
        if (TextUtils.isEmpty(str)) {
            return Typeface.DEFAULT;
        }
        if (this.typefaceCache.get(str) == null) {
            Log.e("fontNameToTypefaceFile", this.fontFileNames.get(str));
            this.typefaceCache.put(str, Typeface.createFromAsset(this.resources.getAssets(),
                    "Font/" + this.fontFileNames.get(str)));
        }
        return this.typefaceCache.get(str);
    }

    public FontManager(Resources resources) {
        this.resources = resources;
        this.typefaceCache = new HashMap<>();
        this.fontFileNames = new HashMap<>();
        this.fontFileNames.put("font1", "font1.ttf");
        this.fontFileNames.put("font2", "font2.ttf");
        this.fontFileNames.put("font3", "font3.ttf");
        this.fontFileNames.put("font4", "font4.ttf");
        this.fontFileNames.put("font5", "font5.ttf");
        this.fontFileNames.put("font6", "font6.ttf");
        this.fontFileNames.put("font7", "font7.ttf");
        this.fontFileNames.put("font8", "font8.ttf");
        this.fontFileNames.put("font9", "font9.ttf");
        this.fontFileNames.put("font10", "font10.ttf");
        this.fontFileNames.put("font13", "font13.ttf");
        this.fontFileNames.put("font14", "font14.ttf");
        this.fontFileNames.put("font15", "font15.ttf");
        this.fontFileNames.put("font16", "font16.ttf");
        this.fontFileNames.put("font17", "font17.ttf");
        this.fontFileNames.put("font18", "font18.ttf");
        this.fontFileNames.put("font19", "font19.ttf");
        this.fontFileNames.put("font20", "font20.ttf");
        this.fontFileNames.put("font21", "font21.ttf");
        this.fontFileNames.put("font22", "font22.ttf");
        this.fontFileNames.put("font26", "font26.ttf");
        this.fontFileNames.put("font27", "font27.ttf");
        this.fontFileNames.put("font28", "font28.ttf");
        this.fontFileNames.put("font29", "font29.ttf");
        this.fontFileNames.put("font30", "font30.ttf");
        this.fontNames = new ArrayList<>(this.fontFileNames.keySet());
    }
}
