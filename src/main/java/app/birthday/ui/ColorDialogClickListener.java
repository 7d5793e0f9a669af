/*
 * Stores the TitleActivity given at construction and hands it to the static
 * TitleActivity.showColorDialog on each click. The view that was clicked is not consulted, so the
 * action does not depend on which button fired.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Opens the color picker through TitleActivity's static helper. ColorDialogAltClickListener does
 * the same.
 */
public final class ColorDialogClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.showColorDialog(this.activity);
    }

    public ColorDialogClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
