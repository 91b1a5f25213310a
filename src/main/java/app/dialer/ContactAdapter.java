/*
 * Binds contact rows for the dialer's contact list and supplies the alphabet sections that the
 * fast-scroll index shows. Rows come from filteredItems, which starts as the same list object as
 * items. Sections are built from the shared static ContactsFragment.contactList instead. Row views
 * are sized and styled from the owning fragment's screenWidth and typeface, so the fragment must
 * have run onAttach and onCreateView before holders are created. Each bind loads the contact's
 * photo through Glide into an ImageTarget, which makes it circular, and attaches a click listener
 * bound to that row's contact.
 */
package app.dialer;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.ActionClickListener;
import zennotec.launcher.orbitui.ui.customs.ContactItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import i0.ContactFilter;

import java.util.ArrayList;

public final class ContactAdapter extends RecyclerView.Adapter implements SectionIndexer, Filterable {
    public final Context context;
    /**
     * The rows actually displayed; getItemCount and onBindViewHolder index this list, not items,
     * so a filter changes what is shown by replacing it.
     */
    public ArrayList filteredItems;
    public ArrayList items;
    public final ContactsFragment fragment;
    /**
     * Start index of each section from the last getSections call; it stays null until getSections
     * first runs, and getPositionForSection relies on it.
     */
    public ArrayList sectionPositions;

    public ContactAdapter(ContactsFragment contactsFragment, Context context, ArrayList arrayList) {
        this.fragment = contactsFragment;
        this.items = arrayList;
        this.context = context;
        this.filteredItems = arrayList;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.filteredItems.size();
    }

    @Override // RecyclerView.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        // Both lists are rebuilt on every call, so each call replaces sectionPositions. A new
        // letter opens a section at the first index where it appears. For names "anna", "Bob", "",
        // "alex" the result is sections [A, B, #] with positions [0, 1, 2]; "alex" adds nothing
        // because "A" already exists.
        ArrayList arrayList = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);
        ArrayList arrayList2 = ContactsFragment.contactList;
        // A missing or empty contact list yields no sections and leaves sectionPositions as a new
        // empty list.
        if (arrayList2 == null || arrayList2.size() <= 0) {
            return new String[0];
        }
        int size = ContactsFragment.contactList.size();
        for (int i = 0; i < size; i++) {
            // First letters are upper-cased, so "anna" and "Alex" share one section. An empty name
            // adds a "#" entry every time it occurs, with no contains check.
            if (((ContactItem) ContactsFragment.contactList.get(i)).name.length() > 0) {
                String upperCase = String.valueOf(((ContactItem) ContactsFragment.contactList.get(i)).name.charAt(0)).toUpperCase();
                if (!arrayList.contains(upperCase)) {
                    arrayList.add(upperCase);
                    this.sectionPositions.add(Integer.valueOf(i));
                }
            } else {
                arrayList.add("#");
                this.sectionPositions.add(Integer.valueOf(i));
            }
        }
        // The positions are indices into ContactsFragment.contactList, not into filteredItems.
        return arrayList.toArray(new String[0]);
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        // A new filter over this adapter is returned on every call.
        return new ContactFilter(this);
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it twice.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(inflate);
        contactViewHolder.title = (TextView) inflate.findViewById(R.id.title);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
        contactViewHolder.icon = imageView;
        contactViewHolder.container = (LinearLayout) inflate.findViewById(R.id.container);
        contactViewHolder.letter = (TextView) inflate.findViewById(R.id.letter);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.textLayout);
        // Icon and letter badge are squares of 12% of the screen width, for example 129 px on a
        // 1080 px wide screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((this.fragment.screenWidth * 12) / 100, (this.fragment.screenWidth * 12) / 100);
        layoutParams.addRule(14);
        imageView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((this.fragment.screenWidth * 12) / 100, (this.fragment.screenWidth * 12) / 100);
        TextView textView = contactViewHolder.letter;
        textView.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        // The title is wrap-content with a left margin of 5% of the width and 1% elsewhere; at
        // 1080 px that is 54 px left and 10 px on the other sides.
        layoutParams3.setMargins((this.fragment.screenWidth * 5) / 100, this.fragment.screenWidth / 100, this.fragment.screenWidth / 100, this.fragment.screenWidth / 100);
        TextView textView2 = contactViewHolder.title;
        textView2.setLayoutParams(layoutParams3);
        textView2.setMaxLines(2);
        textView2.setTypeface(this.fragment.typeface);
        textView.setTypeface(this.fragment.typeface);
        // Integer division truncates: at 1080 px the horizontal padding is 21 px and the vertical
        // padding is 32 px (32.4 rounded down).
        contactViewHolder.container.setPadding((this.fragment.screenWidth * 2) / 100, (this.fragment.screenWidth * 3) / 100, (this.fragment.screenWidth * 2) / 100, (this.fragment.screenWidth * 3) / 100);
        textView2.setGravity(17);
        textView.setBackgroundResource(R.drawable.letter_badge_bg);
        return contactViewHolder;
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int i) {
        // Returns the start index recorded by getSections for section i. It throws if i is past
        // the last section, and fails on null if getSections has not yet run.
        return ((Integer) this.sectionPositions.get(i)).intValue();
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int i) {
        // Every position is reported as belonging to section 0.
        return 0;
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) baseViewHolder;
        // The row's contact is taken from filteredItems, so position i follows the current filter
        // result.
        ContactItem contactItem = (ContactItem) this.filteredItems.get(i);
        String str = contactItem.photoUri;
        // The badge letter is the name's first character as stored, not upper-cased like the
        // section letters.
        // An empty name (allowed by getSections) gets the "#" badge.
        String substring = contactItem.name.isEmpty() ? "#" : contactItem.name.substring(0, 1);
        TextView textView = contactViewHolder.letter;
        textView.setText(substring);
        // Visibility is set again on every bind because holders are recycled between rows.
        textView.setVisibility(View.VISIBLE);
        // The photo URI is loaded as a bitmap. ImageTarget receives both this adapter, for
        // resources, and the holder, so the circular image lands on this row's icon view.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this.context).asBitmap().load(str);
        requestBuilder.into(new ImageTarget(this, contactViewHolder.icon, contactViewHolder));
        String str2 = contactItem.name;
        contactViewHolder.title.setText(str2);
        // A new listener bound to this row's contact replaces the one a recycled holder still
        // carried from its previous row.
        contactViewHolder.container.setOnClickListener(new ActionClickListener(this, contactItem, 1, false));
    }
}
