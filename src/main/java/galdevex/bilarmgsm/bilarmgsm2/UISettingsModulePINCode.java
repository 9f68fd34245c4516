/*
 * Saves the PIN typed into PinCodeEditText as the PINCode setting and closes, or shows a long
 * toast and stays open.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class UISettingsModulePINCode extends BILARMGSM2BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsmodulepincode);
	}

	public void SavePinCode(View view) {		

		EditText editText = (EditText) findViewById(R.id.PinCodeEditText);

		String PIN = editText.getText().toString();

		// Only the length is checked, 3 to 6 characters inclusive; e.g. "12" and "1234567" are
		// both rejected.
		if (PIN.length() >= 3 && PIN.length() <= 6) {
			SettingsEditor.putString("PINCode", PIN).commit();
			finish();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.gsmsettings_changepincode_wrong_length), Toast.LENGTH_LONG).show();
		}
	}
}
