/*
 * Shows a splash screen with the guide background, binds the gallery service client, and after
 * five seconds opens HomepageActivity and closes itself. onDestroy cancels the timer, so leaving
 * the splash early stops the homepage from launching later.
 */
package com.zalmeria;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import app.core.GalleryServiceClient;
import com.zalmeria.xixi.R;
import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends AbstractMagazineSettingsActivity {
	private Timer timer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getAppContext()).inflate(R.layout.activity_wrapper_layout, null, false);
		if (Build.VERSION.SDK_INT > 16) {
			view.setBackground(getResources().getDrawable(R.drawable.guide_bg));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_bg));
        }
		setContentView(view);
		GalleryServiceClient.getInstance().bind();
		timer = new Timer();
		// The task runs on the Timer's background thread, not the main thread, and the 5000 ms
		// delay passed below sets how long the splash stays up.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomepageActivity.class);
				startActivity(intent);
				finish();
			}
		};
		timer.schedule(task, 5000);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
