/*
 * Shows a splash screen whose circular progress button animates from 1 to 100 over four seconds
 * and, when tapped, opens HomeActivity.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import app.birthday.ui.ProgressAnimatorListener;

import ph.talrolor.birthdayvideomaker.R;
import com.dd.CircularProgressButton;

public class SplashActivity extends AppCompatActivity {
    public ValueAnimator progressAnimator;

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);

        View layout = findViewById(R.id.pls);
        layout.setVisibility(View.VISIBLE);

        CircularProgressButton button = findViewById(R.id.circularButton1);
        // Indeterminate mode lets the button show a spinning state while the animator feeds each
        // value to ProgressAnimatorListener.
        button.setIndeterminateProgressMode(true);

        button.setOnClickListener(v -> {
            SplashActivity.this.startActivity(new Intent(SplashActivity.this.getApplicationContext(),
                    HomeActivity.class));
            // Finishing the splash keeps back on HomeActivity from returning here.
            SplashActivity.this.finish();
        });

        progressAnimator = ValueAnimator.ofInt(1, 100);
        progressAnimator.setDuration(4000);
        // AccelerateDecelerateInterpolator makes the progress start and end slowly and move
        // fastest midway.
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ProgressAnimatorListener(button));

        progressAnimator.start();
    }
}
