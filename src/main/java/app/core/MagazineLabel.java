/*
 * Holds one reading label (id, name, enabled, sequence, default_subscribe), reached only by wire
 * name through BaseData since no accessors are declared.
 */
package app.core;

/**
 * 阅读标签**/
public class MagazineLabel extends BaseData{
	
	@FieldName(value = "id") 
	private String id;

	@FieldName(value = "name") 
	private String name;

	@FieldName(value = "enabled") 
	private String enabled;

	@FieldName(value = "sequence") 
	private String sequence;

	@FieldName(value = "default_subscribe") 
	private String default_subscribe;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.magazine_label_data;
    }



}
