/*
 * Keeps the TitleActivity given at construction and calls its showAddTextDialog on every click.
 * The clicked view is not used, so the listener can be shared among buttons.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Same action as TextDialogClickListener: opens the add-text dialog.
 */
public final class TextDialogAltClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showAddTextDialog();
    }

    public TextDialogAltClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
