/*
 * Feeds a RecyclerView from a list of NotificationItem by delegating each row to one of two
 * helpers, built with the numbers 1 and 2. getItemViewType asks the default helper first and then
 * the custom one, and both holder creation and binding route by that same view type. setEnabled
 * pushes one flag to both helpers through setSecure. setItems must run before the RecyclerView
 * queries the adapter, because getItemCount reads the list directly.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {
    private Logger log = Logs.getLogger(getClass());
    private List<NotificationItem> items;
    private boolean enabled;

    private NotificationDefaultAdapter firstProxy = new NotificationDefaultAdapter(1);
    private NotificationCustomAdapter secondProxy = new NotificationCustomAdapter(2);

    /**
     * Keeps the caller's list by reference; every count, type and bind call reads it anew.
     */
    public void setItems(@NonNull List<NotificationItem> items) {
        this.items = items;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
        // Both helpers get the same flag, so default and custom rows stay consistent.
        secondProxy.setSecure(enable);
        firstProxy.setSecure(enable);
    }

    @Override
    public int getItemViewType(int position) {
        // Order decides ties: an item both helpers accept gets the default type. An item that
        // neither helper accepts throws, so every item must match one of them.
        if (firstProxy.isDefaultItem(items, position)) {
            return firstProxy.getViewType();
        }
        if (secondProxy.isCustomItem(items, position)) {
            return secondProxy.getViewType();
        }
        throw new IllegalArgumentException("proxy not found");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        log.debug("[view_holder] [adapter] onCreateViewHolder");
        // A view type from neither helper throws, mirroring getItemViewType.
        if (firstProxy.getViewType() == viewType) {
            return firstProxy.createViewHolder(parent);
        }
        if (secondProxy.getViewType() == viewType) {
            return secondProxy.createViewHolder(parent);
        }
        throw new IllegalArgumentException("proxy not found");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        log.debug("[view_holder] [adapter] onBindViewHolder");
        // Routes by the holder's own type instead of re-testing the item, so a holder always
        // returns to the helper that created it; an unmatched type leaves the holder unbound.
        int viewType = holder.getItemViewType();
        if (firstProxy.getViewType() == viewType) {
            firstProxy.bindViewHolder(items, position, holder);
        } else if (secondProxy.getViewType() == viewType) {
            secondProxy.bindViewHolder(items, position, holder);
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setItems has never been called.
        return items.size();
    }
}
