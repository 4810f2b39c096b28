/*
 * Mutable holder for a transition between an origin and a target. It carries their rectangles and
 * sizes, the window, status-bar and title heights, a pixel translation, a scale factor, and the
 * bitmap or its URL.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class TranslateData {
	public int statusBarHeight;
	public int titleHeight;
	public Rect originRect = new Rect();
	public Rect targetRect = new Rect();
	public Bitmap bitmap;
	/**
	 * ShrinkTranslator moves the view by the negation of these values, so a positive translationX
	 * moves it left.
	 */
	public int translationX;
	public int translationY;
	private String imgUrl;
	private int imgId;
	public int originWidth;
	public int originHeight;
	public int targetWidth;
	public int targetHeight;
	public int windowWidth;
	public int windowHeight;
	/**
	 * ShrinkTranslator ends its scale at 1/scaling, so 2 halves the view.
	 */
	public float scaling;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
		
	}



	@Override
	public String toString() {
		return "TranslateData{" +
				"statusBarHeight=" + statusBarHeight +
				", titleHeight=" + titleHeight +
				", imgUrl='" + imgUrl + '\'' +
				", imgId=" + imgId +
				", bitmap=" + bitmap +
				", translationY=" + translationY +
				", translationX=" + translationX +
				", originRect=" + originRect +
				", originWidth=" + originWidth +
				", originHeight=" + originHeight +
				", targetRect=" + targetRect +
				", targetWidth=" + targetWidth +
				", targetHeight=" + targetHeight +
				", windowWidth=" + windowWidth +
				", windowHeight=" + windowHeight +
				", scalling=" + scaling +
				'}';
	}
}
