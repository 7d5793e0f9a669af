package callbacks;

/**
 * The listener TransitionAdapter keeps for its rows; BirthdayActivity.TransitionHandler is the one
 * the editor gives it.
 */
public interface TransitionListener {
}
