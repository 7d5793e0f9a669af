/*
 * setIsPremium changes the lock state of this in-memory row only. Nothing here writes it back to
 * the JSON asset.
 */
package ph.talrolor.birthdayvideomaker.model;

/**
 * One entry of assets/transitions/transition_list.json, read with Gson by field name:
 * {"mId": 12, "mName": "Color Phase", "isPremium": 1}. mId selects the effect class in
 * BirthdayActivity.createTransition (0..75); isPremium other than 0 locks the row behind a rewarded ad.
 */
public final class Transition {
    public int mId;
    public String mName;
    public int isPremium;

    public int getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(int isPremium) {
        this.isPremium = isPremium;
    }
}
