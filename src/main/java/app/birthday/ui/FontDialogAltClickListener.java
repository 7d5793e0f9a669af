/*
 * Keeps the TitleActivity passed in and calls the static TitleActivity.showFontDialog with it on
 * every click. The clicked view is never read, so one instance can be attached to more than one
 * button.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Same action as FontDialogClickListener: opens the font picker through TitleActivity.
 */
public final class FontDialogAltClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.showFontDialog(this.activity);
    }

    public FontDialogAltClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
