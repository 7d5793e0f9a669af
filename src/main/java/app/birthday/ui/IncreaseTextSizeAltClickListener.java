/*
 * Keeps the TitleActivity it was given and calls the static TitleActivity.increaseTextSize with it
 * on every click. The view that was clicked is ignored, so several buttons can share it.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Enlarges the selected text entity through TitleActivity's static helper.
 */
public final class IncreaseTextSizeAltClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.increaseTextSize(this.activity);
    }

    public IncreaseTextSizeAltClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
