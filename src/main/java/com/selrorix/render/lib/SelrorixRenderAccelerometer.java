/*
 * Reads the default accelerometer and passes each reading to native code on the GL thread. start
 * and stop register and unregister the listener. Before posting a reading, x and y are swapped and
 * one sign flipped, depending on the current configuration orientation and the display rotation
 * read once in the constructor. z is always passed unchanged.
 */
package com.selrorix.render.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

public class SelrorixRenderAccelerometer implements SensorEventListener {
	private static final String TAG = "SelrorixRenderAccelerometer";
	private final SensorManager sensorManager;
	private final Sensor sensor;
	private final Context context;
	private final int displayRotation;

	public SelrorixRenderAccelerometer(Context context) {
		this.context = context;
		this.sensorManager = (SensorManager) this.context
				.getSystemService(Context.SENSOR_SERVICE);
		this.sensor = this.sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// The rotation is read once here, so later display rotations do not change the remapping.
		this.displayRotation = windowManager.getDefaultDisplay()
				.getOrientation();
	}

	public void start() {
		this.sensorManager.registerListener(this, this.sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void startWithRate(float frameRate) {
		this.sensorManager.registerListener(this, this.sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		this.sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		// Events from any other sensor type are ignored.
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;

		float scalar;
		float fixedX = event.values[0];
		float fixedY = event.values[1];
		float fixedZ = event.values[2];

		int orientation = context.getResources().getConfiguration().orientation;
		// Landscape with a nonzero rotation maps (x=2, y=5) to (x=-5, y=2).
		if (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& this.displayRotation != 0) {
			scalar = -1.f;
			float tmp = fixedY;
			fixedY = fixedX;
			fixedX = tmp * scalar;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT
				&& this.displayRotation != 0) {
			scalar = -1.f;
			float tmp = fixedX;
			fixedX = fixedY;
			fixedY = tmp * scalar;
		}

		// The anonymous Runnable can only capture final locals, so the adjusted values are copied
		// into finals.
		final float fixedX2 = fixedX;
		final float fixedY2 = fixedY;
		final float fixedZ3 = fixedZ;

		// The native call is posted to the GL thread instead of being made on the sensor
		// callback's thread.
		SelrorixRenderHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onSensorChanged(fixedX2, fixedY2, fixedZ3, event.timestamp);
			}
		});
	}

	/**
	 * Implemented in native code; receives the remapped values and the event timestamp.
	 */
	public static native void onSensorChanged(float x, float y, float z,
			long timestamp);

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
