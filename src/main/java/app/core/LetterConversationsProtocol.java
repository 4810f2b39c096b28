/*
 * Letter conversation list message in the letter module under jabber:iq:letter, with command
 * simple:letter:conversations and version 0. It holds ConversationMessage entries under the key
 * conversations.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息会话列表协议
 * @see ConversationMessage
 * @see ProtocolType#simple_letter_conversations_protocol
 */
public class LetterConversationsProtocol extends ProtocolBase{
	/**
	 * Starts as an empty ArrayList, so callers can add to it without a null check.
	 */
	@FieldName(name="conversations")  private List<ConversationMessage> conversations = new ArrayList<ConversationMessage>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_letter_conversations_protocol;
	}
	
	@Override public String getModule() {
		return "letter";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:letter";
	}
	
	@Override public String getCommand() {
		return "simple:letter:conversations";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
