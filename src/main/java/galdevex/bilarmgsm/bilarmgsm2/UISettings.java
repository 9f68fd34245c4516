/*
 * Settings menu whose handlers each open one settings sub-screen with a plain intent, passing no
 * extras and expecting no result; each takes the clicked View, the signature Android uses for
 * click handlers named in a layout.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class UISettings extends BILARMGSM2BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
	}

	public void ButtonSecurityPress(View view) {
		startActivity(new Intent(this, UISettingsSecurity.class));
	}

	public void ButtonUsersPhoneNumberPress(View view) {
		startActivity(new Intent(this, UISettingsUsersPhoneType.class));
	}

	public void ButtonModulePINCodePress(View view) {
		startActivity(new Intent(this, UISettingsModulePINCode.class));
	}

	public void ButtonModulePhoneNumberPress(View view) {
		startActivity(new Intent(this, UISettingsModulePhoneNumber.class));
	}

	public void ButtonIncomingSMSModePress(View view) {
		// The mode chosen there is also read by UISettingsLocationDisplay and is overridden for
		// the length of a channel refresh.
		startActivity(new Intent(this, UISettingsIncomingSMSMode.class));
	}

	public void ButtonLocationDisplayPress(View view) {
		startActivity(new Intent(this, UISettingsLocationDisplay.class));
	}
}
