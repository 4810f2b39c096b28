/*
 * Tags that the logging calls pass as the source of an error; the constants carry no data.
 */
package app.core;

public enum ErrorSource {
	caolusi,
	beibei,
	mafengyang,
	yanlei,
	yangjing,
	nibaogang,
	songwenjun,
	liujianghui,
	tuganglei
}
