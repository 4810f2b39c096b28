/*
 * Checks which jar each of a set of org.apache.http classes comes from. The lookup uses the class
 * loader of HttpClientProvider, so it sees the same classes as the app's request code.
 */
package app.core;

import static org.junit.Assert.assertTrue;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.security.CodeSource;

/**
 * The org.apache.http classes of the request path come from httpclient/httpcore, also those the
 * Android jar holds a few of its own (params, the socket factory, the connect timeout).
 */
@RunWith(AppTestRunner.class)
public class ApacheHttpClassesTest {

	@Test
	public void requestPathUsesTheHttpClientJars() throws Exception {
		ClassLoader app = HttpClientProvider.class.getClassLoader();
		for (String name : new String[] {"org.apache.http.impl.client.DefaultHttpClient",
				"org.apache.http.params.HttpParams", "org.apache.http.params.HttpConnectionParams",
				"org.apache.http.conn.scheme.SocketFactory", "org.apache.http.conn.ConnectTimeoutException"}) {
			// With initialize set to false, forName loads the class without running its static
			// initialisers. A class from the boot path can have no CodeSource, hence the null
			// case.
			CodeSource source = Class.forName(name, false, app).getProtectionDomain().getCodeSource();
			String jar = source == null ? "none" : source.getLocation().getPath();
			// Passes only for a path ending in an httpclient or httpcore jar, and "none" always
			// fails; the message names the class and its origin.
			assertTrue(name + " from " + jar, jar.matches(".*/http(client|core)-[^/]*\\.jar"));
		}
	}
}
