/*
 * Stand-in for the member site's API, which can't be reached here: a small working server
 * on the JDK's com.sun.net.httpserver that keeps its members in memory and answers the
 * app's form posts to registration.php, checkueserexist.php and forgot.php.
 * Run: java stubs/MemberApi.java PORT (0 takes a free port); it prints the base URL to
 * hand to the app as the BASE_URL system property.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class MemberApi {
	/* Registered members: email to the registration form. */
	private static final Map<String, Map<String, String>> members = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		handle(server, "registration.php", form -> result(members.putIfAbsent(form.get("email"), form) == null));
		handle(server, "checkueserexist.php", form -> {
			Map<String, String> member = members.get(form.get("user_email"));
			return result(member != null && member.get("password").equals(form.get("user_password")));
		});
		handle(server, "forgot.php", form -> members.containsKey(form.get("email")) ? result(true) : "{\"staus\":\"0\"}");
		server.start();
		System.out.println("Member API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private static String result(boolean success) {
		return "{\"success\":\"" + (success ? 1 : 0) + "\"}";
	}

	/* Answers the form posted to this API name with what the given function makes of it. */
	private static void handle(HttpServer server, String api, Function<Map<String, String>, String> answer) {
		server.createContext("/" + api, (HttpExchange exchange) -> {
			Map<String, String> form = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] field = pair.split("=", 2);
				if (field.length == 2) {
					form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
				}
			}
			byte[] response = answer.apply(form).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, response.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(response);
			}
		});
	}
}
