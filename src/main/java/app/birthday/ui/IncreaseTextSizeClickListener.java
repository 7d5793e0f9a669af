/*
 * A click listener for the title screen that runs TitleActivity.increaseTextSize on the activity
 * captured at construction, as IncreaseTextSizeAltClickListener does.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class IncreaseTextSizeClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    public IncreaseTextSizeClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }

    @Override
    public final void onClick(View view) {
        TitleActivity.increaseTextSize(this.activity);
    }
}
