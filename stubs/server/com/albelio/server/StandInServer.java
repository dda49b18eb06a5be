package com.albelio.server;

// A stand-in for the game server: it runs in-process for tests and launchers, or alone.

import com.albelio.d.JsonAndObjTransfer;
import com.albelio.slwhnd.aa.ActionBean;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.RecvPost;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.aa.VersionInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the game server: a plain HTTP server on 127.0.0.1. Each path is a {@link Route}
 * that gets the form field x (JSON) and returns a bean, written back as JSON in UTF-8. The
 * account path "/acc" dispatches {@link ActionBean}s by action name through {@link #actions};
 * {@link AccountActions} registers the account actions. Accounts, gold, pids and queued posts
 * live in memory. Requests are handled one at a time, under this object's lock.
 */
public final class StandInServer {

	/** One path: gets the raw JSON of the field x and returns the reply bean (null gives 404, a String an HTML page). */
	public interface Route {
		Object handle(String json) throws Exception;
	}

	/** One account action: gets the request and returns the reply bean. */
	public interface Action {
		Object handle(Req req) throws Exception;
	}

	/** One account request: the parsed bean and, for a known pid, its account. */
	public static final class Req {
		public final ActionBean bean;
		public final UserAccount user;

		Req(ActionBean bean, UserAccount user) {
			this.bean = bean;
			this.user = user;
		}

		/** The data converted into the client's bean class (or String, Map), or null. */
		public <T> T data(Class<T> c) {
			if (bean.data == null) {
				return null;
			}
			return JsonAndObjTransfer.objectMapper.convertValue(bean.data, c);
		}
	}

	private static final class Entry {
		final boolean needsPid;
		final Action action;

		Entry(boolean needsPid, Action action) {
			this.needsPid = needsPid;
			this.action = action;
		}
	}

	/** Account actions by name. */
	private final Map<String, Entry> actions = new HashMap<String, Entry>();
	/** Accounts by account name. */
	public final Map<String, UserAccount> accounts = new LinkedHashMap<String, UserAccount>();
	/** Logged-in accounts by pid. */
	public final Map<String, UserAccount> sessions = new HashMap<String, UserAccount>();
	/** Posts waiting for the next login_main or main_info. */
	public final List<RecvPost> pendingPosts = new ArrayList<RecvPost>();
	/** Sent with login_main and back; codes 0 ask for no update; its downUrl is served here. */
	public final VersionInfo versionInfo = new VersionInfo();
	/** One room per game type; login_main and main_info send them. */
	public final ArrayList<ModeInfo> rooms = AccountActions.defaultRooms();
	/** The button states btn_state hands out. */
	public final Map<String, Integer> btn = new LinkedHashMap<String, Integer>();
	/** The profile and "more" actions' state. */
	public ProfileActions profile;
	/** Sent with back when not null. */
	public String backInfo;
	public String sysNotice = "欢迎来到游戏大厅";
	/** The gold a new account starts with. */
	public long startGold = 10000;
	private long nextId = 10001;
	private final Random random = new Random();
	private HttpServer http;

	private StandInServer() {
		versionInfo.fourceUpdateVersionCode = 0;
		versionInfo.needUpdateVersionCode = 0;
		versionInfo.currentVersionCode = 1;
		versionInfo.curShowVersion = "1.0";
		versionInfo.updateInfo = "";
		btn.put("sign", 1);
		btn.put("mission", 1);
		btn.put("mail", 1);
		btn.put("charge", 1);
		btn.put("slots", 1);
		AccountActions.register(this);
		SlotsActions.register(this);
		ActiveActions.register(this);
		GameActions.register(this);
	}

	/** Starts a server on 127.0.0.1 on a free port. */
	public static StandInServer start() throws IOException {
		return start(0);
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.route("/acc", server::handleAction);
		server.versionInfo.downUrl = server.url() + "download/update.apk";
		server.route("/download/", json -> ("update " + server.versionInfo.curShowVersion).getBytes(StandardCharsets.UTF_8));
		server.route("/slots_help", json -> SlotsActions.of(server).helpPage());
		server.profile = ProfileActions.register(server);
		server.http.start();
		return server;
	}

	/** The base URL, ending in '/', e.g. for GameInitData.serverUrl. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Adds a path, e.g. a game server URL; the route runs under this object's lock. */
	public void route(String path, Route route) {
		http.createContext(path, exchange -> serve(exchange, route));
	}

	/** Adds or replaces an account action; with needsPid, an unknown pid gets a logout reply. */
	public synchronized void action(String name, boolean needsPid, Action action) {
		actions.put(name, new Entry(needsPid, action));
	}

	/** Queues a post for the next login_main or main_info. */
	public synchronized RecvPost queuePost(String type, String content) {
		RecvPost post = new RecvPost();
		post.type = type;
		post.content = content;
		pendingPosts.add(post);
		return post;
	}

	/** Takes the queued posts whose stamp is above since; older ones are dropped. */
	public synchronized List<RecvPost> takePosts(long since) {
		List<RecvPost> list = new ArrayList<RecvPost>();
		for (Iterator<RecvPost> it = pendingPosts.iterator(); it.hasNext();) {
			RecvPost post = it.next();
			if (post.stamp > since) {
				list.add(post);
			}
			it.remove();
		}
		return list;
	}

	/** A new account with the start gold; null if the name is taken. */
	public synchronized UserAccount addAccount(String account, String pw) {
		if (account == null || accounts.containsKey(account)) {
			return null;
		}
		UserAccount user = new UserAccount();
		user.id = nextId++;
		user.account = account;
		user.pw = pw;
		user.name = "玩家" + user.id;
		user.gold = startGold;
		user.sex = 1;
		accounts.put(account, user);
		return user;
	}

	/** A new account with a made-up name and a six-digit password. */
	public synchronized UserAccount addSystemAccount() {
		String pw = String.format("%06d", random.nextInt(1000000));
		for (;; nextId++) {
			UserAccount user = addAccount("yk" + nextId, pw);
			if (user != null) {
				return user;
			}
		}
	}

	public synchronized UserAccount account(String account) {
		return accounts.get(account);
	}

	public synchronized UserAccount accountById(long id) {
		for (UserAccount user : accounts.values()) {
			if (user.id == id) {
				return user;
			}
		}
		return null;
	}

	/** Logs the account in under a fresh pid. */
	public synchronized String newPid(UserAccount user) {
		String pid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(pid, user);
		return pid;
	}

	private Object handleAction(String json) throws Exception {
		ActionBean bean = (ActionBean) JsonAndObjTransfer.json2Obj(json, ActionBean.class);
		Entry entry = bean == null || bean.action == null ? null : actions.get(bean.action);
		if (entry == null) {
			System.out.println("[stand-in] unknown action: " + json);
			return null;
		}
		UserAccount user = bean.pid == null ? null : sessions.get(bean.pid);
		if (entry.needsPid && user == null) {
			CommonResult re = new CommonResult();
			re.actionRe = CommonResult.RE_FAIL;
			re.msg = "请重新登录";
			re.addPost("logout", re.msg);
			return re;
		}
		return entry.action.handle(new Req(bean, user));
	}

	private void serve(HttpExchange exchange, Route route) throws IOException {
		try {
			String json = formField(readAll(exchange.getRequestBody()), "x");
			Object reply;
			synchronized (this) {
				reply = route.handle(json);
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : JsonAndObjTransfer.obj2Json(reply)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + "; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString(StandardCharsets.UTF_8);
	}

	/** The URL-decoded value of one field of a form body, or null. */
	static String formField(String body, String name) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.url());
	}
}
