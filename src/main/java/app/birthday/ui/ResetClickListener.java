package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Despite the name, a click opens the add-text dialog. ResetAltClickListener behaves identically.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showAddTextDialog();
    }

    public ResetClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
