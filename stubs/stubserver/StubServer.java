/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that keeps its state in memory (Store) and serves the question bank from
 * bank.json beside this file. The app reaches it through the server_host setting in
 * src/main/res/values/urls.xml; each URL resource's name is the first path segment here.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the server and routes each request by the first segment of its path
 * ("/get_navigation/CET4" goes to the endpoint registered as "get_navigation").
 */
public class StubServer {
	/** The port server_host in urls.xml names. */
	public static final int DEFAULT_PORT = 8090;

	/** The one handler map: endpoint name → handler. */
	private static final Map<String, Endpoint> ROUTES = new HashMap<String, Endpoint>();
	private static HttpServer server;

	static {
		AccountEndpoints.register();
		ProfileEndpoints.register();
		BankEndpoints.register();
		ChapterEndpoints.register();
		ReportEndpoints.register();
		NoteEndpoints.register();
		PayEndpoints.register();
		WordEndpoints.register();
		GuideEndpoints.register();
		ReviewEndpoints.register();
		HomeEndpoints.register();
		PracticeEndpoints.register();
		PackageEndpoints.register();
		AboutEndpoints.register();
		NoticeEndpoints.register();
	}

	/** A handler for one endpoint. */
	public interface Endpoint {
		Reply handle(Request request) throws Exception;
	}

	/** A handler for one endpoint that needs the login cookie. */
	public interface UserEndpoint {
		Reply handle(Request request, Store.User user) throws Exception;
	}

	public static void route(String name, Endpoint endpoint) {
		ROUTES.put(name, endpoint);
	}

	/** Routes name to an endpoint that needs a login; without one the reply is the error "请先登录". */
	static void routeUser(String name, UserEndpoint endpoint) {
		route(name, req -> {
			Store.User user = req.user();
			return user == null ? Reply.error("请先登录") : endpoint.handle(req, user);
		});
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("stub server on http://127.0.0.1:" + port);
	}

	/** Starts on loopback with fresh state. */
	public static synchronized void start(int port) throws IOException {
		stop();
		Store.reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StubServer::dispatch);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			Endpoint endpoint = ROUTES.get(request.name);
			reply = endpoint == null ? Reply.notFound() : endpoint.handle(request);
			reply.loginState(request.loginState());
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error("服务器错误：" + e);
		}
		byte[] data = reply.bytes();
		exchange.getResponseHeaders().putAll(reply.headers);
		exchange.sendResponseHeaders(reply.status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
