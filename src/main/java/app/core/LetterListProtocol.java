/*
 * Letter list message for one conversation in the letter module, with command simple:letter:list
 * and version 0. It holds a conversation ID, a list of Letter and a time string.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class LetterListProtocol extends ProtocolBase{
	/**
	 * 当该id为空字符串时，表示服务器不知道客户端的id,客户端需要把这个会话从本地数据库删除
	 */
	@FieldName(name="conversationID")  private String conversationID;
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="letters")  private List<Letter> letters = new ArrayList<Letter>();
	/**
	 * Defaults to the string "0" rather than null, so a fresh instance already holds a time value.
	 */
	@FieldName(name="time")  private String time = "0";
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_letter_list_protocol;
	}
	
	@Override public String getModule() {
		return "letter";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:letter";
	}
	
	@Override public String getCommand() {
		return "simple:letter:list";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
