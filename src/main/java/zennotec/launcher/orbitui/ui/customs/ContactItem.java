package zennotec.launcher.orbitui.ui.customs;

/** One contact of the dialer's list: its name, photo and id in the contacts provider. */
public class ContactItem {
    public String name;
    public String photoUri;
    public long contactId;
}
