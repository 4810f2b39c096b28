/*
 * Callers push handlers with send or addHandlers, and the first send starts one daemon thread that
 * loops forever, popping up to ten handlers at a time and posting each batch. Each post looks up
 * the current server address, builds the body with the next rid, and tells the listener about the
 * connected state only when it changes. Any failure marks the connection down and drops the batch.
 */
package app.core;

import java.net.URI;
import java.util.List;

/**
 * Sends queued handlers in batches over HTTP. A batch is one POST to the server address (the
 * "server" role of the address lookup, as ServerConfig's URL) of
 * {@code <body rid="n">stanza...</body>}; the answer {@code <body status="OK|RESEND|RELOGIN|FATAL|IGNORE">stanza...</body>}
 * is split into one reader per stanza and given to the response callback with its status. A
 * batch that gets no answer is not sent again: its handlers time out.
 */
public class ConnectionManager implements Dispatcher, Connection {
    private static Logger log = Logs.getLogger(ConnectionManager.class);

    /** pop gives the first handler plus up to this many more. */
    private static final int BATCH_MORE = 9;

    private final Sender sender;
    private final ResponseCallback callback;
    private final HandlerQueue queue = new BlockingHandlerQueue();
    private final RidGenerator ridGenerator = new RidCounter();
    private final ServerConfig serverConfig = new ServerConfig();
    /**
     * Last address given to serverConfig; getUrl compares against it so the config is only updated
     * when the address changes.
     */
    private String baseUrl;
    private Thread worker;
    /**
     * volatile so isConnected sees writes made on the worker thread.
     */
    private volatile boolean connected = false;
    private StateListener listener;

    public ConnectionManager(Sender sender, ResponseCallback callback) {
        this.sender = sender;
        this.callback = callback;
        queue.setPopEnabled(true);
    }

    @Override
    public void send(ProtocolHandler handler) {
        queue.push(handler);
        startWorker();
    }

    @Override
    public Connection getConnection() {
        return this;
    }

    /**
     * Queues the handlers; null starts over (relogin): the batch ids begin again at 1.
     */
    @Override
    public void addHandlers(List<ProtocolHandler> handlers) {
        if (handlers == null) {
            // Only the rid counter is reset; handlers already queued stay and are sent with the
            // new ids.
            ridGenerator.reset();
            return;
        }
        for (ProtocolHandler handler : handlers) {
            send(handler);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * synchronized so two concurrent first sends cannot start two workers; worker is never
     * cleared, so at most one thread is ever started.
     */
    private synchronized void startWorker() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    List<ProtocolHandler> batch = queue.pop(BATCH_MORE);
                    if (batch != null && !batch.isEmpty()) {
                        post(batch);
                    }
                }
            }
        }, "http_sender");
        worker.setDaemon(true);
        worker.start();
    }

    private void post(List<ProtocolHandler> batch) {
        // Resolved for every batch, so a changed server address takes effect on the next post.
        String url = getUrl();
        if (url == null) {
            log.warn("no server address, {} handlers wait for their timeout", batch.size());
            setConnected(false, "no_address");
            return;
        }
        try {
            // The role name is joined to the URL's host, so a host h gives "server.h"; every
            // stanza in the batch is addressed to it.
            String target = AddressConfig.ServerType.server.name() + "." + URI.create(url).getHost();
            XmlWriter body = new XmlWriter("body");
            body.addAttribute("rid", String.valueOf(ridGenerator.nextRid()));
            for (ProtocolHandler handler : batch) {
                StreamHandler stanza = handler.createParser(target);
                // A handler with no parser adds nothing to the body but still used its place in
                // the batch.
                if (stanza != null) {
                    body.appendContent(stanza.toXml());
                }
            }
            String xml = body.toXml();
            log.debug("post {}: {}", url, xml);
            HttpResponse2 response = new HttpClient().post(url, ByteUtils.toUtf8Bytes(xml));
            if (response.getStatusCode() != 200) {
                log.warn("server answered http {}", response.getStatusCode());
                setConnected(false, "http_" + response.getStatusCode());
                return;
            }
            // Set before parsing, so a malformed body reports connected and then, from the catch,
            // disconnected.
            setConnected(true, null);
            ResultHolder result = read(response.getEntityBytes());
            callback.onResponse(result.getStatus(), result.getItems());
        } catch (Exception e) {
            log.error(LogTag.nibaogang, "", e);
            setConnected(false, String.valueOf(e));
        }
    }

    /**
     * The status attribute names the batch's ResultCode (IGNORE when missing); each child of the
     * body gets its own reader.
     */
    private ResultHolder read(byte[] answer) throws ParseException {
        ResultHolder result = new ResultBatch();
        XmlReader reader = new XmlReader(answer);
        // valueOf throws IllegalArgumentException for an unknown status, which post's catch turns
        // into a disconnect.
        String status = reader.getAttribute("status");
        if (status != null) {
            result.setStatus(ResultBatch.ResultCode.valueOf(status));
        }
        // Each child's raw bytes make a standalone reader; a body without children adds no items.
        if (reader.toFirstChild()) {
            do {
                result.addItem(new XmlReader(reader.getRawBytes()));
            } while (reader.toNext());
        }
        return result;
    }

    private String getUrl() {
        String[] addresses = AppContext.getServerConfig().getAddress(AddressConfig.ServerType.server);
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        // Only the first address is used, and setBaseUrl runs only when it differs from the last
        // one.
        if (!addresses[0].equals(baseUrl)) {
            baseUrl = addresses[0];
            serverConfig.setBaseUrl(baseUrl);
        }
        return serverConfig.getUrl();
    }

    private void setConnected(boolean now, String reason) {
        // The listener fires only on a change; the reason is null when the state becomes
        // connected.
        boolean changed = connected != now;
        connected = now;
        if (changed && listener != null) {
            listener.onStateChangedWithReason(now, reason);
        }
    }
}
