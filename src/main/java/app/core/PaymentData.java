/*
 * Carries one payment entry as id, name and type strings, plus a string-to-string paramMap that
 * starts empty rather than null. It tags itself with ProtocolType.payment_data.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class PaymentData extends BaseData {

    @FieldName(value = "id")
    private String id;

    @FieldName(value = "name")
    private String name;

    @FieldName(value = "type")
    private String type;

    @FieldName(value = "paramMap")
    private Map<String,String> paramMap = new HashMap<>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.payment_data;
    }
}
