/*
 * A record with no fields of its own, tagged cell_info_data.
 */
package app.core;

/**
 * A cell-tower record sent with a location query.
 */
public class CellInfo extends BaseData {

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.cell_info_data;
    }
}
