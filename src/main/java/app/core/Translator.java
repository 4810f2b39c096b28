/*
 * Single-method contract for animating a view from a TranslateData.
 */
package app.core;

import android.view.View;

public interface Translator {
	public void translate(TranslateData data, View image);
}
