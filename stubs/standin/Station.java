// Stand-in for the measuring station, a device that can't be had: on a loopback port it serves its
// protocol from the device id and data text it is given. GET /?t=<seconds> sets its clock and
// answers OK<id>; /data gives its data; /delete clears it and answers OK; /restart restarts it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Station {
	public final String deviceId;
	public volatile String data;
	/** the clock in unix seconds, as last set; 0 until then */
	public volatile long clock;
	public volatile int restarts;
	/** each request's path and query, in order */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public Station(String deviceId, String data) throws IOException {
		this.deviceId = deviceId;
		this.data = data;
		server = listen(exchange -> {
			received.add(exchange.getRequestURI().toString());
			String query = exchange.getRequestURI().getQuery();
			switch (exchange.getRequestURI().getPath()) {
			case "/data":
				answer(exchange, 200, this.data);
				break;
			case "/delete":
				this.data = "";
				answer(exchange, 200, "OK");
				break;
			case "/restart":
				restarts++;
				answer(exchange, 200, "OK");
				break;
			default:
				if (query != null && query.matches("t=\\d+")) {
					clock = Long.parseLong(query.substring(2));
					answer(exchange, 200, "OK" + deviceId);
				} else
					answer(exchange, 404, "");
			}
		});
	}

	public String url() {
		return url(server);
	}

	public void stop() {
		server.stop(0);
	}

	static HttpServer listen(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
