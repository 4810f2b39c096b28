/*
 * Builds the XML of an IQ stanza on top of StreamHandler's writer. toXml prepares the element,
 * then adds an optional type attribute, an optional query child carrying its namespace, a method
 * child inside that query when a method is set, and any body content. Each step that throws
 * ProtocolException is logged and skipped, so partial XML is still returned. Once the writer
 * reports complete, its existing XML is returned unchanged.
 */
package app.core;

public class IqRequest extends StreamHandler implements RequestBody {
    private static Logger log = Logs.getLogger(IqRequest.class);
    private String      queryNamespace;
    private String      methodName;
    private int         version;

    private IqType      type;

    public IqRequest(String target, String body, IqType type){
        super(StanzaKind.iq.name());
        this.setTarget(target);
        this.setBody(body);
        this.type = type;
    }

    private IqRequest(){
        super(StanzaKind.iq.name());

    }

    private void addQueryElement(String namespace) throws ProtocolException {
        getWriter().openElement("query");
        getWriter().addAttribute("xmlns", namespace);
    }

    /**
     * A version of 0 or less omits the attribute: setMethod("m", 0) writes only name="m", while
     * setMethod("m", 2) adds version="2".
     */
    private void addMethodElement(String name, int version) throws ProtocolException {
        getWriter().openElement("method");
        getWriter().addAttribute("name", name);
        if (version > 0) {
            getWriter().addAttribute("version", String.valueOf(version));
        }
    }

    @Override
    public String toXml() {
        // A complete writer is returned as it stands, without the type, query or method being
        // added again.
        if(this.isComplete()){
            return getWriter().toXml();
        }
        this.prepare();
        
        if(type != null){
            try {
                getWriter().addAttribute("type", type.name());
            } catch (ProtocolException e) {
                log.error(LogTag.nibaogang, "", e);
            }
        }
        
        if (!StringUtils.isEmpty(queryNamespace)) {
            try {
                addQueryElement(queryNamespace);
            } catch (ProtocolException e) {
                log.error(LogTag.nibaogang, "", e);
            }
            // A method element is written only under a query, so setMethod without setNamespace
            // adds nothing.
            if (!StringUtils.isEmpty(methodName)) {
                try {
                    addMethodElement(methodName,version);
                } catch (ProtocolException e) {
                    log.error(LogTag.nibaogang, "", e);
                }
            }
        }

        if (!this.hasNoContent() && !StringUtils.isEmpty(getContent())) {
            try {
                getWriter().appendContent(getContent());
            } catch (ProtocolException e) {
                log.error(LogTag.nibaogang, "", e);
            }
        }
        return getWriter().toXml();
    }

    /**
     * toString builds the XML, so logging an unfinished request prepares its writer.
     */
    @Override
    public String toString(){
        return toXml();
    }
    

    public void setNamespace(String namespace) {
        this.queryNamespace = namespace;
    }
    
    public void setMethod(String method, int version){
        this.methodName = method;
        this.version = version;
    }

    public enum IqType {
        get,
        set,
        result,
        error
    }
}
