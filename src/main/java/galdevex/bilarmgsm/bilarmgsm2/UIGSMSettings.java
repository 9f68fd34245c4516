/*
 * Shows the GSM settings menu and sends each of its four buttons to its own sub-screen: PIN
 * change, user phone numbers, alert type and balance. Each handler receives the clicked View but
 * ignores it, passes no extras and does not finish this screen.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class UIGSMSettings extends BILARMGSM2BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsmsettings);
    }

    public void ButtonChangePINCodePress(View view)
    {
        Intent i = new Intent(UIGSMSettings.this, UIGSMSettingsChangePINCode.class);
        startActivity(i);
    }

    public void ButtonUsersPhoneNumbersOperationsPress(View view)
    {
        Intent i = new Intent(UIGSMSettings.this, UIGSMSettingsUsersPhoneNumbersOperations.class);
        startActivity(i);
    }

    public void ButtonGSMModuleAlertTypePress(View view)
    {
        Intent i = new Intent(UIGSMSettings.this, UIGSMSettingsGSMModuleAlertType.class);
        startActivity(i);
    }

    public void ButtonGSMModuleBalancePress(View view)
    {
        Intent i = new Intent(UIGSMSettings.this, UIGSMSettingsGSMModuleBalance.class);
        startActivity(i);
    }
}
