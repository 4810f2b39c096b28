/*
 * Converts Storage objects to and from a beans XML document. Reading checks the beans root and its
 * xmlns, then parseBean creates a Storage from a bean's name attribute and parseProperties walks
 * its property children, reading value attributes as strings and nested bean, list, map and
 * list-map elements recursively. Writing mirrors that layout through writeBean, with an optional
 * StringResolver applied to string values. Reading moves a single cursor and writing a single
 * writer, so every move into a child is paired with a move back to its parent.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class XmlDataHelper extends BaseParser {
    private Logger logger = Logs.getLogger(this.getClass());

    /**
     * Returns null for anything unusable: a root other than beans, a failed namespace check, no
     * first bean, or any parse error. The bad_request exceptions thrown here are caught by the
     * catch below, so they are only logged together with the input.
     */
    @Override
    public Storage deserialize(String xml) {
        try {
            final XmlReader reader = new XmlReader(xml);
            if (reader == null || !reader.isTag("beans")) return null;

            // The check passes when the declared xmlns is a suffix of the expected namespace, an
            // exact match included.
            if (!"http://www.vendor.example/config/beans".endsWith(reader.getAttribute("xmlns"))) {
                throw new ResponseException("bad_request");
            }
            // Only the first bean under beans is read; later sibling beans are ignored.
            if (!reader.toChild("bean")) {
                throw new ResponseException("bad_request");
            }
            return this.parseBean(reader);
        } catch (Exception e) {
            logger.error(LogTag.niyongliang, "xml:{}", xml, e);
            return null;
        }
    }

    /**
     * Creates a Storage for the bean's name attribute through newStorage and fills it from the
     * bean's property children, leaving the reader on the same bean element. An empty or absent
     * name throws, and each caller catches it.
     */
    private Storage parseBean(XmlReader reader)
            throws Exception {
        final String dName = reader.getAttribute("name");
        logger.debug("data:{}", dName);
        if (TextUtils.isEmpty(dName)) {
            throw new Exception();
        }

        Storage d = null;
        try {
            d = newStorage(dName);
        } catch (Exception e) {
            // A newStorage failure is only logged and leaves d null.
            logger.error(LogTag.songwenjun, e);
        }

        logger.info("[VTDDataHelper] simpleData = {}", d);
        d.setName(dName);
        parseProperties(d, reader);
        return d;
    }

    /**
     * Walks the property children of the current bean in document order. A value attribute wins;
     * otherwise the first of a bean, list, map or list-map child decides the form, and a property
     * with none of them stores nothing. Each toChild is undone by a toParent before
     * toNextNamed("property"), so the loop always advances from the property element itself.
     */
    private void parseProperties(Storage d, XmlReader reader)
            throws ParseException {
        if (reader.toChild("property")) {
            do {
                String key = reader.getAttribute("name");
                String val = reader.getAttribute("value");
                if (val != null) {
                    d.putValue(key, val);

                } else if (reader.toChild("bean")) {
                    Storage dval = null;
                    try {
                        dval = this.parseBean(reader);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A nested bean that fails to parse is still stored, as null.
                    d.putValue(key, dval);
                    // parseBean leaves the reader on the nested bean, so one toParent returns to
                    // the property.
                    reader.toParent();
                } else {
                    String entryKey;
                    String vstr;
                    if (reader.toChild("list")) {
                        List<Object> list = new ArrayList<>();
                        // Children of list are visited with toNext whatever their tag, and only
                        // value and bean are kept; the inner toParent runs only when a first child
                        // was entered, balancing toFirstChild.
                        if (reader.toFirstChild()) {
                            do {
                                String tag = reader.getTagName();
                                if ("value".equals(tag)) {
                                    // List values are kept as element text, so a value element
                                    // holding 1 adds the string "1".
                                    list.add(reader.getText());
                                } else if ("bean".equals(tag)) {
                                    Storage dval = null;
                                    try {
                                        dval = this.parseBean(reader);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    list.add(dval);
                                }
                            } while (reader.toNext());
                            reader.toParent();
                        }
                        d.putValue(key, list);
                        // Leaves list for the property, balancing toChild("list").
                        reader.toParent();
                    } else if (reader.toChild("map")) {
                        // HashMap drops entry order; list-map below keeps it in an OrderedMap.
                        Map<String, Object> map = new HashMap<>();
                        if (reader.toChild("entry")) {
                            do {
                                entryKey = reader.getAttribute("key");
                                vstr = reader.getAttribute("value");
                                // An entry with neither a value nor a bean adds nothing, so a null
                                // that writeBean wrote as a bare entry is not restored.
                                if (vstr != null) {
                                    map.put(entryKey, vstr);
                                } else if (reader.toChild("bean")) {
                                    Storage dval = null;
                                    try {
                                        dval = this.parseBean(reader);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    map.put(entryKey, dval);
                                    reader.toParent();
                                }
                            } while (reader.toNextNamed("entry"));
                            reader.toParent();
                        }
                        d.putValue(key, map);
                        reader.toParent();
                    } else if (reader.toChild("list-map")) {
                        OrderedMap<Object> map = new OrderedMap<>();
                        if (reader.toChild("entry")) {
                            do {
                                entryKey = reader.getAttribute("key");
                                vstr = reader.getAttribute("value");
                                if (vstr != null) {
                                    map.put(entryKey, vstr);
                                } else if (reader.toChild("bean")) {
                                    Storage dval = null;
                                    try {
                                        dval = this.parseBean(reader);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    map.put(entryKey, dval);
                                    reader.toParent();
                                }
                            } while (reader.toNextNamed("entry"));
                            reader.toParent();
                        }
                        d.putValue(key, map);
                        reader.toParent();
                    }
                }
            } while (reader.toNextNamed("property"));
            // Returns from the last property to the bean, which parseBean relies on to leave the
            // reader where it started.
            reader.toParent();
        }
    }

    /**
     * Writes a beans root with the namespace and version 1.0 holding one bean for simpleData. Null
     * data or any failure yields null, where JsonDataHelper throws instead.
     */
    @Override
    public String serializeWith(Storage simpleData, StringResolver keyReader) {
        if (simpleData == null) {
            return null;
        } else {
            try {
                XmlStringWriter writer = new XmlStringWriter("beans");
                writer.setNamespace("http://www.vendor.example/config/beans");
                writer.addAttribute("version", "1.0");
                this.writeBean(writer, simpleData, keyReader);
                return writer.toXml();

            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Emits a bean element named by getName2 with one property per non-null value. Example: name
     * Cfg with host "a" and ports ["1","2"] gives bean Cfg holding property host with value a and
     * property ports containing a list of value elements 1 and 2.
     */
    private void writeBean(XmlStringWriter writer, Storage d,
                           StringResolver keyReader) throws ProtocolException {
        writer.startElement("bean");
        writer.addAttribute("name", d.getName2());

        for (String key2 : d.getKeys()) {
            String vstr;
            Object val;
            Class valType;
            String key = key2;
            val = d.getValue(key);
            if (val == null) {
                continue;
            }
            writer.startElement("property");
            writer.addAttribute("name", key);
            valType = val.getClass();
            // The tests run in the order Storage, List, Map, OrderedMap, so a value matching
            // several types takes the form of the first.
            if (Storage.class.isAssignableFrom(valType)) {
                Storage dval = (Storage) val;
                if (dval != null) {
                    this.writeBean(writer, dval, keyReader);
                }
            } else if (List.class.isAssignableFrom(valType)) {
                List<?> list = (List<?>) val;
                writer.startElement("list");
                for (Object v : list) {
                    if (v == null) {
                        continue;
                    }

                    if (Storage.class.isAssignableFrom(v
                            .getClass())) {
                        Storage dval = (Storage) v;
                        this.writeBean(writer, dval, keyReader);
                    } else {
                        // List elements that are not Storage are cast to String; any other type
                        // throws a ClassCastException, which reaches serializeWith and turns the
                        // whole result into null.
                        vstr = (String) v;
                        if (vstr != null) {
                            if (keyReader != null) {
                                vstr = keyReader.resolve(vstr);
                            }
                            writer.addTextElement("value", vstr);
                        }
                    }
                }

                writer.endElement();
            } else if (Map.class.isAssignableFrom(valType)) {
                writer.startElement("map");
                Map<String, ?> map = (Map<String, ?>) val;
                for (Object key3 : map.keySet()) {
                    key = (String) key3;
                    val = map.get(key);
                    writer.startElement("entry");
                    writer.addAttribute("key", key);
                    // A null map value still gets an entry element carrying only its key.
                    if (val != null) {
                        if (Storage.class.isAssignableFrom(val
                                .getClass())) {
                            Storage dval = (Storage) val;
                            this.writeBean(writer, dval, keyReader);
                        } else {
                            vstr = (String) val;
                            if (keyReader != null) {
                                vstr = keyReader.resolve(vstr);
                            }

                            writer.addAttribute("value", vstr);

                        }
                    }
                    writer.endElement();
                }
                writer.endElement();
            } else if (OrderedMap.class.isAssignableFrom(valType)) {
                // list-map uses the same entry layout as map, but in getKeys order, and is read
                // back into an OrderedMap.
                writer.startElement("list-map");
                OrderedMap<?> map = (OrderedMap<?>) val;
                for (String key4 : map.getKeys()) {
                    key = key4;
                    val = map.get(key);
                    writer.startElement("entry");
                    writer.addAttribute("key", key);
                    if (val != null) {
                        if (Storage.class.isAssignableFrom(val
                                .getClass())) {
                            Storage dval = (Storage) val;
                            this.writeBean(writer, dval, keyReader);
                        } else {
                            vstr = (String) val;
                            if (keyReader != null) {
                                vstr = keyReader.resolve(vstr);
                            }

                            writer.addAttribute("value", vstr);

                        }
                    }
                    writer.endElement();
                }
                writer.endElement();
            } else {
                // Other values are written through String.valueOf, so they are read back as
                // strings.
                vstr = String.valueOf(val);
                if (keyReader != null) {
                    vstr = keyReader.resolve(vstr);
                }

                writer.addAttribute("value", vstr);
            }
            // Closes the property for this key; without it the next property would nest inside
            // this one.
            writer.endElement();
        }
        writer.endElement();
    }
}
