package app.core;

import java.util.HashMap;
import java.util.Map;

public class PaymentData extends BaseData {

    @JsonField(value = "id")
    private String id;

    @JsonField(value = "name")
    private String name;

    @JsonField(value = "type")
    private String type;

    @JsonField(value = "paramMap")
    private Map<String,String> paramMap = new HashMap<>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.payment_data;
    }
}
