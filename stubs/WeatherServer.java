// Stand-in for the weather service that MainFrame.handleWeather reads
// (http://weather.yahooapis.com/forecastrss?p=<zip>), which cannot be had here.
// Start it with `java stubs/WeatherServer.java <port>` from the repository root, then start the
// program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>: as an HTTP proxy it is sent the
// absolute request form, GET http://weather.yahooapis.com/forecastrss?p=<zip>. It answers with an
// RSS 2.0 document built from that zip code's line in stubs/weather.txt, or 404 for an unknown code.

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WeatherServer
{
    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        String dataFile = (args.length > 1) ? args[1] : "stubs/weather.txt";

        // A line a zip code: zip | place | current conditions | forecast
        Map<String, String[]> places = new HashMap<String, String[]>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|");
            if (fields.length == 4 && !line.startsWith("#")) {
                places.put(fields[0].trim(), fields);
            }
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/forecastrss", exchange -> answer(exchange, places));
        server.start();
        System.out.println("Weather stand-in listening on 127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> places) throws IOException
    {
        String query = exchange.getRequestURI().getQuery();
        String zip = (query != null && query.startsWith("p=")) ? query.substring(2).trim() : "";
        String[] place = places.get(zip);
        byte[] body;
        if (place == null) {
            body = ("No weather for zip code " + zip + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            String description = "<b>Current Conditions:</b><br/>" + place[2].trim()
                + "<br/><b>Forecast:</b><br/>" + place[3].trim().replaceAll("\\s*;\\s*", "<br/>");
            String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Weather - " + escape(place[1].trim()) + "</title>"
                + "<item><title>Conditions for " + escape(place[1].trim()) + "</title>"
                + "<description>" + escape(description) + "</description></item>"
                + "</channel></rss>\n";
            body = rss.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
