/*
 * Shows the images in the media store bucket named ImageCreated as a two-column grid, with a
 * native ad above it and an empty-state layout when there are none. onCreateView fills the list
 * from a MediaStore query. It also stores the fragment, activity and adapter in static fields,
 * which the static deleteImage then relies on, so deleteImage works only after a view has been
 * created. On API levels above 28, deletion goes through the content resolver. If that throws a
 * RecoverableSecurityException, the user is asked for access with request code 221, and
 * onActivityResult repeats the delete with the image and position saved in static fields. On older
 * levels the file is deleted directly.
 */
package app.media;

import android.app.RecoverableSecurityException;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import app.birthday.ui.AdHelper;
import app.pickers.CreationPhotoAdapter;

import java.io.File;
import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.act.MyCreationActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

public class ImageFragment extends Fragment implements View.OnClickListener{
    /**
     * Set to the fragment whose view was created last; deleteImage uses it to start the access
     * request, so the result returns to that fragment.
     */
    public static ImageFragment instance;
    public View nativeAdView;
    public ArrayList<Image> images;
    public Cursor cursor;
    /**
     * The selectedImage and selectedPosition statics hold the image and adapter position of the
     * pending delete, so the retry from onActivityResult can pass them back in.
     */
    public static Image selectedImage;
    public static int selectedPosition;
    public AdLoader adLoader;
    /**
     * Shared with the static deleteImage, which notifies it after removing an item from
     * CreationPhotoAdapter.images.
     */
    public static CreationPhotoAdapter adapter;
    /**
     * Assigned in onCreateView; deleteImage uses it for the content resolver, toasts and dialogs.
     */
    public static FragmentActivity activity;
    public RecyclerView recyclerView;
    public LinearLayout addStoryLayout;

    public ImageView createStoryButton;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(ph.talrolor.birthdayvideomaker.R.layout.image_fragment, viewGroup, false);
        activity = getActivity();
        instance = this;

        nativeAdView = view.findViewById(ph.talrolor.birthdayvideomaker.R.id.ntv);
        createStoryButton = view.findViewById(ph.talrolor.birthdayvideomaker.R.id.btnCreateStory);


        NativeAdView adView = (NativeAdView) nativeAdView;

        // With network, a cached native ad is shown at once; otherwise a new AdLoader fetches one
        // and shows the view when it arrives. In both cases loadNativeAd is then called. With no
        // network the ad view is hidden.
        if (AdMediaHelper.isNetworkAvailable(activity)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, adView);
                nativeAdView.setVisibility(View.VISIBLE);
            } else {
                AdLoader.Builder builder = new AdLoader.Builder(activity, getResources().getString(ph.talrolor.birthdayvideomaker.R.string.nid));
                adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public final void onNativeAdLoaded(NativeAd loadedAd) {
                        nativeAdView.setVisibility(View.VISIBLE);
                        AdMediaHelper.populateNativeAdView(loadedAd, adView);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public final void onAdClicked() {
                        super.onAdClicked();
                        // After each ad click, the same loader requests another ad.
                        AdHelper.loadAd(adLoader);
                    }
                }).build();
                AdHelper.loadAd(adLoader);
            }
            AdMediaHelper.loadNativeAd(activity);
        }
        else
            nativeAdView.setVisibility(View.GONE);


        this.images = new ArrayList<>();
        addStoryLayout = view.findViewById(ph.talrolor.birthdayvideomaker.R.id.addStoryLayout);
        recyclerView = view.findViewById(ph.talrolor.birthdayvideomaker.R.id.list);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The adapter is created with the still-empty images list, which the cursor loop below
        // then fills.
        adapter = new CreationPhotoAdapter(activity, this.images);
        this.recyclerView.setAdapter(adapter);

        createStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create-story button just goes back to the previous screen.
                getActivity().onBackPressed();
            }
        });
        // Selects only images whose bucket name is ImageCreated, most recently modified first. If
        // the cursor is null, neither the grid nor the empty-state layout has its visibility
        // changed.
        this.cursor = getActivity().getContentResolver().query(
                StorageUtils.getImageUri(),
                null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? ",
                new String[] {"ImageCreated"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        if (this.cursor != null) {
            // With at least one row the grid is shown and addStoryLayout hidden; with zero rows
            // the reverse. The cursor is closed in both branches.
            if (this.cursor.getCount() > 0) {
                while (this.cursor.moveToNext()) {
                    // Each row becomes an Image built from its _ID, DATA path and DISPLAY_NAME;
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
                    this.images.add(new Image(this.cursor.getString(this.cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                            this.cursor.getString(this.cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)),
                            this.cursor.getString(this.cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))));
                }
                this.cursor.close();
                this.recyclerView.setVisibility(View.VISIBLE);
                addStoryLayout.setVisibility(View.GONE);
            }
            else
            {
                this.cursor.close();
                this.recyclerView.setVisibility(View.GONE);
                addStoryLayout.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }


    @Override
    public void onClick(View v) {

    }


    public static void deleteImage(Image image, int position){


        // Saved before any attempt, so that if the delete needs user approval, onActivityResult
        // can call this method again with the same image and position.
        selectedPosition = position;
        selectedImage = image;

        File file = null;
        // SDK_INT above 28 means API 29 (Android Q) or later.
        if (Build.VERSION.SDK_INT > 28){
            try {
                activity.getContentResolver().delete(selectedImage.getUri(), null, null);
                Toast.makeText(activity, "Image Deleted!", Toast.LENGTH_SHORT).show();
                // The list removal and notifyItemRemoved must get the same position, which must still
                // index this image.
                CreationPhotoAdapter.images.remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition);
            }
            catch (SecurityException securityException) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RecoverableSecurityException recoverableSecurityException;
                    // Only a RecoverableSecurityException carries a user action that can grant
                    // access; any other SecurityException is rethrown as a RuntimeException.
                    if (securityException instanceof RecoverableSecurityException) {
                        recoverableSecurityException = (RecoverableSecurityException) securityException;
                    } else {
                        throw new RuntimeException(securityException.getMessage(), securityException);
                    }
                    // The action intent is launched from the fragment instance so the result comes
                    // back to this fragment's onActivityResult.
                    IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                    try {
                        // Ask the user for write access; the delete is retried in onActivityResult
                        instance.startIntentSenderForResult(intentSender, 221, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else{
                    throw new RuntimeException(securityException.getMessage(), securityException);
                }

            }
            catch (NullPointerException nullPointerException)
            {
                // A NullPointerException in the delete, toast or list update shows this toast
                // instead of propagating.
                Toast.makeText(activity, "Error in deleting file", Toast.LENGTH_SHORT).show();

            }
        }else {

            try {
                // Before API 29 the Uri is turned into a File and deleted directly. Any exception
                // leaves file null, which leads to the error dialog below.
                file = StorageUtils.getFileFromUri(activity, selectedImage.getUri());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (file != null && file.delete()) {
                Toast.makeText(activity, "Image Deleted!", Toast.LENGTH_SHORT).show();
                // Called only after File.delete returned true, with the deleted file and an image
                // MIME pattern.
                AdMediaHelper.removeMediaFromStore(activity, file, "image/*");
                CreationPhotoAdapter.images.remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition);
            }
            else {
                // A failed delete shows a dialog that cannot be cancelled by back or outside taps;
                // its OK button only dismisses it, and the list is left unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Error");
                builder.setMessage("Error in deleting file");
                builder.setPositiveButton("OK", new DismissDialogListener());
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and 221 is the request code used in deleteImage. On any other
        // result, such as the user declining, nothing is deleted and the image stays in the list.
        if (resultCode == -1 && requestCode == 221) {
            deleteImage(selectedImage, selectedPosition);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Enables the options menu so onOptionsItemSelected receives the up button; the casts
        // require the host to be MyCreationActivity and throw ClassCastException otherwise.
        setHasOptionsMenu(true);
        ((MyCreationActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((MyCreationActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MyCreationActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled; every other item returns false.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public String toString() {
        // The label is the fixed text PHOTO rather than the default class-and-hash string.
        return "PHOTO";
    }
}
