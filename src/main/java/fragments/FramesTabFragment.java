package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ph.talrolor.birthdayvideomaker.R;

/**
 * Store tab of type 1: the birthday frames of assets/db/bframes in a grid. A tap returns the
 * chosen frame to the caller as RESULT_OK with its Uri string in the "frms" extra.
 */
public class FramesTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createFrameGrid(this, inflater, container, "db/bframes");
    }

    /**
     * The store page's grid of the frames in the asset folder, in file-name order.
     */
    public static View createFrameGrid(Fragment fragment, LayoutInflater inflater, ViewGroup container, String folder) {
        // The view is not attached to the container, because the fragment adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.store_tab_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvFrames);
        recyclerView.setLayoutManager(new GridLayoutManager(fragment.requireContext(), 3));
        recyclerView.setAdapter(new FrameAdapter(fragment.requireActivity(), listFrames(fragment.requireContext(), folder)));
        return view;
    }

    public static ArrayList<String> listFrames(Context context, String folder) {
        ArrayList<String> frames = new ArrayList<>();
        // The list is read once. If the folder cannot be listed, the IOException is swallowed and
        // the grid shows empty.
        try {
            String[] names = context.getAssets().list(folder);
            // This is plain string order, so 10.png sorts before 2.png.
            Arrays.sort(names);
            for (String name : names)
                frames.add("file:///android_asset/" + folder + "/" + name);
        } catch (IOException ignored) {
        }
        return frames;
    }

    public static final class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
        public final Activity activity;
        public final ArrayList<String> frames;

        public FrameAdapter(Activity activity, ArrayList<String> frames) {
            this.activity = activity;
            this.frames = frames;
        }

        public static final class FrameHolder extends RecyclerView.ViewHolder {
            public final ImageView frameView;

            public FrameHolder(View view) {
                super(view);
                frameView = view.findViewById(R.id.imgStoreFrame);
            }
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the activity's inflater and not attached to the parent, since
            // RecyclerView adds them.
            return new FrameHolder(LayoutInflater.from(activity).inflate(R.layout.store_frame_row, parent, false));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            String frame = frames.get(position);
            Glide.with(activity).load(frame).into(holder.frameView);
            // The listener is set again on every bind, so a recycled row always returns the frame
            // at its current position.
            holder.itemView.setOnClickListener(v -> {
                // The caller receives the asset URI string, not a file path.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("frms", frame));
                activity.finish();
            });
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }
}
