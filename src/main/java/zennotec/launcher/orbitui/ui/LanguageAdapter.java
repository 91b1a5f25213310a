/*
 * Feeds a RecyclerView inside a dialog with rows built entirely in code, one for each ThemeItem in
 * the list passed in. onCreateViewHolder makes a padded RelativeLayout holding a title, a check
 * icon hidden by default and a thin divider, and stores the title and icon on an OptionViewHolder.
 * onBindViewHolder then fills them from the item at that position, showing the check and accent
 * color only for selected items. Clicks on each bound row go to an ActionClickListener built with
 * this adapter, code 1 and the item.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items;
    public final SettingsPage page;
    public final Dialog dialog;
    /**
     * Screen width in pixels, read once in the constructor; the padding and the check-icon size
     * are percentages of it and are not recomputed later.
     */
    public final int width;

    public LanguageAdapter(SettingsPage settingsPage, ArrayList arrayList, Dialog dialog) {
        this.page = settingsPage;
        this.items = arrayList;
        this.dialog = dialog;
        DisplayMetrics displayMetrics = settingsPage.getResources().getDisplayMetrics();
        this.width = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int index) {
        // The cast holds because onCreateViewHolder returns an OptionViewHolder whatever view type
        // is asked for.
        OptionViewHolder optionHolder = (OptionViewHolder) baseViewHolder;
        ThemeItem themeItem = (ThemeItem) this.items.get(index);
        optionHolder.title.setText(themeItem.title);
        SettingsPage page = this.page;
        optionHolder.title.setTypeface(LauncherSettingsUtils.getAppTypeface(page));
        TextView titleView = optionHolder.title;
        // Both branches set visibility and color, because a recycled row would otherwise keep the
        // state of the item it last showed.
        if (themeItem.selected) {
            optionHolder.check.setVisibility(View.VISIBLE);
            titleView.setTextColor(LauncherSettingsUtils.getThemeColor3(page));
        } else {
            optionHolder.check.setVisibility(View.GONE);
            // -1 is opaque white (0xFFFFFFFF).
            titleView.setTextColor(-1);
        }

        // A new listener is attached on each bind, so it always holds the item now shown in this
        // row.
        optionHolder.itemView.setOnClickListener(new ActionClickListener(this, 1, themeItem));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        SettingsPage settingsPage = this.page;
        RelativeLayout relativeLayout = new RelativeLayout(settingsPage);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // Padding is 4% of the width on every side, and it is reused as the divider's top margin;
        // with width 1080 that is 43 px.
        int i2 = (this.width * 4) / 100;
        relativeLayout.setPadding(i2, i2, i2, i2);

        TextView textView = new TextView(settingsPage);
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // 15 is RelativeLayout.CENTER_VERTICAL.
        layoutParams.addRule(15);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(18.0f);
        textView.setTextColor(-1);
        relativeLayout.addView(textView);

        ImageView imageView = new ImageView(settingsPage);
        // Generated ids let the divider's BELOW rule refer to the title.
        imageView.setId(View.generateViewId());
        // The check icon is a square 6% of the width, 64 px at width 1080.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((this.width * 6) / 100, (this.width * 6) / 100);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageResource(R.drawable.signal_network);
        imageView.setColorFilter(LauncherSettingsUtils.getThemeColor3(settingsPage));
        imageView.setVisibility(View.GONE);
        relativeLayout.addView(imageView);

        View view = new View(settingsPage);
        // A full-width divider 1 px tall, drawn in white at alpha 0x22.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, 1);
        layoutParams3.addRule(RelativeLayout.BELOW, textView.getId());
        layoutParams3.setMargins(0, i2, 0, 0);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(layoutParams3);
        view.setBackgroundColor(Color.parseColor("#22ffffff"));
        relativeLayout.addView(view);

        OptionViewHolder optionHolder = new OptionViewHolder(relativeLayout);
        optionHolder.title = textView;
        optionHolder.check = imageView;
        return optionHolder;
    }
}
