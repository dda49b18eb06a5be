package com.albelio.slwhnd.client;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the server stand-in, then LoginActivity as its host would launch
 * it. Prints what the screen shows and saves target/login.png. Not named like a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLogin extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in at " + server.url());
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Either the login or the modify layout must be visible before the screen is read.
		waitUntil(() -> LoginActivityTest.shown(a, com.albelio.game.R.id.acc_login_layout)
				|| LoginActivityTest.shown(a, com.albelio.game.R.id.acc_modify_layout));
		View root = a.getWindow().getDecorView();
		print(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/login.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/login.png");
	}

	/**
	 * A hidden view returns before its children, so nothing under it is printed; buttons print
	 * with a tag even when empty, other text views only when they hold text.
	 */
	static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			String text = ((TextView) v).getText().toString();
			if (v instanceof Button) {
				System.out.println("[button] " + text);
			} else if (text.length() > 0) {
				System.out.println(text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
