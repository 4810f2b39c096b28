/*
 * Describes one guide window: identity and display strings, show conditions, a time window, two
 * string maps, and layout and download data, all carrying @FieldName wire names. Several fields
 * use short wire names (tc, snml, smsc, swa), so name-keyed access must use those and not the Java
 * names.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 引导窗口数据包
 * 
 */
public class WindowData extends BaseInfo{

	@FieldName(value = "id") 
	private String id;
	
	@FieldName(value = "name") 
	private String name;

	@FieldName(value = "enabled") 
	private String enabled;

	@FieldName(value = "description") 
	private String description;

	@FieldName(value = "sequence")
	private String sequence;
	
	@FieldName(value = "network") 
	private String network;

	@FieldName(value = "guide_id") 
	private String guide_id;

	@FieldName(value = "show_type")
	private String show_type;

	/**
	 * tc is the wire name of trigger_condition; snml, smsc and swa below stand for the show_*
	 * fields in the same way.
	 */
	@FieldName(value = "tc")
	private String trigger_condition;

	@FieldName(value = "snml") 
	private String show_network_min_level;

	@FieldName(value = "smsc") 
	private String show_must_server_confirm;


	@FieldName(value = "not_clear") 
	private String not_clear;

	@FieldName(value = "show_on_app") 
	private String show_on_app;

	/**
	 * Held as a string like the other numeric-looking values here.
	 */
	@FieldName(value = "min_notify_interval") 
	private String min_notify_interval;

	@FieldName(value = "swa") 
	private String show_when_adb;

	@FieldName(value = "time_start")
	private String time_start;

	@FieldName(value = "time_end") 
	private String time_end;

	/**
	 * paramMap and jumpMap start as empty maps and so are non-null, while layoutZipFile and
	 * downloadData start null.
	 */
	@FieldName(value = "paramMap")
	private Map<String, String> paramMap = new HashMap<String, String>();

	@FieldName(value = "jumpMap")
	private Map<String, String> jumpMap = new HashMap<String, String>();

	@FieldName(value = "layoutPath") 
	private String layoutPath;

	@FieldName(value = "layoutZipFile")
	private FileInfo layoutZipFile;

	@FieldName(value = "downloadData") 
	private DownloadInfo downloadData;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.window_data;
    }
}
