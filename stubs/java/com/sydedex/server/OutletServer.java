// Stand-in for the bank's outlet search and booking servers, which can't be had: a plain JDK HTTP
// server that answers the module's requests (see DESIGN.md) from the outlets in a data file
// (stubs/outlets.txt, one tab-separated outlet per line).
package com.sydedex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutletServer {
	/** Columns of the data file. */
	private static final int NAME = 0, ADDRESS = 1, TEL = 2, X = 3, Y = 4, ORGCODE = 5, CODES = 6, BOOKABLE = 7,
			WAITING = 8;

	private final List<String[]> mOutlets = new ArrayList<String[]>();
	private final Set<String> mConversations = Collections.synchronizedSet(new HashSet<String>());
	private final int mPort;
	private HttpServer mServer;

	/**
	 * @param port 0 picks a free port
	 * @param data the outlets file; lines starting with # are comments
	 */
	public OutletServer(int port, File data) throws IOException {
		mPort = port;
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				mOutlets.add(line.split("\t"));
			}
		}
	}

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** The base URL for the setting sydedex.server, e.g. http://127.0.0.1:8090. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "application/json; charset=UTF-8";
		int code = 200;
		String answer;
		try {
			switch (ex.getRequestURI().getPath()) {
			case "/outlets/around":
				// currentpage is accepted; the one page holds every hit.
				answer = pois(null, q.get("x"), q.get("y"), q.get("range"));
				type = "text/xml; charset=UTF-8";
				break;
			case "/outlets/search":
				answer = pois(q.getOrDefault("keyword", ""), q.get("x"), q.get("y"), q.get("range"));
				type = "text/xml; charset=UTF-8";
				break;
			case "/order/query":
				answer = orderQuery(body);
				break;
			case "/order/conversation":
				String id = UUID.randomUUID().toString();
				mConversations.add(id);
				answer = response("01", json(id));
				break;
			case "/order/count":
				answer = orderCount(body);
				break;
			default:
				code = 404;
				answer = "not found";
			}
		} catch (RuntimeException e) {
			code = 400;
			answer = String.valueOf(e);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Outlets whose name or address holds the keyword (any outlet for null) and, when a centre and
	 * range are given (always for the nearby search), lie within range metres of it, nearest first.
	 */
	private String pois(String keyword, String x, String y, String range) {
		boolean bound = keyword == null || (x != null && y != null && range != null);
		final Map<String[], Double> dist = new HashMap<String[], Double>();
		List<String[]> hits = new ArrayList<String[]>();
		for (String[] o : mOutlets) {
			if (keyword != null && !o[NAME].contains(keyword) && !o[ADDRESS].contains(keyword)) {
				continue;
			}
			if (bound) {
				double d = distance(Double.parseDouble(y), Double.parseDouble(x), Double.parseDouble(o[Y]),
						Double.parseDouble(o[X]));
				if (d > Double.parseDouble(range)) {
					continue;
				}
				dist.put(o, d);
			}
			hits.add(o);
		}
		if (bound) {
			hits.sort(Comparator.comparing(dist::get));
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (hits.isEmpty()) {
			return sb.append("<pois/>\n").toString();
		}
		sb.append("<pois>\n");
		for (String[] o : hits) {
			sb.append("<poi>").append(tag("name", o[NAME])).append(tag("address", o[ADDRESS]))
					.append(tag("tel", o[TEL])).append(tag("x", o[X])).append(tag("y", o[Y]))
					.append(tag("orgcode", o[ORGCODE])).append(tag("codes", o[CODES])).append("</poi>\n");
		}
		return sb.append("</pois>\n").toString();
	}

	/** PsnOrderQuery: the outlets of the posted province/city/area that take bookings. */
	private String orderQuery(String body) {
		String area = field(body, "provinceCode") + "," + field(body, "cityCode") + "," + field(body, "areaCode") + ",";
		StringBuilder sb = new StringBuilder();
		for (String[] o : mOutlets) {
			if ("1".equals(o[BOOKABLE]) && o[CODES].startsWith(area)) {
				sb.append(sb.length() == 0 ? "{" : ",{").append("\"orderOrgCode\":").append(json(o[ORGCODE]))
						.append(",\"orderOrgName\":").append(json(o[NAME])).append(",\"address\":")
						.append(json(o[ADDRESS])).append(",\"tel\":").append(json(o[TEL])).append("}");
			}
		}
		return response("01", "[" + sb + "]");
	}

	/** PsnOrderInfoQuery: how many wait at a bookable outlet, for a conversation handed out here. */
	private String orderCount(String body) {
		if (!mConversations.contains(field(body, "conversationId"))) {
			return "{\"response\":[{\"status\":\"02\",\"error\":\"会话已失效\"}]}";
		}
		String orgCode = field(body, "orderOrgCode");
		for (String[] o : mOutlets) {
			if (o[ORGCODE].equals(orgCode) && "1".equals(o[BOOKABLE])) {
				return response("01", "{\"orgOrderNumber\":" + json(o[WAITING]) + "}");
			}
		}
		return "{\"response\":[{\"status\":\"02\",\"error\":\"该网点不支持预约\"}]}";
	}

	private static String response(String status, String result) {
		return "{\"response\":[{\"status\":\"" + status + "\",\"result\":" + result + "}]}";
	}

	/** The string value of "name":"..." in a posted JSON text, or null. */
	private static String field(String body, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
		return m.find() ? m.group(1) : null;
	}

	private static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name
				+ ">";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	/** Great-circle distance in metres (haversine, earth radius 6371 km). */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Args: [port (default 8090) [data file (default stubs/outlets.txt)]]. */
	public static void main(String[] args) throws IOException {
		OutletServer server = new OutletServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				new File(args.length > 1 ? args[1] : "stubs/outlets.txt"));
		server.start();
		System.out.println("OutletServer on " + server.url());
	}
}
