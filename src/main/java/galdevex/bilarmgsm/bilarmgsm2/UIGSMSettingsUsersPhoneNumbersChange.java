/*
 * Shared editor for one stored user phone number. The caller supplies the title and the command
 * prefix as intent extras. The typed number is appended to that prefix and sent by SMS, and then
 * the screen closes.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class UIGSMSettingsUsersPhoneNumbersChange extends BILARMGSM2BaseActivity
{
    /**
     * Command prefix read from the EXTRA_COMMAND extra, such as 1151; it stays null if the screen
     * is started without that extra.
     */
    private String command;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.gsmsettingsusersphonenumberschange);
        TextView UsersPhoneNumbersChangeTextView = (TextView)findViewById(R.id.UsersPhoneNumbersChangeTextView);
        UsersPhoneNumbersChangeTextView.setText(intent.getStringExtra(UIGSMSettingsUsersPhoneNumbersOperations.EXTRA_TITLE));
        command = intent.getStringExtra(UIGSMSettingsUsersPhoneNumbersOperations.EXTRA_COMMAND);
    }

    public void ChangePhoneNumber(View view)
    {
        //получить номер из текстового поля
        EditText PhoneNumberEditText = (EditText)findViewById(R.id.PhoneNumberEditText);
        // An empty field sends the prefix alone to erase the slot, e.g. 1152; otherwise 5551234
        // gives 1152,5551234.
        String PhoneNumber = PhoneNumberEditText.getText().toString();

        // отправка команды
        if (PhoneNumber.length() == 0)
        {
            // стереть запись (отправка команды без параметров)
            SendSMS(command);
        }
        else
        {
            // записать номер (отправка команды с параметрами)
            SendSMS(command + "," + PhoneNumber);
        }

        // закрыть эту активность
        finish();
    }
}
