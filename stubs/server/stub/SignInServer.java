package stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the remote sign-in server that the on-device sign-in service calls over HTTP
 * (HostConfig paths: authRequest, ckRequest, userManage, queryAppPsd, queryVersion), which cannot
 * be had. It speaks the wire protocol of /work/shared/notes/protocol.md on 127.0.0.1 with a free
 * port and keeps apps, users, SMS codes and session keys in memory. The SMS gateway and the
 * operator network are stood in for by lastSmsCode and setNetworkPhone.
 */
public class SignInServer implements HttpHandler {
	/** Literal the client puts between user name and password when it hashes ha1. */
	private static final String REALM = ":idmp.chinamobile.com:";
	private static final Pattern PAIR = Pattern.compile("([^=,\\s]+)=\"([^\"]*)\"");

	private static class App {
		String appkey, packageName, certMd5, sourceId, isSipApp;
	}

	private static class User {
		String name, phone, password, passid, nickname = "";
		byte[] avatar;
		long sqn;
	}

	private final Map<String, App> apps = new HashMap<>();
	/** Login name and bound phone, both to the account. */
	private final Map<String, User> users = new HashMap<>();
	/** phone + ":" + msgtype to the code sent. */
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	/** passid + ":" + appid to the app password. */
	private final Map<String, String> appPasswords = new HashMap<>();
	/** BTID to {Ks, passid, lifetime}. */
	private final Map<String, String[]> keys = new HashMap<>();
	/** service_version of each service package offered for download to the SDK versions it serves. */
	private final Map<String, String> servicePackages = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final PrivateKey serverPrivate;
	private final PublicKey clientPublic;
	private HttpServer server;
	private String networkPhone;
	private int nextPassid = 100001;

	public SignInServer() throws IOException, GeneralSecurityException {
		Properties keyFile = new Properties();
		File file = new File("stubs/server/stub/server_keys.properties");
		try (InputStream in = file.exists() ? new FileInputStream(file)
				: SignInServer.class.getResourceAsStream("server_keys.properties")) {
			keyFile.load(in);
		}
		KeyFactory kf = KeyFactory.getInstance("RSA");
		serverPrivate = kf.generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(keyFile.getProperty("server.private").trim())));
		clientPublic = kf.generatePublic(new X509EncodedKeySpec(
				Base64.getDecoder().decode(keyFile.getProperty("client.public").trim())));
	}

	/** Starts on 127.0.0.1 with a free port and returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return getPort();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** "127.0.0.1:port", as command 33 takes it in connectUrl. */
	public String getHostPort() {
		return "127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void registerApp(String appid, String appkey, String packageName, byte[] signingCert,
			String sourceId, String isSipApp) throws GeneralSecurityException {
		App a = new App();
		a.appkey = appkey;
		a.packageName = packageName;
		a.certMd5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(signingCert));
		a.sourceId = sourceId;
		a.isSipApp = isSipApp;
		apps.put(appid, a);
	}

	/** The last code texted to this phone, as the phone would read it; null if none. */
	public synchronized String lastSmsCode(String phone) {
		return lastCodes.get(phone);
	}

	/** The phone the operator network sees as the sender of WAP and data-SMS logins; null for none. */
	public synchronized void setNetworkPhone(String phone) {
		networkPhone = phone;
	}

	/** An account made elsewhere (by e-mail, say) under this login name, with no phone bound yet. */
	public synchronized void addAccount(String name, String password) {
		User u = newUser(name);
		u.phone = null;
		u.password = password;
	}

	/** A service package offered for download; sdkCompat lists the SDK versions it serves, "v1,v2". */
	public synchronized void addServicePackage(String serviceVersion, String sdkCompat) {
		servicePackages.put(serviceVersion, sdkCompat);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = new byte[0];
		int status = 200;
		if (path.startsWith("/avatar/")) {
			User u = byPassid(path.substring("/avatar/".length()));
			if (u == null || u.avatar == null) {
				status = 404;
			} else {
				body = u.avatar;
			}
		} else if (path.startsWith("/client/queryVersion")) {
			body = newestServicePackage().getBytes(UTF_8);
		} else {
			ex.getResponseHeaders().set("resultCode", String.valueOf(answer(ex, path)));
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** Checks the signed parameter header, runs the operation and returns the resultCode. */
	private int answer(HttpExchange ex, String path) throws IOException {
		String headerName = "/client/userManage".equals(path) ? "UserManage"
				: "/client/authRequest".equals(path) ? "Authorization" : "query";
		String value = ex.getRequestHeaders().getFirst(headerName);
		String signature = ex.getRequestHeaders().getFirst("signature");
		if (value == null || value.indexOf(' ') < 0) {
			return 103400;
		}
		if (signature == null) {
			return 103401;
		}
		if (!verify(value, signature)) {
			return 103101;
		}
		Map<String, String> p = new HashMap<>();
		Matcher m = PAIR.matcher(value.substring(value.indexOf(' ') + 1));
		while (m.find()) {
			p.put(m.group(1), m.group(2));
		}
		try {
			return operate(value.substring(0, value.indexOf(' ')), p, ex);
		} catch (GeneralSecurityException e) {
			return 103201;
		} catch (RuntimeException e) {
			return 103414;
		}
	}

	private int operate(String type, Map<String, String> p, HttpExchange ex) throws GeneralSecurityException, IOException {
		Headers out = ex.getResponseHeaders();
		User u;
		String phone;
		switch (type) {
		case "CK": {
			App a = apps.get(p.get("appid"));
			if (a == null) {
				return 103118;
			}
			out.set("Query-Result", "CK sourceId=\"" + a.sourceId + "\",isSipApp=\"" + a.isSipApp + "\",epackage=\""
					+ aes(a.appkey, a.packageName) + "\",esign=\"" + aes(a.appkey, a.certMd5) + "\"");
			return 103000;
		}
		case "UP": {
			String name = p.get("username");
			u = users.get(name);
			if (u == null) {
				return 103103;
			}
			String password = dec(p.get("encpasswd"));
			if (!password.equals(u.password)) {
				return 103105;
			}
			return login(out, type, p, u, name, md5(name + REALM + password), dec(p.get("enccnonce")));
		}
		case "DUP": {
			phone = p.get("username");
			if (!isPhone(phone)) {
				return 103106;
			}
			String code = p.get("verificationcode");
			String cnonce = dec(p.get("enccnonce"));
			if (!useCode(phone, "3", code)) {
				return 103108;
			}
			return login(out, type, p, account(phone), phone, md5(phone + REALM + code), cnonce);
		}
		case "WP":
		case "HS": {
			if (networkPhone == null) {
				return "WP".equals(type) ? 103111 : 103110;
			}
			String cnonce = dec(p.get("WP".equals(type) ? "kek" : "encckek"));
			return login(out, type, p, account(networkPhone), networkPhone, null, cnonce);
		}
		case "QAP": {
			u = users.get(p.get("username"));
			if (u == null) {
				return 103103;
			}
			out.set("Query-Result", "QAP appPassword=\"" + appPassword(u, p.get("appid")) + "\"");
			return 103000;
		}
		case "VC": {
			phone = p.get("msisdn");
			if (!isPhone(phone)) {
				return 103106;
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone + ":" + p.get("msgtype"), code);
			lastCodes.put(phone, code);
			return 103000;
		}
		case "RG":
		case "RP": {
			phone = p.get("msisdn");
			if (!isPhone(phone)) {
				return 103106;
			}
			u = users.get(phone);
			if ("RG".equals(type) && u != null) {
				return 103265;
			}
			if ("RP".equals(type) && u == null) {
				return 103103;
			}
			String password = dec(p.get("encpasswd"));
			if (!useCode(phone, "RG".equals(type) ? "1" : "2", p.get("validcode"))) {
				return 103108;
			}
			(u == null ? newUser(phone) : u).password = password;
			return 103000;
		}
		case "CP": {
			u = users.get(p.get("msisdn"));
			if (u == null) {
				return 103103;
			}
			String old = dec(p.get("encoldpasswd"));
			if (u.password == null ? !old.isEmpty() && !"null".equals(old) : !u.password.equals(old)) {
				return 103212;
			}
			u.password = dec(p.get("encpasswd"));
			return 103000;
		}
		case "UG": {
			phone = p.get("msisdn");
			if (!isPhone(phone)) {
				return 103106;
			}
			u = users.get(phone);
			if (u == null) {
				return 103103;
			}
			u.password = dec(p.get("encpasswd"));
			return 103000;
		}
		case "QU": {
			u = users.get(dec(p.get("encloginid")));
			if (u == null) {
				return 103103;
			}
			out.set("Query-Result", "{\"nickname\":\"" + Base64.getEncoder().encodeToString(u.nickname.getBytes(UTF_8))
					+ "\",\"avatar\":\"" + (u.avatar == null ? "" : avatarUrl(u)) + "\",\"implicit\":\""
					+ (u.password == null ? "1" : "0") + "\",\"msisdn\":\"" + (u.phone == null ? "" : encC(u.phone)) + "\",\"email\":\"\"}");
			return 103000;
		}
		case "NS": {
			u = users.get(dec(p.get("encloginid")));
			if (u == null) {
				return 103103;
			}
			u.nickname = new String(Base64.getDecoder().decode(p.get("nickname")), UTF_8);
			return 103000;
		}
		case "CV_UBD": {
			phone = dec(p.get("encmsisdn"));
			if (!isPhone(phone)) {
				return 103106;
			}
			if (!users.containsKey(phone)) {
				return 103103;
			}
			return useCode(phone, "7", p.get("validcode")) ? 103000 : 103108;
		}
		case "BD": {
			u = users.get(dec(p.get("encID")));
			phone = dec(p.get("encmsisdnNew"));
			if (!isPhone(phone)) {
				return 103106;
			}
			if (u == null) {
				return 103103;
			}
			if (users.containsKey(phone)) {
				return 103142;
			}
			if (!useCode(phone, "6", p.get("validcode"))) {
				return 103108;
			}
			if (!u.name.equals(u.phone)) {
				users.remove(u.phone);
			}
			u.phone = phone;
			users.put(phone, u);
			return 103000;
		}
		case "AS": {
			u = users.get(dec(p.get("encloginid")));
			if (u == null) {
				return 103103;
			}
			String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			for (String field : form.split("&")) {
				if (field.startsWith("encavatar=")) {
					u.avatar = HexFormat.of().parseHex(URLDecoder.decode(field.substring(10), UTF_8));
				}
			}
			if (u.avatar == null) {
				return 103141;
			}
			out.set("Query-Result", encC(avatarUrl(u)));
			return 103000;
		}
		default:
			return 103104;
		}
	}

	/** Answers a login with a new key. ha1 is null for WP and HS, whose Ks comes from the nonces only. */
	private int login(Headers out, String type, Map<String, String> p, User u, String username, String ha1,
			String cnonce) throws GeneralSecurityException {
		String nonce = hex(16);
		String btid = "B-" + hex(8);
		String lifetime = "86400";
		String ks = ha1 == null ? hmac(cnonce, nonce) : hmac(ha1, nonce + ":" + cnonce);
		String value = type + " Nonce=\"" + nonce + "\",BTID=\"" + btid + "\",lifetime=\"" + lifetime + "\",sqn=\""
				+ u.sqn + "\",username=\"" + username + "\",passid=\"" + u.passid + "\",msisdn=\"" + u.phone + "\"";
		if ("2".equals(p.get("isSipApp"))) {
			value += ",spassword=\"" + appPassword(u, p.get("appid")) + "\"";
		}
		keys.put(btid, new String[] { ks, u.passid, lifetime });
		out.set("WWW-Authenticate", value);
		out.set("mac", hmac(ks, value));
		return 103000;
	}

	/** The version query's answer: the newest service package, its address and the SDKs it serves. */
	private String newestServicePackage() {
		if (servicePackages.isEmpty()) {
			return "{}";
		}
		String v = Collections.max(servicePackages.keySet(), Comparator.comparing(SignInServer::versionParts,
				Arrays::compare));
		return "{\"ssoserviceVersion\":\"" + v + "\",\"apkUrl\":\"http://" + getHostPort() + "/apk/" + v
				+ ".apk\",\"sdkCompat\":\"" + servicePackages.get(v) + "\"}";
	}

	/** "1.2.10-jar.arm" as {1, 2, 10}. */
	private static int[] versionParts(String version) {
		return Arrays.stream(version.split("-")[0].split("\\.")).mapToInt(Integer::parseInt).toArray();
	}

	private User account(String phone) {
		User u = users.get(phone);
		return u != null ? u : newUser(phone);
	}

	private User newUser(String phone) {
		User u = new User();
		u.name = phone;
		u.phone = phone;
		u.passid = String.valueOf(nextPassid++);
		users.put(phone, u);
		return u;
	}

	private User byPassid(String passid) {
		for (User u : users.values()) {
			if (u.passid.equals(passid)) {
				return u;
			}
		}
		return null;
	}

	private String avatarUrl(User u) {
		return "http://" + getHostPort() + "/avatar/" + u.passid;
	}

	private String appPassword(User u, String appid) {
		return appPasswords.computeIfAbsent(u.passid + ":" + appid, k -> hex(6));
	}

	/** Takes the code if it is the one sent to this phone for this msgtype. */
	private boolean useCode(String phone, String msgtype, String code) {
		return code != null && codes.remove(phone + ":" + msgtype, code);
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("\\d{11}");
	}

	private boolean verify(String value, String signature) {
		try {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initVerify(clientPublic);
			s.update(value.getBytes(ISO_8859_1));
			return s.verify(Base64.getDecoder().decode(signature));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/** enc(x) from the client, opened with the server's private key; "" for a missing value. */
	private String dec(String s) throws GeneralSecurityException {
		if (s == null || s.isEmpty() || "null".equals(s)) {
			return "";
		}
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, serverPrivate);
		return new String(c.doFinal(Base64.getDecoder().decode(s)), UTF_8);
	}

	/** encC(x): encrypted for the client with its public key. */
	private String encC(String s) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, clientPublic);
		return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(UTF_8)));
	}

	private static String aes(String appkey, String s) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(appkey.getBytes(UTF_8)), "AES"));
		return HexFormat.of().withUpperCase().formatHex(c.doFinal(s.getBytes(UTF_8)));
	}

	private static String md5(String s) throws GeneralSecurityException {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
	}

	private static String hmac(String key, String data) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
		return HexFormat.of().formatHex(mac.doFinal(data.getBytes(UTF_8)));
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}
}
