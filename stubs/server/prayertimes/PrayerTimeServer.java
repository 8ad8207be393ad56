/*
 * Replacement for the prayer-time API server that json.java calls, which these machines cannot
 * reach. It answers GET /islamic-get-prayer-time.php?lng=&lat=&yy=&mm=&gmt=&m=json with a JSON
 * object keyed "1" to the month's last day, each day holding fajr, sunrise, zuhr, asr, maghrib and
 * isha as HH:mm at the gmt offset in hours (5.5 for GMT+5:30), computed by the adhan library with
 * the Muslim World League method. The hosts file stubs/hosts maps the API's host to 127.0.0.1,
 * where this listens on port 80.
 */
package prayertimes;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;

public class PrayerTimeServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/islamic-get-prayer-time.php", PrayerTimeServer::answer);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(80);
	}

	static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		int status = 200;
		String body;
		try {
			body = month(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")),
					Integer.parseInt(query.get("yy")), Integer.parseInt(query.get("mm")),
					Double.parseDouble(query.get("gmt")));
		} catch (RuntimeException e) {
			status = 400;
			body = "{\"error\":\"lng, lat, yy, mm and gmt are needed\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static String month(double lat, double lng, int year, int month, double gmt) {
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		hhmm.setTimeZone(new SimpleTimeZone((int) Math.round(gmt * 3600000), "GMT"));
		Coordinates place = new Coordinates(lat, lng);
		CalculationParameters method = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
		String[] names = { "fajr", "sunrise", "zuhr", "asr", "maghrib", "isha" };
		StringBuilder json = new StringBuilder("{");
		for (int day = 1; day <= YearMonth.of(year, month).lengthOfMonth(); day++) {
			PrayerTimes times = new PrayerTimes(place, new DateComponents(year, month, day), method);
			Date[] six = { times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha };
			json.append(day == 1 ? "" : ",").append('"').append(day).append("\":{");
			for (int i = 0; i < six.length; i++) {
				json.append(i == 0 ? "" : ",").append('"').append(names[i]).append("\":\"")
						.append(six[i] == null ? "--:--" : hhmm.format(six[i])).append('"');
			}
			json.append('}');
		}
		return json.append('}').toString();
	}
}
