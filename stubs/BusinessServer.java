/*
 * STAND-IN for the business server, which can't be had here. Not part of the portal: a small
 * program on the JDK's own HTTP server that answers the two business calls the portal makes, from
 * the users and widgets in stubs/business-data.xml.
 *
 * Start it from the project root:  java stubs/BusinessServer.java
 * It listens on the port and path of <business-server> in src/main/webapp/WEB-INF/callavel.xml.
 *
 *   POST <path>/permission/widgetList  executor, executeContext, businessID, locale
 *        -> the widget types and widgets the executor (when empty, the user in executeContext) may
 *           use, without the "users" attribute; 404 for an executor who is not a user.
 *   POST <path>/system/login           username, password
 *        -> 200 <user name="..."/> when they match a user; 401 otherwise.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BusinessServer {

	private static Document data;

	/** One business call: the answer to the request's parameters, or null when it is refused. */
	private interface Call {
		Document answer(Map<String, String> params) throws Exception;
	}

	public static void main(String[] args) throws Exception {
		data = read("stubs/business-data.xml");
		URI uri = URI.create(read("src/main/webapp/WEB-INF/callavel.xml").getElementsByTagName("business-server")
				.item(0).getTextContent().trim());
		String base = uri.getPath().endsWith("/") ? uri.getPath().substring(0, uri.getPath().length() - 1) : uri.getPath();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(base + "/permission/widgetList", exchange -> answer(exchange, BusinessServer::widgetList, 404));
		server.createContext(base + "/system/login", exchange -> answer(exchange, BusinessServer::login, 401));
		server.start();
		System.out.println("Business server stand-in listening on " + uri);
	}

	private static Document read(String file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
	}

	/** The form-encoded parameters of a POST body. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int i = pair.indexOf('=');
				String name = i < 0 ? pair : pair.substring(0, i);
				String value = i < 0 ? "" : pair.substring(i + 1);
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static Element user(String name) {
		NodeList users = data.getElementsByTagName("user");
		for (int i = 0; i < users.getLength(); i++) {
			Element user = (Element) users.item(i);
			if (user.getAttribute("name").equals(name)) {
				return user;
			}
		}
		return null;
	}

	/** The types and widgets that the executor may use, or null for one who is not a user. */
	private static synchronized Document widgetList(Map<String, String> params) throws Exception {
		String executor = params.getOrDefault("executor", "");
		if (executor.isEmpty()) {
			executor = params.getOrDefault("executeContext", "");
		}
		if (user(executor) == null) {
			return null;
		}
		Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = answer.createElement("widgetTypes");
		answer.appendChild(root);
		NodeList types = data.getElementsByTagName("widgetType");
		for (int i = 0; i < types.getLength(); i++) {
			Element type = (Element) answer.importNode(types.item(i), true);
			NodeList widgets = type.getElementsByTagName("widget");
			for (int j = widgets.getLength() - 1; j >= 0; j--) {
				Element widget = (Element) widgets.item(j);
				if (!Arrays.asList(widget.getAttribute("users").split(",")).contains(executor)) {
					type.removeChild(widget);
				} else {
					widget.removeAttribute("users");
				}
			}
			if (type.getElementsByTagName("widget").getLength() > 0) {
				root.appendChild(type);
			}
		}
		return answer;
	}

	/** The user whose name and password match, or null. */
	private static synchronized Document login(Map<String, String> params) throws Exception {
		Element user = user(params.getOrDefault("username", ""));
		if (user == null || !user.getAttribute("password").equals(params.getOrDefault("password", ""))) {
			return null;
		}
		Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = answer.createElement("user");
		root.setAttribute("name", user.getAttribute("name"));
		answer.appendChild(root);
		return answer;
	}

	private static void answer(HttpExchange exchange, Call call, int refused) throws IOException {
		try {
			Document document = call.answer(form(exchange));
			if (document == null) {
				exchange.sendResponseHeaders(refused, -1);
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(out));
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, out.size());
			try (OutputStream body = exchange.getResponseBody()) {
				out.writeTo(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}
}
