package app.core;

import java.util.Set;

/**
 * 数据存储器接口
 */
public interface Storage{	
	/**
	 * 获取存储器所在上下文
	 */
	public abstract DataFormat getContext();
	
	/**
	 * 获得此数据存储项的名称
	 * @return 此数据存储项的名称
	 */
	public abstract String getName2();

	/**
	 * 设置名称
	 */
	public void setName(String name);
	/**
	 * 获得此存储器中存在的键（key）
	 * @return 此数据存储器中存在的键
	 */
	public abstract Set<String> getKeys();
	
	/**
	 * 获取该键（key）存储的对象，动态类型
	 * @param key 此键（key）
	 * @return 获得的对象
	 */
	public abstract Object getValue(String key);
	
	/**
	 * 为键存储值
	 * @param key 值对应的键
	 * @param object 被存储的值
	 * @return 如果成功存入对象返回true，否则返回false
	 */
	public abstract boolean putValue(String key, Object object);
	
	/**
	 * 获取该键（key）存储的对象类型
	 * @param key 此键（key）
	 * @return 该键存储的类型
	 */
	public abstract Class<?> getValueType(String key);
	
	/**
	 * 获取该类型的值的类类型
	 * @param type 要获取类类型的类型
	 * @param subType 要获取类类型的类型所代表的子类型。若该类型（如Storage等等）内部存在的类型（仅在同一context中有效）
	 * @return 得到的类类型
	 */
	public abstract Class<?> getType(String type, int subType);
}
