/*
 * Main menu: sends the lock and unlock commands by SMS, opens the location and channels screens,
 * and calls the module's stored number. The date line is filled when the screen is created.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class UIMenu extends BILARMGSM2BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Any exception while looking up or filling the date line is swallowed, so the menu still
        // opens without it.
        try
        {
            TextView t = (TextView)findViewById(R.id.DateString);
            t.setText(GetDate()); // ставим дату в строку
        }
        catch (Exception e) {}
    }

    /**
     * Lock and unlock are the single-character commands 1 and 0.
     */
    public void ButtonLock(View view) {SendSMS("1");} // запускаем закрытие ЦЗ

    public void ButtonUnlock(View view) {SendSMS("0");} // запускаем открытие ЦЗ

    public void ButtonGetLocation(View view)
    {
        // перейти в активность получения локации
        Intent i = new Intent(UIMenu.this, UIMenuGetLocation.class);
        startActivity(i);
    }

    public void ButtonChannels(View view)
    {
        // перейти в активность управления выходами
        Intent i = new Intent(UIMenu.this, UIMenuChannels.class);
        startActivity(i);
    }

    public void ButtonStatus(View view)
    {
        // позвонить на модуль
        if (Settings.contains("ModuleNumberFull"))
        {
            // ACTION_CALL places the call at once rather than opening the dialer, and it needs the
            // CALL_PHONE permission; if ModuleNumberFull is not stored, a toast is shown instead.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + Settings.getString("ModuleNumberFull", null)));
            startActivity(callIntent);
        } else
        {
            Toast.makeText(getApplicationContext(), getString(R.string.No_phone_number), Toast.LENGTH_LONG).show();
        }
    }
}
