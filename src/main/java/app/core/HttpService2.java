/*
 * Sends protocol requests through a lazily created ConnectionManager and routes the replies back.
 * A reply goes either to a thread blocked in sendBlocking or to the handler registered by
 * sendAsync. Replies reach the response callback as parsed iq stanzas, keyed by their id
 * attribute. If a latch exists for that id, the parser is stored and the latch released. Otherwise
 * the matching pending handler is removed, and its parsing and callback run on a receiver pool
 * thread. The maps are concurrent because senders and the receiver use them from different
 * threads.
 */
package app.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpService2 implements Sender {

	private static Logger logger = Logs.getLogger(HttpService2.class);

	private Dispatcher sender;

	/**
	 * Async handlers keyed by client id; each is removed when its reply arrives.
	 */
	private Map<String, ProtocolHandler> pendingHandlers = new ConcurrentHashMap();

	/**
	 * An entry exists only while sendBlocking waits on that id, and its presence decides which
	 * route a reply takes.
	 */
	private Map<String, CountDownLatch> latches = new ConcurrentHashMap();

	private Map<String, XmlReader2> parsedResponses = new ConcurrentHashMap();

	private ResponseCallback responseListener = new ResponseCallback() {
		private ThreadFactory threadFactory = new ThreadFactory() {

			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, "http_receiver");
			}
		};
		// No core threads and a SynchronousQueue: each dispatch reuses an idle thread or starts a
		// new one, and idle threads end after 6 seconds. The threads are named http_receiver, and
		// sendBlocking checks for that name.
		private ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 6L, TimeUnit.SECONDS,
				new SynchronousQueue(), threadFactory);

		@Override
		public void onResponse(ResultBatch.ResultCode resultCode, List<XmlReader2> parsers) {
			// Any batch status other than OK makes this throw before any parser is handled.
			if (ResultBatch.ResultCode.OK != resultCode ) {
				logger.info("callback error:{}", resultCode);
				throw new RuntimeException("type_error");
			}

			for (XmlReader2 parser : parsers) {
				try {
					// Only iq stanzas are routed; other tags are skipped.
					if (parser.isTag(StanzaKind.iq.name())) {

						String id = parser.getAttribute("id");
						if (latches.containsKey(id)) {
							// a blocking sender is waiting for this response
							logger.debug("id:{} countDownMap", id);
							parsedResponses.put(id, parser);
							latches.get(id).countDown();
						} else {

							logger.debug("hanldeReceiving ! getCurrentTagName:{}", parser.getTagName());

							ProtocolHandler handler = pendingHandlers.remove(id);
							if (handler != null) {
								dispatch(handler, parser);
							}
						}
					}
				} catch (Exception e) {
					// A failing parser is logged, and the rest of the batch is still handled.
					logger.error(LogTag.nibaogang, e);
				}
			}
		}

		private void dispatch(ProtocolHandler handler, XmlReader2 reader) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					long startTime = System.currentTimeMillis();
					ProtocolCallback callback = handler.getCallback();
					try {
						Object obj = handler.parse(reader);
						logger.debug("handler:{} parser:{} callback:{} left:{}", handler, reader, callback,
								handler.getRemaining());
						// The callback runs only while getRemaining is positive. First the handler
						// is removed from TaskScheduler2, where sendAsync posted it. Results that
						// are neither ErrorInfo nor Storage are only logged.
						if ((callback != null) && (handler.getRemaining() > 0L)) {

							TaskScheduler2.getInstance().remove(handler);
							if ((obj instanceof ErrorInfo))
								callback.onError((ErrorInfo) obj);
							else if ((obj instanceof Storage))
								callback.onSuccess((Storage) obj);
							else {
								logger.warn("yanfa_error:" + obj);
							}
						}
					} catch (Exception e) {
						logger.error(LogTag.nibaogang, "",e);
					}

					// A parse and callback taking longer than 2000 ms is logged as an error that
					// names the callback.
					if (System.currentTimeMillis() - startTime > 2000L) {
						logger.error(LogTag.nibaogang, "************************************************************");
						logger.error(LogTag.nibaogang, "******你是一个大坏蛋，占用协议的callback时间太长了******  {}",
								new Object[] { callback });
						logger.error(LogTag.nibaogang, "************************************************************");
					}
				}

			});
		}
	};

	/**
	 * Synchronized, so concurrent first calls create only one ConnectionManager. That manager
	 * receives this service and the response callback.
	 */
	public synchronized Dispatcher getSender() {
		if (this.sender == null) {
			this.sender = new ConnectionManager(this, this.responseListener);
		}
		logger.info("this:{}  sender:{}", this, this.sender);
		return this.sender;
	}

	/**
	 * The type is ignored; every server type uses the same dispatcher.
	 */
	private Dispatcher senderFor(ProtocolBase.ServerType type) {
		return getSender();
	}

	@Override
	public Object sendBlocking(Request request, long timeout, ProtocolBase.ServerType type) {
		try {
			// Calls from http_receiver pool threads are refused with an exception, which the outer
			// catch logs before null is returned.
			if (Thread.currentThread().getName().startsWith("http_receiver")) {
				throw new RuntimeException("receiver not allow block send");
			}
			if (request != null) {
				ProtocolHandler handler = createHandler(request);
				if (handler != null) {
					String id = handler.getClientId();
					logger.info("id:{}", id);
					long step1 = System.currentTimeMillis();
					logger.info("[NewHttpService] blockSend id = {},step1 = {}", new Object[] { id,
							System.currentTimeMillis() - step1 });
					try {
						// The latch is registered before sending, so even a reply that arrives at
						// once finds it and takes the blocking route.
						this.latches.put(id, new CountDownLatch(1));
						CountDownLatch latch = (CountDownLatch) this.latches.get(id);

						logger.info("[NewHttpService] blockSend id = {},step2 = {}", new Object[] { id,
								System.currentTimeMillis() - step1 });

						senderFor(type).send(handler);
						logger.info("[NewHttpService] blockSend id = {},step3 = {}", new Object[] { id,
								System.currentTimeMillis() - step1 });
						logger.info("[NewHttpService] blockSend id = {}, timeout = {}", new Object[] { id, timeout });
						// The await result is not checked. Whether a reply came is decided only by
						// whether a parser was stored for the id.
						latch.await(timeout, TimeUnit.MILLISECONDS);

						logger.info("[NewHttpService] blockSend id = {},step4 = {}", new Object[] { id,
								System.currentTimeMillis() - step1 });
						ProtocolCallback lockCallback = request.getCallback();
						logger.info("[NewHttpService] blockSend id = {},step5 = {}", new Object[] { id,
								System.currentTimeMillis() - step1 });
						logger.debug("callback : {}", lockCallback);
						XmlReader2 parser = this.parsedResponses.remove(id);
						logger.debug("parser:{}", parser);
						if (parser != null) {
							// With a callback, a Storage result goes to onSuccess and returns
							// true; a FailureResult goes to onFailure and returns false; other or
							// null results return false. Without a callback, the parsed object
							// itself is returned.
							Object result = handler.parse(parser);
							if (lockCallback != null) {
								if (result != null) {
									if ((result instanceof FailureResult)) {
										try {
											lockCallback.onFailure((FailureResult) result);
										} catch (Exception e) {
											logger.error(LogTag.nibaogang, e);
										}
									} else if ((result instanceof Storage)) {
										try {
											lockCallback.onSuccess((Storage) result);
											return Boolean.valueOf(true);
										} catch (Exception e) {
											logger.error(LogTag.nibaogang, e);
										}
									} else {
										logger.error(LogTag.nibaogang, "" + result, new Object[0]);
									}
									return Boolean.valueOf(false);
								}
								logger.error(LogTag.nibaogang, "parse packet is null", new Object[0]);
								return Boolean.valueOf(false);
							}
							return result;
						}
					} catch (Exception e) {
						logger.error(LogTag.songwenjun, e);
					} finally {
						logger.info("[NewHttpService] blockSend finally");
						// Removing the latch in finally means any later reply for this id takes
						// the pending-handler route instead.
						this.latches.remove(id);
					}
					
				} else {
					logger.warn("parameters can't create IProtocolHandler");
				}
			} else {
				logger.warn("parameters ==null ");
			}
		} catch (Exception e) {
			logger.error(LogTag.nibaogang, e);
		}
		// null is returned for a null request, a request that yields no handler, a wait with no
		// stored reply, or any caught exception.
		return null;
	}

	@Override
	public boolean sendAsync(Request request, long timeout, ProtocolBase.ServerType type) {

		logger.debug("asyncSend pa , type :{}", type);
		if (request == null) {
			return false;
		}
		ProtocolHandler handler = createHandler(request);
		if (handler == null) {
			return false;
		}
		// The handler is posted to the scheduler 1000 ms after its timeout; for example, a timeout
		// of 5000 posts it after 6000 ms. It is registered before sending, so its reply always
		// finds it.
		handler.setTimeout(timeout);
		TaskScheduler2.getInstance().postDelayedOnFastThread(handler, timeout + 1000L);
		this.pendingHandlers.put(handler.getClientId(), handler);
		senderFor(type).send(handler);
		return true;
	}

	private ProtocolHandler createHandler(Request request) {
		// Only HttpQuery requests produce a handler. Anything else yields null, which both send
		// methods treat as a failure.
		if ((request instanceof HttpQuery)) {
			DataRequestTask handler = new DataRequestTask((HttpQuery) request);
			logger.debug(
					"getIProtocolHandler  SubDomain : {} , Xmlns: {}, Method : {} ,isSimple : {} ,handler :{}",
					new Object[] { request.getSubDomain(), request.getXmlns(),
							request.getMethod(), Boolean.valueOf(true), handler });
			return handler;
		}
		return null;
	}

	@Override
	public void reset() {
		getSender().getConnection().addHandlers(null);
	}
}
