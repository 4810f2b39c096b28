package app.core;

/**
 * 数据格式类型**/
public enum DataFormat {

	/** 普通xml格式 **/
	xml,

	/** 统一JSON格式数据**/
	json,

	/** 直接的byte 数组数据**/
	bytes;
}
