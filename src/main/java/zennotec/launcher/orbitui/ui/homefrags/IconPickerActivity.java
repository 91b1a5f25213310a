/*
 * Reads the glyph list from assets once at creation, then shows a subset of it in a five-column
 * grid. filterIcons rebuilds that subset from the stored query and the brand/solid flag, then
 * swaps it into the adapter. applySelection changes the flag and refilters with the current query,
 * while the search watcher (kind 7) passes in new text, so both paths run through filterIcons and
 * bump version. The adapter must exist before the first filter runs.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import app.holders.DispatchingTextWatcher;
import app.home.IconPickerClickListener;
import app.home.ListAdapter;
import base.ActivityHost;
import home.IconGlyph;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Picks a font icon and returns it (ActionClickListener 12: icon_unicode, icon_is_brand,
 * icon_name). The glyphs come from the asset icon_glyphs.txt ("name,unicode,brand" per line); two
 * buttons switch between the solid and the brand glyphs, and the search box filters by name.
 */
public class IconPickerActivity extends ActivityHost {
    /** Counts the filter passes, so a late result can tell it is stale. */
    public static int version = 0;
    public final ArrayList<IconGlyph> glyphs = new ArrayList<>();
    public ListAdapter adapter;
    public boolean showBrands = false;
    public String query = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_icon_picker);
        // If the asset cannot be opened, the list stays empty and the grid shows nothing.
        loadGlyphs();

        TextView title = findViewById(R.id.icon_picker_title);
        title.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        findViewById(R.id.icon_picker_close).setOnClickListener(new IconPickerClickListener(this, 0));
        findViewById(R.id.icon_picker_brands).setOnClickListener(new IconPickerClickListener(this, 1));
        findViewById(R.id.icon_picker_solid).setOnClickListener(new IconPickerClickListener(this, 2));

        RecyclerView grid = findViewById(R.id.icon_picker_recycler);
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new ListAdapter(this);
        grid.setAdapter(adapter);

        EditText search = findViewById(R.id.icon_picker_search);
        search.addTextChangedListener(new DispatchingTextWatcher(this, 7));
        // This runs last because filterIcons writes to adapter. It starts on the solid glyphs with
        // an empty query, and an empty query matches every name.
        applySelection(false);
    }

    public final void loadGlyphs() {
        // try-with-resources closes the reader, and with it the asset stream, even when parsing
        // throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("icon_glyphs.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                // Lines with fewer than three comma-separated fields, blank lines among them, are
                // skipped.
                if (parts.length < 3) continue;
                IconGlyph glyph = new IconGlyph();
                glyph.name = parts[0].trim();
                // The second field is hexadecimal and becomes a one-character string; for example
                // "41" parses to 0x41, giving "A".
                glyph.unicode = String.valueOf((char) Integer.parseInt(parts[1].trim(), 16));
                // parseBoolean is true only for "true" in any letter case; any other text makes a
                // solid glyph.
                glyph.brand = Boolean.parseBoolean(parts[2].trim());
                glyphs.add(glyph);
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Shows the brand glyphs (true) or the solid ones (false), still filtered by the query. */
    public final void applySelection(boolean brands) {
        showBrands = brands;
        filterIcons(query);
    }

    public final void filterIcons(String text) {
        version++;
        // The query is stored trimmed and lower-cased so that a later applySelection reuses it,
        // and null counts as empty. For example, " Home " becomes "home" and matches a glyph named
        // "House-Home".
        query = text == null ? "" : text.trim().toLowerCase();
        ArrayList<IconGlyph> shown = new ArrayList<>();
        for (IconGlyph glyph : glyphs) {
            // Both sides are lower-cased, so matching ignores case, and only glyphs of the current
            // kind pass.
            if (glyph.brand == showBrands && glyph.name.toLowerCase().contains(query)) shown.add(glyph);
        }
        // The adapter gets a fresh list on each pass, and notifyDataSetChanged redraws the whole
        // grid.
        adapter.data = shown;
        adapter.notifyDataSetChanged();
    }
}
