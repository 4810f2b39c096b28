/*
 * Speech tips message in the push module under jabber:iq:push, with command simple:speech:tips and
 * version 0. It holds a plain list of strings under the key list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音提示协议
 * @see ProtocolType#simple_speech_tips_protocol
 */
public class SpeechTipsProtocol extends ProtocolBase{
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="list") private List<String> list = new ArrayList<String>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_speech_tips_protocol;
	}
	
	@Override public String getModule() {
		return "push";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:push";
	}

	@Override public String getCommand() {
		return "simple:speech:tips";
	}
	
	@Override public int getProtocolVersion(){
		return 0;
	}
}
