package zennotec.launcher.orbitui.themes;

import java.io.Serializable;

/**
 * One theme of the premium themes store, as the theme server lists it. It travels to the preview
 * screen as the "extra_theme" extra.
 */
public class OrbitServerTheme implements Serializable {

    private String id;
    private String name;
    private String price;
    private String category;
    private String thumbPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /** Paid unless the server marks it "free". */
    public boolean isPaid() {
        return price != null && !"free".equalsIgnoreCase(price);
    }
}
