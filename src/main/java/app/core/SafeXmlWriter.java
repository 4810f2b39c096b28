/*
 * XmlWriter that skips null input instead of writing it: null values, and null names for
 * setAttribute, are ignored. ProtocolException from the attribute calls is rethrown unchecked,
 * while appendText still declares it.
 */
package app.core;

public class SafeXmlWriter extends XmlWriter {
    public SafeXmlWriter(){
        // Passes a null encoding to XmlWriter.
        super(null);
    }
    

    /**
     * The value is written through toString, so for example Integer 5 writes "5".
     */
    public void addObjectAttribute(String name, Object value){
        if(value == null){
            return;
        }
        addAttribute(name, value.toString());
    }
    
    @Override
    public void addAttribute(String name, String value){
        if(value == null){
            return;
        }
        try {
            super.addAttribute(name, value);
        } catch (ProtocolException e) {
            throw new RuntimeException(e);
        }
    }
    
    
    @Override
    public void appendText(String value) throws ProtocolException {
        if(value == null){
            return;
        }
        super.appendText(value);
    }

    @Override
    public void setAttribute(String name, String value) {
        if(name == null || value == null){
            return ;
        }
        try {
            super.setAttribute(name, value);
        } catch (ProtocolException e) {
            throw new RuntimeException(e);
        }
    }
}
