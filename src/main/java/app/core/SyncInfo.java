/*
 * Holds a last-updated timestamp as a long and an array of tags. getTags returns the stored array
 * itself, so changes to it are seen here.
 */
package app.core;

public class SyncInfo {

    private long lastUpdated;

    private String[] tags;

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
