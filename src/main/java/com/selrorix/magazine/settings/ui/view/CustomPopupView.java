/*
 * Vertical layout with the folder list first and the name bar below it, so the opened list appears
 * above the bar. The list starts hidden, and its visibility is the only open or closed state:
 * isShowing reads it and dismiss clears it. setFolders fills the shared adapter and labels the
 * bar. A row tap closes the list, then passes that row's item to the listener if one is set.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.core.AlbumChooseAdapter;
import app.core.AlbumChooseItem;
import app.core.AppResources;
import app.core.ScreenUtil;

/**
 * Folder chooser of the album screen: a bar showing the current folder's name; tapping it opens
 * the list of folders above it (AlbumChooseAdapter rows), and picking a row closes the list and
 * reports the folder.
 */
public class CustomPopupView extends LinearLayout {
    private RecyclerView folderList;
    private TextView folderName;
    private AlbumChooseAdapter adapter;
    private OnFolderItemSelectListener folderItemSelectListener;

    public CustomPopupView(Context context) {
        this(context, null);
    }

    public CustomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        folderList = new RecyclerView(context);
        folderList.setId(AppResources.id.popup_folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setBackgroundColor(getResources().getColor(AppResources.color.album_background));
        folderList.setVisibility(View.GONE);
        adapter = new AlbumChooseAdapter(context);
        adapter.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row view is mapped back to its adapter index. NO_POSITION comes back
                // for a row no longer bound to an item, and such taps are dropped.
                int position = folderList.getChildAdapterPosition(v);
                if (position == RecyclerView.NO_POSITION) return;
                AlbumChooseItem item = adapter.getItem(position);
                // Closing first means the listener already sees isShowing() return false when it
                // runs.
                dismiss();
                if (folderItemSelectListener != null) {
                    folderItemSelectListener.onFolderSelected(item);
                }
            }
        });
        folderList.setAdapter(adapter);
        // The list has a fixed height of half the screen, for example 960 px on a 1920 px tall
        // screen, however many folders it holds.
        addView(folderList, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(context) / 2));
        folderName = new TextView(context);
        folderName.setId(AppResources.id.popup_folder_name);
        // 12 dp of padding on every side, converted to pixels for this screen's density.
        int padding = ScreenUtil.dpToPx(context, 12.0F);
        folderName.setPadding(padding, padding, padding, padding);
        folderName.setGravity(Gravity.CENTER_VERTICAL);
        folderName.setTextColor(Color.WHITE);
        folderName.setBackgroundColor(getResources().getColor(AppResources.color.magazine_setting_title_color));
        folderName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar toggles: a tap closes the list when it is open and opens it otherwise.
                if (isShowing()) {
                    dismiss();
                } else {
                    folderList.setVisibility(View.VISIBLE);
                }
            }
        });
        addView(folderName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFolderItemSelectListener(OnFolderItemSelectListener listener) {
        this.folderItemSelectListener = listener;
    }

    /**
     * The first folder is the one the grid shows first, so its name goes on the bar.
     */
    public void setFolders(List<AlbumChooseItem> folders) {
        adapter.setItems(folders);
        adapter.notifyDataSetChanged();
        // A null or empty list leaves the previous bar text in place.
        if (folders != null && !folders.isEmpty()) {
            setNumText(folders.get(0).getName());
        }
    }

    /**
     * Replaces the bar text; setFolders passes the first folder's name here.
     */
    public void setNumText(String text) {
        folderName.setText(text);
    }

    public boolean isShowing() {
        return folderList.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        folderList.setVisibility(View.GONE);
    }

    public interface OnFolderItemSelectListener {
        void onFolderSelected(AlbumChooseItem albumItem);
    }
}
