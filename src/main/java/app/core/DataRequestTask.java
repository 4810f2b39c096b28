/*
 * Carries one query through the segment factory. The overridden hooks take the path prefix,
 * category, version and segment name from the query. buildContent serializes the query's protocol
 * through the shared data helper. setTimeout arms a deadline that getRemaining reads; when the
 * scheduler runs the task, the query's callback receives a timeout FailureResult.
 */
package app.core;

/**
 * The handler of one HttpQuery: writes it as an iq stanza (to its module, with its namespace,
 * command and version, the protocol as payload) and reads the answering stanza into a Storage or
 * an ErrorInfo. As a Runnable it is the timeout: run tells the callback the answer did not come.
 */
public class DataRequestTask extends BaseSegmentFactory implements ProtocolHandler {
    private static Logger log = Logs.getLogger(DataRequestTask.class);

    private final HttpQuery query;
    /** Without setTimeout (blocking sends) the handler never runs out of time. */
    private long deadline = Long.MAX_VALUE;

    public DataRequestTask(HttpQuery query) {
        this.query = query;
    }

    @Override
    public void setTimeout(long timeout) {
        // The deadline is absolute wall-clock time: setTimeout(5000) at time T makes getRemaining
        // return 5000 at T and 0 at T+5000, then negative values.
        deadline = System.currentTimeMillis() + timeout;
    }

    @Override
    public long getRemaining() {
        // The sentinel is checked first, so an unarmed handler reports unlimited time rather than
        // a huge difference.
        return deadline == Long.MAX_VALUE ? Long.MAX_VALUE : deadline - System.currentTimeMillis();
    }

    @Override
    public ProtocolCallback getCallback() {
        return query.getCallback();
    }

    @Override
    public void run() {
        log.warn("no answer in time for {} id:{}", query, getClientId());
        ProtocolCallback callback = getCallback();
        // With no callback, a timeout is only logged.
        if (callback != null) {
            callback.onFailure(new FailureResult("timeout", "no answer in time"));
        }
    }

    /**
     * An iq of type error gives its ErrorResult; otherwise the beans inside its query element are
     * read by the data helper. Anything unreadable gives a FailureResult.
     */
    @Override
    public Object parse(XmlReader2 reader) {
        try {
            if (IqRequest.IqType.error.name().equals(reader.getAttribute("type"))) {
                return parseErrorResponse(reader);
            }
            // toChild is chained, so both query and its beans child must exist; if either is
            // missing or deserialize returns null, control falls through to the parse_error
            // result.
            if (reader.toChild("query") && reader.toChild("beans")) {
                Storage data = AppContext.getDataProvider().getDataHelper().deserialize(reader.getRawString());
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            // Exceptions from reading or deserializing are logged and also end in the parse_error
            // result.
            log.error(LogTag.nibaogang, "", e);
        }
        return new FailureResult("parse_error", "unreadable answer");
    }

    @Override
    protected RequestBody buildContent() throws Exception {
        // The protocol is serialized once, when the body is built, and toXml returns that same
        // string on every call; a serialization exception propagates out of buildContent.
        final String xml = AppContext.getDataProvider().getDataHelper().serialize(query.getProtocol());
        return new RequestBody() {
            @Override
            public String toXml() {
                return xml;
            }
        };
    }

    @Override
    protected String getPathPrefix() {
        return query.getSubDomain();
    }

    @Override
    protected String getCategory() {
        return query.getMethod();
    }

    @Override
    protected int getVersion() {
        return query.getProtocol().getProtocolVersion();
    }

    @Override
    protected String getSegmentName() {
        return query.getXmlns();
    }

    @Override
    public String toString() {
        return "DataRequestTask{" + query + " id=" + getClientId() + "}";
    }
}
