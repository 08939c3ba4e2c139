// Stand-in for the shop's GraphQL API (not the real service): a small HTTP server on this machine that
// answers the app's operations by operationName, and the social-login service (REST, POST /social-login).
// Shop does the work; each operation is one entry below.
package com.minolio.apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    /** One GraphQL operation: its variables and document in, the response's data out. */
    interface Operation {
        JSONObject run(JSONObject variables, String query) throws JSONException;
    }

    private final Map<String, Operation> operations = new HashMap<>();
    private final Shop shop = new Shop();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        operations.put("GeminiAndroidGetSitePropertiesForBucket", shop::siteProperties);
        operations.put("GeminiAndroidGet_SocialLoginProviders_RegisterForm", shop::providersAndForm);
        operations.put("GeminiAndroidLogin", shop::login);
        operations.put("GeminiAndroidRegister", shop::register);
        operations.put("GeminiAndroidForgottenPassword", shop::forgottenPassword);
        operations.put("GeminiAndroidSocialLogin", shop::exchangeSocialAuthenticationToken);
        operations.put("GeminiAndroidSocialLoginMissingInfo", shop::socialLogin);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/graphql", this::handle);
        server.createContext("/social-login", this::socialLogin);
        server.start();
    }

    /** Starts the stand-in on the loopback address; port 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/graphql";
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String name = request.optString("operationName");
            Operation operation = operations.get(name);
            if (operation == null) {
                answer = errors("Unknown operation " + name);
            } else {
                JSONObject variables = request.optJSONObject("variables");
                answer.put("data", operation.run(variables == null ? new JSONObject() : variables, request.optString("query")));
            }
        } catch (JSONException e) {
            answer = errors(String.valueOf(e.getMessage()));
        }
        respond(exchange, 200, answer);
    }

    /** The social-login service: a Site in, {"token"} out, or {"error"} with status 400. */
    private void socialLogin(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            answer = shop.socialAuthenticationToken(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            answer = new JSONObject(Map.of("error", String.valueOf(e.getMessage())));
        }
        respond(exchange, answer.has("error") ? 400 : 200, answer);
    }

    private static void respond(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject errors(String message) {
        return new JSONObject(Map.of("errors", List.of(Map.of("message", message))));
    }

    /** Runs the stand-in on its own: the port (default 4466, the one R.string.api_url names) is the only argument. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 4466);
        System.out.println("API stand-in listening on " + server.url());
    }
}
