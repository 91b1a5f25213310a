/*
 * Serves three RecyclerView lists from one adapter, picked by mode: 0 for a font chooser, 1 for an
 * icon-glyph grid, 2 for news articles. The untyped fields source and data change meaning with
 * mode, and each method casts them to match. In mode 0, source is the FontListFragment and data
 * the FontEntry list. In mode 1, source is the IconPickerActivity and data the IconGlyph list. In
 * mode 2, source is the article list and data the NewsActivity. onCreateViewHolder builds the
 * holder for the mode, and onBindViewHolder fills it and attaches a click listener carrying the
 * row's item.
 */
package app.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.FontEntry;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import holders.NewsViewHolder;
import home.IconGlyph;
import icons.IconLoader;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction; getItemCount, onCreateViewHolder and onBindViewHolder all switch on
     * it, so every method agrees on which holder and item types are in use.
     */
    public final int mode;
    public Object source;
    public Object data;
    /**
     * Scale type read from the news layout in onCreateViewHolder, kept so bound rows with an image
     * can undo the CENTER_INSIDE set on placeholder rows.
     */
    private ImageView.ScaleType newsImageScaleType;

    /**
     * Mode 2 leaves source and data null; getItemCount reports 0 until source is assigned a list,
     * and creating or binding rows needs data to be a NewsActivity.
     */
    public ListAdapter() {
        this.mode = 2;
    }

    public ListAdapter(IconPickerActivity iconPickerActivity) {
        this.mode = 1;
        this.source = iconPickerActivity;
        // Starts empty, so the grid shows nothing until this list holds IconGlyph entries.
        this.data = new ArrayList();
    }

    public ListAdapter(FontListFragment fontListFragment, ArrayList data) {
        this.mode = 0;
        this.source = fontListFragment;
        this.data = data;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.data).size();
            case 1:
                return ((ArrayList) this.data).size();
            default:
                // Only mode 2 guards against null; modes 0 and 1 assume data is a non-null list.
                List list = (List) this.source;
                return list != null ? list.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        switch (this.mode) {
            case 0:
                ColorSchemeViewHolder colorSchemeViewHolder = (ColorSchemeViewHolder) baseViewHolder;
                final FontEntry fontEntry = (FontEntry) ((ArrayList) this.data).get(i);
                TextView textView = colorSchemeViewHolder.titleView;
                textView.setText(fontEntry.title);
                textView.setTypeface(fontEntry.typeface);
                colorSchemeViewHolder.iconView.setVisibility(View.GONE);
                String string = MainActivity.getSharedPreferences(((FontListFragment) this.source).context).getString(LauncherSettingsUtils.fontSelectedKey, "");
                // An unset preference falls back to "font_15" as the selected key.
                if (string.isEmpty()) {
                    string = "font_15";
                }
                boolean equalsIgnoreCase = string.equalsIgnoreCase(fontEntry.value);
                View view = colorSchemeViewHolder.container;
                // Highlight the currently selected font
                if (equalsIgnoreCase || (fontEntry.value != null && fontEntry.value.endsWith("/".concat(string)))) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(LauncherSettingsUtils.getThemeColor1(((FontListFragment) this.source).context));
                    gradientDrawable.setCornerRadius(20.0f);
                    gradientDrawable.setStroke(2, Color.parseColor("#33ffffff"));
                    view.setBackground(gradientDrawable);
                } else {
                    // Clearing the background matters because holders are recycled and could
                    // otherwise keep the highlight from an earlier row.
                    view.setBackground(null);
                }
                // A new listener is made on each bind, so a recycled row always acts on the entry
                // it now shows.
                view.setOnClickListener(new zennotec.launcher.orbitui.ui.customs.ActionClickListener(this, fontEntry, 4, false));
                return;
            case 1:
                GridItemViewHolder gridItemViewHolder = (GridItemViewHolder) baseViewHolder;
                // The picker's items are font glyphs; a tap returns the glyph (ActionClickListener 12).
                final IconGlyph dialogHolder = (IconGlyph) ((ArrayList) this.data).get(i);
                gridItemViewHolder.labelView.setText(dialogHolder.name);
                // The glyph drawable is built at size 48 from the glyph's unicode and brand
                // values, using the activity as context.
                Drawable loadIcon = IconLoader.createFontIcon((IconPickerActivity) this.source, dialogHolder.unicode, dialogHolder.brand, 48);
                gridItemViewHolder.iconView.setImageDrawable(loadIcon);
                gridItemViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 12, dialogHolder));
                return;
            default:
                NewsViewHolder newsViewHolder = (NewsViewHolder) baseViewHolder;
                final NewsArticle newsArticle = (NewsArticle) ((List) this.source).get(i);
                newsViewHolder.titleView.setText(newsArticle.getTitle());
                // A missing source ID shows "NEWS" and a missing description an empty string, so
                // recycled rows never keep text from an earlier article.
                newsViewHolder.sourceView.setText(newsArticle.getSourceId() != null ? newsArticle.getSourceId().toUpperCase() : "NEWS");
                newsViewHolder.descView.setText(newsArticle.getDescription() != null ? newsArticle.getDescription() : "");
                newsViewHolder.dateView.setText(newsArticle.getPubDate());
                String imageUrl = newsArticle.getImageUrl();
                ImageView imageView2 = newsViewHolder.imageView;
                // A null or empty URL skips Glide and shows the placeholder centered inside the
                // view.
                if (imageUrl == null || newsArticle.getImageUrl().isEmpty()) {
                    imageView2.setImageResource(R.drawable.news_placeholder);
                    imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    // Restores the layout's own scale type, since this recycled view may last have
                    // shown a placeholder with CENTER_INSIDE.
                    imageView2.setScaleType(this.newsImageScaleType);
                    // Glide.with on the activity ties the load to its lifecycle; the placeholder
                    // shows while loading and again on error, and the crossfade smooths the swap.
                    RequestBuilder<Drawable> request = Glide.with((NewsActivity) this.data).load(newsArticle.getImageUrl()).placeholder(R.drawable.news_placeholder).error(R.drawable.news_placeholder);
                    DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                    transitionOptions.crossFade();
                    request.transition(transitionOptions).into(imageView2);
                }
                newsViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 18, newsArticle));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_row_item, viewGroup, false);
                ColorSchemeViewHolder colorSchemeViewHolder = new ColorSchemeViewHolder(inflate);
                TextView textView = (TextView) inflate.findViewById(R.id.font_row_title);
                colorSchemeViewHolder.titleView = textView;
                RelativeLayout outerLayout = (RelativeLayout) inflate.findViewById(R.id.font_row_outer);
                colorSchemeViewHolder.container = (RelativeLayout) inflate.findViewById(R.id.font_row_container);
                colorSchemeViewHolder.iconView = (ImageView) inflate.findViewById(R.id.font_row_icon);
                textView.setPadding(0, 0, 0, 0);
                // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, so the title sits centered
                // at its natural size; gravity 17 centers its text as well.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(13);
                textView.setGravity(17);
                textView.setLayoutParams(layoutParams);
                FontListFragment fontListFragment = (FontListFragment) this.source;
                // Unit 0 means pixels, so the dimension resource is applied as already resolved.
                textView.setTextSize(0, fontListFragment.getResources().getDimension(R.dimen.font_row_text_size));
                // Row geometry scales with the fragment's screenWidth using integer division: with
                // 1080 the container is 1058 wide, with a 43 top margin and 32 padding on each
                // side.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((fontListFragment.screenWidth * 98) / 100, -2);
                layoutParams2.addRule(13);
                layoutParams2.setMargins(0, (fontListFragment.screenWidth * 4) / 100, 0, 0);
                colorSchemeViewHolder.container.setLayoutParams(layoutParams2);
                int i2 = (fontListFragment.screenWidth * 3) / 100;
                colorSchemeViewHolder.container.setPadding(i2, i2, i2, i2);
                return colorSchemeViewHolder;
            case 1:
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.icon_grid_cell, viewGroup, false);
                GridItemViewHolder gridItemViewHolder = new GridItemViewHolder(inflate2);
                gridItemViewHolder.iconView = (ImageView) inflate2.findViewById(R.id.grid_cell_icon);
                TextView textView2 = (TextView) inflate2.findViewById(R.id.grid_cell_label);
                gridItemViewHolder.labelView = textView2;
                textView2.setTypeface(LauncherSettingsUtils.getAppTypeface((IconPickerActivity) this.source));
                return gridItemViewHolder;
            default:
                View inflate3 = LayoutInflater.from((NewsActivity) this.data).inflate(R.layout.news_item_row, viewGroup, false);
                NewsViewHolder newsViewHolder = new NewsViewHolder(inflate3);
                newsViewHolder.imageView = (ImageView) inflate3.findViewById(R.id.news_image);
                // Read from each new holder before any bind changes the view, so the field holds
                // the layout's default.
                this.newsImageScaleType = newsViewHolder.imageView.getScaleType();
                TextView textView3 = (TextView) inflate3.findViewById(R.id.news_title);
                newsViewHolder.titleView = textView3;
                TextView textView4 = (TextView) inflate3.findViewById(R.id.news_source);
                newsViewHolder.sourceView = textView4;
                TextView textView5 = (TextView) inflate3.findViewById(R.id.news_description);
                newsViewHolder.descView = textView5;
                TextView textView6 = (TextView) inflate3.findViewById(R.id.news_date);
                newsViewHolder.dateView = textView6;
                // Typefaces are set once here, since holders are reused across binds.
                Typeface appTypeface = LauncherSettingsUtils.getAppTypeface(inflate3.getContext());
                textView3.setTypeface(appTypeface);
                textView5.setTypeface(appTypeface);
                textView4.setTypeface(appTypeface);
                textView6.setTypeface(appTypeface);
                return newsViewHolder;
        }
    }
}
