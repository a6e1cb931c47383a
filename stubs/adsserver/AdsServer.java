/*
 * Stand-in for the studio's ads server (AppConfig.baseUrl), which can't be had: a small HTTP
 * server on 127.0.0.1 that serves the files under stubs/adsserver/files at the paths the app
 * builds. In XML files, ${baseUrl} is replaced by the server's own address, so the icon addresses
 * in them point back at it.
 */
package adsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdsServer implements HttpHandler {
	private final File root;
	private final HttpServer server;
	public final String baseUrl;

	private AdsServer(File root) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		server.start();
	}

	/**
	 * Serves root on a free port of 127.0.0.1 until stop is called.
	 */
	public static AdsServer start(File root) throws IOException {
		return new AdsServer(root);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		byte[] body;
		int status = 200;
		if (file.isFile() && file.getPath().startsWith(root.getPath())) {
			body = Files.readAllBytes(file.toPath());
			if (file.getName().endsWith(".xml")) {
				body = new String(body, StandardCharsets.UTF_8).replace("${baseUrl}", baseUrl)
						.getBytes(StandardCharsets.UTF_8);
			}
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Runs the server on its own, for a look at what it serves: java adsserver.AdsServer [root].
	 */
	public static void main(String[] args) throws IOException {
		AdsServer server = start(new File(args.length > 0 ? args[0] : "stubs/adsserver/files"));
		System.out.println("Ads server stand-in at " + server.baseUrl);
	}
}
