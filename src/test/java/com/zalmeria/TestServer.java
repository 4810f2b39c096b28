/*
 * Starts a ContentServer on the files under stubs/server-data, a path taken relative to the
 * working directory. It writes the server's address into the app's meta-data under
 * address_service, where the app's address lookup finds it. The caller owns the returned server
 * and must stop it.
 */
package com.zalmeria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import stubs.server.ContentServer;

/**
 * Starts the stand-in content server on this machine and points the app's address lookup at it,
 * through the app's "address_service" setting.
 */
public final class TestServer {

	private TestServer() {
	}

	public static ContentServer start() throws IOException {
		ContentServer server = new ContentServer(new File("stubs/server-data"));
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		// This mutable ApplicationInfo is the one the package manager hands the app, so meta-data
		// written here is what the app reads later.
		ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		// Meta-data is null when the manifest declares none, so a Bundle is created before the
		// address is put in.
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		info.metaData.putString("address_service", server.getAddressServiceUrl());
		return server;
	}
}
