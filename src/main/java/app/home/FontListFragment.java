/*
 * Shows a one-column list of font samples for picking a font. onAttach stores the context that
 * onCreateView then uses, and onCreateView fills fontItems with three system typefaces, one
 * bundled font resource and each loadable .ttf or .otf under assets/fonts before handing the list
 * to a ListAdapter. Each entry shows the same sample text in its typeface and stores a value
 * string: a fixed key for the built-in fonts or the asset path for the others.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.FontEntry;

import java.io.IOException;
import java.util.ArrayList;

public class FontListFragment extends Fragment {
    public int screenWidth;
    public final String sampleText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.....";
    public RecyclerView fontRecycler;
    public ArrayList fontItems;
    public Context context;

    /**
     * Wraps a typeface in a FontEntry whose title is the shared sample text and whose value is the
     * given key or path; entries keep the order in which they are added.
     */
    public final void addFontEntry(Typeface typeface, String fontPath) {
        FontEntry fontItem = new FontEntry();
        fontItem.title = sampleText;
        fontItem.typeface = typeface;
        fontItem.value = fontPath;
        fontItems.add(fontItem);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_picker_dialog, container, false);
        fontItems = new ArrayList();
        fontRecycler = (RecyclerView) view.findViewById(R.id.fontRecycler);
        LinearLayout parentContainer = (LinearLayout) view.findViewById(R.id.dialogPage);
        // A StaggeredGridLayoutManager with one span lays the items out as a single vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        fontRecycler.setLayoutManager(layoutManager);
        fontItems.clear();
        addFontEntry(Typeface.DEFAULT, "font_0");
        addFontEntry(Typeface.DEFAULT_BOLD, "font_1");
        addFontEntry(Typeface.MONOSPACE, "font_2");
        addFontEntry(context.getResources().getFont(R.font.sblegend), "font_15");

        // Every .ttf/.otf file in assets/fonts becomes an entry too
        try {
            String[] fontFiles = context.getAssets().list("fonts");
            if (fontFiles != null) {
                for (String fontFile : fontFiles) {
                    // The extension check ignores case, so Serif.TTF is accepted; files with any
                    // other extension are ignored.
                    if (fontFile.toLowerCase().endsWith(".ttf") || fontFile.toLowerCase().endsWith(".otf")) {
                        try {
                            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
                            addFontEntry(typeface, "fonts/" + fontFile);
                        } catch (Exception e) {
                            // A font that fails to load is logged and skipped without stopping the
                            // loop.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            // If listing the assets fails, only the asset fonts are missing; the four entries
            // added above remain.
            e.printStackTrace();
        }
        ListAdapter adapter = new ListAdapter(this, fontItems);
        fontRecycler.setAdapter(adapter);
        return view;
    }
}
