package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Opens the color picker through TitleActivity's static helper. PrimaryActionAltClickListener does
 * the same.
 */
public final class PrimaryActionClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.showColorDialog(this.activity);
    }

    public PrimaryActionClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
