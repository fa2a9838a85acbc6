/*
 * Checks NetworkUtils under Robolectric. setUp starts a loopback HttpServer that records each
 * request target and answers /moved with a 302 and any other path with a two-byte "ok". It then
 * hands a built activity to AppContext. Each test fakes the active connection through the shadow
 * ConnectivityManager and the radio through the shadow TelephonyManager, and sets the
 * http.proxyHost and http.proxyPort properties before reading the shared client or the network
 * queries. The requests list shows whether a request went through the proxy: a proxied request
 * arrives with the absolute URL as its target, a direct one with only its path. tearDown clears
 * the proxy properties and stops the server.
 */
package com.baidu.appx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shared HTTP client and the network queries, with the Context the library's caller hands to
 * AppContext; requests go to a loopback server started here.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
	
	/**
	 * Bound in setUp to port 0, so the system picks a free port, which port() reads back.
	 */
	private HttpServer server;
	/** request targets as the server saw them */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The activity's application, whose system services are the ones the shadows configure, so
	 * NetworkUtils sees the faked connection and radio.
	 */
	private Application app;
	
	@Before
	public void setUp() throws Exception {
		// Only the loopback address is bound, and a backlog of 0 leaves the queue length to the
		// system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The target is recorded before answering, so it is in the list as soon as execute
			// returns.
			requests.add(exchange.getRequestURI().toString());
			if (exchange.getRequestURI().getPath().equals("/moved")) {
				exchange.getResponseHeaders().add("Location", "/elsewhere");
				// A length of -1 sends no body, so the client gets the 302 with only its Location
				// header.
				exchange.sendResponseHeaders(302, -1);
			}
			else {
				// The fixed length 2 matches the two bytes written next, which get() expects as
				// the body.
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes("UTF-8"));
			}
			exchange.close();
		});
		server.start();
		
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		app = activity.getApplication();
		// NetworkUtils reads its Context through AppContext, so this must happen before any call
		// under test.
		AppContext.setContext(activity);
	}
	
	@After
	public void tearDown() {
		// System properties outlive a single test, so they are cleared here; otherwise a later
		// test would start with a proxy already set.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
	
	/**
	 * The client is built on mobile with the proxy pointing at the test server, so a request for
	 * another host still arrives here, with its full URL as target. After the switch to wifi the
	 * same instance is returned, and a request reaches the server directly with only its path. So
	 * the proxy is removed from the shared client rather than a new client being made.
	 */
	@Test
	public void theSharedClientGoesThroughTheMobileProxyOnlyWhileOnMobile() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
		setProxy("127.0.0.1", port());
		HttpClient client = NetworkUtils.getHttpClient();
		get(client, "http://ads.example/track?id=1");
		assertEquals("http://ads.example/track?id=1", requests.get(0));
		
		network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		assertSame(client, NetworkUtils.getHttpClient());
		get(client, "http://127.0.0.1:" + port() + "/direct");
		assertEquals("/direct", requests.get(1));
	}
	
	/**
	 * Reads the default-proxy parameter without sending anything. On mobile it stays unset until
	 * http.proxyHost is set, then holds that host and port. On wifi it is cleared again even
	 * though the properties remain.
	 */
	@Test
	public void theProxyIsUsedOnlyWithAProxyHostOnMobile() {
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
		assertNull(proxyOf(NetworkUtils.getHttpClient()));
		
		setProxy("10.0.0.172", 80);
		assertEquals(new HttpHost("10.0.0.172", 80), proxyOf(NetworkUtils.getHttpClient()));
		
		network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		assertNull(proxyOf(NetworkUtils.getHttpClient()));
	}
	
	/**
	 * The /moved request returns the 302 itself and the server sees one request, so redirects are
	 * not followed. An https URL fails inside the client before reaching the server, and both
	 * timeouts read 15000 ms.
	 */
	@Test
	public void theClientKeepsRedirectsSpeaksOnlyHttpAndTimesOut() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		HttpClient client = NetworkUtils.getHttpClient();
		
		HttpResponse moved = client.execute(new HttpGet("http://127.0.0.1:" + port() + "/moved"));
		EntityUtils.consume(moved.getEntity());
		assertEquals(302, moved.getStatusLine().getStatusCode());
		assertEquals("/elsewhere", moved.getFirstHeader("Location").getValue());
		assertEquals(1, requests.size());
		
		try {
			client.execute(new HttpGet("https://127.0.0.1:" + port() + "/secure"));
			fail("https went through");
		} catch (ClientProtocolException expected) {
			// The client's scheme registry has no https entry, so the failure is wrapped as the
			// cause of a ClientProtocolException.
			assertEquals("Scheme 'https' not registered.", expected.getCause().getMessage());
		}
		assertEquals(1, requests.size());
		
		assertEquals(15000, HttpConnectionParams.getConnectionTimeout(client.getParams()));
		assertEquals(15000, HttpConnectionParams.getSoTimeout(client.getParams()));
	}
	
	/**
	 * A connected wifi network counts as available; a disconnected one and no active network do
	 * not.
	 */
	@Test
	public void isNetworkAvailableReadsTheHeldContext() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		assertTrue(NetworkUtils.isNetworkAvailable());
		
		network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
		assertFalse(NetworkUtils.isNetworkAvailable());
		
		network(0, null, false);
		assertFalse(NetworkUtils.isNetworkAvailable());
		
		// before the caller sets a context, the network counts as available
		Field context = AppContext.class.getDeclaredField("context");
		context.setAccessible(true);
		// Clearing the static field by reflection reproduces the state before
		// AppContext.setContext is called.
		context.set(null, null);
		assertTrue(NetworkUtils.isNetworkAvailable());
	}
	
	/**
	 * Each radio is set while the active network is mobile, and both queries are checked against
	 * the same slot of types and classes. For example, LTE expects type 8 and class 4, and UNKNOWN
	 * expects 0 and 0.
	 */
	@Test
	public void networkTypeAndClassFollowTheRadio() {
		int[] radios = { TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE
				, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_UMTS
				, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_LTE
				, TelephonyManager.NETWORK_TYPE_UNKNOWN };
		// Expected getNetworkType results, slot by slot with radios.
		int[] types = { 1, 1, 2, 0, 0, 8, 0 };
		// Expected getNetworkClass results, slot by slot with radios.
		int[] classes = { 2, 2, 2, 3, 3, 4, 0 };
		
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
		for (int i = 0; i < radios.length; ++i) {
			radio(radios[i]);
			assertEquals("type of radio " + radios[i], types[i], NetworkUtils.getNetworkType());
			assertEquals("class of radio " + radios[i], classes[i], NetworkUtils.getNetworkClass());
		}
		
		// wifi is class 1 whatever the radio, other connections and none are 0
		network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		assertEquals(1, NetworkUtils.getNetworkClass());
		network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true);
		assertEquals(0, NetworkUtils.getNetworkClass());
		network(0, null, false);
		assertEquals(0, NetworkUtils.getNetworkClass());
	}
	
	/** Makes the active network one of the given type and type name, as the platform names them; a null name means none. */
	private void network(int type, String typeName, boolean available) {
		// With a null typeName, null becomes the active info, which the shadow reports as no
		// active network.
		NetworkInfo info = null;
		if (null != typeName) {
			// The same flag is passed as both available and connected, with no detailed state and
			// subtype 0.
			info = ShadowNetworkInfo.newInstance(null, type, 0, available, available);
			// newInstance takes no type name, so the field is set by reflection for getTypeName to
			// return.
			ReflectionHelpers.setField(info, "mTypeName", typeName);
		}
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}
	
	private void radio(int networkType) {
		// Sets what the TelephonyManager's getNetworkType returns.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(networkType);
	}
	
	/** the system's default proxy, which android.net.Proxy reads */
	private static void setProxy(String host, int port) {
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", String.valueOf(port));
	}
	
	private static Object proxyOf(HttpClient client) {
		// Null while no proxy is set in the client's parameters.
		return client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY);
	}
	
	private int port() {
		return server.getAddress().getPort();
	}
	
	private static void get(HttpClient client, String url) throws Exception {
		// The "ok" body shows the request was answered by this server; reading the whole entity
		// also frees the connection for the client's next request.
		HttpResponse response = client.execute(new HttpGet(url));
		assertEquals("ok", EntityUtils.toString(response.getEntity()));
	}
}
