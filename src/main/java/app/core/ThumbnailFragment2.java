/*
 * Concrete tab over the base class: it builds the grid and its adapter, maps select mode onto the
 * adapter's selection set, and fills the empty area with either the permission prompt or the
 * empty-gallery message. bindData creates the adapter over the base list and has to run before
 * onViewBound, which dereferences it. Taps pass a permission check, then open the preview or
 * toggle a tile's mark, and the adapter selection and the base's deletion map both use the tile
 * index as a string for the key. onRelease clears the list and drops the adapter, so later calls
 * that check for null skip their adapter work.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.fragment.AlbumFragment;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;
import com.selrorix.magazine.settings.ui.view.ThumbnailView;

import java.util.List;

/**
 * Local (position type 0) or custom (position type 1) tab: a three-column grid where tapping
 * opens a preview or, in select mode, marks items for deletion.
 */
public class ThumbnailFragment2 extends AbstractThumbnailFragment implements View.OnClickListener {
    private Logger log = Logs.getLogger(getClass());

    private RecyclerView recyclerView;
    private LinearLayout emptyContainer;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private Button permissionButton;

    /**
     * Presenter built with this fragment as its view; the base reaches it through getRequester for
     * loads and deletes.
     */
    private ThumbnailPresenterImpl requester = new ThumbnailPresenterImpl(this);
    /**
     * Created in bindData and set to null in onRelease; most methods check it for null before use.
     */
    private ThumbnailAdapter adapter;

    /**
     * *************************** Layout Override ***********************************************
     */

    @Override
    public int getLayoutRes() {
        return AppResources.layout.fragment_thumbnail_layout;
    }

    @Override
    protected int getPositionType() {
        // PicFragment gives each page its type (0 local, 1 custom); a page without one is custom.
        Bundle args = getFragment() == null ? null : getFragment().getArguments();
        // For example, arguments with position_type 0 give 0; arguments without the key, or no
        // fragment, give 1.
        return args == null ? 1 : args.getInt("position_type", 1);
    }

    @Override
    public void onViewBound(View view) {
        recyclerView = (RecyclerView) view.findViewById(AppResources.id.thumbnail_recycler);
        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        emptyContainer = (LinearLayout) view.findViewById(AppResources.id.thumbnail_empty_back);
        emptyImage = (ImageView) view.findViewById(AppResources.id.thumbnail_empty_image_back);
        emptyTitle = (TextView) view.findViewById(AppResources.id.thumbnail_empty_text_line_1);
        emptySubtitle = (TextView) view.findViewById(AppResources.id.thumbnail_empty_text_line_2);
        permissionButton = (Button) view.findViewById(AppResources.id.thumbnail_permission_allow);

        // This fragment handles every tile click; the adapter must already exist from bindData.
        adapter.setClickListener(this);
        // The custom page ends with a tile that opens the album to add the user's own pictures;
        // the album caps its picks at 10 minus the pictures already stored.
        if (getPositionType() == 1) {
            TextView addTile = new TextView(getContext());
            addTile.setId(AppResources.id.thumbnail_custom_add);
            addTile.setText(AppResources.string.magazine_gallery_title_text);
            addTile.setCompoundDrawablesWithIntrinsicBounds(AppResources.drawable.upload_ic_camera, 0, 0, 0);
            addTile.setGravity(android.view.Gravity.CENTER);
            // Full width and 60 dp tall, converted to pixels for the layout params.
            addTile.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(getContext(), 60.0F)));
            addTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.report(TrackEvent.mag_lock_custom_upload, null);
                    Bundle args = new Bundle();
                    // For example, with 4 pictures stored the album allows 6 more.
                    args.putInt("custom_max_size", getMagazines().size());
                    showPage("AlbumFragment", AlbumFragment.class.getName(), args);
                }
            });
            adapter.setFooterView(addTile);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * *************************** Builtin Methods ***********************************************
     */

    @Override
    public ThumbnailPresenterImpl getRequester() {
        return requester;
    }

    /**
     * *************************** Callback ***********************************************
     */

    @Override
    protected void bindData() {
        super.bindData();
        // The adapter is given the base list object, which the base never replaces and only
        // refills.
        adapter = new ThumbnailAdapter(getContext());
        if (getMagazines() != null) {
            adapter.setItems(getMagazines());
        }
    }

    /**
     * *************************** Selection Methods ***********************************************
     */
    @Override
    protected boolean isSelectMode() {
        // False once onRelease has dropped the adapter.
        if (adapter != null) {
            return adapter.isSelectMode();
        }
        return false;
    }

    @Override
    protected boolean exitSelectMode() {
        // True only when a selection was actually cleared, which is what the back check reports.
        if (adapter != null && adapter.isSelectMode()) {
            return clearSelection();
        }
        return false;
    }

    @Override
    protected boolean toggleSelectMode() {
        return switchSelectMode();
    }

    /**
     * Off to on: enters select mode, redraws, clears old entries from the deletion map and returns
     * true. When on with marks it shows the delete dialog and stays in select mode; with none it
     * leaves. Both return false, e.g. with two tiles marked the text state turns false while the
     * dialog is open.
     */
    private boolean switchSelectMode() {
        if (adapter != null) {
            if (!adapter.isSelectMode()) {
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();

                clearDeletedMagazines();
                return true;
            } else {
                if (adapter.getSelectedCount() > 0) {
                    showDeleteDialog();
                } else {
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                }

                return false;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The base dismisses the dialog first, then any selection is dropped so the page comes
        // back outside select mode.
        clearSelection();
    }

    @Override
    public void onRelease() {
        // The base removes pending handler posts before the list and adapter are torn down here.
        super.onRelease();

        if (!isMagazineListEmpty()) {
            clearMagazines();
        }
        if (adapter != null) {
            adapter.clearCache();
            adapter.notifyDataSetChanged();
        }

        // Later calls see a null adapter and skip their adapter work.
        adapter = null;
    }

    /**
     * *************************** Permission Methods ***********************************************
     */
    @Override
    protected void showPermissionRequest() {
        // Reuses the empty area as the permission prompt; its button asks for storage access
        // through the base.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.pic_permission));
        emptyTitle.setText(getContext().getResources().getString(AppResources.string.thumbnail_permission_1));
        emptySubtitle.setText(null);
        permissionButton.setVisibility(View.VISIBLE);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
    }

    @Override
    protected void showEmptyState() {
        showCustomEmpty();
    }

    @Override
    protected void hideEmptyState() {
        // Only the container is hidden and the button's listener removed; the button's visibility
        // stays as last set.
        emptyContainer.setVisibility(View.GONE);
        permissionButton.setOnClickListener(null);
    }

    /**
     * *************************** Selection Methods ***********************************************
     */
    @Override
    protected boolean clearSelection() {
        // Clears the adapter's marks but not the base's deletion map; entering select mode again
        // clears that map.
        if (adapter != null && adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            adapter.clearSelected();
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * *************************** OnClick ***********************************************
     */
    @Override
    public void onClick(View v) {
        // Taps are ignored unless the storage check returns code 1, the same code the load path
        // needs.
        int result = PermissionManager.getInstance().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (result == 1) {
            onThumbnailClick(v);
        }
    }

    private void onThumbnailClick(View view) {
        if (recyclerView == null || adapter == null || getMagazines() == null) {
            return;
        }

        ThumbnailView thumbnail = (ThumbnailView) view;
        // Adapter position of the tapped tile, used as the index into the base list.
        int index = recyclerView.getChildPosition(view);

        if (!adapter.isSelectMode()) {
            openPreview(index, getMagazines());
        } else {
            onThumbnailTapped(thumbnail, index);
        }
    }

    private void onThumbnailTapped(ThumbnailView thumbnail, int index) {
        // Marks use the index as a string, e.g. the third tile is "2", the same key as the
        // deletion map.
        if (!adapter.isSelected(String.valueOf(index))) {
            checkThumbnail(thumbnail, index);
        } else {
            uncheckThumbnail(thumbnail, index);
        }
    }

    private void uncheckThumbnail(ThumbnailView thumbnail, int index) {
        if (adapter.removeSelected(String.valueOf(index))) {
            thumbnail.setChecked(false);
            MagazineData removed = removeDeletedMagazine(String.valueOf(index));
            // Removing the last mark ends select mode and resets the button text.
            if (removed != null && adapter.getSelectedCount() == 0) {
                clearSelection();
                MagazineTitleBar titleBar = getTitleBar();
                if (titleBar != null) {
                    titleBar.setRightTextState(false);
                }
            }
        }
    }

    private void checkThumbnail(ThumbnailView thumbnail, int index) {
        // The tile and the deletion map change only when the adapter accepts the key.
        if (adapter.addSelected(String.valueOf(index))) {
            thumbnail.setChecked(true);
            MagazineData magazineData = getMagazine(index);
            // An index at or beyond the list size leaves the tile checked but adds nothing to the
            // deletion map.
            if (magazineData != null) {
                putDeletedMagazine(String.valueOf(index), magazineData);
            }
        }
    }

    /**
     * *************************** Custom Magazine Callback ***********************************************
     */
    private void showCustomEmpty() {
        // Hides the permission button and detaches its listener so the empty area shows only the
        // empty message.
        emptyContainer.setVisibility(View.VISIBLE);
        permissionButton.setVisibility(View.GONE);
        permissionButton.setOnClickListener(null);
        emptyImage.setImageResource(AppResources.drawable.pic_gallery_custom_empty);
        emptyTitle.setText(getContext().getResources().getString(AppResources.string.thumbnail_empty_1));
        emptySubtitle.setText(null);
    }

    @Override
    public void onDeleteComplete() {
        log.debug("[new_thumbnail] [custom] deleteMagazinesSuccess");

        // Redraws and leaves select mode, then shows the success message; the empty state appears
        // only if the list is already empty.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        clearSelection();

        ProgressHelper.showProgress(getContext().getString(AppResources.string.delete_success));

        if (isMagazineListEmpty()) {
            showCustomEmpty();
        }
    }

    @Override
    protected void onMagazineListShown(@NonNull List<MagazineData> magazines) {
        log.debug("[new_thumbnail] [custom] onMagazineListSuccess");

        // Hides the whole empty area, including any permission prompt.
        emptyContainer.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onObtainFailed() {
        log.debug("[new_thumbnail] [custom] obtainMagazinesFailure");

        // Drops the old items, so the page shows the empty message instead of stale tiles.
        if (getMagazines() != null && adapter != null) {
            getMagazines().clear();
            adapter.notifyDataSetChanged();
        }

        emptyContainer.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        permissionButton.setVisibility(View.GONE);
        permissionButton.setOnClickListener(null);

        emptyImage.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.pic_gallery_custom_empty));
        emptyTitle.setText(getContext().getResources().getString(AppResources.string.thumbnail_empty_1));
        emptySubtitle.setText(null);
    }

    @Override
    public void onNoMagazines() {
        log.debug("[new_thumbnail] [custom] obtainMagazinesSuccessButEmpty");

        // Same screen as a failed load; the custom request reaches it when its result list is
        // empty.
        List<MagazineData> magazines = getMagazines();
        if (magazines != null && adapter != null) {
            magazines.clear();
            adapter.notifyDataSetChanged();
        }

        emptyContainer.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        permissionButton.setVisibility(View.GONE);
        permissionButton.setOnClickListener(null);

        emptyImage.setImageDrawable(getContext().getResources().getDrawable(AppResources.drawable.pic_gallery_custom_empty));
        emptyTitle.setText(getContext().getResources().getString(AppResources.string.thumbnail_empty_1));
        emptySubtitle.setText(null);
    }

    @Override
    protected void onPermissionPending() {
    }
}
