/*
 * Receives each change to magazine contents together with the content affected.
 */
package app.core;

public interface MagazineItemListener {

    void onItemAdded(MagazineContent content);

    void onItemRemoved(MagazineContent content);

    void onItemUpdated(MagazineContent content);
}
