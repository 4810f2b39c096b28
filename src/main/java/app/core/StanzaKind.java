/*
 * The three XMPP stanza kinds; IqRequest uses the iq name as its element name.
 */
package app.core;

public enum StanzaKind {
    iq,
    presence,
    message
}
