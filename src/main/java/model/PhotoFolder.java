package model;

import java.util.ArrayList;
import java.util.List;

/**
 * An album folder: its photos, and whether it is the folder being shown.
 */
public class PhotoFolder {
    private final List<Photo> photos = new ArrayList<>();
    private boolean selected;

    /**
     * Returns the live list itself, so callers fill the folder through it.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
