/*
 * Letter send message in the letter module under jabber:iq:letter, with command simple:letter:send
 * and version 0. It carries one Letter under the key letter, which stays null until set.
 */
package app.core;

public class LetterSendProtocol extends ProtocolBase{
	@FieldName(name="letter")  private Letter letter;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_letter_send_protocol;
	}
	
	@Override public String getModule() {
		return "letter";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:letter";
	}
	
	@Override public String getCommand() {
		return "simple:letter:send";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
