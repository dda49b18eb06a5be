package com.albelio.server;

// A stand-in for the game server: the profile and "more" actions at "/acc", the head upload end
// point at "/upload" and the uploaded heads at "/head/<id>/<name>".

import com.albelio.d.JsonAndObjTransfer;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.GameMessage;
import com.albelio.slwhnd.aa.HeadToken;
import com.albelio.slwhnd.aa.MsgListResult;
import com.albelio.slwhnd.aa.StringListResult;
import com.albelio.slwhnd.aa.UserAccount;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the profile and "more" actions. guest_token hands out a token whose gold is the
 * cost of the next change (the first rename is free, later ones cost {@link #RENAME_COST});
 * head_token's lets a head picture be uploaded, which head_ok then confirms at {@link #HEAD_COST}.
 */
public final class ProfileActions {
	public static final long RENAME_COST = 1000;
	/** What a new head picture costs. */
	public static final long HEAD_COST = 500;
	/** Messages per account id, newest first. */
	public final Map<Long, List<GameMessage>> msgs = new HashMap<Long, List<GameMessage>>();
	/** Players invited by each account id, as "<playerId>_<epochMillis>". */
	public final Map<Long, List<String>> recommends = new HashMap<Long, List<String>>();
	/** The last code sent to each phone number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** The phone bound to each account id. */
	public final Map<Long, String> phones = new HashMap<Long, String>();
	public final List<String> feedback = new ArrayList<String>();
	/** Uploaded head pictures by path. */
	public final Map<String, byte[]> heads = new HashMap<String, byte[]>();
	/** Accounts that have had their free rename. */
	public final Set<Long> renamed = new HashSet<Long>();
	/** Tokens handed out, each with its account and the cost it names. */
	private final Map<String, Grant> tokens = new HashMap<String, Grant>();
	/** Uploaded heads waiting for head_ok, by account id. */
	private final Map<Long, Grant> uploaded = new HashMap<Long, Grant>();
	private final Random random = new Random();

	/** An account's right to a change at a cost, or (uploaded) its head file waiting for head_ok. */
	private record Grant(UserAccount user, long cost, String head) {
	}

	private ProfileActions() {
	}

	static ProfileActions register(StandInServer s) {
		ProfileActions p = new ProfileActions();
		s.action("guest_token", true, req -> p.token(req.user, p.cost(req.user)));
		s.action("head_token", true, req -> p.token(req.user, HEAD_COST));
		s.action("guest_name", true, req -> p.rename(s, req.user, req.data(String.class)));
		s.action("guest_pw", true, req -> p.password(req.user, req.data(String.class)));
		s.action("sex", true, req -> p.sex(req.user, req.data(String.class)));
		s.action("get_vertify_sms", true, req -> p.sendCode(req.user, req.data(String.class)));
		s.action("bind_phone", true, req -> p.bind(req.user, req.data(Map.class)));
		s.action("feed_back", true, req -> p.feedback(req.user, req.data(String.class)));
		s.action("msgs", true, req -> p.messages(req.user, req.data(Map.class)));
		s.action("recommend_list", true, req -> p.recommendList(req.user));
		s.action("head_ok", true, req -> p.headOk(req.user));
		s.route("/upload", json -> p.upload(s, (Map<?, ?>) JsonAndObjTransfer.json2Obj(json, Map.class)));
		return p;
	}

	/** Puts a message in the account's box, as the newest. */
	public void addMsg(UserAccount user, String content) {
		GameMessage msg = new GameMessage();
		msg.content = content;
		box(msgs, user).add(0, msg);
	}

	private static <T> List<T> box(Map<Long, List<T>> map, UserAccount user) {
		List<T> list = map.get(user.id);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(user.id, list);
		}
		return list;
	}

	private long cost(UserAccount user) {
		return renamed.contains(user.id) ? RENAME_COST : 0;
	}

	private HeadToken token(UserAccount user, long cost) {
		HeadToken token = new HeadToken();
		token.gold = cost;
		if (user.gold < token.gold) {
			token.actionRe = CommonResult.RE_FAIL;
			token.msg = "修改需要" + token.gold + "金豆，您的金豆不足，请先充值";
			return token;
		}
		token.actionRe = CommonResult.RE_OK;
		token.msg = UUID.randomUUID().toString();
		tokens.put(token.msg, new Grant(user, token.gold, null));
		return token;
	}

	/** The reply's gold is the balance after the change. */
	private HeadToken rename(StandInServer s, UserAccount user, String name) {
		HeadToken reply = new HeadToken();
		reply.actionRe = CommonResult.RE_FAIL;
		reply.gold = user.gold;
		long cost = cost(user);
		if (name == null || name.trim().isEmpty()) {
			reply.msg = "昵称不能为空";
		} else if (user.gold < cost) {
			reply.msg = "金豆不足";
		} else if (nameTaken(s, user, name)) {
			reply.msg = "昵称已被使用";
		} else {
			user.gold -= cost;
			user.name = name;
			renamed.add(user.id);
			reply.actionRe = CommonResult.RE_OK;
			reply.msg = "昵称修改成功";
			reply.gold = user.gold;
		}
		return reply;
	}

	private static boolean nameTaken(StandInServer s, UserAccount user, String name) {
		for (UserAccount other : s.accounts.values()) {
			if (other != user && name.equals(other.name)) {
				return true;
			}
		}
		return false;
	}

	private CommonResult password(UserAccount user, String pw) {
		if (pw == null || pw.length() < 6 || pw.length() > 15) {
			return AccountActions.result(CommonResult.RE_FAIL, "密码长度应为6到15位");
		}
		user.pw = pw;
		return AccountActions.result(CommonResult.RE_OK, "密码修改成功");
	}

	private CommonResult sex(UserAccount user, String sex) {
		if (!"1".equals(sex) && !"2".equals(sex)) {
			return AccountActions.result(CommonResult.RE_FAIL, "设置失败");
		}
		user.sex = Byte.parseByte(sex);
		return AccountActions.result(CommonResult.RE_OK, "设置成功");
	}

	private CommonResult sendCode(UserAccount user, String phone) {
		for (Map.Entry<Long, String> bound : phones.entrySet()) {
			if (bound.getValue().equals(phone) && bound.getKey() != user.id) {
				return AccountActions.result(CommonResult.RE_FAIL, "该手机号已被绑定");
			}
		}
		smsCodes.put(phone, String.format("%04d", random.nextInt(10000)));
		return AccountActions.result(CommonResult.RE_OK, "验证码已发送");
	}

	private CommonResult bind(UserAccount user, Map<?, ?> data) {
		String phone = data == null ? null : (String) data.get("phone");
		String code = smsCodes.get(phone);
		if (code == null || !code.equals(data.get("code"))) {
			return AccountActions.result(CommonResult.RE_FAIL, "验证码错误");
		}
		smsCodes.remove(phone);
		phones.put(user.id, phone);
		return AccountActions.result(CommonResult.RE_OK, "手机绑定成功");
	}

	private CommonResult feedback(UserAccount user, String text) {
		if (text == null || text.trim().length() < 5 || text.trim().length() > 200) {
			return AccountActions.result(CommonResult.RE_FAIL, "反馈内容应为5到200字");
		}
		feedback.add(user.id + ":" + text);
		return AccountActions.result(CommonResult.RE_OK, "提交成功，感谢您的反馈");
	}

	/** One page from the newest: {start, num}; each page goes oldest first. */
	private MsgListResult messages(UserAccount user, Map<?, ?> data) {
		List<GameMessage> box = box(msgs, user);
		int start = Math.min(Integer.parseInt(String.valueOf(data.get("start"))), box.size());
		int end = Math.min(start + Integer.parseInt(String.valueOf(data.get("num"))), box.size());
		MsgListResult result = new MsgListResult();
		result.total = box.size();
		result.get_msgs = new ArrayList<GameMessage>(box.subList(start, end));
		Collections.reverse(result.get_msgs);
		return result;
	}

	private StringListResult recommendList(UserAccount user) {
		StringListResult result = new StringListResult();
		result.items = new ArrayList<String>(box(recommends, user));
		result.total = result.items.size();
		return result;
	}

	/** Takes a JPEG for a token head_token handed out; head_ok makes it the account's head. */
	private CommonResult upload(StandInServer s, Map<?, ?> data) {
		Grant token = data == null ? null : tokens.remove(data.get("token"));
		if (token == null) {
			return AccountActions.result(CommonResult.RE_FAIL, "上传凭证无效");
		}
		byte[] jpeg = Base64.getDecoder().decode(String.valueOf(data.get("data")));
		if (jpeg.length < 2 || jpeg[0] != (byte) 0xFF || jpeg[1] != (byte) 0xD8) {
			return AccountActions.result(CommonResult.RE_FAIL, "不是JPEG图片");
		}
		UserAccount user = token.user();
		String name = String.valueOf(data.get("name"));
		String path = "/head/" + user.id + "/" + name;
		if (heads.put(path, jpeg) == null) {
			s.route(path, json -> heads.get(path));
		}
		uploaded.put(user.id, new Grant(user, token.cost(), name));
		return AccountActions.result(CommonResult.RE_OK, "上传成功");
	}

	private CommonResult headOk(UserAccount user) {
		Grant head = uploaded.remove(user.id);
		if (head == null) {
			return AccountActions.result(CommonResult.RE_FAIL, "请先上传头像");
		}
		user.head = head.head();
		user.gold -= head.cost();
		return AccountActions.result(CommonResult.RE_OK, "头像修改成功");
	}
}
