/*
 * Holds one lazily built Apache HttpClient and one cached thread pool for the program, and answers
 * questions about the current connection. getHttpClient creates the client on first use and
 * re-applies the carrier proxy on every call, so the next caller picks up a switch between mobile
 * data and Wi-Fi. The connectivity helpers read system services through AppContext, so AppContext
 * must hold a context before they are called. getNetworkType and getNetworkClass map the
 * platform's network type constants to the program's own small codes.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class NetworkUtils {

	/**
	 * Shared by every caller of getHttpClient; the connection manager is thread safe, and the
	 * synchronized getter keeps creation to a single instance.
	 */
	private static HttpClient sharedClient= null;
	private static ExecutorService executor = null;
	
	public static void applyProxy(HttpClient client){
		
		HttpParams params = client.getParams();
		
		// Sets the system default proxy on a mobile connection that has one and removes it
		// otherwise, so a proxy set while on mobile data does not stay on the client after a move
		// to Wi-Fi.
		if (isProxyRequired()) {
			String host;
            int port;
            
    		host = Proxy.getDefaultHost();
            port = Proxy.getDefaultPort();
			
			HttpHost proxy = new HttpHost(host, port);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}else{
			params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		// Allows 15 seconds each for waiting on a pooled connection, for connecting and for
		// reading. The per-route connection limit is lifted, so requests to one host are not held
		// back by it.
		ConnManagerParams.setTimeout(params, 15000);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRoute() {
					public int getMaxForRoute(HttpRoute httpRoute) {
						return Integer.MAX_VALUE;
					}
				});

		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);

		// Redirects are not followed and no Expect: 100-continue handshake is sent, and stale
		// checking tests a pooled connection before reuse.
		HttpClientParams.setRedirecting(params, false);
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Registers only the http scheme on port 80 with the connection manager.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		DefaultHttpClient defaultClient = new DefaultHttpClient(
				new ThreadSafeClientConnManager(params, schemeRegistry), params);
		
		// keep connections alive for 30 seconds when the response gives no duration
		defaultClient
				.setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy() {
					public long getKeepAliveDuration(HttpResponse response,
							HttpContext context) {
						long keepAlive = super.getKeepAliveDuration(response,
								context);
						if (keepAlive == -1) {
							keepAlive = 30 * 1000;
						}
						return keepAlive;
					}
				});
		
		return defaultClient;
	}	

    private static boolean isProxyRequired() {
        boolean res = false;

        ConnectivityManager manager = (ConnectivityManager) AppContext
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo mobNetInfo = manager.getActiveNetworkInfo();
            if (mobNetInfo != null) {
                // Only a mobile connection can lead to a proxy; any other type leaves the result
                // false.
                if (mobNetInfo.getType() != ConnectivityManager.TYPE_WIFI
                        && mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    res = hasDefaultProxy();
                }
            }
        }
        return res;
    }
	
    public static boolean isNetworkAvailable(){
    	// Starts true, so a missing AppContext reports the network as available; a missing
    	// ConnectivityManager, no active network or an unavailable one reports false.
    	boolean networkAvailable = true;
    	Context context = AppContext.getContext(); 
    	if ( context != null ){
    		ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager == null){
            	networkAvailable = false;
            }
            else{
            	NetworkInfo mobNetInfo = manager.getActiveNetworkInfo();
            	if( mobNetInfo == null || !mobNetInfo.isAvailable() ){
            		networkAvailable = false;
            	}
            }
    	}
    	
    	return networkAvailable;
    }
    
    
    private static boolean hasDefaultProxy() {

        boolean res = false;
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();

        // Both parts must be present; the platform reports no port as -1.
        if (!TextUtils.isEmpty(host) && port != -1) {
            res = true;
        }

        return res;
    }
	
	public static synchronized HttpClient getHttpClient(){
		if( sharedClient==null ){		
			sharedClient=NetworkUtils.createHttpClient();	
		}
		
		NetworkUtils.applyProxy(sharedClient);

		return sharedClient;
	}
	
	public static synchronized ExecutorService getExecutor(){
		if( executor == null ){
			// The cached pool starts threads on demand and reuses idle ones, so bursts of tasks
			// are not held back by a fixed thread count.
			executor =  Executors.newCachedThreadPool();
		}
		return executor;
	}
	
	/**
	 * Builds both singletons ahead of time so the first request does not pay for their creation.
	 */
	public static void initNetwork(){
		getHttpClient();
		getExecutor();
	};
	
	/**
	 * get current mobile network type
	 * @return	1 for GPRS or EDGE, 2 for CDMA, 8 for LTE, otherwise 0
	 */
	@SuppressWarnings("deprecation")
	public static int getNetworkType(){
	    int netType = 0;
	    TelephonyManager phonyMgr = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	    // Reads the radio type whether or not mobile data is the active connection; any type not
	    // listed, including unknown, maps to 0.
	    int nwType = phonyMgr.getNetworkType();

        switch(nwType){
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
            netType = 1;
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            netType = 2;
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
            netType = 8;
            break;
        default:
            break;
        }
        return netType;
	}
    
	/**
	 * get current internet connection type
	 * @return	0-unknown, 1-wifi, 2-2G, 3-3G and 4-4G.
	 */
    public static int getNetworkClass() {
    	int networkClass = 0;
    	Context context = AppContext.getContext();
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // Compares the type name, not the numeric type: "WIFI" gives 1, "MOBILE" looks up
                // the radio type, and any other name stays 0.
                final String type = activeNetwork.getTypeName();

                if ("WIFI".equals(type)) {
                	networkClass = 1;
                } else if ("MOBILE".equals(type)) {
                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    final int Type = telephonyManager.getNetworkType();
                    // Groups radio types into generations: for example HSPA gives 3 and LTE gives
                    // 4, while a type not listed here, such as an unknown one, leaves 0.
                    switch (Type) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS: 
                        	networkClass = 2;
                        	break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        	networkClass = 3;
                        	break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        	networkClass = 4;
                        	break;
                    }
                }
            }
        }
        
        return networkClass;
    }
    
}
