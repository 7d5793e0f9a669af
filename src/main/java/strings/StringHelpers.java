package strings;

public class StringHelpers extends StringHelpersBase {

    /**
     * Returns a part of this string after last '.' character
     * or the whole string if it doesn't contain the '.' character.
     */

    public static String substringAfterLastDot(String str) {
        // Searching back from the last index covers the whole string; "a.b.c" finds index 3 and
        // returns "c", while "a." returns an empty string.
        int lastIndexOf = str.lastIndexOf('.', str.length() - 1);
        if (lastIndexOf == -1) {
            return str;
        }
        String substring = str.substring(lastIndexOf + 1, str.length());
        return substring;
    }

    /**
     * When bit 2 of flags is set, startIndex is ignored and the search starts at 0; for example flags = 2
     * always scans from the beginning.
     */
    public static int indexOfChar( String searchedText,  char c, int startIndex, int flags) {
        return searchedText.indexOf(c, (flags & 2) != 0 ? 0 : startIndex);
    }

}
