/*
 * Plain data holder for one folder. equals and hashCode use only path, so two items with the same
 * path collapse into one in hash-based collections even when their name, count or images differ.
 */
package app.core;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.List;

/**
 * One image folder of the album: its name, path, cover image and images. Two items are equal
 * when they stand for the same folder path, which AlbumFragment uses to group images.
 */
public class AlbumChooseItem {
    private String name;
    private String path;
    private String coverPath;
    /**
     * Set on its own and not kept in step with images.size() by this class.
     */
    private int count;
    private List<MagazineData> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * path has no getter; within this class only equals, hashCode and toString read it.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MagazineData> getImages() {
        return images;
    }

    public void setImages(List<MagazineData> images) {
        this.images = images;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumChooseItem)) return false;
        String otherPath = ((AlbumChooseItem) o).path;
        // Two items that both have a null path are equal.
        return path != null ? path.equals(otherPath) : otherPath == null;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, matching equals; changing path while the item is a HashSet
        // member or HashMap key leaves it under the old hash, where lookups miss it.
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString() {
        // images is left out, so the whole list is not printed.
        return "AlbumChooseItem{name=" + name + ", path=" + path + ", count=" + count + "}";
    }
}
