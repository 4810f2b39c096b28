/*
 * Abstract base for panel items that take clicks and bottom-button taps; it reports loading
 * whenever mode equals 2.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.common.view.PanelBottomButtonView;

public abstract class BaseMagazinePanelItem implements View.OnClickListener,
        PanelBottomButtonView.OnTapListener,
        MagazineLoader,
        MagazineItemListener {


	public int mode;

	@Override
	public boolean isLoading(){
		return mode == 2;
	}


}
