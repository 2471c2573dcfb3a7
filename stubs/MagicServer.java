/*
 * Stand-in for the web server of the applet's page and for Magic's broker (mgrqispi.dll),
 * over the JDK's HTTP server, on the loopback address only. It serves the files of a folder,
 * and answers /scripts/mgrqispi.dll?APPNAME=A&PRGNAME=P&ARGUMENTS=...&name=value... as the
 * Magic engine running program P of application A: with the text of the file A/P in that
 * folder, that program's output (commands inside <!-- -->, or an HTML page).
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MagicServer implements HttpHandler {

	private final File mFolder;
	private final HttpServer mServer;

	public MagicServer(File folder) throws IOException {
		mFolder = folder;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(mFolder, path);
		String type = URLConnection.guessContentTypeFromName(path);
		if (path.equals("/scripts/mgrqispi.dll")) {
			String query = exchange.getRequestURI().getRawQuery();
			System.out.println("magic: " + URLDecoder.decode(query, "UTF-8"));
			file = new File(new File(mFolder, getParameter(query, "APPNAME")), getParameter(query, "PRGNAME"));
			type = "text/html";
		}
		boolean found = file.isFile();
		byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(found ? 200 : 404, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String getParameter(String query, String name) throws IOException {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}
}
