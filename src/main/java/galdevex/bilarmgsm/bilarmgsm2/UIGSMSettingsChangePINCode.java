/*
 * Sends the alarm module a new PIN by SMS and can also store it as the app's own PIN. Only the
 * length of the input is checked. A valid entry sends the command and closes the screen; an
 * invalid one shows a toast and leaves the screen open.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class UIGSMSettingsChangePINCode extends BILARMGSM2BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsmsettingschangepincode);
    }

    public void SavePin(View view)
    {
        EditText PinCodeEditText = (EditText)findViewById(R.id.PinCodeEditText);
        String PIN = PinCodeEditText.getText().toString();
        // Accepts 3 to 6 characters inclusive, so 12 is rejected and 1234 passes; the characters
        // are not checked to be digits.
        if (PIN.length() < 3 || PIN.length() > 6)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.gsmsettings_changepincode_wrong_length), Toast.LENGTH_LONG).show();
        }
        else
        {
            // отправка команды
            boolean MPsaved = Settings.getBoolean("MasterPhone", true);
            // MasterPhone is forced to false only around the SendSMS call and then put back to its
            // prior value, which reads as true when the key was never stored; commit() writes
            // synchronously, so each change is stored before the next step runs.
            SettingsEditor.putBoolean("MasterPhone", false).commit(); // сохраняем в настройках
            SendSMS("1200," + PIN);
            SettingsEditor.putBoolean("MasterPhone", MPsaved).commit(); // восстанавлимваем в настройках

            CheckBox ChangeAppPINCheckBox = (CheckBox)findViewById(R.id.ChangeAppPINCheckBox);
            // The app's PINCode setting is replaced only when the checkbox is ticked; the SMS has
            // already been sent either way.
            if (ChangeAppPINCheckBox.isChecked())
            {
                // если включен чекбокс изменения PIN-кода в приложении, то изменим
                SettingsEditor.putString("PINCode", PIN).commit();
            }

            // закрыть эту активность
            finish();
        }
    }
}
