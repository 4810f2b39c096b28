/*
 * Holds one magazine source, mapping short wire names (i, n, p, e, ds, s) to readable Java fields
 * and accessors, while description keeps its full name. BaseData indexes the annotated fields, so
 * name-keyed access must use the short names, e.g. "i" for id.
 */
package app.core;

public class MagazineSource extends BaseData{

	@FieldName(value = "i")
	private String id;
	@FieldName(value = "n")
	private String name;
	@FieldName(value = "description")
	private String description;
	@FieldName(value = "p")
	private FileInfo preview_image;
	@FieldName(value = "e")
	private String enabled;
	@FieldName(value = "ds")
	private String default_subscribe;
	@FieldName(value = "s")
	private String sequence;

	/**
	 * Has no wire name, so BaseData does not index it; it is set and read only through
	 * setSourceType and getSourceType.
	 */
	private MagazineSourceType sourceType;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Writes the name field stored under wire name "n".
	 */
	public void setName3(String name) {
		this.name = name;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public MagazineSourceType getSourceType() {
		return sourceType;
	}

	public void setSourceType(MagazineSourceType sourceType) {
		this.sourceType = sourceType;
	}

	public FileInfo getPreviewImage() {
		return preview_image;
	}

	public void setPreviewImage(FileInfo previewImage) {
		this.preview_image = previewImage;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getDefaultSubscribe() {
		return default_subscribe;
	}

	public void setDefaultSubscribe(String defaultSubscribe) {
		this.default_subscribe = defaultSubscribe;
	}

    @Override
    public ProtocolType getContentType()  {
        return ProtocolType.magazine_source_data;
    }
}
