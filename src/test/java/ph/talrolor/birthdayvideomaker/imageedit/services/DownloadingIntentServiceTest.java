/*
 * Runs DownloadingIntentService against the local BackendServer and checks what one download
 * leaves: the toast, the saved copy under external storage and the broadcasts recorded on the
 * application. download() builds ImageEditActivity with isImageEdit set, starts the server on
 * stubs/backend-data, starts the service with the song's URL as item_data_url, then pumps the main
 * looper until a toast appears, which is taken as the end of the download, saved or failed.
 */
package ph.talrolor.birthdayvideomaker.imageedit.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadingIntentServiceTest {
    /** Downloads songs/name from the backend stand-in and returns the toast the service shows. */
    private static String download(String name) throws Exception {
        // Nothing in the app starts the service; it shows its progress over the photo editor.
        Robolectric.buildActivity(ImageEditActivity.class,
                new Intent().putExtra("isImageEdit", true)).setup();
        BackendServer server = new BackendServer(new File("stubs/backend-data"));
        try {
            Robolectric.buildService(DownloadingIntentService.class, new Intent()
                    .putExtra("item_data_url", server.baseUrl() + "songs/" + name)).create().startCommand(0, 1);
            // At most 300 rounds, about 6 s of real time and 6 s of looper time: idleFor runs
            // tasks posted to the main looper, and the sleep lets work off the main thread go on.
            // Without a toast the loop just ends, and the test then fails on the toast text.
            for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadsTheUrlIntoTheAppFolderAndAnnouncesIt() throws Exception {
        assertEquals("File Saved...", download("happy_tune.mp3"));
        File saved = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker/temp/happy_tune.mp3");
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend-data/songs/happy_tune.mp3").toPath()),
                Files.readAllBytes(saved.toPath()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Relies on the last two broadcasts being the final progress report, with DATAPASSED at
        // 100, followed by one whose data URI is the saved file.
        assertEquals(100, sent.get(sent.size() - 2).getIntExtra("DATAPASSED", 0));
        assertEquals(saved.getPath(), sent.get(sent.size() - 1).getData().getPath());
    }

    @Test
    public void aMissingFileIsNotAnnouncedAsSaved() throws Exception {
        // no_such_tune.mp3 is not in stubs/backend-data/songs, so the server answers 404.
        assertEquals("Download failed", download("no_such_tune.mp3"));
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", sent.getAction());
        }
    }
}
