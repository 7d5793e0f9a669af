/*
 * Maps a store tab type to its title; any value other than 1 yields Cakes.
 */
package common;

/**
 * Titles of the frame store's tabs: type 1 lists the birthday frames, type 2 the cakes.
 */
public final class StoreTabTitles {
    public static String getTitle(int tabType) {
        return tabType == 1 ? "Frames" : "Cakes";
    }
}
