package com.albelio.slwhnd.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albelio.common.util.BitmapLimit;
import com.albelio.game.R;
import com.albelio.server.ProfileActions;
import com.albelio.slwhnd.aa.UserAccount;
import com.albelio.slwhnd.client.data.GameDataManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The player's profile: A_PlayerInfo and the screens it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreensTest extends AppTestBase {
	/**
	 * Set by openInfo and read after the screens' requests have been answered.
	 */
	private UserAccount user;

	private A_PlayerInfo openInfo() throws Exception {
		A_Hall hall = openHall();
		user = server.account("player1");
		return open(hall, R.id.player_info, A_PlayerInfo.class);
	}

	private static void waitForToast(String text) {
		// Waits until the newest toast has exactly this text.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void profileShowsTheAccountAndSetsSex() throws Exception {
		A_PlayerInfo info = openInfo();
		assertEquals("player1", ((TextView) info.findViewById(R.id.id_value)).getText().toString());
		assertEquals(user.name, ((TextView) info.findViewById(R.id.name_value)).getText().toString());
		info.selSex(null);
		// The second item of the sex list stores sex 2 on the server and in the cached profile.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForToast("设置成功");
		assertEquals(2, user.sex);
		assertEquals(2, GameDataManager.loginResultInfo.pi.sex);
	}

	/**
	 * Types the name, sends it and presses OK in the confirm dialog, which must then be closed;
	 * the server's answer arrives as a later alert.
	 */
	private static void rename(A_MoreModifyName screen, String name) {
		((EditText) screen.findViewById(R.id.name_txt)).setText(name);
		screen.name_send(null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_OK).performClick();
		assertFalse(confirm.isShowing());
	}

	@Test
	public void firstRenameIsFreeAndABadNameIsRefused() throws Exception {
		A_PlayerInfo info = openInfo();
		info.modifyName(null);
		press(alertSaying("第一次修改免费"), AlertDialog.BUTTON_POSITIVE);
		A_MoreModifyName screen = next(info, A_MoreModifyName.class);
		// A name containing qq is refused with the alert below, and the screen stays open for
		// another try.
		rename(screen, "qq好友");
		alertSaying("不能包含QQ等信息!");
		rename(screen, "小明同学");
		press(alertSaying("昵称修改成功"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		// The accepted name is both on the server and in the cached profile.
		assertEquals("小明同学", user.name);
		assertEquals("小明同学", GameDataManager.loginResultInfo.pi.name);
	}

	@Test
	public void laterRenamesCostGoldOrSendThePlayerToCharge() throws Exception {
		A_PlayerInfo info = openInfo();
		// Marking the account as renamed makes the next rename cost ProfileActions.RENAME_COST
		// gold.
		server.profile.renamed.add(user.id);
		info.modifyName(null);
		press(alertSaying("本次消耗" + ProfileActions.RENAME_COST + "金豆"), AlertDialog.BUTTON_POSITIVE);
		rename(next(info, A_MoreModifyName.class), "小明同学");
		press(alertSaying("昵称修改成功"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(server.startGold - ProfileActions.RENAME_COST, GameDataManager.loginResultInfo.pi.gold);
		// 500 gold is expected to be under the cost, so the profile answers with a not-enough-gold
		// alert. Its positive button closes the profile and sets A_Hall.needReselectCharge.
		user.gold = 500;
		info.modifyName(null);
		press(alertSaying("金豆不足"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(info.isFinishing());
		assertTrue(A_Hall.needReselectCharge);
	}

	@Test
	public void phoneIsBoundWithTheCodeTheServerSent() throws Exception {
		A_PlayerInfo info = openInfo();
		info.bing_phone(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText phone = (EditText) dialog.findViewById(R.id.phone_txt);
		phone.setText("1234");
		dialog.findViewById(R.id.getSmsCodeBtn).performClick();
		// A four-digit number is refused with the PhoneInputFail toast.
		assertEquals(info.getString(R.string.PhoneInputFail), ShadowToast.getTextOfLatestToast());
		phone.setText("13812345678");
		dialog.findViewById(R.id.getSmsCodeBtn).performClick();
		Button send = (Button) dialog.findViewById(R.id.sendSmsCodeBtn);
		// The send button is waited on until it becomes enabled after the code request.
		waitUntil(send::isEnabled);
		((EditText) dialog.findViewById(R.id.sms_code_txt)).setText(server.profile.smsCodes.get("13812345678"));
		send.performClick();
		waitForToast("手机绑定成功");
		assertEquals("13812345678", server.profile.phones.get(user.id));
		assertFalse(dialog.isShowing());
	}

	private static void pick(A_PlayerInfo info, Uri uri) {
		// showSelAndCrop starts a picker, and receiveResult hands it back RESULT_OK with the given
		// uri, as if the user had picked it.
		info.showSelAndCrop(null);
		Intent picker = shadowOf(info).getNextStartedActivity();
		shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void aPickedHeadIsUploadedAndCostsTheTokensGold() throws Exception {
		A_PlayerInfo info = openInfo();
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// A 400x300 picture filled with one colour and PNG-encoded at full quality serves as the
		// good head; three arbitrary bytes serve as the bad one.
		picture.eraseColor(0xFF3366CC);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri bad = Uri.parse("content://pictures/bad");
		Uri good = Uri.parse("content://pictures/good");
		ShadowContentResolver resolver = shadowOf(info.getContentResolver());
		resolver.registerInputStreamSupplier(bad, () -> new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		resolver.registerInputStreamSupplier(good, () -> new ByteArrayInputStream(png.toByteArray()));
		pick(info, bad);
		// The undecodable bytes produce the image read error toast.
		waitForToast(info.getString(R.string.ImgReadErr));
		pick(info, good);
		waitForToast("头像修改成功");
		// The upload costs ProfileActions.HEAD_COST on the server, the cached gold follows, and
		// the head is named after the account id with .jpg.
		assertEquals(server.startGold - ProfileActions.HEAD_COST, user.gold);
		assertEquals(user.gold, GameDataManager.loginResultInfo.pi.gold);
		assertEquals(user.id + ".jpg", user.head);
		assertNotNull(A_Hall.headImage.getDrawable());
		openHall();
		// A reopened hall loads the uploaded head as its background, expected to be scaled so its
		// width equals BitmapLimit.MAX.
		waitUntil(() -> A_Hall.headImage.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) A_Hall.headImage.getBackground()).getBitmap().getWidth() == BitmapLimit.MAX);
	}

	@Test
	public void anUnansweredHeadConfirmationReportsTheLinkFailure() throws Exception {
		A_PlayerInfo info = openInfo();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://pictures/head");
		shadowOf(info.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		// With head_ok answered by nothing, the upload reports the link error toast.
		server.action("head_ok", true, req -> null);
		pick(info, uri);
		waitForToast(info.getString(R.string.HeadUploadLinkErr));
	}

	@Test
	public void passwordNeedsSixToFifteenMatchingCharacters() throws Exception {
		A_PlayerInfo info = openInfo();
		info.modifyPassword(null);
		A_ModifyPassword screen = next(info, A_ModifyPassword.class);
		EditText pw = (EditText) screen.findViewById(R.id.modify_pw_edit_txt);
		EditText confirm = (EditText) screen.findViewById(R.id.modify_pw_confirm_edit_txt);
		// Five characters are under the six needed, so the screen refuses with a length toast.
		pw.setText("12345");
		confirm.setText("12345");
		screen.passwordModifyRequest(null);
		assertEquals("长度不符合要求！", ShadowToast.getTextOfLatestToast());
		pw.setText("newpass1");
		confirm.setText("newpass1");
		screen.passwordModifyRequest(null);
		// Eight matching characters open a confirm dialog; OK sends the change, and the success
		// alert's negative button closes the screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_OK).performClick();
		assertFalse(dialog.isShowing());
		press(alertSaying("密码修改成功"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		assertEquals("newpass1", user.pw);
	}
}
