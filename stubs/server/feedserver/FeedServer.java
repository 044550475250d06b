// Stand-in for the app's feed, vote and picture server (not the real service). It serves the
// hosts that the app names (feeds.example, recipes.example, www.recipes.example, photos.example)
// to a client whose http.proxyHost / http.proxyPort point at it, from the jokes in a data file:
//   feedx.php?cat=N         the items of category N, each with its current vote count
//   voter.php?id=ID&vot=V   adds V to that item's vote count
//   nokates.php             the device ping
//   any other path          a placeholder picture
// Run by hand: java stubs/server/feedserver/FeedServer.java [port] [data file]
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeedServer {

    private final Document jokes;
    private final byte[] picture;
    private final HttpServer server;

    public FeedServer(int port, File data) throws Exception {
        jokes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
        picture = Files.readAllBytes(new File(data.getParentFile(), "placeholder.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.endsWith("/feedx.php")) {
                Document feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element root = (Element) feed.appendChild(feed.createElement("items"));
                for (Element item : items())
                    if (item.getAttribute("cat").equals(query.get("cat")))
                        root.appendChild(feed.importNode(item, true));
                reply(exchange, 200, xml(feed));
            } else if (path.endsWith("/voter.php")) {
                Element vote = null;
                for (Element item : items())
                    if (text(item, "id").equals(query.get("id")))
                        vote = (Element) item.getElementsByTagName("vote").item(0);
                if (vote == null) {
                    reply(exchange, 404, "<error>no such item</error>");
                } else {
                    int count = Integer.parseInt(vote.getTextContent().trim()) + Integer.parseInt(query.get("vot"));
                    vote.setTextContent(Integer.toString(count));
                    reply(exchange, 200, "<vote>" + count + "</vote>");
                }
            } else if (path.endsWith("/nokates.php")) {
                reply(exchange, 200, "<nokates>ok</nokates>");
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, picture);
            }
        } catch (Exception e) {
            reply(exchange, 400, "<error>" + e.getClass().getSimpleName() + "</error>");
        }
    }

    private Iterable<Element> items() {
        NodeList list = jokes.getElementsByTagName("item");
        List<Element> items = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++)
            items.add((Element) list.item(i));
        return items;
    }

    private static String text(Element item, String tag) {
        return item.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static String xml(Node node) throws Exception {
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String xml) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        send(exchange, status, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        FeedServer server = new FeedServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/server/jokes.xml"));
        System.out.println("feed stand-in on 127.0.0.1:" + server.port());
    }
}
