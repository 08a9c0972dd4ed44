// Stand-in for the EPFO balance service that MainActivity calls (not reachable here): a small
// HTTP server for tests and runs, not part of the app. It answers
// GET /epfoapp/uan?uanid=UAN&mbil=MOBILE from a members data file (stubs/members.csv): for a
// member whose UAN and mobile match, an HTML table of label and value cells that echoes the UAN;
// otherwise a page without it.
// Run: java -cp target/test-classes balanceservice.BalanceServer stubs/members.csv 8080
package balanceservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceServer {
    private static final String[] LABELS = {"UAN", "Member Id", "Name", "Date of Birth", "Aadhaar",
            "Bank A/c", "PAN", "Last Contribution", "Balance"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("balance service on http://127.0.0.1:" + server.getAddress().getPort()
                + "/epfoapp/uan?uanid=");
    }

    /** Starts the service on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(Path membersFile, int port) throws IOException {
        List<String> lines = Files.readAllLines(membersFile, StandardCharsets.UTF_8);
        Map<String, String[]> members = new HashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(",", -1);
            members.put(cells[0] + "/" + cells[1], cells);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/epfoapp/uan", exchange -> answer(exchange, members));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> members) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String[] member = members.get(query.get("uanid") + "/" + query.get("mbil"));
        StringBuilder html = new StringBuilder("<html><body>");
        if (member == null) {
            html.append("<p>No member found for these details.</p>");
        } else {
            html.append("<table>");
            for (int i = 0; i < LABELS.length; i++) {
                // cells: 0 UAN, 1 mobile, then the values from member id on
                String value = member[i == 0 ? 0 : i + 1];
                html.append("<tr><td>").append(LABELS[i]).append("</td><td>").append(escape(value)).append("</td></tr>");
            }
            html.append("</table>");
        }
        byte[] body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
