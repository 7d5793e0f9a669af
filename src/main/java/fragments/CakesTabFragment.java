/*
 * Chooses a cake asset folder from the fragment's "is" argument and reuses the shared frame grid
 * for it.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Store tab of type 2: the cakes, those of assets/db/nameoncake when the store was opened from
 * Name On Cake (argument "is"), else those of assets/db/photooncake. A tap returns the chosen one
 * as the "frms" extra.
 */
public class CakesTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment has no arguments. Any other value of "is",
        // including a missing one, selects db/photooncake.
        String folder = "nameoncake".equals(requireArguments().getString("is")) ? "db/nameoncake" : "db/photooncake";
        return FramesTabFragment.createFrameGrid(this, inflater, container, folder);
    }
}
