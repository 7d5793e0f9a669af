/*
 * Stores the TitleActivity given at construction and calls the static
 * TitleActivity.decreaseTextSize with it on every click. The clicked view is ignored, so any
 * button may share this listener.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Shrinks the selected text entity through TitleActivity's static helper.
 */
public final class DecreaseTextSizeAltClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleActivity.decreaseTextSize(this.activity);
    }

    public DecreaseTextSizeAltClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
