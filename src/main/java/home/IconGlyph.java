package home;

/** A font icon the icon picker offers: its glyph, whether it is a brand glyph, and its name. */
public class IconGlyph {
    public String unicode;
    public boolean brand;
    public String name;
}
