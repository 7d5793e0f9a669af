package ph.talrolor.birthdayvideomaker.act;

import popup.PopupController;

/**
 * Registered in TitleActivity as the popup's only listener; showing and dismissing trigger no
 * action.
 */
public final class PopupDismissListener implements PopupController.PopupListener.ShowListener, PopupController.PopupListener.DismissListener {

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
    }
}
