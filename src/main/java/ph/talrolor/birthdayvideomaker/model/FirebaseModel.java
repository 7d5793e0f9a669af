/*
 * getCheck returns null when the answer has no "check" object, so read it only after testing.
 */
package ph.talrolor.birthdayvideomaker.model;

/**
 * The API's answer to {@link Api#updateCheck(String)}: {"error": false, "check": { ... }}.
 */
public class FirebaseModel {
    private boolean error;
    private Check check;

    public boolean getError() {
        return error;
    }

    public Check getCheck() {
        return check;
    }
}
