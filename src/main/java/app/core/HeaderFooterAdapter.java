/*
 * Base RecyclerView adapter that puts an optional header row before a list of items and an
 * optional footer row after it. getItemCount adds one row for each of these views, getItemViewType
 * marks the first and last rows, and onBindViewHolder turns a row position back into a list index
 * before passing the item to the subclass's bindViewHolder. Subclasses build and bind only the
 * item rows. Header and footer span a full row in grid layouts.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Logger logger = Logs.getLogger(getClass());

    private boolean enabled = false;
    private Context context;
    private List<T> items;
    private LayoutInflater inflater;
    private View headerView;
    private View footerView;
    /**
     * 头部布局。
     */
    private final int HEAD_TYPE = 0;
    /**
     * 尾部布局。
     */
    private final int FOOT_TYPE = 2;
    /**
     * 中间布局。
     */
    private final int COMMON_TYPE = 1;

    public HeaderFooterAdapter(Context context) {
        if (context == null) {
            throw new RuntimeException("Context can not be NULL");
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setHeaderView(View header) {
        boolean hadHeader = headerView != null;
        headerView = header;
        // Only a header that appears or goes changes the row count; a replaced one keeps it.
        if (!hadHeader && header != null) {
            notifyItemInserted(HEAD_TYPE);
        } else if (hadHeader && header == null) {
            notifyItemRemoved(HEAD_TYPE);
        }
    }

    /**
     * Unlike setHeaderView, this sends no change notification, so the footer row only shows or
     * goes away after the adapter is next refreshed.
     */
    public void setFooterView(View footView) {
        footerView = footView;
    }

    @Override
    public int getItemViewType(int position) {

        // With a header, 3 items and a footer, the count is 5: row 0 is HEAD_TYPE, row 4 is
        // FOOT_TYPE and rows 1 to 3 are COMMON_TYPE. Without a footer, the last row is an ordinary
        // item.
        if (headerView == null) {
            //有尾部
            if (position == getItemCount() - 1) {
                if (footerView != null) {
                    return FOOT_TYPE;
                } else {
                    return COMMON_TYPE;
                }
            }
            return COMMON_TYPE;
        }

        if (position == HEAD_TYPE) {
            return HEAD_TYPE;
        } else {
            if (position == getItemCount() - 1) {
                //有尾部
                if (footerView != null) {
                    return FOOT_TYPE;
                } else {
                    return COMMON_TYPE;
                }
            }
        }
        return COMMON_TYPE;
    }


    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Returns null only when position is greater than getItemCount; any other index goes straight
     * to the list.
     */
    public T getItem(int position) {
        if (position > getItemCount()) {
            return null;
        }

        return items.get(position);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Does nothing here; subclasses that handle clicks override it and keep the listener
     * themselves.
     */
    public void setOnItemClickListener(ItemClickListener listener) {/*Nothing*/}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header or footer view is wrapped only while that view is set; otherwise the type goes
        // on to createItemViewHolder like any item.
        if (headerView != null && viewType == HEAD_TYPE) {
            return new MagazineViewHolder(headerView) {
            };
        }
        if (footerView != null && viewType == FOOT_TYPE) {
            logger.debug("[subscribe_ui_recycler] viewType == FOOT_TYPE");
            return new MagazineViewHolder(footerView) {
            };
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is logged and swallowed, so one bad item leaves its
        // row unbound instead of stopping the list.
        try {
            if (getItemViewType(position) == HEAD_TYPE) {
                return;
            }

            if (getItemViewType(position) == FOOT_TYPE) {
                return;
            }

            // The list index comes from the holder's layout position minus one when there is a
            // header, not from the position parameter.
            T item = getItem(getDataPosition(holder));
            if (item != null) {
                bindViewHolder(holder, position, item);
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // In a grid, header and footer rows take every span so they fill a whole row, and item
            // rows take one span each.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == HEAD_TYPE) ? gridLayoutManager.getSpanCount() :
                            (getItemViewType(position) == FOOT_TYPE) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, only the view at layout position 0 gets a full span. That is the
        // header row when there is one.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // Each present header or footer adds one row, and a null list counts as zero items. For
        // example, 4 items with only a footer gives 5, and a null list with both views gives 2.
        if (items == null) {
            if (headerView == null) {
                if (footerView == null) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (footerView == null) {
                    return 1;
                } else {
                    return 2;
                }
            }
        } else {
            if (headerView == null) {
                if (footerView == null) {
                    return items.size();
                } else {
                    return items.size() + 1;
                }
            } else {
                if (footerView == null) {
                    return items.size() + 1;
                } else {
                    return items.size() + 2;
                }
            }
        }
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull T item);

    public Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return (headerView != null) ? position - 1 : position;
    }

    /**
     * Both sizes are 0 unless a subclass overrides them, and createImageOptions passes them on to
     * every image load.
     */
    protected int getImageWidth() {
        return 0;
    }

    protected int getImageHeight() {
        return 0;
    }

    protected ImageConfig createImageOptions() {
        return new ImageConfig()
                .setErrorRes(R.drawable.pic_empty_gallery)
                .setPlaceholder(R.drawable.pic_empty_gallery)
                .setWidth(getImageWidth())
                .setHeight(getImageHeight());
    }
}
