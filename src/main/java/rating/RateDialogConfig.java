/*
 * Holds the rating prompt's settings and the static logic that decides when it appears. init runs
 * once per start to keep the context and raise the stored launch count. The constructor reads
 * whether rating is already done and becomes the shared instance. checkAndShow compares the days
 * since the last prompt and the launch count against minDays and minLaunches; when both are met it
 * builds a RateDialog on the config's activity and restarts both counters. The inner dialogs read
 * colours through pick, so an unset colour of 0 falls back to a default.
 */
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Calendar;

import core.AppContext;
import ph.talrolor.birthdayvideomaker.R;

/**
 * The in-app rating prompt: its look (colours, texts) and when it may show. The state lives in the
 * preferences "stolen_preferences": PREFERENCE_RATE_DONE once the user rated or sent feedback,
 * PREFERENCE_RATE_DAY the day the prompt last showed, PREFERENCE_LAUNCH_COUNT the app starts since.
 * A RateDialog shows the stars; a low rating leads to the FeedbackDialog (mail to the developer).
 */
public class RateDialogConfig {
    public static final String PREFS_NAME = "stolen_preferences";
    /**
     * The default preferences, where RateClickListener also records "DoneRated".
     */
    public static SharedPreferences preferences;
    /**
     * An in-memory copy of the stored launch count; setLaunchCount keeps the two in step.
     */
    public static int launchCount;
    public static RateDialogConfig instance;

    public int primaryColor;
    public int primaryDarkColor;
    public int accentColor;
    public int textColor;
    public int titleColor;
    public int starColor;
    public int headerColor;
    public int buttonColor;
    public String title;
    public String appName;
    public String email;
    public String feedbackEmail;
    public int minDays = 3;
    public int minLaunches = 5;
    public boolean neverShow = false;
    /**
     * Read once in the constructor, so this config does not see a later change to the stored flag.
     */
    public boolean rateDone;
    /**
     * The screen of the last RateDialog, where checkAndShow shows its own.
     */
    public Activity activity;

    public RateDialogConfig() {
        // prefs() goes through AppContext.context, so init must have run before a config is built.
        rateDone = prefs().getBoolean("PREFERENCE_RATE_DONE", false);
        instance = this;
    }

    /**
     * Called once per app start: keeps the context and counts the launch.
     */
    public static void init(Context context) {
        AppContext.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each start adds one to the stored count: a stored 4 becomes 5, which reaches the default
        // minLaunches of 5.
        setLaunchCount(prefs().getInt("PREFERENCE_LAUNCH_COUNT", 0) + 1);
    }

    /**
     * Opens the named preferences on every call rather than caching them.
     */
    public static SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the last config constructed and only makes a new one when none exists yet.
     */
    public static RateDialogConfig getInstance() {
        return instance != null ? instance : new RateDialogConfig();
    }

    /**
     * Today as year * 10000 + month * 100 + day, with Calendar's month (January = 0), the way
     * PlayVideoActivity decodes it.
     */
    public static long today() {
        Calendar calendar = Calendar.getInstance();
        // Month and day are each under 100, so the fields never overlap: month index 11 and day 9
        // make the low four digits 1109.
        return calendar.get(Calendar.YEAR) * 10000L + calendar.get(Calendar.MONTH) * 100L + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static void saveRateDay(long day) {
        prefs().edit().putLong("PREFERENCE_RATE_DAY", day).apply();
    }

    public static void setLaunchCount(int count) {
        launchCount = count;
        prefs().edit().putInt("PREFERENCE_LAUNCH_COUNT", count).apply();
    }

    public static void resetRateCount(int count) {
        // Resetting just stores the given count; after a prompt it is 0, so minLaunches more
        // starts are needed.
        setLaunchCount(count);
    }

    /**
     * Shows the prompt on the config's screen when it is not switched off or done, minDays days
     * have passed since it last showed and the app started minLaunches times since.
     */
    public static void checkAndShow(RateDialogConfig config) {
        // No prompt is shown when it is switched off, when rating is done, or when there is no
        // live screen.
        if (config.neverShow || config.rateDone || config.activity == null || config.activity.isFinishing())
            return;
        long rateDay = prefs().getLong("PREFERENCE_RATE_DAY", -100L);
        // -100 marks the first check. Today is stored, so the day count below comes out as 0; that
        // check cannot show the prompt while minDays is above 0, and the wait starts from it.
        if (rateDay == -100L) {
            rateDay = today();
            saveRateDay(rateDay);
        }
        Calendar rateCalendar = Calendar.getInstance();
        // Decodes the packed day back into year, Calendar month and day. The time of day stays at
        // the current time, so the difference below counts whole days.
        rateCalendar.set((int) (rateDay / 10000L), (int) (rateDay % 10000L / 100L), (int) (rateDay % 100L));
        // The millisecond difference is divided by 86400000 and truncated, so part days are
        // dropped.
        long days = (Calendar.getInstance().getTimeInMillis() - rateCalendar.getTimeInMillis()) / 86400000L;
        if (days >= config.minDays && launchCount >= config.minLaunches) {
            // The RateDialog constructor shows the dialog itself. Afterwards the launch count
            // restarts at 0 and today becomes the last prompt day, so both thresholds must be met
            // again.
            config.new RateDialog(config.activity);
            resetRateCount(0);
            saveRateDay(today());
        }
    }

    /**
     * 0 means unset: pick(0, primaryColor) gives primaryColor, so a fully transparent colour
     * cannot be chosen.
     */
    public static int pick(int color, int fallback) {
        return color != 0 ? color : fallback;
    }

    /**
     * The star dialog, shown as soon as it is made unless the user has rated already.
     */
    public class RateDialog {
        public final Activity activity;
        public final RateDialogConfig outer = RateDialogConfig.this;
        public float rating = 0f;

        public RateDialog(Activity activity) {
            this.activity = activity;
            // Stored on the config before the rateDone check, so checkAndShow has this screen even
            // when no dialog is shown.
            outer.activity = activity;
            if (rateDone)
                return;
            View view = LayoutInflater.from(activity).inflate(R.layout.rate_dialog, null, false);
            AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            TextView titleView = view.findViewById(R.id.rateTitle);
            // appName takes priority over title when both are set.
            titleView.setText(appName != null ? appName : title);
            view.findViewById(R.id.rateHeader).setBackgroundColor(pick(headerColor, primaryColor));
            titleView.setTextColor(pick(titleColor, Color.BLACK));
            TextView messageView = view.findViewById(R.id.rateMessage);
            messageView.setTextColor(pick(textColor, Color.BLACK));
            RatingBar ratingBar = view.findViewById(R.id.ratingBar);
            // Only the progress layer, the filled stars, is tinted, and only when starColor is
            // set. The cast requires the bar's progress drawable to be a LayerDrawable.
            if (starColor != 0)
                TintUtils.setTint(((LayerDrawable) ratingBar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress), starColor);
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
            Button rateButton = view.findViewById(R.id.btnRate);
            Button laterButton = view.findViewById(R.id.btnRateLater);
            // Fallback chain: buttonColor, else accentColor, else black.
            rateButton.setTextColor(pick(buttonColor, pick(accentColor, Color.BLACK)));
            laterButton.setTextColor(pick(buttonColor, pick(accentColor, Color.BLACK)));
            rateButton.setOnClickListener(new RateClickListener(this, dialog));
            laterButton.setOnClickListener(new DismissListener(dialog));
            dialog.show();
        }
    }

    /**
     * Offered after a low rating: mails feedback to feedbackEmail (else email).
     */
    public class FeedbackDialog {
        public final Activity activity;
        public final RateDialogConfig outer = RateDialogConfig.this;

        public FeedbackDialog(Activity activity) {
            this.activity = activity;
            // Copies email into feedbackEmail on the config itself, so the fallback also holds for
            // later dialogs.
            if (feedbackEmail == null)
                feedbackEmail = email;
            View view = LayoutInflater.from(activity).inflate(R.layout.feedback_dialog, null, false);
            AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            ((TextView) view.findViewById(R.id.feedbackMessage)).setTextColor(pick(textColor, Color.BLACK));
            view.findViewById(R.id.btnFeedbackSend).setOnClickListener(new FeedbackEmailListener(this, dialog));
            view.findViewById(R.id.btnFeedbackCancel).setOnClickListener(new DismissOnClickListener(dialog));
            dialog.show();
        }
    }
}
