/*
 * Builds a single XML element through its XmlWriter. Set the id, target and body first, because
 * the first toXml call writes the attributes and the body exactly once. Later calls return the
 * writer's text as it stands. The body is either plain text or a RequestBody rendered by its own
 * toXml, and setting one clears the other. Once the element is complete, later setters no longer
 * reach the output.
 */
package app.core;

/**
 * One top level stanza: its tag, id ("id") and target ("to") attributes and its content, a string
 * or a RequestBody. prepare writes the attributes and marks it complete.
 */
public class StreamHandler {
    private static Logger log = Logs.getLogger(StreamHandler.class);

    private final XmlWriter writer;
    private String target;
    private String clientId;
    private String content;
    private RequestBody body;
    private boolean complete = false;

    public StreamHandler(String tag) {
        writer = new XmlWriter(tag);
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setBody(String content) {
        this.content = content;
        this.body = null;
    }

    public void setBody(RequestBody body) {
        this.body = body;
        this.content = null;
    }

    public String getContent() {
        return body != null ? body.toXml() : content;
    }

    public boolean hasNoContent() {
        return body == null && content == null;
    }

    public boolean isComplete() {
        return complete;
    }

    public XmlWriter getWriter() {
        return writer;
    }

    public void prepare() {
        // complete is set before any writing. An attribute error therefore still marks the element
        // done, and toXml will not try again.
        complete = true;
        try {
            if (clientId != null) {
                // If adding "id" throws, "to" is skipped too, because both sit in the same try
                // block.
                writer.addAttribute("id", clientId);
            }
            if (target != null) {
                writer.addAttribute("to", target);
            }
        } catch (ProtocolException e) {
            log.error(LogTag.nibaogang, "", e);
        }
    }

    public String toXml() {
        // Only the first call writes. Every later call returns the writer's current text
        // unchanged.
        if (!complete) {
            prepare();
            // An empty string body is not appended. getContent runs twice here, so a RequestBody
            // renders its XML twice.
            if (!hasNoContent() && !StringUtils.isEmpty(getContent())) {
                try {
                    writer.appendContent(getContent());
                } catch (ProtocolException e) {
                    log.error(LogTag.nibaogang, "", e);
                }
            }
        }
        return writer.toXml();
    }
}
