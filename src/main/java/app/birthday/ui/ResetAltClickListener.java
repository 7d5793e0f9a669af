package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Same action as ResetClickListener: opens the add-text dialog.
 */
public final class ResetAltClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showAddTextDialog();
    }

    public ResetAltClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
