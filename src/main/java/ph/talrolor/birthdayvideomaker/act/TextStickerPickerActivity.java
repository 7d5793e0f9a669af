/*
 * Collects a text sticker's text, color and font and hands them back to the caller as a result.
 * The user types into textInput, picks a color in a flower-wheel dialog and a font from a list of
 * asset fonts, and both choices are applied to textInput for preview. The next button returns
 * RESULT_OK with the extras color, text and font; back returns RESULT_CANCELED without data. A
 * native ad fills the ntv slot when a network is available.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdMediaHelper;
import app.birthday.ui.AdHelper;
import app.pickers.FontAdapter;
import callbacks.FontSelectListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.R;

public class TextStickerPickerActivity extends AppCompatActivity implements View.OnClickListener {
    public TextStickerPickerActivity selfActivity = this;
    public TextView colorButton;
    /**
     * Stays null until a font is tapped, so the font extra is null when the user never picks one;
     * tapping Default stores whatever path the adapter passes for it.
     */
    public String selectedFont = null;
    public EditText textInput;
    public ImageView nextButton, backButton;
    public RecyclerView fontList;
    public View adView;
    public AdLoader adLoader;
    /**
     * Returned as the color extra; white unless the dialog's ok button stored another color.
     */
    public int selectedColor = Color.WHITE;

    @Override
    public void onClick(View view) {
        // The color dialog starts from selectedColor. Only the ok callback stores the color and
        // applies it to textInput, so a change followed by cancel keeps both as they were.
        if (view == colorButton) {
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
            builder.setTitle(R.string.color_dialog_title);
            builder.initialColor(selectedColor);
            ColorPickerView.WHEEL_TYPE renderer = ColorPickerView.WHEEL_TYPE.FLOWER;
            builder.wheelType(renderer);
            // Density 12 sets how many dots the wheel draws.
            builder.density(12);
            builder.setOnColorChangedListener(new NoOpColorListener());
            builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public final void onColorSelected(int color) {
                    // A colour is kept only when ok is pressed.
                }
            });
            builder.setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                    selectedColor = color;
                    textInput.setTextColor(color);
                }
            });
            builder.setNegativeButton("cancel", new NoOpDialogClickListener());
            // Adds a text field for typing a color, its text colored holo blue.
            builder.showColorEdit(true);
            builder.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright));
            builder.build().show();
        } else if (view == nextButton) {
            // Empty text blocks the return with a toast; whitespace-only text passes, since the
            // length is counted untrimmed.
            if (textInput.getText().toString().length() <= 0)
                Toast.makeText(TextStickerPickerActivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
            else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("color", selectedColor);
                returnIntent.putExtra("text", textInput.getText().toString());
                returnIntent.putExtra("font", selectedFont);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } else if (view == backButton)
            onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_sticker_picker);

        // Default sits at index 0 so the adapter's position 0 maps to Typeface.DEFAULT, and asset
        // fonts follow from index 1. If listing the Font folder fails, only Default is offered.
        ArrayList<String> fonts = new ArrayList<>();
        fonts.add("Default");
        try {
            //load fonts list from assets
            String names[] = getAssets().list("Font");
            for (String name : names) {
                fonts.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        adView = findViewById(R.id.ntv);
        NativeAdView nativeView = (NativeAdView) adView;

        // A cached ad is shown at once; otherwise a loader fills the view when an ad arrives, and
        // a click on the ad loads another. Offline the slot is GONE, so the layout closes up.
        if (AdMediaHelper.isNetworkAvailable(this)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, (NativeAdView) adView);
                adView.setVisibility(View.VISIBLE);
            } else {
                adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nid))
                        .forNativeAd(nativeAd -> {
                            adView.setVisibility(View.VISIBLE);
                            AdMediaHelper.populateNativeAdView(nativeAd, nativeView);
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                AdHelper.loadAd(adLoader);
                            }
                        })
                        .build();
                AdHelper.loadAd(adLoader);
            }
            AdMediaHelper.loadNativeAd(this);
        } else {
            adView.setVisibility(View.GONE);
        }

        textInput = findViewById(R.id.edttext);
        nextButton = findViewById(R.id.btnNext);
        backButton = findViewById(R.id.btnBack);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        colorButton = findViewById(R.id.btncolor);
        colorButton.setOnClickListener(this);
        fontList = findViewById(R.id.fontRecyclerview);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FontAdapter fontAdapter = new FontAdapter(selfActivity, fonts, new FontSelectListener() {
            @Override
            public final void onFontSelected(int positions, String fontPath) {
                Typeface typeface;
                selectedFont = fontPath;
                // Position 0 is the Default entry; other positions load fontPath as an asset path,
                // and createFromAsset throws if that asset is not a readable font.
                if (positions == 0) {
                    typeface = Typeface.DEFAULT;
                } else {
                    //create typeface from asset
                    typeface = Typeface.createFromAsset(getAssets(), selectedFont);
                }
                textInput.setTypeface(typeface);
            }
        });
        fontList.setAdapter(fontAdapter);


    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED with no intent tells the caller nothing was chosen; the on-screen back
        // button uses this path too.
        setResult(RESULT_CANCELED);
        finish();
    }
}
