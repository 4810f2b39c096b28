/*
 * Adds a select mode and a set of selected ids, stored as strings, to the header/footer adapter
 * for magazine items. Subclasses read selectedIds and selectMode directly when they bind rows.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter extends HeaderFooterAdapter<MagazineData> {
    protected List<String> selectedIds = new ArrayList<>();
    protected boolean selectMode = false;

    public SelectableAdapter(Context context) {
        super(context);
    }

    public boolean addSelected(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Duplicates are not checked, so adding the same id twice needs two removes to clear it.
        selectedIds.add(id);
        return true;
    }

    public boolean removeSelected(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        if (selectedIds.contains(id)) {
            // Removes only the first occurrence of the id.
            return selectedIds.remove(id);
        }
        return false;
    }

    public void clearSelected() {
        selectedIds.clear();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }
}
