/*
 * Sends the balance query by SMS, or opens the screen that sends a USSD number to the module.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class UIGSMSettingsGSMModuleBalance extends BILARMGSM2BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsmsettingsgsmmodulebalance);
    }

    public void ButtonQueryPress(View view)
    {
        // Sends the bare command 100 and keeps this screen open.
        SendSMS("100");
    }

    public void ButtonNumberPress(View view)
    {
        // перейти в активность условия поиска USSD-номера
        Intent i = new Intent(UIGSMSettingsGSMModuleBalance.this, UIGSMSettingsGSMModuleBalanceNumber.class);
        startActivity(i);
    }
}
