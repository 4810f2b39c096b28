package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * STAND-IN CONTENT SERVER, not part of the app: a small local server for runs and tests that
 * answers what the app's server module (ServerProvider) sends, from the files of a data folder
 * (stubs/server-data/). It binds 127.0.0.1 only.
 *
 * <ul>
 * <li>GET /address: the address lookup. A JSON object giving, for each server role
 * (front, download, server, stat, stat_url, mall, gateway), a list with this server's own address
 * for that role. The app reads it when its "address_service" meta-data names this URL.</li>
 * <li>POST /server: a batch {@code <body rid="n"><iq id to type><query xmlns><method name version>
 * <beans>...</beans></method></query></iq>...</body>}, answered
 * {@code <body status="OK">} with one {@code <iq type="result" id>} (the answering beans inside its
 * query) or {@code <iq type="error" id><error><info code key>..</info><massage>..</massage></error>}
 * per request stanza. Methods: simple:magazine:source:type:list (types and their sources changed
 * after "st"), simple:magazine:content:list:by:source (contents of the sources in "sl" changed after
 * "st"), simple:query:magazine:content:list:by:source (one page of a source's contents by
 * "source_id" and "page"), simple:send:note (stores the note), simple:banner:list (banners changed
 * after "server_time"); any other method gets an error.</li>
 * <li>GET or HEAD /files/&lt;path&gt;: the files under the data folder's files/, with HTTP Range.</li>
 * </ul>
 *
 * Data folder: source-types.xml, contents.xml, banners.xml, server.properties (page_size) and
 * files/. Times are milliseconds; an item's "_updated" attribute is its change time and attributes
 * starting with "_" are not sent.
 *
 * Start from tests with {@code new ContentServer(dataDir).start()} (a free port) and
 * {@link #stop()}; from the command line with
 * {@code java -cp target/classes stubs.server.ContentServer [port] [data folder]}.
 */
public class ContentServer {

    /** The app's beans namespace (the placeholder its XmlDataHelper writes and accepts). */
    private static final String BEANS_NS = "http://www.vendor.example/config/beans";
    private static final String[] ROLES = { "front", "download", "server", "stat", "stat_url", "mall", "gateway" };

    private final File dataDir;
    private final List<Map<String, String>> notes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;
    private Element sourceTypes;
    private Element contents;
    private Element banners;
    private int pageSize;

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 and returns the port. */
    public int start() throws IOException {
        return start(0);
    }

    /** Starts on the port of 127.0.0.1 (0 for a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return getPort();
        }
        loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/address", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, "application/json", addressJson().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/server", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleBatch(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleFile(exchange);
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 404, "text/plain", ("unknown path " + exchange.getRequestURI().getPath())
                        .getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The URL to give the app as its "address_service" meta-data. */
    public String getAddressServiceUrl() {
        return getBaseUrl() + "/address";
    }

    /** The address given for a role. */
    public String getAddress(String role) {
        if ("server".equals(role)) {
            return getBaseUrl() + "/server";
        }
        if ("download".equals(role)) {
            return getBaseUrl() + "/files/";
        }
        return getBaseUrl() + "/" + role + "/";
    }

    /** Notes received so far (id, time, message, and the other fields the app sent). */
    public List<Map<String, String>> getNotes() {
        synchronized (notes) {
            return new ArrayList<Map<String, String>>(notes);
        }
    }

    private String addressJson() {
        StringBuilder json = new StringBuilder("{");
        for (String role : ROLES) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('"').append(role).append("\":[\"").append(getAddress(role)).append("\"]");
        }
        return json.append('}').toString();
    }

    // ---------------------------------------------------------------- data

    private void loadData() throws IOException {
        sourceTypes = readXml(new File(dataDir, "source-types.xml"));
        contents = readXml(new File(dataDir, "contents.xml"));
        banners = readXml(new File(dataDir, "banners.xml"));
        Properties settings = new Properties();
        File file = new File(dataDir, "server.properties");
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        }
        pageSize = Integer.parseInt(settings.getProperty("page_size", "10"));
    }

    private static Element readXml(File file) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("cannot read " + file + ": " + e, e);
        }
    }

    private static Element parseXml(byte[] xml) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml));
        return document.getDocumentElement();
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static long time(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Element findSource(String id) {
        for (Element type : children(sourceTypes, "type")) {
            for (Element source : children(type, "source")) {
                if (source.getAttribute("i").equals(id)) {
                    return source;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- batch of iq stanzas

    private void handleBatch(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Element body;
        try {
            body = parseXml(readAll(exchange.getRequestBody()));
        } catch (Exception e) {
            answer(exchange, 400, "text/plain", ("bad batch: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder reply = new StringBuilder("<body status=\"OK\">");
        for (Element iq : children(body, "iq")) {
            reply.append(answerIq(iq));
        }
        reply.append("</body>");
        answer(exchange, 200, "text/xml; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String answerIq(Element iq) {
        String id = iq.getAttribute("id");
        Element query = child(iq, "query");
        Element method = query == null ? null : child(query, "method");
        String name = method == null ? "" : method.getAttribute("name");
        Element beans = null;
        if (query != null) {
            org.w3c.dom.NodeList list = query.getElementsByTagName("beans");
            beans = list.getLength() == 0 ? null : (Element) list.item(0);
        }
        Element bean = beans == null ? null : child(beans, "bean");
        if (bean == null) {
            return error(id, "400", "bad_request", "no beans in the request for " + name);
        }
        Map<String, Object> request = readBean(bean);
        String answer;
        if ("simple:magazine:source:type:list".equals(name)) {
            answer = sourceTypeList(bean.getAttribute("name"), request);
        } else if ("simple:magazine:content:list:by:source".equals(name)) {
            answer = contentListBySource(bean.getAttribute("name"), request);
        } else if ("simple:query:magazine:content:list:by:source".equals(name)) {
            answer = contentPage(bean.getAttribute("name"), request);
        } else if ("simple:send:note".equals(name)) {
            answer = sendNote(bean.getAttribute("name"), request);
        } else if ("simple:banner:list".equals(name)) {
            answer = bannerList(bean.getAttribute("name"), request);
        } else {
            return error(id, "404", "unknown_method", "unknown method " + name);
        }
        if (answer == null) {
            return error(id, "400", "bad_request", "missing parameters for " + name);
        }
        return "<iq type=\"result\" id=\"" + esc(id) + "\"><query xmlns=\"" + esc(query.getAttribute("xmlns"))
                + "\"><beans xmlns=\"" + BEANS_NS + "\" version=\"1.0\">" + answer + "</beans></query></iq>";
    }

    private static String error(String id, String code, String key, String message) {
        return "<iq type=\"error\" id=\"" + esc(id) + "\"><error><info code=\"" + code + "\" key=\"" + key + "\">"
                + esc(message) + "</info><massage>" + esc(message) + "</massage></error></iq>";
    }

    /** A bean as a map: properties with a value attribute as strings, lists as lists, beans as maps. */
    private static Map<String, Object> readBean(Element bean) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Element property : children(bean, "property")) {
            String key = property.getAttribute("name");
            if (property.hasAttribute("value")) {
                map.put(key, property.getAttribute("value"));
            } else if (child(property, "bean") != null) {
                map.put(key, readBean(child(property, "bean")));
            } else if (child(property, "list") != null) {
                List<Object> list = new ArrayList<Object>();
                for (Element item : children(child(property, "list"), null)) {
                    list.add("bean".equals(item.getNodeName()) ? readBean(item) : item.getTextContent());
                }
                map.put(key, list);
            } else {
                Element entries = child(property, "map") != null ? child(property, "map") : child(property, "list-map");
                if (entries != null) {
                    Map<String, Object> values = new LinkedHashMap<String, Object>();
                    for (Element entry : children(entries, "entry")) {
                        values.put(entry.getAttribute("key"), entry.hasAttribute("value") ? entry.getAttribute("value")
                                : child(entry, "bean") != null ? readBean(child(entry, "bean")) : null);
                    }
                    map.put(key, values);
                }
            }
        }
        return map;
    }

    private String sourceTypeList(String beanName, Map<String, Object> request) {
        long since = time((String) request.get("st"));
        long newest = since;
        StringBuilder list = new StringBuilder();
        for (Element type : children(sourceTypes, "type")) {
            long updated = time(type.getAttribute("_updated"));
            for (Element source : children(type, "source")) {
                updated = Math.max(updated, time(source.getAttribute("_updated")));
            }
            if (updated <= since) {
                continue;
            }
            newest = Math.max(newest, updated);
            StringBuilder sources = new StringBuilder();
            for (Element source : children(type, "source")) {
                sources.append(dataBean("magazine_source_data", source, null));
            }
            list.append(dataBean("magazine_source_type_data", type, property("sl", "<list>" + sources + "</list>")));
        }
        return "<bean name=\"" + esc(beanName) + "\">" + property("stl", "<list>" + list + "</list>")
                + value("st", String.valueOf(newest)) + "</bean>";
    }

    private String contentListBySource(String beanName, Map<String, Object> request) {
        Object ids = request.get("sl");
        if (!(ids instanceof List)) {
            return null;
        }
        Set<String> sourceIds = new HashSet<String>();
        for (Object id : (List<?>) ids) {
            sourceIds.add(String.valueOf(id));
        }
        long since = time((String) request.get("st"));
        long newest = since;
        StringBuilder list = new StringBuilder();
        for (Element content : children(contents, "content")) {
            long updated = time(content.getAttribute("_updated"));
            if (!sourceIds.contains(content.getAttribute("_source")) || updated <= since) {
                continue;
            }
            newest = Math.max(newest, updated);
            list.append(contentBean(content));
        }
        return "<bean name=\"" + esc(beanName) + "\">" + property("cl", "<list>" + list + "</list>")
                + value("st", String.valueOf(newest)) + "</bean>";
    }

    /** Page n (from 1) of the source's contents, newest first. */
    private String contentPage(String beanName, Map<String, Object> request) {
        String sourceId = (String) request.get("source_id");
        if (sourceId == null) {
            return null;
        }
        int page = Math.max(1, (int) time((String) request.get("page")));
        List<Element> items = new ArrayList<Element>();
        for (Element content : children(contents, "content")) {
            if (sourceId.equals(content.getAttribute("_source"))) {
                items.add(content);
            }
        }
        Collections.sort(items, new Comparator<Element>() {
            @Override
            public int compare(Element a, Element b) {
                return Long.compare(time(b.getAttribute("time")), time(a.getAttribute("time")));
            }
        });
        StringBuilder list = new StringBuilder();
        for (int i = (page - 1) * pageSize; i < items.size() && i < page * pageSize; i++) {
            list.append(contentBean(items.get(i)));
        }
        return "<bean name=\"" + esc(beanName) + "\">" + value("source_id", sourceId)
                + value("page", String.valueOf(page)) + property("list", "<list>" + list + "</list>") + "</bean>";
    }

    private String sendNote(String beanName, Map<String, Object> request) {
        Object data = request.get("noteData");
        if (!(data instanceof Map)) {
            return null;
        }
        Map<String, String> note = new LinkedHashMap<String, String>();
        for (Map.Entry<String, ?> entry : ((Map<String, ?>) data).entrySet()) {
            note.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        synchronized (notes) {
            note.put("id", String.valueOf(notes.size() + 1));
            note.put("time", String.valueOf(System.currentTimeMillis()));
            notes.add(note);
        }
        System.out.println("[ContentServer] note " + note);
        StringBuilder bean = new StringBuilder("<bean name=\"note_data\">");
        for (Map.Entry<String, String> entry : note.entrySet()) {
            bean.append(value(entry.getKey(), entry.getValue()));
        }
        bean.append("</bean>");
        return "<bean name=\"" + esc(beanName) + "\">" + property("noteData", bean.toString()) + "</bean>";
    }

    private String bannerList(String beanName, Map<String, Object> request) {
        long since = time((String) request.get("server_time"));
        long newest = since;
        StringBuilder list = new StringBuilder();
        for (Element banner : children(banners, "banner")) {
            long updated = time(banner.getAttribute("_updated"));
            if (updated <= since) {
                continue;
            }
            newest = Math.max(newest, updated);
            list.append(dataBean("banner_data", banner, null));
        }
        return "<bean name=\"" + esc(beanName) + "\">" + value("server_time", String.valueOf(newest))
                + property("list", "<list>" + list + "</list>") + "</bean>";
    }

    private String contentBean(Element content) {
        String extra = "";
        Element source = findSource(content.getAttribute("_source"));
        if (source != null) {
            extra = value("source", content.getAttribute("_source"))
                    + property("source_data", dataBean("magazine_source_data", source, null));
        }
        return dataBean("magazine_conetent_data", content, extra);
    }

    /**
     * An element as a bean: its attributes (not those starting with "_") as values, its
     * {@code <file name path/>} children as "file" beans (url "./path", path, hash, length).
     */
    private String dataBean(String beanName, Element element, String extra) {
        StringBuilder bean = new StringBuilder("<bean name=\"").append(beanName).append("\">");
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node attribute = element.getAttributes().item(i);
            if (!attribute.getNodeName().startsWith("_")) {
                bean.append(value(attribute.getNodeName(), attribute.getNodeValue()));
            }
        }
        for (Element file : children(element, "file")) {
            bean.append(property(file.getAttribute("name"), fileBean(file.getAttribute("path"))));
        }
        if (extra != null) {
            bean.append(extra);
        }
        return bean.append("</bean>").toString();
    }

    private String fileBean(String path) {
        File file = new File(new File(dataDir, "files"), path);
        String hash = "";
        String length = "0";
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            length = String.valueOf(bytes.length);
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            hash = hex.toString();
        } catch (Exception e) {
            System.err.println("[ContentServer] no file " + file);
        }
        return "<bean name=\"file\">" + value("url", "./" + path) + value("path", path) + value("hash", hash)
                + value("length", length) + "</bean>";
    }

    private static String value(String name, String value) {
        return "<property name=\"" + esc(name) + "\" value=\"" + esc(value) + "\"/>";
    }

    private static String property(String name, String content) {
        return "<property name=\"" + esc(name) + "\">" + content + "</property>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- files

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private void handleFile(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            answer(exchange, 405, "text/plain", "GET or HEAD only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File root = new File(dataDir, "files").getCanonicalFile();
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            answer(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            // Only a single range in bytes is accepted, so a request with another unit or with
            // several ranges gets 416. Under HTTP (RFC 7233), a server ignores a range unit it
            // does not know and sends the whole file with 200.
            boolean valid = m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
            if (valid) {
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(m.group(2)));
                } else {
                    start = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        end = Math.min(end, Long.parseLong(m.group(2)));
                    }
                }
                valid = start < length && start <= end;
            }
            if (!valid) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                answer(exchange, 416, "text/plain", "bad range".getBytes(StandardCharsets.UTF_8));
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        byte[] bytes = new byte[(int) (end - start + 1)];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(start);
            in.readFully(bytes);
        } finally {
            in.close();
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        answer(exchange, status, type, bytes);
    }

    // ---------------------------------------------------------------- plumbing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            exchange.close();
        }
    }

    /** Arguments: [port, default 8765] [data folder, default stubs/server-data]. Runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data");
        ContentServer server = new ContentServer(data);
        server.start(port);
        System.out.println("[ContentServer] serving " + data.getAbsolutePath() + " at " + server.getBaseUrl()
                + "; address lookup (the app's address_service meta-data): " + server.getAddressServiceUrl());
    }
}
