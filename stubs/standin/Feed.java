// Stand-in for the web feed, a server that can't be had: on a loopback port it keeps each body
// posted to it and answers OK (or the answer it is given).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Feed {
	public final List<String> bodies = new CopyOnWriteArrayList<String>();
	public volatile String answer = "OK";
	private final HttpServer server;

	public Feed() throws IOException {
		server = Station.listen(exchange -> {
			if (exchange.getRequestMethod().equals("POST"))
				bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Station.answer(exchange, 200, answer);
		});
	}

	public String url() {
		return Station.url(server);
	}

	public void stop() {
		server.stop(0);
	}
}
