/*
 * A click listener that holds one TitleActivity and, on each click, passes it to the static
 * TitleActivity.showFontDialog. The view argument is unused, so the result is the same for every
 * view it is set on.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Opens the font picker through TitleActivity's static helper. FontDialogAltClickListener
 * does the same.
 */
public final class FontDialogClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.showFontDialog(this.activity);
    }

    public FontDialogClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
