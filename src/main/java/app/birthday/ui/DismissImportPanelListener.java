/*
 * On click, hides DragActivity's import panel and stores showcasecount = 1 through the activity's
 * prefsEditor.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.DragActivity;

public final class DismissImportPanelListener implements View.OnClickListener {
    public final DragActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // GONE also removes the panel from layout, not just from view.
        this.activity.findViewById(R.id.panel_import).setVisibility(View.GONE);
        this.activity.prefsEditor.putInt("showcasecount", 1);
        // The value is committed right after putInt so it is written at once.
        this.activity.prefsEditor.commit();
    }

    public DismissImportPanelListener(DragActivity dragActivity) {
        this.activity = dragActivity;
    }
}
