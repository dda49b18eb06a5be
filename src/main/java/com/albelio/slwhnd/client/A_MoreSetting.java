/*
 * Lets the player switch sound and vibration. Each check box shows the inverse of its GameSettings
 * disable flag, and each tap writes the flag back and saves the preferences at once.
 */
package com.albelio.slwhnd.client;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.albelio.game.R;

/**
 * 游戏设置界面
 * 
 */
public class A_MoreSetting extends A_BaseActivity {

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting);
		CheckBox soundCheck = (CheckBox) findViewById(R.id.snd_check);
		soundCheck.setChecked(!GameSettings.disSound);
		((CheckBox) findViewById(R.id.vib_check)).setChecked(!GameSettings.disVibrate);
	}

	public void snd_check(View v) {
		// Checked means enabled, so the stored flag is the negation of the box state.
		GameSettings.disSound = !((CheckBox) v).isChecked();
		GameSettings.savePreference(this);
	}

	public void vib_check(View v) {
		GameSettings.disVibrate = !((CheckBox) v).isChecked();
		GameSettings.savePreference(this);
	}
}
