/*
 * A click listener for the title screen that runs TitleActivity.decreaseTextSize on the activity
 * captured at construction, the same action as DecreaseTextSizeAltClickListener.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class DecreaseTextSizeClickListener implements View.OnClickListener {
    public final TitleActivity activity;

    public DecreaseTextSizeClickListener(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to TitleActivity.decreaseTextSize for this activity.
        TitleActivity.decreaseTextSize(this.activity);
    }
}
