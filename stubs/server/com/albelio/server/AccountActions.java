/*
 * Registers the account and lobby handlers on the StandInServer; each turns the request's decoded
 * bean into a reply bean built from the server's shared state (accounts, rooms, notice, posts,
 * button states). Login looks the account up, compares the password, then hands out a pid and
 * fills the reply with the rooms, the file key from SlotsActions and ActiveActions' part, while
 * main_info reads gold, coupons and the posts since the client's time again. account_modify
 * refuses a name another account holds and moves the user's entry in s.accounts under the new
 * name.
 */
package com.albelio.server;

// A stand-in for the game server: the account actions at "/acc".

import com.albelio.lib.phone.PhoneInfo;
import com.albelio.slwhnd.aa.CommonResult;
import com.albelio.slwhnd.aa.LoginResultInfo;
import com.albelio.slwhnd.aa.MessageInfo;
import com.albelio.slwhnd.aa.ModeInfo;
import com.albelio.slwhnd.aa.RecvPost;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.account.AccountInfo;
import com.albelio.slwhnd.client.account.LoginCommit;
import com.albelio.slwhnd.client.account.RegisterCommit;
import com.albelio.slwhnd.client.btnState.BtnState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server's account actions. Each is one line in {@link #register}:
 * {@code s.action(name, needsPid, req -> reply)}, the reply being one of the client's beans.
 */
final class AccountActions {

	static final String[] GAME_TYPES = { "sgj", "jsys", "bcbm", "phenix", "bjl", "brnn", "wrjh" };
	static final String[] GAME_NAMES = { "水果机", "金鲨银鲨", "奔驰宝马", "凤凰", "百家乐", "百人牛牛", "五人金花" };

	private AccountActions() {
	}

	static void register(StandInServer s) {
		s.action("get_account", false, req -> {
			req.data(PhoneInfo.class);
			return accountInfo(s.addSystemAccount(), "系统已为您分配账号，请修改账号和密码后登录");
		});
		s.action("quick_register", false, req -> accountInfo(s.addSystemAccount(), "注册成功，请牢记您的账号和密码"));
		s.action("register", false, req -> register(s, req.data(RegisterCommit.class)));
		s.action("account_modify", false, req -> modify(s, req.data(AccountInfo.class)));
		s.action("forget_password", false, req -> result(CommonResult.RE_OK, "请联系客服找回密码"));
		s.action("login_main", false, req -> login(s, req.data(LoginCommit.class)));
		s.action("btn_state", true, req -> {
			BtnState state = new BtnState();
			state.btn.putAll(s.btn);
			return state;
		});
		s.action("main_info", true, req -> mainInfo(s, req.user, req.data(Map.class)));
		s.action("back", false, req -> {
			req.data(PhoneInfo.class);
			LoginResultInfo info = new LoginResultInfo();
			info.backInfo = s.backInfo;
			info.vi = s.versionInfo;
			return info;
		});
	}

	static AccountInfo accountInfo(UserAccount user, String descrp) {
		AccountInfo info = new AccountInfo();
		info.id = user.id;
		info.account = user.account;
		info.pw = user.pw;
		info.descrp = descrp;
		return info;
	}

	static CommonResult result(byte re, String msg) {
		CommonResult result = new CommonResult();
		result.actionRe = re;
		result.msg = msg;
		return result;
	}

	private static CommonResult register(StandInServer s, RegisterCommit commit) {
		if (commit == null || commit.account == null || empty(commit.account.account) || empty(commit.account.pw)) {
			return result(CommonResult.RE_FAIL, "账号和密码不能为空");
		}
		if (s.addAccount(commit.account.account, commit.account.pw) == null) {
			return result(CommonResult.RE_FAIL, "账号已存在");
		}
		return result(CommonResult.RE_OK, "注册成功");
	}

	/** Renames the account with this id to the new account name and password. */
	private static CommonResult modify(StandInServer s, AccountInfo info) {
		if (info == null || empty(info.account) || empty(info.pw)) {
			return result(CommonResult.RE_FAIL, "账号和密码不能为空");
		}
		UserAccount user = s.accountById(info.id);
		if (user == null) {
			return result(CommonResult.RE_FAIL, "账号不存在");
		}
		UserAccount other = s.accounts.get(info.account);
		if (other != null && other != user) {
			return result(CommonResult.RE_FAIL, "账号已存在");
		}
		s.accounts.remove(user.account);
		user.account = info.account;
		user.pw = info.pw;
		s.accounts.put(user.account, user);
		return result(CommonResult.RE_OK, "修改成功");
	}

	private static LoginResultInfo login(StandInServer s, LoginCommit commit) {
		LoginResultInfo info = new LoginResultInfo();
		UserAccount user = commit == null || commit.account == null ? null : s.account(commit.account.account);
		if (user == null) {
			info.addPost("check_account", "账号不存在");
			return info;
		}
		if (!user.pw.equals(commit.account.pw)) {
			info.addPost("check_account", "密码错误");
			return info;
		}
		info.pid = s.newPid(user);
		info.pi = user;
		info.vi = s.versionInfo;
		info.rooms.addAll(s.rooms);
		info.total = s.rooms.size();
		info.sys_notice = s.sysNotice;
		info.password = SlotsActions.of(s).fileKey(user);
		info.posts = posts(s.takePosts(0));
		ActiveActions.login(info, user);
		return info;
	}

	private static MessageInfo mainInfo(StandInServer s, UserAccount user, Map<?, ?> data) {
		long since = 0;
		if (data != null && data.get("time") != null) {
			since = Long.parseLong(String.valueOf(data.get("time")));
		}
		MessageInfo info = new MessageInfo();
		info.rooms = new ArrayList<ModeInfo>(s.rooms);
		info.total = s.rooms.size();
		info.current_gold = user.gold;
		info.coupon = user.coupon;
		info.sys_notice = s.sysNotice;
		info.posts = posts(s.takePosts(since));
		return info;
	}

	private static LinkedList<RecvPost> posts(List<RecvPost> list) {
		return list.isEmpty() ? null : new LinkedList<RecvPost>(list);
	}

	/** One room per game type. */
	static ArrayList<ModeInfo> defaultRooms() {
		ArrayList<ModeInfo> rooms = new ArrayList<ModeInfo>();
		for (int i = 0; i < GAME_TYPES.length; i++) {
			ModeInfo room = new ModeInfo();
			room.game_type = GAME_TYPES[i];
			room.mode = "1";
			room.name = GAME_NAMES[i] + "初级场";
			room.desc = GAME_NAMES[i];
			room.multi = 1;
			room.codition = "无";
			room.min_bet = 10;
			room.cap = 1000000;
			rooms.add(room);
		}
		return rooms;
	}

	private static boolean empty(String text) {
		return text == null || text.length() == 0;
	}
}
