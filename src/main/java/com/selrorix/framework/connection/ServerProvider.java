/*
 * Routes protocol requests to a network sender and exposes the HTTP client, gzip codec, server
 * addresses and user agent to the rest of the app. onCreate must run first: it builds the address
 * manager and, outside the gallery process, the sender that the query and relogin methods use.
 * Both query styles wrap a ProtocolBase in an HttpQuery and check that the module is enabled and
 * the network is up. They then fill in a 20-second timeout and the java_server type when none is
 * given.
 */
package com.selrorix.framework.connection;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.common.lib.intf.provider.IServerProvider;
import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AddressConfig;
import app.core.AddressManager;
import app.core.AppContext;
import app.core.Codec2;
import app.core.GzipCodec;
import app.core.HttpClient;
import app.core.HttpQuery;
import app.core.HttpService;
import app.core.HttpService2;
import app.core.Logger;
import app.core.Logs;
import app.core.LogTag;
import app.core.ProtocolBase;
import app.core.ProtocolBase.ServerType;
import app.core.ProtocolCallback;
import app.core.Request;
import app.core.Sender;
import app.core.TaskScheduler2;
import app.core.UserAgentBuilder;
import app.core.UserInfoPrefs;

public class ServerProvider extends AbstractModuleProvider implements
		IServerProvider {

	private Logger log = Logs.getLogger(ServerProvider.class);

	/**
	 * Created before the gallery-process check, so it exists in every process; httpService is only
	 * assigned outside the gallery process.
	 */
	private AddressManager frontService;

	private Sender httpService;


	@Override
	protected void onCreate() {
		frontService = new AddressManager();
		if (AppContext.getStatusProvider().isGalleryProcess()) {
			return;
		}

		// The day counter update is posted to the scheduler rather than run inline in onCreate.
		httpService = new HttpService2();

		log.info("onCreate");

		TaskScheduler2.getInstance().post(new Runnable() {			
			@Override
			public void run() {
				new UserInfoPrefs().incrementDayCount();
			}
		});

	}	
	@Override
	public boolean toQuery(ProtocolBase protocol, ProtocolCallback callback) {
		HttpQuery query = new HttpQuery(protocol);
		query.setCallback(callback);
		return toQuery(query, protocol.getServerType(), 0);
	}

	@Override
	public boolean toQuery(Request query) {
		return toQuery(query, null, 0);
	}

	/**
	 * A zero timeout becomes 20000 ms and a null server type becomes java_server; for example
	 * toQuery(request) sends with java_server and 20000 ms. Returns false when offline, when the
	 * module is disabled, or when sending throws.
	 */
	private boolean toQuery(Request query,
			ServerType serverType,long timeout) {
		log.info("toQuery {}", query);
		try {
			if (canInternet()) {
				if (timeout == 0){
					timeout = 20000;
				}
				if (serverType == null){
					serverType = ServerType.java_server;
				}
				return httpService.sendAsync(query, timeout,serverType);
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}

		return false;
	}

	@Override
	public IModuleProvider.ModuleName moduleName() {
		return IModuleProvider.ModuleName.server;
	}
	@Override
	public boolean toBlockQuery(ProtocolBase protocol, ProtocolCallback callback) {
		// Only a Boolean result is passed through; null from an offline call, or any other object
		// type, yields false.
		Object boolTag =  toBlockQuery(protocol, callback, 20000);
		if(boolTag instanceof Boolean){
			return (Boolean) boolTag;
		}
		return false;
	}

	@Override
	public Object toBlockQuery(ProtocolBase protocol, ProtocolCallback callback,
			long timeout) {
		HttpQuery query = new HttpQuery(protocol);
		query.setCallback(callback);
		return toBlockQuery(query, protocol.getServerType(), timeout);

	}

	/**
	 * Uses the same defaults as the async path, but returns whatever sendBlocking produces, or
	 * null when offline, disabled, or on an exception.
	 */
	private Object toBlockQuery(Request query, ServerType serverType, long timeout) {
		try {
			log.info("toQuery {}", query);
			if (canInternet()) {
				if (timeout == 0){
					timeout = 20000;
				}
				if (serverType == null){
					serverType = ServerType.java_server;
				}
				return httpService.sendBlocking(query, timeout,serverType);
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}

		return null;
	}

	@Override
	public HttpService getHttpService() {
		// A new client is built on each call, so callers never share one instance.
		return new HttpClient();
	}


	@Override
	public Codec2 getZipChannel() {
		return new GzipCodec();
	}


	@Override
	public String[] getAddress(AddressConfig.ServerType serverType) {
		if (canInternet()) {
			return frontService.getAddress2(serverType);
		}
		return null;
	}

	@Override
	public void relogin() {
		if (canInternet()) {
			httpService.reset();
		}
	}

	/**
	 * Both the provider's own enable flag and the status provider's network check must hold.
	 */
	private boolean canInternet() {
		return this.isEnable() && AppContext.getStatusProvider().checkNetwork();
	}

	@Override
	public String getDimensionUserAgent() {
		return UserAgentBuilder.build(AppContext.getContext());
	}

}
