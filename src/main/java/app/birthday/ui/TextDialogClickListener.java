/*
 * A click listener that holds one TitleActivity and calls that instance's showAddTextDialog
 * whenever any view it is attached to is clicked.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * A click opens the add-text dialog. TextDialogAltClickListener behaves identically.
 */
public final class TextDialogClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showAddTextDialog();
    }

    public TextDialogClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
