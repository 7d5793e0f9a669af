/*
 * Captures the end frame of the TitleActivity to the given file with TitleActivity.captureFrame,
 * passing index 1.
 */
package app.birthday.ui;

import java.io.File;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class TitleSlideEndRunnable implements Runnable {
    public final SlideEndTitleTask task;
    public final String path;

    public TitleSlideEndRunnable(SlideEndTitleTask slideEndTitleTask, String str) {
        this.task = slideEndTitleTask;
        this.path = str;
    }

    @Override
    public final void run() {
        TitleActivity.captureFrame(this.task.task.activity.endFrame, new File(this.path), 1);
    }
}
