/*
 * Gives lock screen pages a parallax swipe for positions between -1 and 1. The lock_pic child
 * shifts against the motion by half the picture width per unit, lock_content shifts the other way
 * by a fifth and fades, and the page shrinks horizontally by 5 pixels.
 */
package app.core;

import android.animation.FloatEvaluator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.selrorix.magazine.settings.ui.view.viewpager.MyViewPager;

/**
 * A {@link com.selrorix.magazine.settings.ui.view.viewpager.MyViewPager.PageTransformer} for the lock screen pages:
 * moves the picture and the content at different speeds and fades the content out while swiping.
 */
public class LockPageTransformer implements MyViewPager.PageTransformer,SwipeDirections {
	private Logger logger = Logs.getLogger(getClass());
	
	public LockPageTransformer() {
	}

	@Override
	public void transformPage(View page, float position) {
		// The page's own translation is cleared on every call; at position 0 the method returns
		// before touching its children.
		page.setTranslationX(0);
		if (position == 0){
			return;
		}
        
		View lockPic = page.findViewById(R.id.lock_pic);
		View lockContent = page.findViewById(R.id.lock_content);
		
		if (lockPic != null && Build.VERSION.SDK_INT > 11) {
			
			if( position > -1 && position < 1) {
				float width = lockPic.getWidth();
	            lockPic.setTranslationX(-0.5f * width * position);
	            
	            if(lockContent != null)  {
	            	width = lockPic.getWidth();
	            	lockContent.setTranslationX(-(width * position * -0.2f));
	            }
	            
	            // offset is half the picture width times position, so it is positive only for
	            // positions above 0. Example: width 1080 and position 0.5 give 270, rescaled to
	            // floor(270/320*100) = 84 and alpha 0.16.
	            double offset = -(width * position * -0.5f);
	            if(offset >= 0 && offset <= 320) {
	            	offset = (offset/320) * 100;
		            offset = Math.floor(offset);
		            if(lockContent != null) {
		            	lockContent.setAlpha(1 - (float)(offset/100));
		            }
	            }
	            // After the first branch, offset is a 0-100 percentage, so this branch only fires
	            // for raw offsets above 320.
	            if(offset >= 180) {
	            	offset = (offset/180) * 100;
		            offset = Math.floor(offset);
		            if(lockContent != null) {
		            	lockContent.setAlpha(1 - (float)(offset/100));
		            }
	            }

	            float moveValue = 5;
	            // Example: a 1080 px page scales to 1075/1080, about 0.995.
	            float scaleX = (page.getWidth()-moveValue) / page.getWidth();
	            if(position == 0) {
	            	page.setScaleX(1);
		            page.setScaleY(1);
	            } else {
	            	page.setScaleX(scaleX);
		            page.setScaleY(1);
	            }
			}
        }
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	private int position;
	private Direction direction;
	private float scaleFactor = 0.5f;
	private FloatEvaluator floatEvaluator = new FloatEvaluator();
	private Interpolator interpolator = new LinearInterpolator();
	public void setInterpolator(Interpolator interpolator) {
	    this.interpolator = interpolator;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}
}
