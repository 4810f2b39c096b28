/*
 * Holds one magazine entry whose fields carry @FieldName wire names, with plain getters and
 * setters that expose them to Java code under camel-case names. Several wire names differ from the
 * field names (tf, df, suc, sus), so name-keyed lookups must use the annotation value, not the
 * Java name. Nested values are typed objects: FileInfo, PluginInfo, MagazineSource, DownloadInfo,
 * a MagazineLabel list and a string map.
 */
package app.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagazineContent extends BaseInfo{


	@FieldName(value = "id")
	private String id;// 唯一编号
	private String tag;
	@FieldName(value = "name")
	private String name;

	@FieldName(value = "title")
	private String title;

	@FieldName(value = "detail_color")
	private String detail_color;
	@FieldName(value = "content")
	private String content;

	@FieldName(value = "detail_title")
	private String detail_title;// 详情标题
	
	@FieldName(value = "source")
	private String source;// 刊物的来源
	@FieldName(value = "time_start")
	private String time_start;// 有效开始时间
	@FieldName(value = "time_end")
	private String time_end;// 有效结束时间
	@FieldName(value = "time")
	private String time;// 显示时间
	@FieldName(value = "type")
	private String type;// 显示类型
	@FieldName(value = "sequence")
	private String sequence;// 显示排序
	@FieldName(value = "ad")
	private String ad;// 是否广告
	@FieldName(value = "enabled")
	private String enabled;
	/**
	 * priority and position are also unannotated and exist only on the Java side.
	 */
	private int priority;
	private int position;

	@FieldName(value = "file")
	private FileInfo file;
	/**
	 * Null until set, so getMainPlugin returns null for entries without a plugin.
	 */
	@FieldName(value = "main_plugin")
	private PluginInfo main_plugin = null;
	
	/**
	 * Null until set; getLabelList can return null rather than an empty list.
	 */
	@FieldName(value = "label_list")
	private List<MagazineLabel> label_list;
	@FieldName(value = "source_data")
	private MagazineSource source_data;
	
	/**
	 * Wire name "tf" maps to thumbnail_file, and "df" below maps to dynamic_file; Java code uses
	 * getThumbnailFile and getDynamicFile instead.
	 */
	@FieldName(value = "tf")
	private FileInfo thumbnail_file;
	@FieldName(value = "df")
	private FileInfo dynamic_file;
	
	@FieldName(value = "download_data")
	private DownloadInfo download_data;
	
	/**
	 * suc and sus are the wire names of the click and show statistic URLs.
	 */
	@FieldName(value = "suc")
	private String stat_url_click;

	@FieldName(value = "sus")
	private String stat_url_show;
	
	/**
	 * The only collection here with a default: it starts as an empty HashMap, so getJumpMap is
	 * non-null unless setJumpMap stores null.
	 */
	@FieldName(value = "jump_map")
	private Map<String, String> jump_map = new HashMap<String,String>();

	public String getDetailTitle() {
		return detail_title;
	}

	public void setDetailTitle(String detailTitle) {
		this.detail_title = detailTitle;
	}

	public FileInfo getThumbnailFile() {
		return thumbnail_file;
	}

	public void setThumbnailFile(FileInfo thumbnailFile) {
		this.thumbnail_file = thumbnailFile;
	}

	public FileInfo getDynamicFile() {
		return dynamic_file;
	}

	public void setDynamicFile(FileInfo dynamic_file) {
		this.dynamic_file = dynamic_file;
	}

	public String getStatUrlClick() {
		return stat_url_click;
	}

	public void setStatUrlClick(String statUrlClick) {
		this.stat_url_click = statUrlClick;
	}

	public String getStatUrlShow() {
		return stat_url_show;
	}

	public void setStatUrlShow(String statUrlShow) {
		this.stat_url_show = statUrlShow;
	}

	public void setPosition(int pos) {
		this.position = pos;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	/**
	 * Writes the same name field that getName reads, stored under wire name "name".
	 */
	public void setName2(String name) {
		this.name = name;
	}

	public String getDetailColor() {
		return detail_color;
	}

	public void setDetailColor(String color) {
		this.detail_color = color;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTimeStart() {
		return time_start;
	}

	public void setTimeStart(String time_start) {
		this.time_start = time_start;
	}

	public String getTimeEnd() {
		return time_end;
	}

	public void setTimeEnd(String time_end) {
		this.time_end = time_end;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public FileInfo getFile() {
		return file;
	}

	public void setFile(FileInfo file) {
		this.file = file;
	}

	public PluginInfo getMainPlugin() {
		return main_plugin;
	}

	public void setMainPlugin(PluginInfo mainPlugin) {
		this.main_plugin = mainPlugin;
	}

	public List<MagazineLabel> getLabelList() {
		return label_list;
	}

	public void setLabelList(List<MagazineLabel> labelList) {
		this.label_list = labelList;
	}

	/**
	 * No setter for enabled is declared in this class, so Java code here can only read it.
	 */
	public String getEnabled() {
		return enabled;
	}

	public MagazineSource getSourceData() {
		return source_data;
	}

	public void setSourceData(MagazineSource sourceData) {
		this.source_data = sourceData;
	}

	public DownloadInfo getDownloadData() {
		return download_data;
	}

	public void setDownloadData(DownloadInfo downloadData) {
		this.download_data = downloadData;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up in this entry.
	 */
	public Map<String, String> getJumpMap() {
		return jump_map;
	}

	public void setJumpMap(Map<String, String> jumpMap) {
		this.jump_map = jumpMap;
	}

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.magazine_conetent_data;
    }
}
