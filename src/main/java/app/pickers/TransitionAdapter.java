/*
 * Lists transition choices for BirthdayActivity with one extra leading row, "Mix". That makes
 * transitions.size() + 1 rows, and any row i above 0 stands for transitions[i - 1]. Each row shows
 * a label and an animated GIF thumbnail from the app's assets named E plus the row number, with
 * Mix using E0. Clicks go to a TransitionClickListener built at bind time, which reaches the
 * activity through the TransitionHandler passed in.
 */
package app.pickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import callbacks.TransitionListener;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity.TransitionHandler;
import ph.talrolor.birthdayvideomaker.model.Transition;

public final class TransitionAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Stored as the TransitionListener interface, and TransitionClickListener casts it back to
     * TransitionHandler.
     */
    public TransitionListener listener;
    public List<Transition> transitions;

    public final class TransitionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView nameView;
        public ShapeableImageView thumbView;

        public TransitionViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.laymain1);
            nameView = (TextView) view.findViewById(R.id.setname);
            thumbView = (ShapeableImageView) view.findViewById(R.id.setimg1);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        String thumbName;
        TransitionViewHolder transitionViewHolder = (TransitionViewHolder) viewHolder;
        // Skips past the Mix row, so row 3 reads transitions[2].
        int index = i - 1;
        if (i == 0) {
            transitionViewHolder.nameView.setText("Mix");
            thumbName = "E0";
        } else {
            // The label and thumbnail name use the row number, not the list index, so row 3 shows
            // E3 and loads E3.gif.
            transitionViewHolder.nameView.setText("E" + i);
            Transition transition = this.transitions.get(index);
            transition.mName.toLowerCase().replaceAll(" ", "_").replaceAll(",", "_");
            Log.d("Transition Name", transition.mName);
            thumbName = "E" + i;
        }
        Glide.with(this.context)
                .load("file:///android_asset/TransitionThumbs/" + thumbName + ".gif")
                .into(transitionViewHolder.thumbView);

        // The listener keeps the holder and reads its getAdapterPosition() only on click.
        transitionViewHolder.container.setOnClickListener(new TransitionClickListener(this, transitionViewHolder));
    }

    public TransitionAdapter(Context context, List list, TransitionHandler transitionHandler) {
        this.context = context;
        this.transitions = list;
        this.listener = transitionHandler;
    }

    @Override
    public final int getItemCount() {
        // One extra for the Mix row, so an empty list still shows Mix.
        return this.transitions.size() + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        return new TransitionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.custom_transition, recyclerView, false));
    }
}
