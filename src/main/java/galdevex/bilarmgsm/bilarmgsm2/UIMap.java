/*
 * Shows the position reported in a received alarm SMS as a text line and, when coordinates are
 * available, as a marker on a Google map. onCreate hands the SMS text to Location.GetLocation, and
 * the return code chooses the description and whether the map is centred on Location.lat and
 * Location.lng. Because the class extends MapActivity rather than the app's base activity, it
 * updates that class's static activity counter, dialog flag and password state itself in onStart,
 * onStop, onCreate and onDestroy. A button toggles between map and satellite view through
 * SetMapType.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

public class UIMap extends MapActivity
{
    /**
     * Marker position in microdegrees; it is set in onCreate only for return codes 1 to 3, which
     * are also the only cases that add the overlay reading it.
     */
    GeoPoint gpoint;
    /**
     * Current view mode: false means map view; ChangeMapType toggles it.
     */
    boolean SatelliteView = false;
    /**
     * Pixel lift for the marker: its top edge is drawn 65 px above the point, so a 65 px tall
     * image has its bottom-left corner on the position.
     */
    private static final int MarkerHeight = 65;

    @Override
    protected boolean isRouteDisplayed()
    {
        return false;
    }

    /**
     * Overlay that paints the marker bitmap at gpoint each time the map is drawn.
     */
    class MapOverlay extends Overlay
    {
        @Override
        public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
        {
            super.draw(canvas, mapView, shadow);

            // перевод координат в пиксели 
            Point screenPts = new Point();
            // Converts gpoint to screen pixels for the current pan and zoom, so the marker follows
            // the map.
            mapView.getProjection().toPixels(gpoint, screenPts);

            // рисование метки
            // деконирование изображения метки
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pointer);
            canvas.drawBitmap(bmp, screenPts.x, screenPts.y - MarkerHeight, null);
            
            return true;
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with the increment in onStart; the guard keeps the shared counter from going below
        // zero.
        if (BILARMGSM2BaseActivity.activities > 0) BILARMGSM2BaseActivity.activities--;
    }

    @Override
    public void onDestroy()
    {
        // Teardown clears the notification and resets the dialog flag raised in onCreate. If a
        // password prompt had been cancelled, it clears that state and asks again.
        super.onDestroy();
        SMSReceiver.CancelSMSNotification(); // убираем нотификацию
        BILARMGSM2BaseActivity.SMSRecDlgIsDisplaying = false; // сбрасываем признак отображения 
        // запросим пароль (если отменен)
        if (BILARMGSM2BaseActivity.PasswordCanceled)
        {
            BILARMGSM2BaseActivity.PasswordCanceled = false;
            RequestPassword();
        }
    }

    protected void RequestPassword()
    {
        // Opens UIPassword only when UsePassword is stored as true; a missing key counts as false.
        if (BILARMGSM2BaseActivity.Settings.getBoolean("UsePassword", false) == true)
        {
            // запросим пароль
            Intent i = new Intent(this, UIPassword.class);
            startActivity(i);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Incremented on each start and decremented in onStop, so the shared count includes this
        // screen while it is started.
        BILARMGSM2BaseActivity.activities++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // SMSRecDlgIsDisplaying is raised right after super.onCreate and stays set until
        // onDestroy.
        super.onCreate(savedInstanceState);
        BILARMGSM2BaseActivity.SMSRecDlgIsDisplaying = true; // устанавливаем признак отображения 
        setContentView(R.layout.map);

        // подготовка
        TextView t = (TextView)findViewById(R.id.MapDescription);

        // получение данных
        Intent i = getIntent();
        // SMS text passed by the starter under bilarm_received_sms; it is null when the extra is
        // absent, and GetLocation receives it as it is.
        String sms = i.getStringExtra("bilarm_received_sms");

        // запрос локации
        int retcode = Location.GetLocation(sms);
        // Codes 1 to 3 fill the description and break to the map setup. Codes 0, -1 to -5 and any
        // other code return early, so no map position, zoom, mode or marker is set.
        switch (retcode)
        {
            // GSM cell location: shows MCC and MNC, plus LAC and CID in hex with the decimal value
            // in parentheses; the map below still uses Location.lat and Location.lng.
            case 3:
                // получено положение платы по GSM сети
                t.setText(getString(R.string.map_gsm_location) + " " +
                              getString(R.string.map_gsm_mcc) + " " + Location.mcc + "; " +
                              getString(R.string.map_gsm_mnc) + " " + Location.mnc + "; " +
                              getString(R.string.map_gsm_lac) + " " + Location.lac_hex + " (" + Integer.toString(Location.lac_dec) + "); " +
                              getString(R.string.map_gsm_cid) + " " + Location.cid_hex + " (" + Integer.toString(Location.cid_dec) + ")");
                break;

            case 2:
                // получено последнее сохраненное в памяти положение платы по GPS
                t.setText(getString(R.string.map_memory_gps) + " " +
                              getString(R.string.map_lat) + " " + Double.toString(Location.lat) + "; " +
                              getString(R.string.map_lng) + " " + Double.toString(Location.lng) + "; " +
                              getString(R.string.map_speed) + " " + Location.Speed + "; " +
                              getString(R.string.map_time) + " " + Location.Time + " (UTC+0); " +
                              getString(R.string.map_date) + " " + Location.Date);
                break;

            case 1:
                // получено фактическое положение платы по GPS
                t.setText(getString(R.string.map_actual_gps) + " " +
                              getString(R.string.map_lat) + " " + Double.toString(Location.lat) + "; " +
                              getString(R.string.map_lng) + " " + Double.toString(Location.lng) + "; " +
                              getString(R.string.map_speed) + " " + Location.Speed + "; " +
                              getString(R.string.map_time) + " " + Location.Time + " (UTC+0); " +
                              getString(R.string.map_date) + " " + Location.Date);
                break;

            // Returning here also skips SetMapType, so the map-type button keeps its layout text.
            case 0:
            {
                // не пришло смс с локацией, поэтому выведем уведомление
                t.setText(R.string.map_no_sms);
                return;
            }

            case -4:
                // позиция соты не найдена
                t.setText(getString(R.string.map_cell_loc_not_found) + " " +
                              getString(R.string.map_gsm_mcc) + " " + Location.mcc + "; " +
                              getString(R.string.map_gsm_mnc) + " " + Location.mnc + "; " +
                              getString(R.string.map_gsm_lac) + " " + Location.lac_hex + " (" + Integer.toString(Location.lac_dec) + "); " +
                              getString(R.string.map_gsm_cid) + " " + Location.cid_hex + " (" + Integer.toString(Location.cid_dec) + ")");
                return;

            case -5:
                // ошибка сервера при запросе положения по GSM мобильной сети
                t.setText(getString(R.string.map_gsm2loc_server_error) + " " +
                              getString(R.string.map_gsm_mcc) + " " + Location.mcc + "; " +
                              getString(R.string.map_gsm_mnc) + " " + Location.mnc + "; " +
                              getString(R.string.map_gsm_lac) + " " + Location.lac_hex + " (" + Integer.toString(Location.lac_dec) + "); " +
                              getString(R.string.map_gsm_cid) + " " + Location.cid_hex + " (" + Integer.toString(Location.cid_dec) + ")");
                return;

            // All three parse-error codes share one message that ends with the code, e.g. (-2).
            case -3:
            case -2:
            case -1:
                // ошибка разбора текста SMS
                t.setText(getString(R.string.map_sms_parsing_error) + " (" + Integer.toString(retcode) + ").");
                return;

            default:
                return;
        }
        // отображение позиции на карте 
        MapView mapView = (MapView)findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        // Applies the current mode, map view at first, and sets the button text to match.
        SetMapType();
        // инициализация начальной позиции
        gpoint = new GeoPoint((int)(Location.lat * 1e6), (int)(Location.lng * 1e6));
        // переход к начальной позиции
        MapController mapController = mapView.getController();
        // gpoint holds degrees times 1e6 truncated to int, so a latitude of 55.751244 becomes
        // 55751244; the map animates there and then zooms to level 17.
        mapController.animateTo(gpoint);
        mapController.setZoom(17);
        // добавление метки
        MapOverlay mapOverlay = new MapOverlay();
        List<Overlay> listOfOverlays = mapView.getOverlays();
        // Clearing first leaves the marker as the only overlay.
        listOfOverlays.clear();
        listOfOverlays.add(mapOverlay);
        // перерисовка
        mapView.invalidate();
    }

    /**
     * Flips SatelliteView and reapplies it through SetMapType, which looks up both views itself.
     */
    public void ChangeMapType(View view)
    {
        SatelliteView = !SatelliteView;
        SetMapType();
    }

    private void SetMapType()
    {
        Button mt_button = (Button)findViewById(R.id.ButtonMapType);
        // The button names the other mode: in satellite view it offers the map, and in map view it
        // offers satellite.
        if (SatelliteView)
        {
            mt_button.setText(R.string.map_show_map);
        }
        else
        {
            mt_button.setText(R.string.map_show_satellite);
        }
        MapView mapView = (MapView)findViewById(R.id.mapview);
        if (mapView != null)
        {
            mapView.setSatellite(SatelliteView);
        }
    }
}
