/*
 * Process-wide holder for the subscription page's refresh flags and its last selected cell.
 * SubscribePresenter reads refreshEnabled in onResume to refresh once. It reads the selected row,
 * column and subscribed flag to patch a single cell instead of reloading. Per-position thumbnail
 * refresh flags are kept in a separate sparse map.
 */
package app.core;

import android.util.SparseBooleanArray;

public class MagazineRefreshState {

    private static MagazineRefreshState instance;
    private Logger log = Logs.getLogger(getClass());
    private SparseBooleanArray thumbnailRefresh = new SparseBooleanArray();
    private boolean initialized = true;
    private boolean loading = false;
    private boolean dirty = false;
    private boolean refreshEnabled = true;
    /**
     * -1 means no selection; SubscribePresenter subtracts one from the stored row before indexing
     * its rows.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;
    private Boolean selectedSubscribed = true;

    private MagazineRefreshState() {
    }

    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static MagazineRefreshState getInstance() {
        if (instance == null) {
            instance = new MagazineRefreshState();
        }
        return instance;
    }

    /**
     * Restores the flags and clears the selection to -1, so the next update falls back to a full
     * refresh; the thumbnail flags are left untouched.
     */
    public void reset() {
        initialized = true;
        loading = false;
        dirty = false;
        refreshEnabled = true;
        selectedRow = -1;
        selectedColumn = -1;
        selectedSubscribed = true;
    }

    /**
     * A position that was never set reports true, so every thumbnail refreshes until it is
     * explicitly marked false.
     */
    public boolean isThumbnailRefresh(int postion) {
        log.debug("[permission_refresh] isThumbnailRefresh position:{}",postion);
        return thumbnailRefresh.get(postion, true);
    }

    public void setThumbnailRefresh(int postion,boolean refresh) {
        log.debug("[permission_refresh] setThumbnailRefresh position:{} refresh:{}",postion,refresh);
        thumbnailRefresh.put(postion, refresh);
    }

    public void clearThumbnailRefresh(){
        thumbnailRefresh.clear();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setSelected(int row, int column, boolean selectedSubscribed) {
        this.selectedRow = row;
        this.selectedColumn = column;
        this.selectedSubscribed = selectedSubscribed;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public int getSelectedColumn() {
        return selectedColumn;
    }

    public Boolean getSelectedSubscribed() {
        return selectedSubscribed;
    }

}
