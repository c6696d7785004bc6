/*
 * Every request goes through handle. It serves /image/ paths directly; for anything else it parses
 * the query into a map, passes the action to answer and wraps what answer wrote in one Response
 * element. answer covers the actions open to anyone and hands the rest to signedIn, which first
 * checks the user id and the token that issuedUser set at login or registration. handle is
 * synchronized, so requests change the in-memory maps one at a time. Every XML reply is built by
 * element and attributes, which escape each value.
 */
package cz.evverio.nolimits.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend server, which cannot be had here. It answers every action of
 * shared/API.md over HTTP on 127.0.0.1, keeps users, tokens, favourites, contest answers,
 * notification confirmations, profile edits and uploaded photos in memory, and starts from the
 * seed data in data.txt beside it. The action pair of the query chooses the answer, whatever the
 * path; images are served under /image/.
 *
 * Run alone: see README.md.
 */
public class BackendServer {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	private static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("d.M.yyyy");
	private static final String NOT_PLAYING = "DNES SE FILM NEHRAJE";

	public static class User {
		public long id;
		public String email;
		public String passwordMd5;
		public String firstname;
		public String lastname;
		public String street;
		public String city;
		public String postalCode;
		public String phone;
		public String gender;
		public String birthday;
		public String fbUid;
		public String token;
		public byte[] photo;
		public final Set<Long> favourites = new LinkedHashSet<Long>();
		public final Set<Long> seenContests = new LinkedHashSet<Long>();
		public final Set<Long> confirmed = new LinkedHashSet<Long>();
		public final Map<Long, String> answers = new HashMap<Long, String>();
	}

	private final HttpServer mServer;
	private final String mBase;
	private final SecureRandom mRandom = new SecureRandom();
	private final byte[] mPoster = placeholderPng();

	private final Map<Long, User> mUsers = new LinkedHashMap<Long, User>();
	private final Map<Long, String[]> mActions = new LinkedHashMap<Long, String[]>();
	private final List<String[]> mCinemas = new ArrayList<String[]>();
	private final List<String[]> mShows = new ArrayList<String[]>();
	private final Map<Long, String[]> mContests = new LinkedHashMap<Long, String[]>();
	private final Map<Long, String[]> mNotifications = new LinkedHashMap<Long, String[]>();

	private BackendServer(int port) throws IOException {
		load();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
		mServer.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		mServer.start();
	}

	/**
	 * Starts a server with the seed data on the given port of 127.0.0.1 (0: a free one).
	 */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Backend stand-in answering at " + server.address());
	}

	/** The address to give the app as the system property nolimits.server. */
	public String address() {
		return mBase;
	}

	public void stop() {
		mServer.stop(0);
	}

	public synchronized User user(String email) {
		for (User user : mUsers.values()) {
			if (user.email.equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	// ---- seed data ----

	private void load() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("data.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "user":
				User user = new User();
				user.id = Long.parseLong(f[1]);
				user.email = f[2];
				user.passwordMd5 = md5(f[3]);
				user.firstname = f[4];
				user.lastname = f[5];
				user.street = f[6];
				user.city = f[7];
				user.postalCode = f[8];
				user.phone = f[9];
				user.gender = f[10];
				user.birthday = f[11];
				user.fbUid = f[12].isEmpty() ? null : f[12];
				mUsers.put(user.id, user);
				break;
			case "action":
				mActions.put(Long.parseLong(f[2]), f);
				break;
			case "cinema":
				mCinemas.add(f);
				break;
			case "show":
				mShows.add(f);
				break;
			case "contest":
				mContests.put(Long.parseLong(f[1]), f);
				break;
			case "notification":
				mNotifications.put(Long.parseLong(f[1]), f);
				break;
			default:
				throw new IOException("unknown record: " + line);
			}
		}
		reader.close();
	}

	// ---- HTTP ----

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/image/")) {
			byte[] image = image(path.substring("/image/".length()));
			send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
			return;
		}
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		StringBuilder out = new StringBuilder();
		int status = answer(q.get("action") == null ? "" : q.get("action"), q, body, out);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + out + "</Response>";
		send(exchange, status, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private byte[] image(String name) {
		if (name.equals("poster.png")) {
			return mPoster;
		}
		if (name.startsWith("user-") && name.endsWith(".png")) {
			User user = mUsers.get(Long.parseLong(name.substring(5, name.length() - 4)));
			return user == null ? null : user.photo;
		}
		return null;
	}

	/**
	 * Writes the answer's elements to out and returns the HTTP status.
	 */
	private int answer(String action, Map<String, String> q, byte[] body, StringBuilder out) {
		switch (action) {
		case "login": {
			User user = user(q.get("email"));
			if (user == null || !user.passwordMd5.equals(q.get("password"))) {
				return refusedUser(out, "Nesprávný e-mail nebo heslo.");
			}
			return issuedUser(out, user);
		}
		case "login-fb": {
			for (User user : mUsers.values()) {
				if (q.get("fb_uid") != null && q.get("fb_uid").equals(user.fbUid)) {
					return issuedUser(out, user);
				}
			}
			// not registered yet: the app registers the Facebook user next
			return refusedUser(out, "1");
		}
		case "registration":
		case "registration-fb": {
			String email = value(q, "email");
			if (email.isEmpty() || (action.equals("registration") && value(q, "password").isEmpty())) {
				return refusedUser(out, "Vyplňte e-mail a heslo.");
			}
			if (user(email) != null) {
				return refusedUser(out, "Tento e-mail je již registrován.");
			}
			User user = new User();
			user.id = mUsers.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
			user.email = email;
			user.passwordMd5 = value(q, "password");
			user.fbUid = q.get("fb_uid");
			user.gender = q.containsKey("gender") ? q.get("gender") : "0";
			edit(user, q);
			mUsers.put(user.id, user);
			return issuedUser(out, user);
		}
		case "lost-password":
			return message(out, user(value(q, "email")) == null ? "Uživatel s tímto e-mailem neexistuje." : "");
		case "actions-list":
			return actionsList(q, out);
		case "action-detail": {
			String[] a = mActions.get(Long.parseLong(value(q, "id")));
			if (a == null) {
				return error(out, 404, "Akce neexistuje.");
			}
			out.append(actionXml(a, null, true));
			if ("1".equals(q.get("news"))) {
				for (String[] n : mNotifications.values()) {
					if (n[5].equals(a[2])) {
						out.append(element("News", "id", n[1], "title", n[2], "datefrom", n[4]));
					}
				}
			}
			return 200;
		}
		case "cinema-list":
			for (String[] c : mCinemas) {
				out.append(element("Cinema", "id", c[1], "name", c[2], "multiplex", c[3]));
			}
			return 200;
		case "cinema-detail":
			return programme(q, out, true);
		case "movie-detail":
			return programme(q, out, false);
		default:
			return signedIn(action, q, body, out);
		}
	}

	/**
	 * The actions that need a signed-in user: a wrong user id or token gets 401 and an Error.
	 */
	private int signedIn(String action, Map<String, String> q, byte[] body, StringBuilder out) {
		boolean userInId = action.startsWith("notification-");
		User user = authorised(q, userInId ? "id" : "userId");
		if (user == null) {
			return error(out, 401, "Neplatné přihlášení.");
		}
		switch (action) {
		case "user-info":
			out.append("<User").append(attributes("email", user.email, "firstname", user.firstname,
					"lastname", user.lastname, "street", user.street, "city", user.city, "postalCode", user.postalCode,
					"phone", user.phone, "gender", user.gender, "birthday", user.birthday,
					"thumbnailURL", user.photo == null ? "" : mBase + "/image/user-" + user.id + ".png",
					"competitionsNotSeen", "" + (mContests.size() - user.seenContests.size()),
					"notificationsNotSeen", "" + (mNotifications.size() - user.confirmed.size()))).append(">");
			for (Long id : user.favourites) {
				String[] a = mActions.get(id);
				out.append(element("Action", "id", a[2], "title", a[3], "category", a[1]));
			}
			out.append("</User>");
			return 200;
		case "user-update": {
			User other = user(value(q, "email"));
			if (value(q, "email").isEmpty() || (other != null && other != user)) {
				return message(out, "Tento e-mail používá jiný uživatel.");
			}
			user.email = value(q, "email");
			user.gender = value(q, "gender");
			edit(user, q);
			return message(out, "");
		}
		case "upload-image":
			if (body.length == 0) {
				return message(out, "Chybí obrázek.");
			}
			user.photo = body;
			return message(out, "");
		case "password-update":
			if (value(q, "password").isEmpty()) {
				return message(out, "Chybí heslo.");
			}
			user.passwordMd5 = value(q, "password");
			return message(out, "");
		case "add-favourite":
		case "remove-favourite": {
			Long id = Long.parseLong(value(q, "id"));
			if (!mActions.containsKey(id)) {
				return message(out, "Akce neexistuje.");
			}
			boolean add = action.equals("add-favourite");
			if (add ? !user.favourites.add(id) : !user.favourites.remove(id)) {
				return message(out, add ? "Akce už je mezi oblíbenými." : "Akce není mezi oblíbenými.");
			}
			return message(out, "");
		}
		case "competition-list":
			for (String[] c : mContests.values()) {
				out.append(element("Competition", "id", c[1], "title", c[2], "thumbnailURL", mBase + "/image/poster.png",
						"imageURL", mBase + "/image/poster.png",
						"seen", user.seenContests.contains(Long.parseLong(c[1])) ? "1" : "0"));
			}
			return 200;
		case "competition-detail": {
			Long id = Long.parseLong(value(q, "id"));
			String[] c = mContests.get(id);
			if (c == null) {
				return error(out, 404, "Soutěž neexistuje.");
			}
			user.seenContests.add(id);
			String answer = user.answers.get(id);
			out.append("<Competition").append(attributes("id", c[1], "title", c[2], "question", c[3],
					"answer", answer == null ? "0" : answer, "datefrom", c[4], "dateto", c[5], "urlHelp", c[6],
					"description", c[7])).append(">");
			for (String choice : c[8].split(";")) {
				String[] parts = choice.split(":", 2);
				out.append("<Choice").append(attributes("id", parts[0])).append(">").append(escape(parts[1])).append("</Choice>");
			}
			out.append("</Competition>");
			return 200;
		}
		case "competition-answer": {
			Long id = Long.parseLong(value(q, "id"));
			String[] c = mContests.get(id);
			String text = "";
			if (c == null) {
				text = "Soutěž neexistuje.";
			} else if (user.answers.containsKey(id)) {
				text = "Na tuto soutěž jste již odpověděli.";
			} else if (!hasChoice(c, value(q, "choiceId"))) {
				text = "Neplatná odpověď.";
			} else {
				user.answers.put(id, value(q, "choiceId"));
			}
			out.append(element("Status", "id", text.isEmpty() ? "" + id : "-1", "text", text));
			return 200;
		}
		case "notification-list": {
			int skip = Integer.parseInt(value(q, "skip"));
			int take = Integer.parseInt(value(q, "take"));
			int i = 0;
			for (String[] n : mNotifications.values()) {
				if (i >= skip && i < skip + take) {
					out.append(notificationXml(n, user));
				}
				i++;
			}
			return 200;
		}
		case "notification-detail": {
			String[] n = mNotifications.get(Long.parseLong(value(q, "notification")));
			if (n == null) {
				return error(out, 404, "Oznámení neexistuje.");
			}
			out.append(notificationXml(n, user));
			return 200;
		}
		case "notification-confirm": {
			Long id = Long.parseLong(value(q, "notification"));
			if (!mNotifications.containsKey(id)) {
				return message(out, "Oznámení neexistuje.");
			}
			user.confirmed.add(id);
			return message(out, "");
		}
		default:
			return error(out, 400, "Neznámá akce.");
		}
	}

	private static boolean hasChoice(String[] contest, String choiceId) {
		for (String choice : contest[8].split(";")) {
			if (choice.startsWith(choiceId + ":")) {
				return true;
			}
		}
		return false;
	}

	private int actionsList(Map<String, String> q, StringBuilder out) {
		User user = null;
		if (!value(q, "userId").isEmpty() && !value(q, "userId").equals("-1")) {
			user = authorised(q, "userId");
			if (user == null) {
				return error(out, 401, "Neplatné přihlášení.");
			}
		}
		int skip = Integer.parseInt(value(q, "skip"));
		int take = Integer.parseInt(value(q, "take"));
		int i = 0;
		for (String[] a : mActions.values()) {
			if (a[1].equals(value(q, "category"))) {
				if (i >= skip && i < skip + take) {
					out.append(actionXml(a, user, false));
				}
				i++;
			}
		}
		return 200;
	}

	/**
	 * cinema-detail (a cinema's films) or movie-detail (a film's cinemas) on a day, or in the
	 * whole current week when the date is absent.
	 */
	private int programme(Map<String, String> q, StringBuilder out, boolean ofCinema) {
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		LocalDate sunday = monday.plusDays(6);
		out.append(element("Date", "cinemaweek", "TÝDEN " + monday.getDayOfMonth() + "." + monday.getMonthValue() + ". - "
				+ sunday.getDayOfMonth() + "." + sunday.getMonthValue() + ".",
				"datefrom", monday.format(DAY), "dateto", sunday.format(DAY)));
		String day = q.get("date") == null ? null : "" + LocalDate.parse(q.get("date"), DAY_IN).getDayOfWeek().getValue();
		int found = 0;
		for (String[] show : mShows) {
			if (!show[ofCinema ? 1 : 2].equals(value(q, "id")) || (day != null && !show[3].contains(day))) {
				continue;
			}
			found++;
			if (ofCinema) {
				out.append(element("Action", "id", show[2], "title", mActions.get(Long.parseLong(show[2]))[3], "description", show[4]));
			} else {
				for (String[] c : mCinemas) {
					if (c[1].equals(show[1])) {
						out.append(element("Cinema", "id", c[1], "name", c[2], "description", show[4]));
					}
				}
			}
		}
		if (found == 0 && !ofCinema) {
			out.append(element("Cinema", "id", "0", "name", NOT_PLAYING, "description", ""));
		}
		return 200;
	}

	// ---- elements ----

	private String actionXml(String[] a, User user, boolean detail) {
		boolean film = a[1].equals("4");
		boolean advert = a[9].equals("1");
		List<String> attrs = new ArrayList<String>();
		add(attrs, "id", a[2], "title", a[3], "thumbnailURL", mBase + "/image/poster.png", "imageURL", mBase + "/image/poster.png",
				"description", a[4], "shareURL", mBase + "/akce/" + a[2], "runtime", a[8], film ? "genre" : "venue", a[5],
				film ? "year" : "datefrom", a[6], "favourite", user != null && user.favourites.contains(Long.parseLong(a[2])) ? "1" : "0",
				"advert", a[9], "type", a[11]);
		if (!film && !a[7].isEmpty()) {
			add(attrs, "dateto", a[7]);
		}
		if (advert && !a[10].isEmpty()) {
			add(attrs, "www", a[10]);
		}
		if (detail) {
			add(attrs, "trailerURL", a[12], "ticketsURL", a[13]);
		}
		return element("Action", attrs.toArray(new String[0]));
	}

	private static String notificationXml(String[] n, User user) {
		return element("Notification", "id", n[1], "title", n[2], "description", n[3], "date", n[4],
				"confirmed", user.confirmed.contains(Long.parseLong(n[1])) ? "1" : "0", "action", n[5], "category", n[6]);
	}

	private int issuedUser(StringBuilder out, User user) {
		byte[] bytes = new byte[16];
		mRandom.nextBytes(bytes);
		user.token = hex(bytes);
		out.append(element("User", "id", "" + user.id, "token", user.token));
		return 200;
	}

	private static int refusedUser(StringBuilder out, String reason) {
		out.append(element("User", "id", "-1", "token", reason));
		return 200;
	}

	private static int message(StringBuilder out, String text) {
		out.append("<Message>").append(escape(text)).append("</Message>");
		return 200;
	}

	private static int error(StringBuilder out, int status, String text) {
		out.append(element("Error", "message", text));
		return status;
	}

	private User authorised(Map<String, String> q, String idKey) {
		try {
			User user = mUsers.get(Long.parseLong(value(q, idKey)));
			return user != null && user.token != null && user.token.equals(q.get("token")) ? user : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void edit(User user, Map<String, String> q) {
		user.firstname = value(q, "firstname");
		user.lastname = value(q, "lastname");
		user.phone = value(q, "phone");
		user.birthday = value(q, "birthday");
		user.street = value(q, "street");
		user.city = value(q, "city");
		user.postalCode = value(q, "postalCode");
	}

	private static void add(List<String> attrs, String... pairs) {
		for (String s : pairs) {
			attrs.add(s);
		}
	}

	private static String element(String name, String... pairs) {
		return "<" + name + attributes(pairs) + "/>";
	}

	private static String attributes(String... pairs) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			b.append(' ').append(pairs[i]).append("=\"").append(escape(pairs[i + 1] == null ? "" : pairs[i + 1])).append('"');
		}
		return b.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String value(Map<String, String> q, String key) {
		return q.get(key) == null ? "" : q.get(key);
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder b = new StringBuilder();
		for (byte x : bytes) {
			b.append(String.format("%02x", x & 0xFF));
		}
		return b.toString();
	}

	/**
	 * A 2 x 3 grey PNG, the poster of every action and contest.
	 */
	private static byte[] placeholderPng() {
		int width = 2;
		int height = 3;
		byte[] raw = new byte[height * (1 + width * 3)];
		for (int i = 0; i < raw.length; i++) {
			raw[i] = (byte) (i % (1 + width * 3) == 0 ? 0 : 0x80);
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[256];
		int length = deflater.deflate(buffer);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
		byte[] idat = new byte[length];
		System.arraycopy(buffer, 0, idat, 0, length);
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(png, data.length);
		png.write(typeBytes, 0, 4);
		png.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
