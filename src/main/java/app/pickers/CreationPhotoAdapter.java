/*
 * Fills a grid of the user's saved photos and wires up each row's share, delete and open actions.
 * Binding loads each image's Uri through Glide and sizes the thumbnail from the screen width. The
 * row handlers are set once per view holder and look up the current item in the static images list
 * by adapter position. Share hands the image to a system chooser along with a promotional text,
 * delete confirms in a dialog and then calls ImageFragment.deleteImage, and a tap on the card
 * stores the image location in AdMediaHelper.outputPath before opening PreviewActivity and closing
 * the host.
 */
package app.pickers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import app.media.ImageFragment;
import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.MyCreationActivity;
import ph.talrolor.birthdayvideomaker.frames.PreviewActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/**
 * Uses a raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts it to
 * PhotoViewHolder; every holder comes from onCreateViewHolder, so the cast holds.
 */
public final class CreationPhotoAdapter extends RecyclerView.Adapter {
    /**
     * Static and replaced by each new adapter; the click handlers read it statically, so they act
     * on the most recently constructed adapter's list.
     */
    public static ArrayList<Image> images;
    /**
     * Used for Glide, inflation, resources, dialogs, toasts and starting activities; the card tap
     * also casts it to MyCreationActivity.
     */
    public Context context;
    /**
     * Returned as the view type of every row, so all rows share one type and one layout.
     */
    public int spanCount = 1;

    /**
     * Accepts a raw ArrayList whose elements must be Image objects, or reading them as Image in
     * binding or in a click throws ClassCastException.
     */
    public CreationPhotoAdapter(Activity activity, ArrayList arrayList) {
        context = activity;
        images = arrayList;
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        Image image = images.get(position);
        // The thumbnail is cropped to a square of screen width, with a placeholder while loading
        // and a fallback image on error.
        RequestOptions options = new RequestOptions().centerCrop()
                .override(AdMediaHelper.getScreenWidth(context), AdMediaHelper.getScreenWidth(context))
                .placeholder(R.drawable.icon_imageplaceholder).error(R.drawable.no_image_found);
        // The centre-crop and override size apply only to the decoded bitmap; the view's on-screen
        // size is set separately below.
        Glide.with(context).load(image.getUri()).apply(options).into(photoViewHolder.thumb);
        // Width is the screen width minus 5dp on each side and height is 70% of it, e.g. 1080px at
        // density 3 gives 1050 by 735.
        int width = AdMediaHelper.getScreenWidth(context) - ((int) ((Resources.getSystem().getDisplayMetrics().density * 5.0f) * 2.0f));
        int height = (width * 70) / 100;
        // The play icon is always hidden.
        photoViewHolder.playIcon.setVisibility(View.GONE);
        // Layout params are replaced on every bind, so the thumbnail always takes the computed
        // size whatever the layout file declares; RelativeLayout.LayoutParams assumes the
        // thumbnail's parent is a RelativeLayout.
        photoViewHolder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    @Override
    public final int getItemViewType(int position) {
        return spanCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row root keeps its layout
        // parameters and RecyclerView can attach the view itself.
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_my_video, recyclerView, false));
    }


    /**
     * Finds the row views once and installs the share, delete and card listeners in the
     * constructor, so the handlers never capture a bound position and look the item up only when
     * clicked.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView deleteButton;
        public ImageView playIcon;
        public ImageView shareButton;
        public ImageView thumb;

        public PhotoViewHolder(View view) {
            super(view);
            playIcon = (ImageView) view.findViewById(R.id.playIcon);
            thumb = (ImageView) view.findViewById(R.id.ivPhotoThumb1);
            shareButton = (ImageView) view.findViewById(R.id.imgShare);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            cardView = (CardView) view.findViewById(R.id.flGridRowCell1);
            view.findViewById(R.id.flGridRowCellAds);
            view.findViewById(R.id.lay_ads);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is read at click time so it follows the row after inserts or
                    // deletes.
                    Image image = CreationPhotoAdapter.images.get(PhotoViewHolder.this.getAdapterPosition());
                    // The share text names the app twice and ends with a Play Store link built
                    // from this app's own package name.
                    String shareText = "Install " + context.getResources().getString(R.string.app_name) + "\nAnd Make your Birthday DP Photos & Videos with our  " + context.getResources().getString(R.string.app_name) + " App! from " + ("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                    Intent intent = Build.VERSION.SDK_INT >= 23 ? new Intent("android.intent.action.SEND") : new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.SUBJECT", "Share");
                    intent.setType("image/jpg");
                    Uri uri;
                    // From API 23 the image's own Uri is shared; below that a FileProvider Uri is
                    // built from the file path.
                    if (Build.VERSION.SDK_INT >= 23) {
                        uri = image.getUri();
                    } else {
                        // FileProvider.getUriForFile throws IllegalArgumentException if the
                        // authority does not match a provider declared for the app, or if the path
                        // lies outside that provider's configured roots.
                        uri = FileProvider.getUriForFile(context, "ph.talrolor.birthdayvideomaker.provider", new File(image.path));
                    }
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // The text travels with the stream, so receivers that accept both get the
                    // image and the message together.
                    intent.putExtra("android.intent.extra.TEXT", shareText);
                    // If no app can take the share, the exception is swallowed and nothing is
                    // shown.
                    try {
                        context.startActivity(Intent.createChooser(intent, "Upload Image via:"));
                        return;
                    } catch (ActivityNotFoundException unused) {
                        return;
                    }
                }
            });
            // Each delete click builds a new Dialog, so repeated taps can open several
            // confirmation dialogs.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Confirmation dialog on a transparent window background; yes deletes the
                    // image, no only dismisses.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.delete_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    ((TextView) dialog.findViewById(R.id.deleteMsg)).setText(R.string.delete_msg_photo);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView imageView2 = (ImageView) dialog.findViewById(R.id.no);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                            Image image = CreationPhotoAdapter.images.get(PhotoViewHolder.this.getAdapterPosition());
                            try {
                                // The dialog is dismissed first, then the image is deleted by the
                                // row's current position; an exception from the delete is
                                // reported in a toast.
                                ImageFragment.deleteImage(image, PhotoViewHolder.this.getAdapterPosition());
                            } catch (Exception unused) {
                                Toast.makeText(context, "Error in deleting file", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    imageView2.setOnClickListener(new DismissClickListener(dialog));
                    dialog.show();
                }
            });
            // A tap anywhere on the card opens the preview; the share and delete icons have their
            // own listeners.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Image image = CreationPhotoAdapter.images.get(PhotoViewHolder.this.getAdapterPosition());
                    Intent intent = new Intent(context, PreviewActivity.class);
                    // Above API 28 the content Uri string is handed over, otherwise the file path,
                    // through the static AdMediaHelper.outputPath rather than an intent extra.
                    if (Build.VERSION.SDK_INT > 28) {
                        AdMediaHelper.outputPath = image.getUri().toString();
                    } else {
                        AdMediaHelper.outputPath = image.path.toString();
                    }
                    // Starts the preview and then finishes the host; the context must be a
                    // MyCreationActivity or the cast throws.
                    context.startActivity(intent);
                    ((MyCreationActivity) context).finish();
                }
            });
        }

    }
}
