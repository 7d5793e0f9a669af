/*
 * Captures the start frame of the TitleActivity to the given file with TitleActivity.captureFrame,
 * passing index 0.
 */
package app.birthday.ui;

import java.io.File;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class TitleSlideStartRunnable implements Runnable {
    public final SlideStartTitleTask task;
    public final String path;

    public TitleSlideStartRunnable(SlideStartTitleTask slideStartTitleTask, String str) {
        this.task = slideStartTitleTask;
        this.path = str;
    }

    @Override
    public final void run() {
        TitleActivity.captureFrame(this.task.activity.startFrame, new File(this.path), 0);
    }
}
