/*
 * Builds and sends the SMS that assigns an alert method to a module event, then closes the screen.
 * The event comes from a spinner and the method from a radio group. If either choice is missing, a
 * toast is shown instead and the screen stays open.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

public class UIGSMSettingsGSMModuleAlertTypeChange extends BILARMGSM2BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsmsettingsgsmmodulealerttypechange);
    }

    public void ButtonSetPress(View view)
    {
        // получим номер выбранного события
        Spinner EventSelector = (Spinner)findViewById(R.id.spinnerEvent);
        // Spinner positions start at 0, so the first event is position 0.
        int EventNum = EventSelector.getSelectedItemPosition();

        // получим номер выбранного способа оповещения
        RadioGroup AlertSelector = (RadioGroup)findViewById(R.id.radiogroupAlert);
        // With no button checked the id is -1, findViewById returns null and indexOfChild gives
        // -1; the index counts every child of the group, not only radio buttons.
        int AlertNum = AlertSelector.indexOfChild(findViewById(AlertSelector.getCheckedRadioButtonId()));

        // Event position 2 and alert index 1 give the command 1103,1, since %02d pads the 1-based
        // event number 3 to 03.
        if (EventNum < 0)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.gsmsettings_gsmmodulealerttype_event_notset), Toast.LENGTH_LONG).show();
        }
        else if (AlertNum < 0)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.gsmsettings_gsmmodulealerttype_alert_notset), Toast.LENGTH_LONG).show();
        }
        else
        {
            // отправка команды
            SendSMS("11" + String.format("%02d", EventNum+1) + "," + Integer.toString(AlertNum));
            // закрыть эту активность
            finish();
        }
    }
}
