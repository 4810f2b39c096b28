package com.selrorix.magazine.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import app.core.AppContext;
import app.core.Analytics;
import app.core.AnalyticsParams;
import app.core.BaseMagazinePanelItem;
import app.core.FeatureToggle;
import app.core.KeyguardSlideHandler;
import app.core.LockScreenManager;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineEventMarker;
import app.core.MagazineLoader;
import app.core.MagazineNavigator;
import app.core.MagazineRefresher;
import app.core.MagazineStateHandler;
import app.core.NotificationDispatcher;
import app.core.NotificationListener;
import app.core.Resources2;
import app.core.TaskScheduler2;
import app.core.TrackEvent;
import app.core.ViewManager;

public class MagazineContentView extends ViewGroup implements GestureDetector.OnGestureListener, MagazineRefresher {
    /**
     * Computed once when the class loads, as 40% of the display width; on a 1080 px wide screen it
     * is 432 px. slideLeft and slideRight compare the release distance against it.
     */
    private static final int maxSwipeDistance = (int)(AppContext.getDisplayInfo().getWidthPixels() * 0.4);
    private Logger logger = Logs.getLogger(MagazineContentView.class);
    private KeyguardSlideHandler slideHandler;
    private ClockView clockView;
    private LinearLayout clockLayout;
    private NotificationView notificationView;
    private IndicationView indicationView;
    private PanelView panelView;
    private InformationView informationView;
    private CameraView cameraView;
    /**
     * Stays null until setMagazinePanelControl is called, and onSingleTapUp reads it whenever a
     * tap reaches it while infoShowing is false, so it must be set before taps can arrive.
     */
    private MagazineLoader panelControl;

    /**
     * Child ids read from XML in readAttributes, where each must be non-zero; onFinishInflate then
     * resolves them to the child fields above.
     */
    private int notificationViewId;
    private int clockViewId;
    private int panelViewId;
    private int indicationViewId;
    private int informationViewId;
    private int cameraViewId;

    private MagazineNavigator renderControl;

    private GestureDetector gestureDetector;
    /**
     * Signed horizontal distance from the first point of the current gesture to its latest point,
     * written by onScroll; positive means the finger moved right.
     */
    private int scrollDistance;

    /**
     * Drives every snap animation (reset, information, camera); computeScroll applies its
     * positions frame by frame.
     */
    private Scroller scroller;

    /**
     * Wall-clock milliseconds of the last down event, used to time the swipe on release and zeroed
     * afterwards.
     */
    private long touchStartTime;

    /**
     * Reused on every event instead of being allocated; panelHitRect also holds the notification
     * view's rect once the panel check is done.
     */
    private final Rect panelHitRect = new Rect();
    private final Rect clockHitRect = new Rect();
    private final Rect clockInnerHitRect = new Rect();

    /**
     * Per-gesture pairs: "touching" records that the down landed inside the child's rect,
     * "handled" that the child accepted the down. Later events go to the child only while both are
     * true; both are cleared on release or when the finger leaves the child.
     */
    private boolean notificationHandled = false;
    private boolean notificationTouching = false;
    private boolean panelHandled = false;
    private boolean panelTouching = false;
    /**
     * True while the information or camera page is shown or animating in; while it is set and no
     * horizontal scroll is active, touches go to informationView instead of the render engine.
     */
    private boolean infoShowing = false;
    /**
     * Set once onScroll sees an upward vertical swipe and cleared on the next down; while set, no
     * horizontal scroll can start for the rest of the gesture.
     */
    private boolean verticalSwipe = false;
    private boolean clockTapped = false;

    /**
     * 8% of the display height and width, computed per instance; on a 1080x2340 screen that is 187
     * px vertically and 86 px horizontally, the distance a drag must exceed before onScroll treats
     * it as a swipe.
     */
    private int verticalSwipeThreshold = (int)(AppContext.getDisplayInfo().getHeightPixels()*0.08);
    private int horizontalSwipeThreshold = (int)(AppContext.getDisplayInfo().getWidthPixels()*0.08);
    private PageDotsView dotsView;
    private MagazineStateHandler infoButtonControl;
    /**
     * Set when the notification view accepts a down; it keeps onTouchEvent returning true and
     * stops dispatchDraw from drawing the slide gradient until the next down clears it.
     */
    private boolean couldNotUnlock = false;
    private Boolean pendingFlag = false;

    /**
     * Handed over by the dispatcher through onCallback; the notify methods send it Messages whose
     * obj is "panel_show", "info_show", "info_hide" or "panel_hide", each time after checking it
     * for null.
     */
    private Handler.Callback systemUiCallback;

    /**
     * Set by onScroll for the direction the page is being dragged (at most one at a time);
     * handleSwipeRelease reads them to pick the settle logic, and they are cleared on release.
     */
    private boolean scrollingLeft;
    private boolean scrollingRight;
    /**
     * Latest result of slideHandler.onInterceptTouch; onTouchEvent runs its action switch only
     * while this is true.
     */
    private boolean eventTracking;
    /**
     * True between onPaused and the next onStart or onRefresh; with the vendor toggle on it makes
     * onTouchEvent reject every event.
     */
    private boolean notificationPulledDown=false;

    private BaseMagazinePanelItem mockView;

    private NotificationListener notificationListener=new NotificationListener(){
        @Override
        public void onCallback(Handler.Callback callback) {
        	// Kept for later Messages; until this runs the field is null and all sends to system
        	// UI are skipped.
        	systemUiCallback = callback;
        }

        @Override
        public void onRefresh() {
            logger.debug("[AbstractSelrorixMagazineMockViewD] onScreenTurnedOff");
            super.onRefresh();
            // Clears the side-page state before the scroll back, so system UI is told the
            // information page is hidden and the slide handler state is reset.
            notifySystemUi(false);
            // Scrolls from the current offset back to 0 with the Scroller's default duration, so
            // the main page shows again when the screen turns off.
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
            infoShowing = false;
            notificationPulledDown=false;
            logger.debug("onScreenTurnedOff");
        }

        @Override
        public void onStart() {
            super.onStart();
            notificationPulledDown=false;
            logger.debug("onNotificationPullUp");
        }

        @Override
        public void onPaused() {
            super.onPaused();
            notificationPulledDown=true;
            logger.debug("onNotificationPullDown");
        }
    } ;
	

	/**
	 * Each constructor funnels into readAttributes, so construction fails unless the attributes
	 * supply all six child ids.
	 */
	public MagazineContentView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public MagazineContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public MagazineContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

	/**
	 * Also forwards the dots to the slide handler; slideHandler is always set by then because
	 * readAttributes runs in every constructor.
	 */
	public void setDotsView(PageDotsView dotsView) {
		this.dotsView = dotsView;
        slideHandler.setPageDotsView(dotsView);
	}

    public void setInfoButton(MagazineStateHandler infoButtonControl) {
        this.infoButtonControl = infoButtonControl;
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Registration happens during construction; onDetachedFromWindow removes the same listener
        // instance.
        NotificationDispatcher.getInstance().addListener(notificationListener);
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                Resources2.Styleable.MagazineContentView, defStyle, 0);
        // getResourceId falls back to 0 when the attribute is absent, so 0 is treated as missing
        // and construction stops with IllegalArgumentException.
        clockViewId = typedArray.getResourceId(Resources2.Styleable.MagazineContentView_clockView, 0);
        if (clockViewId == 0) {
            throw new IllegalArgumentException("The clockViewId attribute is required and must refer "
                    + "to a valid child.");
        }
        notificationViewId =typedArray.getResourceId(Resources2.Styleable.MagazineContentView_notificationView, 0);
        if (notificationViewId == 0) {
            throw new IllegalArgumentException("The notificationViewId attribute is required and must refer "
                    + "to a valid child.");
        }
        indicationViewId =
        		typedArray.getResourceId(Resources2.Styleable.MagazineContentView_indicationView, 0);
        if (indicationViewId == 0) {
            throw new IllegalArgumentException("The indicationViewId attribute is required and must refer "
                    + "to a valid child.");
        }
        panelViewId = typedArray.getResourceId(Resources2.Styleable.MagazineContentView_panelView, 0);
        if (panelViewId == 0) {
            throw new IllegalArgumentException("The panelViewId attribute is required and must refer "
                    + "to a valid child.");
        }
        informationViewId = typedArray.getResourceId(Resources2.Styleable.MagazineContentView_informationView, 0);
        if (informationViewId == 0) {
        	throw new IllegalArgumentException("information_view_id must reference to a valid InformationView");
        }
        cameraViewId = typedArray.getResourceId(Resources2.Styleable.MagazineContentView_cameraView, 0);
        if (cameraViewId == 0) {
            throw new IllegalArgumentException("camera_view_id must reference to a valid CameraView");
        }
        // Returns the typed array to the system pool once all six ids have been copied into
        // fields; it must not be read after this.
        typedArray.recycle();
        // This view registers with the ViewManager first and then takes its engine as the slide
        // handler, installing itself as the unlock listener.
        ViewManager.getInstance().attachView(this);
        slideHandler = ViewManager.getInstance().getEngine();
        slideHandler.setUnlockListener(this);
        // Created here so it exists before any computeScroll frame or listener callback that
        // starts a scroll.
        scroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while an animation runs; each frame moves the view,
        // updates the background mask to the new offset and invalidates, which schedules the next
        // frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            setBackgroundMask(scroller.getCurrX());
            invalidate();
        }
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each lookup must find a child of the matching class; a missing child throws
		// IllegalArgumentException and a child of another type fails the cast.
		clockView = ((ClockView) findViewById(clockViewId));
        if (clockView == null) {
            throw new IllegalArgumentException(
                    "The clockView attribute is must refer to an existing child.");
        }
        // Inner clock layout, whose hit rect defines the tap area in onTouchEvent; it is cast to
        // LinearLayout and not null-checked.
        clockLayout = (LinearLayout) clockView.findViewById(Resources2.IdRes2.clock);
        notificationView=((NotificationView)findViewById(notificationViewId));

        if(notificationView==null){
            throw new IllegalArgumentException(
                    "The notificationView attribute is must refer to an existing child.");
        }
        indicationView = ((IndicationView) findViewById(indicationViewId));
        if (indicationView == null) {
            throw new IllegalArgumentException(
                    "The indicationView attribute is must refer to an existing child.");
        }
        panelView = ((PanelView) findViewById(panelViewId));
        if (panelView == null) {
            throw new IllegalArgumentException(
                    "The panelView attribute is must refer to an existing child.");
        }
        informationView = (InformationView) findViewById(informationViewId);
        if (informationView == null) {
        	throw new IllegalArgumentException("information_view_id must reference to a valid InformationView");
        }

        cameraView = (CameraView) findViewById(cameraViewId);
        if (cameraView == null) {
            throw new IllegalArgumentException("camera_view_id must reference to a valid CameraView");
        }

		// The slide handler needs the clock and notification views, and the notification view gets
		// the indication view and this view for its own use.
		slideHandler.setClockView(clockView);
		slideHandler.setNotificationView(notificationView);

		notificationView.setIndicationView(indicationView);

        notificationView.setMagazineContentView(this);
        // Built only after inflation with this view as its listener, so onScroll and onSingleTapUp
        // below receive the gestures that onTouchEvent forwards.
        gestureDetector = new GestureDetector(this.getContext(), this);
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationDispatcher.getInstance().removeListener(notificationListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Every child size below is derived from the spec sizes, so an unbounded spec is rejected
        // outright.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("The MagazineContentView cannot have unspecified dimensions.");
        }
        logger.debug("[onMeasure()] [width:{}] [height:{}]", widthSize, heightSize);
        // panelView is measured further down, so this reads its height from the previous measure
        // pass (0 on the first pass).
        final int remainingHeight = heightSize - panelView.getMeasuredHeight();
        final int clockWidthSpec=MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        // The clock may use at most the height left above the panel; with a height of 2000 and a
        // panel of 600 it gets at most 1400.
        final int clockHeightSpec=MeasureSpec.makeMeasureSpec(remainingHeight, MeasureSpec.AT_MOST);
        if(clockView.getVisibility()!=GONE){
            clockView.measure(clockWidthSpec, clockHeightSpec);
        }
        final int notificationWidthSpec=MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        final LayoutParams lp = notificationView.getLayoutParams();
        logger.debug("notificationView.layoutParams.height:{}", lp.height);
        // The notification view's height comes from its own layout params as an exact size, not
        // from this view's spec.
        final int notificationHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
                MeasureSpec.EXACTLY);
        if (notificationView.getVisibility() != GONE) {
            notificationView.measure(notificationWidthSpec, notificationHeightSpec);
        }

        // The indication view gets what is left under the clock; continuing the example, a clock
        // of 500 leaves it at most 900.
        final int indicationViewHeight = remainingHeight - clockView.getMeasuredHeight();
        final int indicationWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        final int indicationHeightSpec = MeasureSpec.makeMeasureSpec(indicationViewHeight, MeasureSpec.AT_MOST);
        if (indicationView.getVisibility() != GONE) {
            indicationView.measure(indicationWidthSpec, indicationHeightSpec);
        }

        final int panelWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        // The panel is sized exactly to the full height minus the notification and indication
        // heights; with 2000, 300 and 200 it gets 1500.
        final int panelHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - notificationView.getMeasuredHeight()-indicationView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        if (panelView.getVisibility() != GONE) {
            panelView.measure(panelWidthSpec, panelHeightSpec);
        }

        final int infoWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        // The information and camera pages each take the full size of this view, since each fills
        // one whole page beside the main one.
        final int infoHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        if (informationView.getVisibility() != GONE) {
        	informationView.measure(infoWidthSpec, infoHeightSpec);
        }
        final int cameraWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        final int cameraHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        if (cameraView.getVisibility() != GONE) {
            cameraView.measure(cameraWidthSpec, cameraHeightSpec);
        }
        // This view always takes exactly the size it was offered.
        setMeasuredDimension(widthSize, heightSize);
	}

    /**
     * Darkens the background in proportion to how far the page is scrolled, with a stronger factor
     * for the camera side (positive offset) than for the information side (negative offset).
     */
    public void setBackgroundMask(float distance){
        int alpha;
        if(distance<0){
            alpha= 250;
        }
        else{
            alpha = 360;
        }
        // Alpha is |distance| / width times the factor times 0.6; on a 1080 px wide view, -540
        // gives 0.5 * 250 * 0.6 = 75 and +540 gives 0.5 * 360 * 0.6 = 108.
        alpha=(int)((Math.abs(distance)/this.getMeasuredWidth())*alpha*0.6);
        setBackgroundColor(toAlphaColor(alpha));
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        logger.debug("[onLayout()] [width:{}] [height:{}]", width, height);
        int measuredClockHeight = clockView.getMeasuredHeight();
		int measuredClockWidth=clockView.getMeasuredWidth();
        logger.debug("[onLayout()] [measuredClockHeight:{}] [measuredClockWidth:{}]",measuredClockHeight,measuredClockWidth);
        // Children are placed top to bottom in an order the later positions depend on: the
        // notification view starts at the clock's bottom and the indication view at the
        // notification's bottom.
        if(clockView.getVisibility() != GONE){
        	clockView.layout(0, 0, measuredClockWidth,measuredClockHeight);
        }
        int measuredPanelHeight = panelView.getMeasuredHeight();
		int measuredPanelWidth=panelView.getMeasuredWidth();
        logger.debug("[onLayout()] [measuredPanelHeight:{}] [measuredPanelWidth:{}]",measuredPanelHeight,measuredPanelWidth);
        if(panelView.getVisibility() != GONE){
        	// The panel is anchored to the bottom edge, so its top is the full height minus its
        	// measured height.
        	panelView.layout(0, height-measuredPanelHeight,measuredPanelWidth, height);
        }
        int measuredNotificationHeight = notificationView.getMeasuredHeight();
		int measuredNotificationWidth=notificationView.getMeasuredWidth();
        logger.debug("[onLayout()] [measuredNotificationHeight:{}] [measuredNotificationWidth:{}]",measuredNotificationHeight,measuredNotificationWidth);
        if(notificationView.getVisibility() != GONE){
        	// Uses the clock's bottom from the layout call above, so the clock must be laid out
        	// first.
        	notificationView.layout(0, clockView.getBottom(), measuredNotificationWidth,
        			clockView.getBottom()+measuredNotificationHeight);
        }
        int measuredIndicationHeight = indicationView.getMeasuredHeight();
		int measuredIndicationWidth=indicationView.getMeasuredWidth();
        logger.debug("[onLayout()] [measuredIndicationHeight:{}] [measuredIndicationWidth:{}]",measuredIndicationHeight,measuredIndicationWidth);
        if (indicationView.getVisibility() != GONE) {
        	indicationView.layout(0, notificationView.getBottom(), measuredIndicationWidth,
        			measuredIndicationHeight+notificationView.getBottom());
        }
        int measuredInforWidth = informationView.getMeasuredWidth();
        if (informationView.getVisibility() != GONE) {
        	// The information page sits one width to the left of the visible area, so a negative
        	// scrollX reveals it and scrollX = -width shows it fully.
        	informationView.layout(-measuredInforWidth, top, 0, height);
        }

        int measuredCameraWidth = cameraView.getMeasuredWidth();
        if (cameraView.getVisibility() != GONE) {
            // The camera page sits one width to the right of the visible area, so scrollX = width
            // shows it fully.
            cameraView.layout(measuredCameraWidth, top, measuredCameraWidth + measuredCameraWidth, height);
        }

		// The slide handler gets the current size on every layout pass.
		slideHandler.setScreenSize(width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The gradient is drawn on top of the children, except while the notification view holds
		// the touch.
		if (!couldNotUnlock) {
			logger.debug("unlockDetector.dispatchDraw");
			slideHandler.drawGradient(canvas);
		}
	}

	// The slide handler decides whether this view takes over the touch stream.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stored because onTouchEvent only processes actions while it is true; after this returns
        // true the framework sends the rest of the gesture straight to onTouchEvent.
        eventTracking = slideHandler.onInterceptTouch(event);
		logger.debug("event tracking ={}", eventTracking);
		return eventTracking;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // With the vendor toggle on and notifications pulled down, every event is refused;
        // refusing the down means this view gets nothing more of that gesture.
        boolean result = FeatureToggle.magazine_vendor.isEnabled() && notificationPulledDown;
        if (result) {
            logger.debug("motificationPullDown false");
            return false;
        } else {
            int action;
            // Only events for action index 0 with pointer id 0 are processed; for those,
            // getAction() holds no pointer index bits, so it matches the plain action constants in
            // the switch.
            if ((event.getActionIndex() == 0) && event.getPointerId(event.getActionIndex()) == 0) {
                logger.debug("event true");
                if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    logger.debug("event except 2 Action={} ,index={},id={}", event.getAction(),
                            event.getActionIndex(), event.getPointerId(event.getActionIndex()));
                }
                logger.debug("event Action={} ,index={},id={}", event.getAction(),
                        event.getActionIndex(), event.getPointerId(event.getActionIndex()));
                if (eventTracking) {
                    action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            logger.debug("ACTION_DOWN Action={} ,index={},id={}", event.getAction(),
                                    event.getActionIndex(), event.getPointerId(event.getActionIndex()));
                            // Start time of the swipe, later turned into the duration that
                            // handleSwipeRelease weighs.
                            touchStartTime = System.currentTimeMillis();
                            logger.debug("[camera_scroll] startTime:{}", touchStartTime);
                            // A new down clears the notification hold and the vertical-swipe lock
                            // left over from the previous gesture.
                            couldNotUnlock = false;
                            verticalSwipe = false;
                            // The child hit rects are taken once per down and compared with the
                            // event's x and y, which were captured before any offset below.
                            panelView.getHitRect(panelHitRect);
                            clockView.getHitRect(clockHitRect);
                            clockLayout.getHitRect(clockInnerHitRect);
                            informationView.clearAnimation();
                            logger.debug("[hitRect:{}] [{},{}]", panelHitRect, x, y);
                            if (!infoShowing && panelView.getVisibility() == View.VISIBLE) {
                                if (panelHitRect.contains((int) x, (int) y)) {
                                    panelTouching = true;
                                    // Adding scroll minus left/top turns this view's coordinates
                                    // into the panel's own; a panel with top 1400 receives a touch
                                    // at y 1500 as y 100. The same offset is undone after dispatch
                                    // so later consumers see the original coordinates.
                                    float panelScrolledX = panelView.getScrollX() - panelView.getLeft();
                                    float panelScrolledY = panelView.getScrollY() - panelView.getTop();
                                    event.offsetLocation(panelScrolledX, panelScrolledY);

                                    if (panelView.dispatchTouchEvent(event)) {
                                        panelHandled = true;
                                    }
                                    event.offsetLocation(-panelScrolledX, -panelScrolledY);
                                }
                            }

                            // The notification view is tried only when the panel did not accept
                            // the down, so at most one of the two owns the gesture.
                            if (!infoShowing && !panelHandled) {
                                notificationView.getHitRect(panelHitRect);
                                if (notificationView.getVisibility() == View.VISIBLE) {
                                    if (panelHitRect.contains((int) x, (int) y)) {
                                        notificationTouching = true;
                                        float scrolledX =
                                                notificationView.getScrollX() - notificationView.getLeft();
                                        float scrolledY =
                                                notificationView.getScrollY() - notificationView.getTop();
                                        event.offsetLocation(scrolledX, scrolledY);

                                        if (notificationView.dispatchTouchEvent(event)) {
                                            notificationHandled = true;
                                            // Once the notification view accepts the down, this
                                            // view keeps returning true and stops drawing the
                                            // unlock gradient.
                                            couldNotUnlock = true;
                                        }
                                        event.offsetLocation(-scrolledX, -scrolledY);
                                    }
                                }
                            }

                            if (!infoShowing) {
                                logger.debug("[ljy_dev] [clickClockEvent] mag_lock_weather:{}", infoShowing);
                                // The clock receives the down when it lands in its rect, but its
                                // result does not change routing.
                                if (clockHitRect.contains((int) x, (int) y)) {
                                    logger.debug("[ljy_dev] [clickClockEvent] down");
                                    clockView.dispatchTouchEvent(event);
                                }

                                // A tap counts as on the clock when y is inside the clock's
                                // vertical span and x lies from the inner layout's left edge up to
                                // 1.2 times its right coordinate; with left 100 and right 500, x
                                // from 100 up to just under 600 qualifies. Both rects must be
                                // non-empty.
                                if (clockHitRect.top < clockHitRect.bottom
                                        && (int) y >= clockHitRect.top && (int) y < clockHitRect.bottom) {
                                    if (clockInnerHitRect.left < clockInnerHitRect.right &&
                                            (int) x >= clockInnerHitRect.left &&
                                            x < clockInnerHitRect.right * 1.2) {
                                        clockTapped = true;
                                    }
                                }
                            }

                            // The gesture detector only sees events no child has claimed: not a
                            // clock tap, and neither the panel nor the notification view both
                            // touched and accepting.
                            if (!clockTapped && (!panelTouching || panelTouching && !panelHandled)
                                    && (!notificationTouching ||
                                    notificationTouching && !notificationHandled)) {
                                gestureDetector.onTouchEvent(event);
                            }

                            // The render engine gets the event unless a side page is showing and
                            // no horizontal scroll is active; then the information view gets it,
                            // in this view's coordinates.
                            if (!infoShowing || scrollingLeft || scrollingRight) {
                                LockScreenManager.getInstance().getRenderEngine().onTouch(null, event);
                            } else {
                                logger.debug("[ljy_dev] [clickClockEvent] inforViewHandleEvent:{}", infoShowing);
                                informationView.dispatchTouchEvent(event);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            logger.debug("ACTION_MOVE Action={} ,index={},id={}", event.getAction(),
                                    event.getActionIndex(), event.getPointerId(event.getActionIndex()));
                            // While the panel owns the gesture, moves are forwarded to it as long
                            // as the finger stays in its rect; leaving sends it a CANCEL and
                            // clears the flags, so later moves fall through to the gesture
                            // detector.
                            if (panelTouching && panelHandled) {
                                panelView.getHitRect(panelHitRect);

                                float panelScrolledX = panelView.getScrollX() - panelView.getLeft();
                                float panelScrolledY = panelView.getScrollY() - panelView.getTop();
                                event.offsetLocation(panelScrolledX, panelScrolledY);
                                if (panelHitRect.contains((int) x, (int) y)) {
                                    panelView.dispatchTouchEvent(event);
                                } else {
                                    // We started swiping inside panelView but "escaped"
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    panelView.dispatchTouchEvent(event);
                                    // Restores the original action so the notification, detector
                                    // and render engine dispatches below still see a move.
                                    event.setAction(action);
                                    panelTouching = false;
                                    panelHandled = false;
                                }
                                event.offsetLocation(-panelScrolledX, -panelScrolledY);
                            }
                            // The clock gets moves only while the finger is inside its rect; it
                            // gets no cancel on leaving.
                            clockView.getHitRect(clockHitRect);
                            if (!infoShowing && clockHitRect.contains((int) x, (int) y)) {
                                clockView.dispatchTouchEvent(event);
                            }

                            // Same hand-off as for the panel: forward while inside, cancel and
                            // release ownership once the finger leaves.
                            if (notificationTouching && notificationHandled) {
                                notificationView.getHitRect(panelHitRect);
                                float scrolledX =
                                        notificationView.getScrollX() - notificationView.getLeft();
                                float scrolledY =
                                        notificationView.getScrollY() - notificationView.getTop();
                                event.offsetLocation(scrolledX, scrolledY);

                                if (panelHitRect.contains((int) x, (int) y)) {
                                    notificationView.dispatchTouchEvent(event);
                                } else {
                                    // We started swiping inside notificationView but "escaped"
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    notificationView.dispatchTouchEvent(event);
                                    event.setAction(action);
                                    notificationTouching = false;
                                    notificationHandled = false;
                                }
                                event.offsetLocation(-scrolledX, -scrolledY);
                            }

                            if (!clockTapped && (!panelTouching || panelTouching && !panelHandled)
                                    && (!notificationTouching || notificationTouching && !notificationHandled)) {
                                gestureDetector.onTouchEvent(event);
                            }
                            if (!infoShowing || scrollingLeft || scrollingRight) {
                                LockScreenManager.getInstance().getRenderEngine().onTouch(null, event);
                            } else {
                                informationView.dispatchTouchEvent(event);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_POINTER_UP:
                            logger.debug("ACTION_UP Action={} ,index={},id={}", event.getAction(),
                                    event.getActionIndex(), event.getPointerId(event.getActionIndex()));
                            clockView.getHitRect(clockHitRect);
                            final long touchEndTime = System.currentTimeMillis();
                            // Duration of the whole touch in milliseconds; under 200 counts as a
                            // quick flick in slideLeft and slideRight.
                            final long middleTime = touchEndTime - touchStartTime;
                            if (panelTouching && panelHandled) {
                                panelView.getHitRect(panelHitRect);
                                float panelScrolledX = panelView.getScrollX() - panelView.getLeft();
                                float panelScrolledY = panelView.getScrollY() - panelView.getTop();
                                event.offsetLocation(panelScrolledX, panelScrolledY);
                                if (panelHitRect.contains((int) x, (int) y)) {
                                    panelView.dispatchTouchEvent(event);
                                } else {
                                    // We started swiping inside panelView but "escaped"
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    panelView.dispatchTouchEvent(event);
                                    event.setAction(action);
                                    panelTouching = false;
                                    panelHandled = false;
                                }
                                event.offsetLocation(-panelScrolledX, -panelScrolledY);
                            }

                            if (!infoShowing && clockHitRect.contains((int) x, (int) y)) {
                                clockView.dispatchTouchEvent(event);
                            }

                            if (notificationTouching && notificationHandled) {
                                notificationView.getHitRect(panelHitRect);
                                float scrolledX =
                                        notificationView.getScrollX() - notificationView.getLeft();
                                float scrolledY =
                                        notificationView.getScrollY() - notificationView.getTop();
                                event.offsetLocation(scrolledX, scrolledY);

                                if (panelHitRect.contains((int) x, (int) y)) {
                                    notificationView.dispatchTouchEvent(event);
                                } else {
                                    // We started swiping inside notificationView but "escaped"
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    notificationView.dispatchTouchEvent(event);
                                    event.setAction(action);
                                    notificationTouching = false;
                                    notificationHandled = false;
                                }
                                event.offsetLocation(-scrolledX, -scrolledY);
                            }

                            // An active horizontal scroll also counts as handled here, so the
                            // release of a sideways drag does not reach the detector.
                            boolean clickEventHandled =
                                    clockTapped || scrollingLeft || scrollingRight;
                            if (!clickEventHandled && (!panelTouching || panelTouching && !panelHandled)
                                    && (!notificationTouching ||
                                    notificationTouching && !notificationHandled)) {
                                gestureDetector.onTouchEvent(event);
                            }

                            // Runs before the scroll flags are cleared below, because both this
                            // call and the routing after it read them.
                            handleSwipeRelease(middleTime);
                            if (!infoShowing || scrollingLeft || scrollingRight) {
                                LockScreenManager.getInstance().getRenderEngine().onTouch(null, event);
                            } else {
                                informationView.dispatchTouchEvent(event);
                            }

                            // Resets the per-gesture state for the next down; couldNotUnlock and
                            // verticalSwipe stay as they are until that down.
                            scrollingLeft = false;
                            scrollingRight = false;
                            eventTracking = false;
                            panelTouching = false;
                            notificationTouching = false;
                            notificationHandled = false;
                            panelHandled = false;
                            clockTapped = false;
                            touchStartTime = 0;
                            break;
                        default:
                            break;
                    }
                }

                logger.debug("return  couldNotUnlock={} ,inforViewHandleEvent={},isScrollingLeft={},isScrollingRight={},this.tracking={}",
                        couldNotUnlock,
                        infoShowing,
                        scrollingLeft,
                        scrollingRight,
                        eventTracking);
                // The event is consumed when the notification view holds the gesture, when the
                // slide handler takes it while no side page or scroll is active, or while
                // tracking. The slide handler is only asked when couldNotUnlock is false and no
                // side page or horizontal scroll is active.
                return couldNotUnlock || (!infoShowing && !scrollingLeft && !scrollingRight
                        && slideHandler.onTouchEvent(event)) || eventTracking;
            } else {
                logger.debug("event false");
                return false;
            }
        }
    }

    /**
     * Settles the page after a release. absDistance is the magnitude of the last onScroll
     * distance, measured from where the gesture started rather than from the scroll offset;
     * onScroll sets at most one direction flag, so at most one branch runs.
     */
    private void handleSwipeRelease(long middleTime){
        final long absDistance = Math.abs(getScrollDistance());
        logger.debug("[camera_scroll] [sliderControl] middleTime:{} getScrollX:{} getScrollDistance:{}",
                middleTime, getScrollX(), absDistance);
        if (scrollingRight) {
            slideRight(middleTime, absDistance);
        }
        if (scrollingLeft) {
            slideLeft(middleTime, absDistance);
        }
    }

    private void slideLeft(long middleTime,long absDistance){
        logger.debug("[camera_scroll] [slideLeft] isScrollingLeft");
        // A negative scrollX means the information page is partly in view. There, a quick flick or
        // a drag beyond maxSwipeDistance goes back to the main page, while a slower, shorter drag
        // returns to the information page.
        if (getScrollX() < 0) {
            if (middleTime < 200) {
                resetScroll();
            } else {
                if (absDistance > maxSwipeDistance) {
                    resetScroll();
                } else {
                    scrollToInfo();
                }
            }
        } else {
            // Otherwise the camera page is being pulled in: a flick under 200 ms or a drag beyond
            // maxSwipeDistance opens it; with a 1080 px width, a 300 ms drag of 500 px opens it
            // and a 300 ms drag of 300 px snaps back.
            if (middleTime < 200) {
                Analytics.track(TrackEvent.mag_lock_camera_enter, null);
                showCameraView();
            } else {
                if (absDistance > (maxSwipeDistance)) {
                    Analytics.track(TrackEvent.mag_lock_camera_enter, null);
                    showCameraView();
                } else {
                    resetScroll();
                }
            }
        }
    }

    /**
     * Called after a rightward swipe. It snaps back when the view is not left of origin.
     * Otherwise a quick swipe under 200 ms or a long one beyond maxSwipeDistance settles on
     * information, and anything else snaps back.
     */
    private void slideRight(long middleTime,long absDistance){
        logger.debug("[camera_scroll] [slideRight] isScrollingRight");
        if (getScrollX() >= 0) {
            resetScroll();
        } else if (middleTime < 200 || absDistance > maxSwipeDistance) {
            scrollToInfo();
        } else {
            resetScroll();
        }
    }

    public void showCameraView() {
        // Animates over 500 ms until scrollX equals the camera width, bringing the camera page
        // fully into view; starting at 200 with width 1080, dx is 880. infoShowing is reused to
        // mark the camera as a shown side page.
        scroller.startScroll(getScrollX(), 0, cameraView.getMeasuredWidth() - getScrollX(), 0, 500);
        infoShowing = true;
        cameraView.startCamera();
        // After 900 ms on the main thread, scrolls back to origin and reselects the main page dot.
        TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
                infoShowing = false;

                invalidate();
                updatePageDots(1);
            }
        }, 900);
        invalidate();
        // The last dot marks the camera page; the delayed task below switches back to the centre
        // dot.
        updatePageDots(2);
    }

    public void resetScroll() {
        // Animates back to offset 0 over 500 ms, selects the centre dot and tells system UI the
        // side pages are hidden.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
        infoShowing = false;
        invalidate();
        updatePageDots(1);
        notifySystemUi(false);

        // Pairs with the onPause call made when the information page is shown.
        LockScreenManager.getInstance().onResume();
    }

    public void scrollToInfo() {
        // Does nothing while the info button reports its own scrolling. Otherwise it animates to
        // scrollX = -information width: from -300 with a width of 1080, dx = 300 - 1080 = -780,
        // ending at -1080.
        if (!infoButtonControl.isInfoScrolling()) {
            scroller.startScroll(getScrollX(), 0, -getScrollX() - informationView.getMeasuredWidth(), 0, 500);
            if (informationView != null) {
                // The scroll starts in any case, but the page is marked as shown, the first dot
                // selected, the guide marked and LockScreenManager paused only when the
                // information view is visible.
                if (informationView.getVisibility() == View.VISIBLE) {
                    logger.debug("[ljy_dev] [GestureButton] scrollToInfo markFirstShowInfoGuide");
                    infoShowing = true;

                    logger.debug("[inforViewHandleEvent()] [true]");

                    updatePageDots(0);
                    infoButtonControl.markFirstShowInfoGuide();
                    LockScreenManager.getInstance().onPause();
                }
            }
            invalidate();
        }
    }

    public MagazineEventMarker getCustomToast() {
		return indicationView;
	}

    /**
     * 0 selects the first dot (information page), 1 the centre dot (main page), 2 the last dot
     * (camera); other values, or no dots view set, change nothing.
     */
    private void updatePageDots(int state) {
        if (dotsView != null) {
            switch (state) {
                case 0:
                    dotsView.selectFirstDot();
                    break;
                case 1:
                    dotsView.selectCenterDot();
                    break;
                case 2:
                    dotsView.selectLastDot();
                    break;
            }
        }
    }

    // OnGestureListener
    @Override
    public boolean onDown(MotionEvent e) {
        // The detector's results are not used by onTouchEvent, so returning false here does not
        // stop onScroll or onSingleTapUp from firing.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	logger.traceEnter(this);
        // While a side page is showing, a tap is consumed without toggling anything.
        if (infoShowing) {
            logger.debug("[onSingleTapUp()] [inforViewHandleEvent]");
            return true;
        }
        // Nothing happens when panelControl reports loaded. Otherwise a tap while loading releases
        // it and records a hide event, and any other tap loads it and records a show event with
        // the current content id (null when there is no current content).
        if (!panelControl.isLoaded()) {
            logger.debug("[onSingleTapUp()] [is not animating]");
            if (panelControl.isLoading()) {
                logger.debug("[onSingleTapUp()] [closePanel()]");
                panelControl.release();

                AnalyticsParams params = Analytics.newParams();
                Analytics.track(TrackEvent.mag_lock_detail_hide, params);
            } else {
                logger.debug("[onSingleTapUp()] [openPanel()]");
                panelControl.load();

                AnalyticsParams params = Analytics.newParams();
                params.put("ua_action", "click");
                MagazineContent mc = renderControl.getCurrent();
                params.put("id", (mc == null ? null : mc.getId()));
                Analytics.track(TrackEvent.mag_lock_detail_show, params);
            }
        }
        logger.traceExit(this);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // No sideways scrolling while the slide handler reports the bouncer showing or the info
        // button is scrolling.
        if(slideHandler != null && slideHandler.isBouncerShowing()){
            return false;
        }

        boolean isInfoScroll = infoButtonControl.isInfoScrolling();
        logger.debug("[ljy_dev] [GestureButton]  infoScroll:{}", isInfoScroll);
        if (isInfoScroll) {
            logger.debug("[ljy_dev] [GestureButton]  isInfoScroll is true");
            return false;
        }

        if (e1 != null && e2 != null) {
            // Stored on every callback so the release logic has the latest net horizontal distance
            // of the gesture.
            setScrollDistance((int) (e2.getX() - e1.getX()));
            // An upward drag beyond the vertical threshold that is more vertical than horizontal
            // locks the gesture as vertical, but only before any sideways scroll and while no side
            // page shows; with the 187 px threshold, 250 px up and 50 px right qualifies.
            if (e1.getY() - e2.getY() > verticalSwipeThreshold
                    && Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())
                    && !scrollingLeft && !scrollingRight && !infoShowing) {
                verticalSwipe = true;
            } else if (e2.getX() - e1.getX() > horizontalSwipeThreshold
                    && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX())
                    && !verticalSwipe) {
                // A rightward drag scrolls only while the information page's left edge is still
                // off-screen. distanceX is the previous position minus the current one, negative
                // when moving right, so scrollBy lowers scrollX and brings that page in.
                int[] loc = new int[] { 0, 0 };
                informationView.getLocationOnScreen(loc);
                if (loc[0] < 0) {
                    scrollBy((int) distanceX, 0);
                    scrollingRight = true;
                    scrollingLeft = false;
                    setBackgroundMask(getScrollX());
                    slideHandler.disableDrag();
                }
                // System UI is notified on every rightward swipe callback past the threshold, even
                // when the page no longer moves.
                notifySystemUi(true);
            } else if (e1.getX() - e2.getX() > horizontalSwipeThreshold
                    && Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())
                    && !verticalSwipe) {
                int[] loc = new int[]{0, 0};
                cameraView.getLocationOnScreen(loc);
                // A leftward drag scrolls only while the camera page's left edge is still to the
                // right of the screen's left; a positive distanceX raises scrollX and pulls the
                // camera in.
                if (loc[0] > 0) {
                    scrollingRight = false;
                    scrollingLeft = true;
                    scrollBy((int) distanceX, 0);
                    setBackgroundMask(getScrollX());
                    slideHandler.disableDrag();
                    // Once more than 400 px of the camera page shows, the info button is hidden
                    // and system UI told; on a 1080 px display a camera left edge at 600 leaves
                    // 480 px showing.
                    if (AppContext.getContext().getResources().getDisplayMetrics().widthPixels - loc[0] > 400) {
                        notifyPanelShow();
                    }
                }
            }
        }

        // Always returns false; the scroll has already been applied above.
        return false;
    }

    /**
     * Only acts while the camera view is visible: it hides the info button and, with the vendor
     * toggle on and a callback present, sends "panel_show".
     */
    private void notifyPanelShow() {
        if(cameraView.getVisibility() == View.VISIBLE){
            logger.debug("infoButton set gone cameraView");
            infoButtonControl.hide();
            if (FeatureToggle.magazine_vendor.isEnabled() && systemUiCallback != null) {
                logger.info("notify systemui hide notification panel_show cameraView");
                Message m = new Message();
                m.obj = "panel_show";
                systemUiCallback.handleMessage(m);
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

	/**
	 * Always resets the slide handler first. Showing sends "panel_show" then "info_show" when the
	 * information view is visible; hiding sends "info_hide" at once and, when a mock view is set
	 * and not loading, "panel_hide" after 150 ms on the main thread.
	 */
	public void notifySystemUi(boolean showing) {
        slideHandler.resetState();
		if (showing) {
            if(informationView.getVisibility() == View.VISIBLE){
				logger.debug("infoButton set gone cameraView");
				infoButtonControl.hide();
				if (FeatureToggle.magazine_vendor.isEnabled() && systemUiCallback != null) {
					logger.info("notify systemui hide notification panel_show cameraView");
					Message m = new Message();
					m.obj = "panel_show";
                    systemUiCallback.handleMessage(m);
				}
				if (FeatureToggle.magazine_vendor.isEnabled() && systemUiCallback != null) {
					logger.info("notify systemui hide notification info_show cameraView");
					Message m = new Message();
					m.obj = "info_show";
                    systemUiCallback.handleMessage(m);
				}
			}
        } else {
            if (FeatureToggle.magazine_vendor.isEnabled()) {
                logger.info("notify systemui show notification = {}", " " + systemUiCallback);
                if (systemUiCallback != null) {
                    logger.info("notify systemui show notification");
                    Message m = new Message();
                    m.obj = "info_hide";
                    systemUiCallback.handleMessage(m);
                }
            }

            if (FeatureToggle.magazine_vendor.isEnabled() && mockView != null && !mockView.isLoading()) {
                TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at run time, because the callback is read when the delayed
                        // task runs, not when it was posted.
                        if (systemUiCallback != null) {
                            logger.info("notify systemui show notification");
                            Message m = new Message();
                            m.obj = "panel_hide";
                            systemUiCallback.handleMessage(m);
                        }
                    }
                }, 150);
            }
        }
    }

	public void setUnlockRunnable(Runnable unlockRunnable) {
		logger.info("unlockDetector set setUnlockRunnable {}", unlockRunnable);
		slideHandler.setUnlockRunnable(unlockRunnable);
	}

    /**
     * panelControl and renderControl must be set before taps reach onSingleTapUp, which reads
     * both.
     */
    public void setMagazinePanelControl(MagazineLoader narrowPanelControl) {
        this.panelControl = narrowPanelControl;
    }

    public void setMagazineRenderControl(MagazineNavigator magazineRenderControl) {
        this.renderControl = magazineRenderControl;
    }

    public void doUnlock() {
		logger.debug("unlockDetector.doUnlock");
		slideHandler.doUnlock();
    }

	/**
	 * Called as the unlock listener's refresh; it resets the navigator only when the vendor toggle
	 * is off and a navigator has been set.
	 */
	@Override
	public void refresh() {
		if (renderControl != null && (!FeatureToggle.magazine_vendor.isEnabled())) {
            renderControl.reset();
        }
	}
	
	public NotificationView getNotificationView(){
		if(notificationView != null){
			return notificationView;
		}
		return null;
	}

    public void setSelrorixMagazineMockView(BaseMagazinePanelItem selrorixMagazineMockView) {
        this.mockView = selrorixMagazineMockView;
    }
	


    /**
     * Signed last horizontal gesture distance; handleSwipeRelease uses its absolute value.
     */
    public int getScrollDistance() {
        return scrollDistance;
    }

    public void setScrollDistance(int scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    public IndicationView getIndicationView(){
    	if(indicationView != null){
    		return indicationView;
    	}
    	return null;
    }
    
    // Black with the given alpha in the top byte.
    private int toAlphaColor(int alpha) {
        // With alpha 108 this gives 0x6C000000, a translucent black.
        final int RGB_BLACK = 0x00000000;
        return (alpha << 24) | (RGB_BLACK);
    }


}
