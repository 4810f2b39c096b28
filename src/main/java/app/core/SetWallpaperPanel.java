/*
 * Contract for a set-wallpaper panel: listeners for preview, download and set-wallpaper clicks,
 * its SetWallpaperView, wallpaper and loading state queries, and calls to show, hide or enable its
 * loading indicator and button.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.settings.ui.view.SetWallpaperView;

public interface SetWallpaperPanel {
	
	void setPreviewWallpaperOnclickListener(View.OnClickListener listener);

    void setOnClickDownloadListener(View.OnClickListener listener);

    void setOnClickSetWallpaperListener(View.OnClickListener listener);

    SetWallpaperView getSetWallpaperView();

    boolean isWallpaperSet();

    boolean isLoading();

    void hideAll();

    void hideLoading();

    void showLoading();

    void hideWallpaperButton();

    void setWallpaperEnabled(boolean key);

    void showWallpaperButton();

    void setLoading(boolean key);
}
