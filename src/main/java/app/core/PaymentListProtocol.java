/*
 * Payment item list message in the finance module under jabber:iq:finance, with command
 * simple:payment:list and version 0. It holds PaymentData entries under the key paymentList.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值项列表协议
 * @see PaymentData
 * @see ProtocolType#simple_payment_list_protocol
 */
public class PaymentListProtocol extends ProtocolBase{
	/**
	 * Starts as an empty ArrayList, so it is never null on a fresh instance.
	 */
	@FieldName(name="paymentList")
	private List<PaymentData> paymentList = new ArrayList<PaymentData>();
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.simple_payment_list_protocol;
	}
	
	@Override public String getModule() {
		return "finance";
	}
	
	@Override public String getNamespace() {
		return "jabber:iq:finance";
	}
	
	@Override public String getCommand() {
		return "simple:payment:list";
	}
	
	@Override
	public int getProtocolVersion(){
		return 0;
	}
}
