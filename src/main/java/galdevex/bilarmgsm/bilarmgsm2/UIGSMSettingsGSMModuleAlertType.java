/*
 * Offers two actions for the module's alert setting: query it by SMS, or open the screen that
 * changes it.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class UIGSMSettingsGSMModuleAlertType extends BILARMGSM2BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsmsettingsgsmmodulealerttype);
    }

    /**
     * Raises the inherited AlertTypeStatus flag before sending query command 1100; nothing here
     * clears it again.
     */
    public void ButtonGetPress(View view)
    {
        // присвоение флага
        AlertTypeStatus = true;
        // отправка команды
        SendSMS("1100");
    }

    public void ButtonSetPress(View view)
    {
        // перейти в активность изменения оповещения
        Intent i = new Intent(UIGSMSettingsGSMModuleAlertType.this, UIGSMSettingsGSMModuleAlertTypeChange.class);
        startActivity(i);
    }
}
