/*
 * Base for request builders that turn a target string into an IqRequest of type get. The request
 * carries this factory's client id, the namespace from getSegmentName, an optional method and
 * version, and a body built by the subclass. Subclasses must supply buildContent and
 * getSegmentName and may override the prefix, category and version hooks, whose defaults mean "not
 * set". parseErrorResponse reads an error element into an ErrorResult for subclasses that handle
 * replies.
 */
package app.core;

public abstract class BaseSegmentFactory implements PacketParser {
	private final Logger log = Logs.getLogger(BaseSegmentFactory.class);
	/**
	 * A new id per factory: the stanza carries it and the answer is matched to its handler by it.
	 */
	private String clientId = IdGenerator.getInstance().nextId();

	/**
	 * Reads code, key and text from error/info, then returns to the error element before looking
	 * for massage. With no error child, key, info and message are set to "unknown" and code is
	 * left unset.
	 */
	protected ErrorResult parseErrorResponse(XmlReader2 paramXmlReader2) throws ParseException {
		ErrorResult localSegmentErrorType = new ErrorResult();
		if (paramXmlReader2.toChild("error")) {
			if (paramXmlReader2.toChild("info")) {
				localSegmentErrorType.setCode(paramXmlReader2.getAttribute("code"));
				localSegmentErrorType.setKey(paramXmlReader2.getAttribute("key"));
				localSegmentErrorType.setInfo(paramXmlReader2.getText());
				paramXmlReader2.toParent();
			}
			if (paramXmlReader2.toChild("massage")) {
				localSegmentErrorType.setMessage(paramXmlReader2.getText());
			}
		} else {
			localSegmentErrorType.setKey("unknown");
			localSegmentErrorType.setInfo("unknown");
			localSegmentErrorType.setMessage("unknown");
		}
		return localSegmentErrorType;
	}

	@Override
	public StreamHandler createParser(String paramString) {
		// The prefix replaces everything before the first '.', so prefix "p" and "a.b" give "p.b".
		// The argument needs a '.' here, or substring(-1) throws outside the try.
		if (getPathPrefix() != null)
			paramString = getPathPrefix() + paramString.substring(paramString.indexOf('.'));
		try {
			IqRequest localIqRequest = new IqRequest(null, paramString, IqRequest.IqType.get);
			localIqRequest.setTarget(paramString);
			localIqRequest.setClientId(this.clientId);
			localIqRequest.setNamespace(getSegmentName());
			// Method and version are set only when a category is given; the default version is 0.
			if (getCategory() != null)
				localIqRequest.setMethod(getCategory(), getVersion());
			// The elapsed nanoseconds are divided by 1000, so 2,500,000 ns is logged as 2500 us.
			long l = System.nanoTime();
			RequestBody localRequestBody = buildContent();
			log.info("create segment {} use time:{}us", getClass(), Long.valueOf((System.nanoTime() - l) / 1000L));
			localIqRequest.setBody(localRequestBody);
			return localIqRequest;
		} catch (Exception e) {
			log.error(LogTag.nibaogang, "", e);
		}
		return null;
	}

	public String getClientId() {
		return this.clientId;
	}

	protected abstract RequestBody buildContent() throws Exception;

	protected String getPathPrefix() {
		return null;
	}

	protected String getCategory() {
		return null;
	}

	protected int getVersion() {
		return 0;
	}

	protected abstract String getSegmentName();

}
