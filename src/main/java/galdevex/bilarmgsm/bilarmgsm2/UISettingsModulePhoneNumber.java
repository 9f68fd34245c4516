package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** 
 * This class contains code for setup part of Module Phone Number.
 * 
 * Choose module phone number in settings.
 * 
 */

public class UISettingsModulePhoneNumber extends BILARMGSM2BaseActivity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsphonenumber);

		EditText editTextModulePhoneNumber = (EditText) findViewById(R.id.PhoneNumberEditText);

		// An existing entry, even an empty one, is shown as text; the hint appears only when the
		// key was never saved.
		if (Settings.contains("ModuleNumberFull"))
		{
			editTextModulePhoneNumber.setText(Settings.getString("ModuleNumberFull", null));
		}
		else
		{
			// This branch runs only when the key is absent, so the call always returns the hint
			// string.
			editTextModulePhoneNumber.setHint(Settings.getString("ModuleNumberFull", getString(R.string.ModuleNumberHint)));
		}
	}

	public void SavePhoneNumber(View view)
	{
		EditText editTextModulePhoneNumber = (EditText) findViewById(R.id.PhoneNumberEditText);

		// Save module phone number in settings.
		final String PhoneNumberFull = editTextModulePhoneNumber.getText().toString();
		
		// On empty input nothing is saved and the screen stays open.
		if (PhoneNumberFull.length()==0)
		{
			Toast.makeText(this.getApplicationContext(), getString(R.string.No_phone_number_entered),Toast.LENGTH_SHORT).show();
		}
		else
		{
			String PhoneNumberShort = PhoneNumberFull;
			// keep only the last 10 characters of the number
			if (PhoneNumberShort.length()>10)
			{
				// A 14-character "+4712345678901" becomes "2345678901"; input of 10 or fewer
				// characters stays unchanged.
				PhoneNumberShort = PhoneNumberShort.substring(PhoneNumberShort.length()-10);
			}

			SettingsEditor.putString ("ModuleNumberFull" , PhoneNumberFull).commit();
			SettingsEditor.putString ("ModuleNumberShort", PhoneNumberShort).commit();
			finish();
		}
	}
}
