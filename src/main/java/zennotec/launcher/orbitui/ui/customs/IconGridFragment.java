/*
 * Fragment that shows the apps from AllAppsFragment.appItems as a five-column icon grid on a card
 * background. onAttach stores the context, and onCreateView uses it for the background, typeface,
 * adapter and layout manager. When appItems is null, the grid gets no adapter or layout manager.
 * When appItems is set, ReloadIconsRunnable is posted 1.5 seconds after the view is built.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tasks.ReloadIconsRunnable;

import app.home.AllAppsFragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

public class IconGridFragment extends Fragment {

    public RecyclerView iconGrid;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so it is non-null
     * there.
     */
    public Context context;
    public Typeface typeface;
    public ProgressBar progressBar;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.icon_grid, container, false);

        ConstraintLayout l = v.findViewById(R.id.rlOverlayMain);

        int i = 0;

        l.setBackground(LauncherSettingsUtils.createCardBackground(context, i,false));


        LauncherSettingsUtils.getIconPackString(context);

        iconGrid = (RecyclerView) v.findViewById(R.id.iconGrid);
        typeface = LauncherSettingsUtils.getAppTypeface(context);
        progressBar = (ProgressBar) v.findViewById(R.id.iconProgress);


        // Adapter check

        if (AllAppsFragment.appItems != null) {
            // Five icons per row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
            iconGrid.setLayoutManager(layoutManager);

            MultiTypeAdapter adapter = new MultiTypeAdapter((Object) this, context, AllAppsFragment.appItems, 1);

            iconGrid.setAdapter(adapter);

            // The Handler is bound to the calling thread's looper, so the runnable runs on that
            // thread after 1500 ms.
            new Handler().postDelayed(new ReloadIconsRunnable(this, 28), 1500);

        }


        return v;

    }


}
