package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

/** 
 * This class contains code for setup part of Security.
 * 
 * Choose security with password in settings.
 * 
 */

public class UISettingsSecurity extends BILARMGSM2BaseActivity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingssecurity);

		// Shows off until a choice has been saved.
		ToggleButton buttonModuleUsePassword = (ToggleButton) findViewById(R.id.UsePasswordToggleButton);
		// load up the saved value
		buttonModuleUsePassword.setChecked(Settings.getBoolean("UsePassword", false));
	}

	public void SavePassword(View view)
	{
		EditText editTextModulePassword = (EditText) findViewById(R.id.PasswordEditText);
		ToggleButton buttonModuleUsePassword = (ToggleButton) findViewById(R.id.UsePasswordToggleButton);

		// Save password in settings.
		SettingsEditor.putString ("Password" , editTextModulePassword.getText().toString()).commit();
		// The password text is stored whatever the toggle says, even when empty; only this flag
		// records whether it is used.
		SettingsEditor.putBoolean ("UsePassword" , buttonModuleUsePassword.isChecked()).commit();
		finish();
	}
}
