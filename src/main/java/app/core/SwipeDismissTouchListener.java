/*
 * Turns touches on a RecyclerView into item taps and swipe-to-dismiss gestures along one axis,
 * chosen by vertical. DOWN finds the child under the finger and starts a VelocityTracker only if
 * callbacks.canDismiss allows it. MOVE marks a swipe once motion along the axis passes touchSlop,
 * then drags and fades the view. UP either reports a tap, reports a dismiss to dismissListener, or
 * decides by distance or fling speed whether to slide the view out or back. A slid-out view then
 * collapses, and once every pending collapse ends the views are restored and callbacks.onDismissed
 * fires. Gesture state lives in fields between events, so one listener tracks one gesture at a
 * time.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwipeDismissTouchListener implements View.OnTouchListener {
    private Logger log = Logs.getLogger(getClass());
    /**
     * When true, swipes run along Y and the collapse shrinks width; otherwise swipes run along X
     * and it shrinks height.
     */
    private boolean vertical;
    private ItemClickListener itemClickListener;
    private SwipeCallbacks callbacks;
    /**
     * Starts at 1 as an unmeasured marker; onTouch replaces any value below 2 with the
     * RecyclerView's height or width, and measures again while the list still reports 0.
     */
    private int swipeDistance = 1;
    private RecyclerView recyclerView;

    /** Number of points to move before we consider this to be a drag. */
    private int touchSlop;
    /** Cached minimum velocity for a fling */
    private int minFlingVelocity;
    /** Cached maximum velocity for a fling */
    private int maxFlingVelocity;
    /**
     * Non-null only from a DOWN on a dismissable item until UP or CANCEL; many branches treat its
     * presence as meaning a swipe is possible.
     */
    private VelocityTracker velocityTracker;
    /** Resource id of selectable background for the view to swipe */
    private int backgroundResId;
    private int dismissOffset;
    // Fixed properties
    private long animationDuration;
    private DismissListener dismissListener;
    /**
     * Adapter position of downView, reset to ListView.INVALID_POSITION after each gesture; a
     * dismiss starts only while it is valid.
     */
    private int downPosition;
    /**
     * The child under the finger at DOWN, or null; each later case bails out or skips work when it
     * is null.
     */
    private View downView;
    /** swiping就是指根据手势的移动带来view的移动。
     * 而dragging则侧重为一个状态
     * */
    private boolean swiping;
    private int swipeDirection;
    // Transient properties
    private float downRawX;
    private float downRawY;
    private float pressedX;
    private float pressedY;
    private long pressStartTime;
    /** Is the user performing a touch gesture while swipes are paused */
    private boolean paused;
    /** Item touch move or not */
    private boolean moved;

    /**
     * Incremented when a slide-out starts and decremented when its collapse ends, so the batch
     * cleanup runs only when it returns to zero.
     */
    private int pendingAnimations = 0;
    /**
     * Views whose collapse has started, kept so they can all be restored together when the last
     * one ends.
     */
    private List<PendingDismiss> pendingDismisses = new ArrayList<>();

    /**
     * canDismiss decides whether a touched position gets a tracker and so can be swiped at all;
     * onDismissed receives the view whose collapse ended last.
     */
    public interface SwipeCallbacks {
        boolean canDismiss(int position);
        void onDismissed(View dismissView);
    }

    /**
     * Called from UP for a release that is neither a tap nor a swipe, with the child's current
     * position.
     */
    public interface DismissListener {
        void onDismissed(int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Only the RecyclerView, callbacks and item click listener can be set here; the other options
     * keep their defaults: horizontal, no dismiss listener, and zero for background resource and
     * offset.
     */
    public static class Builder {
        private boolean vertical = false;
        private DismissListener dismissListener = null;
        private ItemClickListener itemClickListener = null;
        /** Resource id of selectable background for the view to swipe */
        private int backgroundResId;
        private int dismissOffset;
        private RecyclerView recyclerView;
        private SwipeCallbacks callbacks;

        public Builder(RecyclerView recyclerView, SwipeCallbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        public Builder setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public SwipeDismissTouchListener build() {
            return new SwipeDismissTouchListener(this);
        }
    }

    public SwipeDismissTouchListener(Builder builder) {
        // Reads everything from the RecyclerView's context, so the Builder must hold a non-null
        // RecyclerView.
        ViewConfiguration vc = ViewConfiguration.get(builder.recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The platform minimum fling speed is multiplied by 16, so only fast flicks count; e.g. a
        // platform value of 50 px/s becomes 800 px/s.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // The system's short animation time is used for every slide, snap-back and collapse.
        animationDuration = builder.recyclerView.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        recyclerView = builder.recyclerView;
        callbacks = builder.callbacks;
        vertical = builder.vertical;
        dismissListener = builder.dismissListener;
        itemClickListener = builder.itemClickListener;
        backgroundResId = builder.backgroundResId;
        dismissOffset = builder.dismissOffset;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Measured lazily because the RecyclerView may have no size yet when the listener is
        // built.
        if (swipeDistance < 2) {
            swipeDistance = vertical ? recyclerView.getHeight() : recyclerView.getWidth();
        }
        try {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    log.debug("[notice_item_click] ACTION_DOWN");
                    // Tap timing and position are recorded on every DOWN, even while swipes are
                    // paused.
                    moved = false;
                    pressStartTime = System.currentTimeMillis();
                    pressedX = motionEvent.getX();
                    pressedY = motionEvent.getY();
                    log.debug("[notice_item_click] ACTION_DOWN pressStartTime:{} pressedX:{} pressedY:{} mPaused:{}",
                            pressStartTime, pressedX, pressedY, paused);
                    if (paused) {
                        return false;
                    }
                    // Find the child under the touch point, relative to the RecyclerView
                    int[] listenerLocation = new int[2];
                    recyclerView.getLocationOnScreen(listenerLocation);
                    // findChildViewUnder expects RecyclerView-local coordinates; e.g. raw x 300
                    // with the list at screen x 40 gives 260.
                    int x = (int) motionEvent.getRawX() - listenerLocation[0];
                    int y = (int) motionEvent.getRawY() - listenerLocation[1];
                    log.debug("[notice_item_click] ACTION_DOWN x:{} y:{}", x, y);
                    downView = recyclerView.findChildViewUnder(x, y);
                    log.debug("[notice_item_click] ACTION_DOWN mDownView:{}", downView);

                    if (downView != null) {
                        downRawX = motionEvent.getRawX();
                        downRawY = motionEvent.getRawY();
                        // Stored now so later cases can check it against INVALID_POSITION.
                        downPosition = recyclerView.getChildPosition(downView);
                        log.debug("[notice_item_click] ACTION_DOWN [mDownView not null] mDownPosition:{}", downPosition);
                        // The child receives DOWN directly; its matching UP is forwarded only in
                        // the tap branch.
                        downView.dispatchTouchEvent(motionEvent);
                        // Only dismissable positions get a tracker; without one, MOVE and the
                        // swipe part of UP do nothing, but taps still work.
                        if (callbacks.canDismiss(downPosition)) {
                            log.debug("[notice_item_click] ACTION_DOWN [mDownView not null] [canDismiss] mDownPosition:{}", downPosition);
                            velocityTracker = VelocityTracker.obtain();
                            velocityTracker.addMovement(motionEvent);
                        }
                    }
                    log.debug("[notice_item_click] ACTION_DOWN return false");
                    // Returning false lets the touched view's own onTouchEvent also receive DOWN.
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    if (downView == null) {
                        log.debug("[notice_item_click] ACTION_UP [mDownView is null]");
                        break;
                    }
                    long total = System.currentTimeMillis() - pressStartTime;
                    log.debug("[notice_item_click] ACTION_UP pressDuration:{}", total);
                    // A tap is a press shorter than 1000 ms whose view-local movement stays below
                    // touchSlop; e.g. 300 ms with a 5 px move and a slop of 8 counts, but 1200 ms
                    // does not.
                    if (total < 1000 && calcDistance(pressedX, pressedY, motionEvent.getX(), motionEvent.getY()) < touchSlop) {
                        if (downView != null) {
                            int position = recyclerView.getChildPosition(downView);
                            log.debug("[notice_item_click] ACTION_UP [1] childPosition:{}", position);
                            // Ends the child's DOWN with this UP and releases the tracker before
                            // reporting; downView itself stays set until the next DOWN or CANCEL.
                            downView.dispatchTouchEvent(motionEvent);
                            if (velocityTracker != null) {
                                velocityTracker.recycle();
                                velocityTracker = null;
                            }
                            // A null itemClickListener throws here; the catch at the end logs it
                            // and onTouch returns false.
                            itemClickListener.onItemClick(position, downView);
                            return true;
                        }
                    }
                    else if (!swiping && downView != null && dismissListener != null) {
                        // 说明当前手势不是swiping状态而出现ActionUp，那么就是点击划出事件了。
                        log.debug("[notice_item_click] ACTION_UP [2]");
                        dismissListener.onDismissed(recyclerView.getChildPosition(downView));
                        // Assumes that canDismiss allowed this position at DOWN; without a
                        // tracker, recycle throws, the outer catch logs it, and the resets below
                        // are skipped.
                        velocityTracker.recycle();
                        velocityTracker = null;
                        // Clears the gesture so the next DOWN starts fresh.
                        downRawX = 0;
                        downRawY = 0;
                        downView = null;
                        downPosition = ListView.INVALID_POSITION;
                        swiping = false;
                        return true;
                    }
                    // No tracker means a non-dismissable item that MOVE never dragged, so there is
                    // nothing to settle.
                    if (velocityTracker == null) {
                        break;
                    }
                    float deltaX = motionEvent.getRawX() - downRawX;
                    float deltaY = motionEvent.getRawY() - downRawY;
                    velocityTracker.addMovement(motionEvent);
                    // Velocities come out in pixels per second, the same unit as the fling
                    // thresholds.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();
                    float absVelocityX = Math.abs(velocityX);
                    float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                    if (downView != null) {
                        // 接着处理swiping状态下抬起手指的情况
                        log.debug("[notice_item_click] ACTION_UP [3]");
                        boolean dismiss = false;
                        boolean dismissRight = false;
                        if (vertical) {
                            // Dismisses by distance when a swipe is under way and the drag passed
                            // half of swipeDistance; e.g. at 1000 px, 520 dismisses and 480 needs
                            // a fling.
                            if (Math.abs(deltaY) > swipeDistance / 2 && swiping) {
                                dismiss = true;
                                dismissRight = deltaY > 0;
                            } else if (minFlingVelocity <= absVelocityY && absVelocityY <= maxFlingVelocity
                                    && absVelocityX < absVelocityY && swiping) {
                                // dismis if moving fast enough
                                dismiss = (velocityY < 0) == (deltaY < 0);
                                dismissRight = velocityTracker.getYVelocity() > 0;
                            }
                            if (dismiss && downPosition != ListView.INVALID_POSITION) {
                                // dismis item
                                final View downView_ = downView; // downView gets null'd before animation ends
                                final int downPosition_ = downPosition;
                                // Counted before the slide runs, so a collapse that finishes
                                // meanwhile does not see zero while this view is still sliding.
                                pendingAnimations++;
                                // Slides the view a full swipeDistance away while fading it; the
                                // end of the slide starts the collapse.
                                downView.animate()
                                        .translationY(dismissRight ? swipeDistance : -swipeDistance)
                                        .alpha(0)
                                        .setDuration(animationDuration)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                animateDismiss(downView_, downPosition_);
                                            }
                                        });
                            } else {
                                // cancel
                                downView.animate()
                                        .translationY(0)
                                        .alpha(1)
                                        .setDuration(animationDuration)
                                        .setListener(null);
                            }
                            velocityTracker.recycle();
                            velocityTracker = null;
                            downRawX = 0;
                            downRawY = 0;
                            downView = null;
                            downPosition = ListView.INVALID_POSITION;
                            swiping = false;
                        } else {
                            // Same rules as the vertical branch, using X deltas, X velocity and
                            // translationX.
                            if (Math.abs(deltaX) > swipeDistance / 2 && swiping) {
                                dismiss = true;
                                dismissRight = deltaX > 0;
                            } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                                    && absVelocityY < absVelocityX && swiping) {
                                // dismis if moving fast enough
                                dismiss = (velocityX < 0) == (deltaX < 0);
                                dismissRight = velocityTracker.getXVelocity() > 0;
                            }
                            if (dismiss && downPosition != ListView.INVALID_POSITION) {
                                // dismis item
                                final View downView_ = downView; // downView gets null'd before animation ends
                                final int downPosition_ = downPosition;
                                pendingAnimations++;
                                downView.animate()
                                        .translationX(dismissRight ? swipeDistance : -swipeDistance)
                                        .alpha(0)
                                        .setDuration(animationDuration)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                animateDismiss(downView_, downPosition_);
                                            }
                                        });
                            } else {
                                // cancel
                                downView.animate()
                                        .translationX(0)
                                        .alpha(1)
                                        .setDuration(animationDuration)
                                        .setListener(null);
                            }
                            velocityTracker.recycle();
                            velocityTracker = null;
                            downRawX = 0;
                            downRawY = 0;
                            downView = null;
                            downPosition = ListView.INVALID_POSITION;
                            swiping = false;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (downView == null) {
                        break;
                    }
                    moved = true;
                    // Dragging needs a tracker from DOWN and must not be paused.
                    if (velocityTracker == null || paused) {
                        break;
                    }

                    velocityTracker.addMovement(motionEvent);
                    // Measured from DOWN in screen coordinates, so the view's own translation does
                    // not feed back into the deltas.
                    float deltaX = motionEvent.getRawX() - downRawX;
                    float deltaY = motionEvent.getRawY() - downRawY;

                    if (vertical) {
                        // Applies the background once cross-axis motion is at least half the
                        // along-axis motion; with the default resource 0, nothing happens.
                        if (Math.abs(deltaX) >= Math.abs(deltaY) / 2) {
                            // adjust bg resource
                            if (backgroundResId != 0) {
                                downView.setBackgroundResource(backgroundResId);
                            }
                        }

                        // A swipe starts once along-axis motion passes touchSlop while cross-axis
                        // motion stays under half of it; e.g. with a slop of 8, deltaY 30 and
                        // deltaX 10 starts one, but deltaX 20 does not. It then lasts for the rest
                        // of the gesture.
                        if (Math.abs(deltaY) > touchSlop && Math.abs(deltaX) < Math.abs(deltaY) / 2) {
                            swiping = true;
                            swipeDirection = (deltaY > 0 ? touchSlop : -touchSlop);
                            // Stops the RecyclerView and its parents from taking later events as a
                            // scroll.
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            // Cancel RecyclerView's touch (un-highlighting the item)
                            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                    (motionEvent.getActionIndex()
                                            << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            recyclerView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        if (swiping) {
                            downView.setTranslationY(deltaY);
                            // Alpha falls linearly to 0 at half of swipeDistance and is clamped to
                            // 0..1; e.g. 250 px of 1000 gives 0.5.
                            downView.setAlpha(Math.max(0f, Math.min(1f,
                                    1f - 2f * Math.abs(deltaY) / swipeDistance)));
                            // Consuming the move keeps the RecyclerView from scrolling along with
                            // the drag.
                            return true;
                        }
                    } else {
                        // Same rules as the vertical branch, using X as the swipe axis.
                        if (Math.abs(deltaY) >= Math.abs(deltaX) / 2) {
                            // adjust bg resource
                            if (backgroundResId != 0) {
                                downView.setBackgroundResource(backgroundResId);
                            }
                        }

                        if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                            swiping = true;
                            swipeDirection = (deltaX > 0 ? touchSlop : -touchSlop);
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            // Cancel RecyclerView's touch (un-highlighting the item)
                            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                    (motionEvent.getActionIndex()
                                            << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            recyclerView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        if (swiping) {
                            downView.setTranslationX(deltaX);
                            downView.setAlpha(Math.max(0f, Math.min(1f,
                                    1f - 2f * Math.abs(deltaX) / swipeDistance)));
                            return true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    log.debug("[notice_item_click] ACTION_CANCEL mSwiping:{}", swiping);
                    // Without a tracker, the view never moved and nothing needs undoing.
                    if (velocityTracker == null) {
                        log.debug("[notice_item_click] [mVelocityTracker is null break] ACTION_CANCEL mSwiping:{}", swiping);
                        break;
                    }

                    // Only a view that was being dragged animates back; the gesture state is
                    // cleared either way.
                    if (downView != null && swiping) {
                        log.debug("[notice_item_click] ACTION_CANCEL mIsVertical:{}", vertical);
                        if (vertical) {
                            //cancel
                            downView.animate()
                                    .translationY(0)
                                    .alpha(1)
                                    .setDuration(animationDuration)
                                    .setListener(null);
                        } else {
                            // cancel
                            downView.animate()
                                    .translationX(0)
                                    .alpha(1)
                                    .setDuration(animationDuration)
                                    .setListener(null);
                        }
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                    downRawX = 0;
                    downRawY = 0;
                    downView = null;
                    downPosition = ListView.INVALID_POSITION;
                    swiping = false;
                    log.debug("[notice_item_click] ACTION_CANCEL break");
                    break;
                }
            }
        } catch (Exception e) {
            // An exception from any case is logged, and the method returns false with whatever
            // state was set before the throw.
            log.error(LogTag.zhangyiming, e);
        }
        return false;
    }

    /**
     * Shrinks a slid-out view's size across the swipe axis down to 1 px and queues it; sizes come
     * back only in the batch step once pendingAnimations reaches zero.
     */
    private void animateDismiss(final View dismissView, final int dismissPosition) {
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        // Width for vertical swipes and height for horizontal ones, the dimension across the swipe
        // axis.
        final int originalSize = vertical ? dismissView.getWidth() : dismissView.getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(originalSize, 1)
                .setDuration(animationDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pairs with the increment made when the slide started.
                pendingAnimations--;
                // Only once all pending dismiss animations have ended
                if (pendingAnimations == 0) {
                    // Sort by descending position
                    Collections.sort(pendingDismisses);
                    int[] dismissPositions = new int[pendingDismisses.size()];
                    for (int i = pendingDismisses.size() - 1; i >= 0; i--) {
                        dismissPositions[i] = pendingDismisses.get(i).position;
                    }
                    downPosition = ListView.INVALID_POSITION;

                    for (PendingDismiss pendingDismiss : pendingDismisses) {
                        // Reset view presentation
                        pendingDismiss.view.setAlpha(1f);
                        if (vertical) {
                            pendingDismiss.view.setTranslationY(0);
                        } else {
                            pendingDismiss.view.setTranslationX(0);
                        }
                        ViewGroup.LayoutParams layoutParams = pendingDismiss.view.getLayoutParams();
                        if (vertical) {
                            layoutParams.width = pendingDismiss.originalSize;
                        } else {
                            layoutParams.height = pendingDismiss.originalSize;
                        }
                        pendingDismiss.view.setLayoutParams(layoutParams);
                    }

                    // Send a cancel event
                    long time = SystemClock.uptimeMillis();
                    // A synthetic ACTION_CANCEL at (0,0) makes the RecyclerView drop any touch
                    // state left over from the swipe.
                    MotionEvent cancelEvent = MotionEvent.obtain(time, time,
                            MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    recyclerView.dispatchTouchEvent(cancelEvent);

                    // The queue is emptied before the callback; onDismissed gets only the view
                    // that ended last, even when several ended in one batch.
                    pendingDismisses.clear();
                    // Notify callback
                    callbacks.onDismissed(dismissView);
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (vertical) {
                    // Writes each animated size into the shared LayoutParams and reapplies them to
                    // relayout; e.g. 120 down to 1 over the short animation time.
                    lp.width = (Integer) valueAnimator.getAnimatedValue();
                } else {
                    lp.height = (Integer) valueAnimator.getAnimatedValue();
                }
                dismissView.setLayoutParams(lp);
            }
        });
        // Queued before the collapse starts, so the batch step can find this view.
        PendingDismiss pendingDismiss = new PendingDismiss(dismissPosition, dismissView);
        pendingDismiss.originalSize = originalSize;
        pendingDismisses.add(pendingDismiss);
        animator.start();
    }

    /**
     * Plain Euclidean distance; e.g. (0,0) to (3,4) gives 5.
     */
    private float calcDistance(float downX, float downY, float moveX, float moveY) {
        float distanceX = downX - moveX;
        float distanceY = downY - moveY;
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    /**
     * Raw Comparable ordered by descending position: comparePosition returns other minus this,
     * e.g. 5 against 2 gives -3, so 5 sorts first.
     */
    class PendingDismiss implements Comparable {
        public int position;
        public View view;
        /**
         * Size across the swipe axis before shrinking, written by animateDismiss right after
         * construction.
         */
        public int originalSize;

        public PendingDismiss(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public int compareTo(Object o) {
            return comparePosition((PendingDismiss) o);
        }

        public int comparePosition(PendingDismiss other) {
            return other.position - position;
        }
    }
}
