/*
 * A click listener that, for kind 9, has the owning contacts page ask for the READ_CONTACTS
 * permission through its launcher.
 */
package U3;

import android.view.View;

import app.dialer.ContactsFragment;

/**
 * Kind 9: the contacts page's prompt asks for READ_CONTACTS.
 */
public final class ContactsClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ContactsClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Other kinds do nothing, and the owner is cast to the contacts page only here.
        if (kind == 9) {
            ((ContactsFragment) owner).permissionLauncher.launch("android.permission.READ_CONTACTS");
        }
    }
}
