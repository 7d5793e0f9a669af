/*
 * Robolectric tests for HomeActivity. They cover the Intents started by the feature buttons and
 * links, the message after a refused permission, the exit dialog, the update check against a local
 * BackendServer, and the absence of any ad when none fills. State shared through statics on
 * AdMediaHelper and the Application class is reset before and after every test, and the backend
 * and its system property are cleared after each one. Most checks build a fresh home screen, click
 * one view, idle the main looper, then read the next Intent the activity started.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.ads.AdMediaHelper;
import backend.BackendServer;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.Service.MyFirebaseMessagingService;
import ph.talrolor.birthdayvideomaker.frames.FrameActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.features.ImagePickerConfig;
import ph.talrolor.birthdayvideomaker.utils.AppOpenManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The two permissions the feature buttons need; granting them up front lets a tap go straight
     * to its screen.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private BackendServer server;

    @Before
    @After
    public void resetSharedState() {
        AdMediaHelper.nativeAd = null;
        AdMediaHelper.apiBaseUrl = null;
        AdMediaHelper.remoteConfigPending = true;
        ph.talrolor.birthdayvideomaker.Application.hasPendingUpdate = false;
    }

    @After
    public void stopBackend() {
        // The property hands the backend base URL to the home screen; clearing it and stopping the
        // server keep later tests off a dead address.
        System.clearProperty("remoteconfig.b_bl");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * setup() then idle, so whatever create, start and resume queued has run before the test
     * looks.
     */
    private static HomeActivity home() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each tap uses a brand-new activity, so the next recorded start belongs to that one click;
     * the tests also read it for buttons that start a plain Intent.
     */
    private static ShadowActivity.IntentForResult tap(int id) {
        HomeActivity activity = home();
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // J2: each feature button, permissions granted, goes where the code sends it; no fill keeps the ad slot hidden
    @Test
    public void featureButtonsOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With no ad loaded, the native ad view ntv must stay GONE.
        assertEquals(View.GONE, home().findViewById(R.id.ntv).getVisibility());
        // Each row is button id, expected request code, picker mode and image limit: the video
        // maker allows up to 100 images in mode 2, the other three one image in mode 1.
        int[][] pickers = {{R.id.video_maker, 553, 2, 100}, {R.id.edit_image, 553, 1, 1},
                {R.id.photo_frame, 7566, 1, 1}, {R.id.photo_on_cake, 7785, 1, 1}};
        for (int[] picker : pickers) {
            ShadowActivity.IntentForResult started = tap(picker[0]);
            assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(picker[1], started.requestCode);
            ImagePickerConfig config = started.intent.getParcelableExtra(ImagePickerActivity.EXTRA_CONFIG);
            assertEquals(picker[2], config.mode);
            assertEquals(picker[3], config.limit);
        }
        // Name-on-cake skips the picker and opens FrameActivity with the "is" extra set.
        Intent cake = tap(R.id.name_on_cake).intent;
        assertEquals(FrameActivity.class.getName(), cake.getComponent().getClassName());
        assertEquals("nameoncake", cake.getStringExtra("is"));
        assertEquals(MyCreationActivity.class.getName(), tap(R.id.my_create_video).intent.getComponent().getClassName());
    }

    // J2: a refused permission opens nothing and ends in the permission message
    @Test
    public void deniedPermissionShowsTheMessage() {
        // Nothing is granted here, so the click must ask for permissions; the test answers with
        // both denied.
        HomeActivity activity = home();
        activity.findViewById(R.id.photo_frame).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // The toast compared with permissionMessage is only checked after the latest dialog has
        // been dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(activity.permissionMessage, ShadowToast.getTextOfLatestToast());
        shadowOf(activity).getNextStartedActivity(); // the permission request itself
        // Apart from the permission request, no start may be queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // J38, J39, J40, J41: the links and the share Intent
    @Test
    public void rateShareMoreAppsAndPolicySendTheirIntents() {
        // Each link is checked only by the data string of the Intent it started; the share button
        // wraps its text Intent in a chooser, read back through EXTRA_INTENT.
        assertEquals("market://details?id=ph.talrolor.birthdayvideomaker", tap(R.id.rate_us).intent.getDataString());
        Intent chooser = tap(R.id.btnShare).intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Download Birthday Video Maker from https://play.google.com/store/apps/details?id=ph.talrolor.birthdayvideomaker&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://developer?id=Sample Developer", tap(R.id.btnMoreApps).intent.getDataString());
        assertEquals("https://policy.example/p/birthday-video-maker-privacy-policy.html", tap(R.id.privacy_policy).intent.getDataString());
    }

    // J42 + J45: online, the config names the backend; its answer shows the update dialog and the stored token is sent
    @Test
    public void onlineHomeChecksForUpdatesAndRegistersTheDevice() throws Exception {
        // The backend answers the update check from this file: a forced update to version 67 with
        // a message the dialog must show.
        File data = Files.createTempDirectory("backend").toFile();
        Files.writeString(new File(data, "update_check.json").toPath(), "{\"error\":false,\"check\":{\"versionCode\":67,"
                + "\"forceUpdate\":1,\"isNewApp\":0,\"updateMessage\":\"Version 67 is out\",\"appname\":\"Birthday Video Maker\","
                + "\"newAppName\":\"\",\"newAppLink\":\"https://play.google.com/store/apps/details?id=ph.talrolor.birthdayvideomaker\"}}");
        server = new BackendServer(data);
        System.setProperty("remoteconfig.b_bl", server.baseUrl());
        // The token is stored before the home screen starts, so it can be sent once the config
        // names the backend.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onNewToken("token-1");

        HomeActivity activity = home();
        Application app = RuntimeEnvironment.getApplication();
        // The connectivity broadcast starts the check; idling a further second lets delayed config
        // polling run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The two requests go out off the main thread, so the loop sleeps and idles, for at most
        // 250 rounds, until both have arrived and a dialog exists.
        for (int i = 0; i < 250 && (ShadowAlertDialog.getLatestAlertDialog() == null || server.requests.size() < 2); i++) {
            Thread.sleep(20);
            idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 67 is out", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("Update Now!", ((Button) dialog.findViewById(R.id.d_update)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.d_later).getVisibility());
        // The order in which the backend receives the two requests can vary, so the pair is
        // swapped when the first one is the token insert.
        BackendServer.Request check = server.requests.get(0), insert = server.requests.get(1);
        if (check.path.equals("/insert_id")) {
            check = insert;
            insert = server.requests.get(0);
        }
        // The check sends only the package as its query; the insert body must begin with the
        // stored token, with further fields after it.
        assertEquals("package=ph.talrolor.birthdayvideomaker", check.query);
        assertEquals("/insert_id", insert.path);
        assertTrue(insert.body, insert.body.startsWith("token=token-1&"));
        // Update must open the store link from the answer and dismiss the dialog.
        dialog.findViewById(R.id.d_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=ph.talrolor.birthdayvideomaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    // J42: a home screen that is gone no longer waits for the config
    @Test
    public void destroyedHomeStopsWaitingForTheConfig() {
        // Without idling, the config checker is still posted after the broadcast; destroy must
        // remove it so it does not run on a closed screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(activity.handler.hasCallbacks(activity.configChecker));
        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasCallbacks(activity.configChecker));
    }

    // J43: Back asks; No stays, Yes closes the app
    @Test
    public void backShowsTheExitDialog() {
        // Back opens the custom exit dialog; No must keep the activity, Yes must finish it.
        HomeActivity activity = home();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txtExitMessage)).getText().toString());
        dialog.findViewById(R.id.btnExitNo).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitYes).performClick();
        assertTrue(activity.isFinishing());
    }

    // J46 + J47: with no ad to fill, no app-open ad and no feature-tap ad shows, and the user goes on
    @Test
    public void withoutAdsNothingShowsAndTheUserGoesOn() {
        // With permissions granted and no ad filled, neither the app-open flag nor any dialog may
        // appear, and the tap must still reach FrameActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent next = tap(R.id.name_on_cake).intent;
        assertFalse(AppOpenManager.isShowingAd);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
    }
}
