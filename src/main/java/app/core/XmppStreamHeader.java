/*
 * Stream header element named stream:stream. toString returns a fixed self-closing header with the
 * jabber:client namespace, the streams namespace and version 1.0, and ignores instance state.
 */
package app.core;

/**
 * xmpp 流头部节点
 * 
 * 
 */
public class XmppStreamHeader extends StreamHandler {
    private static final byte[] streamNamespaceBytes = { 0x68, 0x74, 0x74, 0x70, 0x3A, 0x2F, 0x2F, 0x65, 0x74, 0x68, 0x65, 0x72, 0x78, 0x2E, 0x6A, 0x61,
            0x62, 0x62, 0x65, 0x72, 0x2E, 0x6F, 0x72, 0x67, 0x2F, 0x73, 0x74, 0x72, 0x65, 0x61, 0x6D, 0x73 };

    public XmppStreamHeader(){
        super("stream:stream");
    }
    
    @Override
    public String toString(){
        return "<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" version=\"1.0\" />";
    }
    
}
