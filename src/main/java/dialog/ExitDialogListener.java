/*
 * Two-outcome callback that the exit dialog's buttons report to.
 */
package dialog;

/**
 * Answer of the {@link ExitDialog}: onFinish when the user leaves, onCancel when they stay.
 */
public interface ExitDialogListener {
    void onFinish();

    void onCancel();
}
