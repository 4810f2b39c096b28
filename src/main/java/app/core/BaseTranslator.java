/*
 * Abstract base for view translators: a shared AnimatorSet and a 300 ms default duration; both
 * image methods do nothing.
 */
package app.core;

import android.animation.AnimatorSet;
import android.widget.ImageView;

public abstract class BaseTranslator implements Translator {
	public AnimatorSet animatorSet = new AnimatorSet();
	protected int duration = 300;

	public void translateImage(TranslateData data, ImageView image) {

	}

	public void translateImages(TranslateData data, ImageView originImg, ImageView targetImg) {

	}


}
