/*
 * Dispatches to one of two registered codecs, XML and JSON, kept by DataFormat name. Reading picks
 * JSON when the text starts with '{' or '[' and XML otherwise, null text included. Writing picks
 * the codec named by the data's own format, with a null format treated as XML.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 解析format的格式
 */
public class FormatRouter implements Codec {
    private Map<String, Codec> formats = new ConcurrentHashMap<String, Codec>();

    public FormatRouter() {
        registerFormat(new XmlDataHelper());
        registerFormat(new JsonDataHelper());
    }

    private void registerFormat(Codec format) {
        // A codec registered under an existing name replaces the earlier one.
        formats.put(format.getContext().name(), format);
    }

    private Codec findFormat(DataFormat resposeFormat) {
        if (resposeFormat == null) {
            resposeFormat = DataFormat.xml;
        }
        return formats.get(resposeFormat.name());
    }

    @Override
    public DataFormat getContext() {
        // The router itself reports XML, the same default findFormat uses.
        return DataFormat.xml;
    }

    @Override
    public Storage deserialize(String data) {
        if (data != null && (data.startsWith("{") || data.startsWith("["))) {
            return findFormat(DataFormat.json).deserialize(data);
        } else {
            return findFormat(DataFormat.xml).deserialize(data);
        }
    }

    @Override
    public String serialize(Storage data) {
        return findFormat(data.getContext()).serialize(data);
    }

    @Override
    public String serializeWith(Storage data, StringResolver options) {
        return findFormat(data.getContext()).serializeWith(data, options);
    }
}
