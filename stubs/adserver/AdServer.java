/*
 * Stand-in for the ad server, which can't be had here: on loopback it answers
 * /ad?type=T with the file T.json of its folder (204 when there is none) and
 * prints every other call it hears (the session start, tracked events).
 * Run: java stubs/adserver/AdServer.java FOLDER PORT
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements HttpHandler {

	public final List<String> heard = new CopyOnWriteArrayList<String>();
	public final HttpServer server;
	final File folder;

	public AdServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getQuery();
		byte[] body = new byte[0];
		if (call.equals("ad")) {
			File ad = new File(folder, query.replaceFirst("^type=", "") + ".json");
			if (ad.isFile()) {
				body = Files.readAllBytes(ad.toPath());
			}
		} else {
			heard.add(call + " " + query);
			System.out.println("ad server heard: " + call + " " + query);
		}
		exchange.sendResponseHeaders(body.length == 0 ? 204 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		new AdServer(new File(args[0]), Integer.parseInt(args[1]));
	}
}
