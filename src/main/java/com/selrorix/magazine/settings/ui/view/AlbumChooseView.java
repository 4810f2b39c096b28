/*
 * Shows one album choice as a thumbnail, a name and a count. The child views are looked up once
 * after inflation. After that, setAlbumInfo fills the two labels, and callers load the picture
 * through getAlbumThumbnail.
 */
package com.selrorix.magazine.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppResources;

public class AlbumChooseView extends RelativeLayout {
    private ImageView albumThumbnail;
    private TextView albumName;
    private TextView albumNum;

    public AlbumChooseView(Context context) {
        super(context);
    }

    public AlbumChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here and not in the constructors, because the children exist only
        // once inflation of this layout has finished.
        albumThumbnail = (ImageView) findViewById(AppResources.id.iv_album_thumbnail);
        albumName = (TextView) findViewById(AppResources.id.tv_album_name);
        albumNum = (TextView) findViewById(AppResources.id.tv_album_num);
    }

    public void setAlbumInfo(String albumNameStr, String albumNumStr) {
        // The null checks stop a call made before inflation, or on a layout without these ids,
        // from throwing.
        if (albumName != null) {
            albumName.setText(albumNameStr);
        }
        if (albumNum != null) {
            albumNum.setText(albumNumStr);
        }
    }

    public ImageView getAlbumThumbnail() {
        return albumThumbnail;
    }
}
