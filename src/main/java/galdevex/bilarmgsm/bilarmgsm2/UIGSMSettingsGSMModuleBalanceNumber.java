/*
 * Sends the module a USSD number typed by the user, then closes the screen.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class UIGSMSettingsGSMModuleBalanceNumber extends BILARMGSM2BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsmsettingsgsmmodulebalancenumber);
    }

    /**
     * The text goes between double quotes exactly as typed, so *100# becomes 1001,"*100#" and an
     * empty field sends 1001,""; nothing is validated.
     */
    public void ChangeUSSDNumber(View view)
    {
        // получить номер из текстового поля
        EditText USSDNumberEditText = (EditText)findViewById(R.id.USSDNumberEditText);
        // отправка команды
        SendSMS("1001,\"" + USSDNumberEditText.getText().toString() + "\"");
        // закрыть эту активность
        finish();
    }
}
