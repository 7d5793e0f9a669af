/*
 * A click listener that keeps the TitleActivity it was built with and passes it to
 * TitleActivity.showColorDialog on every click. The clicked view plays no part, so one instance
 * can serve several views.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Same action as ColorDialogClickListener: opens the color picker through TitleActivity.
 */
public final class ColorDialogAltClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.showColorDialog(this.activity);
    }

    public ColorDialogAltClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
