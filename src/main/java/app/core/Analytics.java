/*
 * Static entry point for event tracking. The many track, report and onEvent entry points and the
 * newParams aliases all end in the same calls: TrackEvent.shouldReport filters, then send logs and
 * hands the category, action and parameter map to the analytics provider from AppContext.
 */
package app.core;

/**
 * Tracks events: each one that its category lets through goes to the statistics module.
 */
public class Analytics {
	private static final Logger log = Logs.getLogger(Analytics.class);

	/**
	 * Every alias below returns a new, empty parameter set; none are shared.
	 */
	public static AnalyticsParams newParams() {
		return new AnalyticsParams();
	}

	public static AnalyticsParams create() {
		return newParams();
	}

	public static AnalyticsParams createParams() {
		return newParams();
	}

	public static AnalyticsParams getParams() {
		return newParams();
	}

	public static AnalyticsParams getInstance() {
		return newParams();
	}

	public static void track(TrackEvent event, AnalyticsParams params) {
		if (TrackEvent.shouldReport(event)) {
			// The category is the name of the event's category constant and the action is the
			// event's own name, so event X in category C is sent as (C, X).
			send(event.getCategory().name(), event.name(), params);
		}
	}

	public static void trackEvent(TrackEvent event, AnalyticsParams params) {
		track(event, params);
	}

	public static void onEvent(TrackEvent event, AnalyticsParams params) {
		track(event, params);
	}

	public static void report(TrackEvent event, AnalyticsParams params) {
		track(event, params);
	}

	public static void report(String action, AnalyticsParams params) {
		// This overload skips the shouldReport filter and always uses the fixed category "ua".
		send("ua", action, params);
	}

	private static void send(String category, String action, AnalyticsParams params) {
		log.info("track {} {} {}", category, action, params == null ? null : params.getValues());
		// A null params sends a null map, not an empty one.
		AppContext.getAnalytics().event(category, action, params == null ? null : params.getValues());
	}
}
