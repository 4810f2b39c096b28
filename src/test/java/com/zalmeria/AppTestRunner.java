/*
 * Runs each test in Robolectric's sandbox and changes only how the sandbox loads classes, for
 * every test class that names this runner.
 */
package com.zalmeria;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken from httpclient as the app ships it, not from the few
 * classes of that package that the Android jar holds.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The sandbox does not acquire this package, so its classes load from the test class path;
		// the trailing dot matches org.apache.http and everything under it.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
