package app.core;

/**
 * 数据编码器接口
 * 网络数据 <---> 内存数据
 */
public interface Codec{
	/**
	 * 序列化
	 * @param data 要序列化的数据
	 * @return 序列化后的数据
	 */
	public abstract String serialize(Storage data);
	
	/**
	 * Same as serialize but takes a caller-supplied StringResolver for this call.
	 */
	public abstract String serializeWith(Storage data, StringResolver customSR);
	
	/**
	 * 获取编码器所在上下文
	 */
	public abstract DataFormat getContext();
	/**
	 * 反序列化
	 * @param data 要反序列化的数据
	 * @return 反序列化后的结果
	 */
	public abstract Storage deserialize(String data);
}
