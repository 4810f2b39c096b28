/*
 * Notified by ImageUtils.display when a load succeeds, with the view, or fails.
 */
package app.core;

import android.view.View;

public interface ImageLoadCallback {

    void onLoadSuccess(View view);


    void onLoadFailed();

}
