/*
 * Groups magazine sources under one type. id, name, enabled and sequence use wire names i, n, e
 * and s, and "sl" holds MagazineSource items. The list starts empty rather than null, and
 * getType("sl", 0) resolves its element type to MagazineSource through BaseData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class MagazineSourceType  extends BaseData{

	@FieldName(value = "i") 
	private String id;
	
	@FieldName(value = "n") 
	private String name;
	
	@FieldName(value = "e") 
	private String enabled;
	
	@FieldName(value = "s") 
	private String sequence;
	
	@FieldName(value = "sl") 
	private List<MagazineSource> source_list = new ArrayList<MagazineSource>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName4(String name) {
		this.name = name;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public List<MagazineSource> getSourceList() {
		return source_list;
	}

	/**
	 * Replaces the list instance; passing null makes getSourceList return null.
	 */
	public void setSourceList(List<MagazineSource> sourceListLists) {
		this.source_list = sourceListLists;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.magazine_source_type_data;
    }
}
