package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Same action as PrimaryActionClickListener: opens the color picker through TitleActivity.
 */
public final class PrimaryActionAltClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.showColorDialog(this.activity);
    }

    public PrimaryActionAltClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
