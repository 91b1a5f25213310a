/*
 * Hosts the contacts page of the dialer. It records the screen width and context on attach and
 * listens for a local "load_contacts_dialer" broadcast from onCreate until onDestroy. In
 * onCreateView it either shows a tappable empty view when contacts permission is missing, or
 * starts a background load. It then styles the search box and empty view from the screen width and
 * app typeface. The contact lists are static, so every instance of the fragment and
 * ContactAdapter.getSections share them.
 */
package app.dialer;

import receivers.ReceiverHelper;

import androidx.core.content.ContextCompat;

import tasks.BackgroundTask;

import A2.ResultCallback;

import U3.ContactsClickListener;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import java.util.ArrayList;

public class ContactsFragment extends Fragment {
    /**
     * Static lists shared by every instance and read directly by ContactAdapter.getSections; they
     * are never reassigned, only their contents can change.
     */
    public static final ArrayList allContacts = new ArrayList();
    /**
     * Static, so it holds the search box of the most recently created view.
     */
    public static EditText searchBox;
    public ContactAdapter adapter;
    public IndexFastScrollRecyclerView contactsList;
    public Context context;
    public TextView emptyView;
    public static final ArrayList contactList = new ArrayList();
    public static final ArrayList favoriteContacts = new ArrayList();

    /**
     * Filled in onAttach; ContactAdapter derives its row sizes from it as percentages.
     */
    public int screenWidth;
    public Typeface typeface;

    public final ReceiverHelper contactsReceiver = new ReceiverHelper(this, 13);
    /**
     * Registered in a field initializer so registration happens before the fragment is created,
     * which the Activity Result API requires.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultCallback(this, 26));

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Reading the width here, before onCreate and onCreateView, makes it available to
        // everything that sizes views later.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses the context stored in onAttach, which the fragment lifecycle always runs before
        // onCreate.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.contactsReceiver, new IntentFilter("load_contacts_dialer"));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        // Registered in onCreate, so it is unregistered here.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.contactsReceiver);
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_contacts, viewGroup, false);
        this.emptyView = (TextView) inflate.findViewById(R.id.no_contacts);
        this.contactsList = (IndexFastScrollRecyclerView) inflate.findViewById(R.id.contacts_list);
        this.typeface = LauncherSettingsUtils.getAppTypeface(this.context);
        searchBox = (EditText) inflate.findViewById(R.id.search_box);
        // A result other than 0 (PERMISSION_GRANTED) means contacts cannot be read yet, so the
        // empty view is shown and given a click handler instead of loading.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") != 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setOnClickListener(new ContactsClickListener(this, 9));
        } else {
            this.emptyView.setVisibility(View.GONE);
            // With permission granted the empty view is hidden and contacts are loaded off the
            // main thread.
            new BackgroundTask(this, 3).execute(new String[0]);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Corner radius is 2% of the width and the stroke is width/200; at 1080 px that is 21 px
        // and 5 px.
        gradientDrawable.setCornerRadius((this.screenWidth * 2) / 100);
        gradientDrawable.setColor(Color.parseColor("#111111"));
        gradientDrawable.setStroke(this.screenWidth / 200, LauncherSettingsUtils.getThemeColor2(this.context));
        searchBox.setBackground(gradientDrawable);
        searchBox.setTypeface(this.typeface);
        searchBox.setHint(getString(R.string.search));
        // The int -1 is 0xFFFFFFFF, opaque white.
        searchBox.setTextColor(-1);
        searchBox.setHintTextColor(Color.parseColor("#90efefef"));
        this.emptyView.setTypeface(LauncherSettingsUtils.getAppTypeface(this.context));
        this.emptyView.setBackground(LauncherSettingsUtils.createTintedBackground(this.context));
        this.emptyView.setTextSize(2, 15.0f);
        // Padding is 4% of the width on every side, 43 px at 1080 px.
        this.emptyView.setPadding((this.screenWidth * 4) / 100, (this.screenWidth * 4) / 100, (this.screenWidth * 4) / 100, (this.screenWidth * 4) / 100);
        return inflate;
    }
}
