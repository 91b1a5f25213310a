/*
 * Binds each OrbitServerTheme in themes to an inflated card: the name in the app typeface, a price
 * tag only for locked themes, a Glide-loaded thumbnail whose relative path is resolved against
 * baseUrl, and a rounded border whose stroke marks the active theme. Each bind also installs a new
 * click listener that carries that card's theme. themes and activeThemeId are public and mutable,
 * but they are read only during binding, so cards already on screen keep their old look until they
 * are bound again.
 */
package themelist;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

/**
 * The grid of the premium themes store: thumbnail, name and price tag of each theme; the active
 * theme (activeThemeId, null for the default look) gets a border. A tap goes to
 * ActionClickListener kind 4.
 */
public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    public final Activity activity;
    /**
     * Both binding and getItemCount read this list by position, so it must not be null.
     */
    public ArrayList<OrbitServerTheme> themes;
    public final String baseUrl;
    public final PremiumThemesActivity listener;
    /**
     * Compared by equals with each theme's id; null makes the "default_theme" entry the active
     * one.
     */
    public String activeThemeId;

    public ThemeAdapter(Activity activity, ArrayList<OrbitServerTheme> themes, String baseUrl,
            PremiumThemesActivity listener) {
        this.activity = activity;
        this.themes = themes;
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        return new ThemeHolder(LayoutInflater.from(activity).inflate(R.layout.item_premium_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        // position comes from RecyclerView, which keeps it within getItemCount.
        OrbitServerTheme theme = themes.get(position);
        holder.name.setText(theme.getName());
        holder.name.setTypeface(LauncherSettingsUtils.getAppTypeface(activity));
        // The price tag shows only for paid themes to users without premium.
        boolean locked = theme.isPaid() && !LauncherSettingsUtils.isPremium(activity);
        holder.price.setVisibility(locked ? View.VISIBLE : View.GONE);
        String thumb = theme.getThumbPath();
        // Any path that is neither a web URL nor an android.resource URI is treated as relative.
        // For example, "thumbs/a.png" becomes baseUrl followed directly by "thumbs/a.png", with no
        // separator added, so baseUrl must carry its own trailing slash.
        if (thumb != null && !thumb.startsWith("http") && !thumb.startsWith("android.resource")) {
            thumb = baseUrl + thumb;
        }
        Glide.with(activity).load(thumb).placeholder(R.drawable.image_placeholder).into(holder.thumb);
        // The default entry is active when no theme id is stored.
        boolean active = activeThemeId == null
                ? "default_theme".equals(theme.getId())
                : activeThemeId.equals(theme.getId());
        // A new drawable is made on every bind because holders are recycled. A stroke width of 0
        // on inactive cards clears a border left over from the theme the holder showed before.
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(24f);
        border.setColor(Color.TRANSPARENT);
        border.setStroke(active ? 6 : 0, LauncherSettingsUtils.getThemeColor1(activity));
        holder.itemView.setBackground(border);
        // The listener is replaced on every bind so that a recycled card acts on the theme now at
        // its position, not the one it held before.
        holder.itemView.setOnClickListener(new ActionClickListener(this, 4, theme));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /** One theme card. */
    public static final class ThemeHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;
        public final TextView price;

        public ThemeHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.theme_thumb);
            name = view.findViewById(R.id.theme_name);
            price = view.findViewById(R.id.theme_price);
        }
    }
}
