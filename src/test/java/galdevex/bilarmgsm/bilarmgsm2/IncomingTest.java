/*
 * Feeds messages through the app's SMS receiver and checks which screen it starts and what the
 * message dialog and map screens show. It also checks how Location.GetLocation parses location
 * texts and how the password screen waits behind those screens. shown() reads the screens the
 * receiver started through the application, and the tests launch those intents themselves to
 * inspect them. Later, registered below the app's receiver, counts how often the ordered broadcast
 * gets past it. mapDescription and assertPointerAtCentre are also used by GsmLocationTest.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class IncomingTest extends AppTest
{
    /**
     * A GPS reply in the "Actual" form; other tests build the memory and broken forms from it by
     * replacing words.
     */
    static final String GPS = "Actual GPS LAT: 55.751244 LON: 37.618423 Speed: 12.5 Time: 10:15:00 Date: 17.12.26 http://maps.example.com/?q=55.751244,37.618423";

    /** The screen that the receiver started, or null. */
    static Intent shown()
    {
        // The receiver starts screens through the application context, so the application shadow's
        // queue is read. Reading removes the intent, so a second call returns null unless another
        // screen was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void setMode(Activity menu, int radio) throws Exception
    {
        // Opens settings, then the incoming-SMS mode screen, and picks the radio, which is stored
        // at once.
        click(open(open(menu, R.id.tab_settings), R.id.ButtonIncomingSMSMode), radio);
    }

    /** Records where bitmaps are drawn. */
    static class Recorder extends Canvas
    {
        /**
         * Where the last bitmap was drawn; it stays null if none is drawn, which fails the
         * comparison.
         */
        Point at;

        Recorder() { super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)); }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { at = new Point((int) left, (int) top); }
    }

    static String mapDescription(String sms) throws Exception
    {
        // Starts the map screen directly with the message as its extra; a null sms gives the
        // no-message text.
        Activity map = launch(new Intent(RuntimeEnvironment.getApplication(), UIMap.class).putExtra("bilarm_received_sms", sms));
        return ((TextView) map.findViewById(R.id.MapDescription)).getText().toString();
    }

    /** The point projects to the map's middle, and the overlay draws the pointer just above it. */
    static void assertPointerAtCentre(Activity map, GeoPoint point)
    {
        MapView mapView = (MapView) map.findViewById(R.id.mapview);
        Point centre = mapView.getProjection().toPixels(point, null);
        assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), centre);
        Recorder canvas = new Recorder();
        mapView.draw(canvas);
        // The overlay draws its bitmap with the left edge at the point's x and the top 65 pixels
        // above the point.
        assertEquals(new Point(centre.x, centre.y - 65), canvas.at);
    }

    static class Later extends BroadcastReceiver
    {
        int got;

        @Override
        public void onReceive(Context context, Intent intent) { got++; }
    }

    @Test
    public void receiverTakesModuleMessagesByModeAndText() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        Later later = new Later();
        IntentFilter filter = new IntentFilter(SMSReceiver.SMS_RECEIVED);
        // Priority -1 makes this receiver run after the app's, as the counts below show, so it
        // counts only the messages that were not aborted.
        filter.setPriority(-1);
        RuntimeEnvironment.getApplication().registerReceiver(later, filter);
        NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);

        // A sender other than the module is ignored: no screen starts and the broadcast goes on.
        receiveSms("+15550123456", "Alarm");
        assertNull(shown());
        assertEquals(1, later.got);

        // In the default display mode, a module message opens the dialog with its text, posts a
        // notification and aborts the broadcast.
        receiveSms(MODULE, "Alarm: door opened");
        Intent dialog = shown();
        assertEquals(UISMSReceiveDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Alarm: door opened", dialog.getStringExtra("bilarm_received_sms"));
        assertEquals("display mode aborts the broadcast", 1, later.got);
        assertEquals(1, shadowOf(notifications).size());

        // With the default location display, GPS and cell-location texts open the map instead of
        // the dialog.
        receiveSms(MODULE, GPS);
        assertEquals(UIMap.class.getName(), shown().getComponent().getClassName());
        receiveSms(MODULE, GsmLocationTest.CELL);
        assertEquals(UIMap.class.getName(), shown().getComponent().getClassName());

        setMode(menu, R.id.radioBoth);
        // With GPS display set to SMS, a GPS text is shown as a plain message instead.
        click(open(open(menu, R.id.tab_settings), R.id.ButtonLocationDisplay), R.id.radioGPSSMS);
        receiveSms(MODULE, GPS);
        assertEquals(UISMSReceiveDialog.class.getName(), shown().getComponent().getClassName());
        assertEquals("both mode lets the broadcast go on", 2, later.got);

        // Store mode starts no screen and lets the broadcast go on.
        setMode(menu, R.id.radioStore);
        receiveSms(MODULE, "Alarm");
        assertNull(shown());
        assertEquals(3, later.got);
    }

    @Test
    public void messageDialogShowsTextWithLinksAndOkCloses() throws Exception
    {
        menuWithModuleNumber();
        receiveSms(MODULE, "Balance 10.00 see http://example.com/x");
        Activity screen = launch(shown());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals("Balance 10.00 see http://example.com/x", message.getText().toString());
        // The text is linkified: the URL inside it becomes a URLSpan.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("http://example.com/x", links[0].getURL());
        // The neutral button is the dialog's OK; it finishes the screen once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void outputsReplyIsStoredShownAndRebuildsTheButtons() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        // Store mode is set first; the check at the end shows it is stored as 0 after the refresh.
        setMode(menu, R.id.radioStore);
        String[] replies = {"1005: 4 1006: 12 1007: 1 1008: 0", "1005: x"};
        for (String reply : replies)
        {
            click(menu, R.id.imageButtonChannels);
            // The controller is kept so the outputs screen can be paused and stopped while the
            // reply arrives and then brought back.
            ActivityController<? extends Activity> outputs = controller(shadowOf(menu).getNextStartedActivity());
            LinearLayout buttons = (LinearLayout) outputs.get().findViewById(R.id.LinearLayoutChannels);
            // The last child is the update button; its confirmation sends the query.
            buttons.getChildAt(buttons.getChildCount() - 1).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The outputs screen goes to the background, as when the reply's screen covers it.
            outputs.pause().stop();

            receiveSms(MODULE, reply);
            Activity screen = launch(shown());
            // Back in the foreground, the outputs screen shows the stored result and rebuilds its
            // buttons.
            outputs.restart().resume();
            AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
            String message = shadowOf(result).getMessage().toString();
            // An identity check is enough because reply is taken from the array itself.
            if (reply == replies[0])
            {
                // For a readable reply, the screen the receiver started finishes at once; the
                // message maps 4, 12, 1 and 0 to fixed on/off, timer on/off, engine lock and not
                // used.
                assertTrue(screen.isFinishing());
                assertEquals(menu.getString(R.string.menu_channels_update_finished_success) + "\n"
                    + "Output 1: fixed on/off\nOutput 2: timer on/off\nOutput 3: engine lock\nOutput 4: not used", message);
                // The sum is written as two buttons for each of the three used outputs, none for
                // the unused one, plus the update button; child 2 is the first timer button.
                assertEquals(2 + 2 + 2 + 1, buttons.getChildCount());
                assertEquals("Timer on 2", ((Button) buttons.getChildAt(2)).getText().toString());
            }
            else
            {
                // An unreadable reply gives the error text and leaves only the update button.
                assertEquals(menu.getString(R.string.menu_channels_update_finished_error), message);
                assertEquals(1, buttons.getChildCount());
            }
            assertEquals("the mode set before the refresh is back", 0,
                settings().getInt("SMSReceiverMode", 1));
        }
    }

    @Test
    public void alertTypeReplyIsShownAsTheNumberedList() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        // Get sends the query and leaves it pending, which the last check below relies on.
        click(open(open(menu, R.id.tab_gsmsettings), R.id.ButtonGSMModuleAlertType), R.id.ButtonGet);
        StringBuilder reply = new StringBuilder();
        // Builds "1101: 1 1102: 2 1103: 3 1104: 0 … 1119: 3": nineteen events whose values cycle
        // through 1, 2, 3 and 0.
        for (int i = 1; i < 20; i++) reply.append(String.format("11%02d: %d ", i, i % 4));
        receiveSms(MODULE, reply.toString().trim());
        launch(shown());
        String[] lines = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n");
        // The header plus one line per event gives 20 lines; value 1 reads as call and value 3 as
        // SMS.
        assertEquals(20, lines.length);
        assertEquals(menu.getString(R.string.AlertType_current_settings), lines[0]);
        assertEquals("1) Alarm triggered - call.", lines[1]);
        assertEquals("3) Hood opened - SMS.", lines[3]);
        assertEquals("19) Speed limit exceeded - SMS.", lines[19]);

        // The first reply used up the pending query, so this reply is shown unformatted.
        receiveSms(MODULE, "1101: 0");
        launch(shown());
        assertEquals("no query pending: the text as it came", "1101: 0",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void gpsMapShowsTheDescriptionAndThePointerAtTheCentre() throws Exception
    {
        menuWithModuleNumber();
        receiveSms(MODULE, GPS);
        Activity map = launch(shown());
        assertEquals("Actual GPS location. Latitude: 55.751244; Longitude: 37.618423; Speed: 12.5; Time: 10:15:00 (UTC+0); Date: 17.12.26",
            ((TextView) map.findViewById(R.id.MapDescription)).getText().toString());
        assertPointerAtCentre(map, new GeoPoint(55751244, 37618423));
        MapView mapView = (MapView) map.findViewById(R.id.mapview);
        // A point 0.01° (10000 microdegrees) further east lands more than 200 pixels right of the
        // centre.
        Point east = mapView.getProjection().toPixels(new GeoPoint(55751244, 37628423), null);
        assertTrue("zoomed in: 0.01 degrees is hundreds of pixels", east.x - mapView.getWidth() / 2 > 200);

        // The button toggles between satellite and map view, and its label names the view that a
        // click switches to.
        Button type = (Button) map.findViewById(R.id.ButtonMapType);
        assertEquals(map.getString(R.string.map_show_satellite), type.getText().toString());
        type.performClick();
        assertEquals(map.getString(R.string.map_show_map), type.getText().toString());
        type.performClick();
        assertEquals(map.getString(R.string.map_show_satellite), type.getText().toString());
    }

    @Test
    public void mapShowsMemoryGpsNoSmsAndParsingErrors() throws Exception
    {
        // Each case pairs the message given to the map screen with the start of its description;
        // null stands for no message at all.
        String[][] cases = {
            {GPS.replace("Actual", "Memory"), "Last GPS location in memory. Latitude: 55.751244;"},
            {null, "No location message was received."},
            {"Actual GPS LAT: 55.75", "The location message could not be read (-1)."},
        };
        for (String[] c : cases)
        {
            assertTrue(mapDescription(c[0]).startsWith(c[1]));
        }
    }

    @Test
    public void locationParsesBothGpsFormatsAndReportsEachFailingStage()
    {
        // Spaces before the colons are accepted; the parsed fields stay in Location's static
        // fields until the next call.
        assertEquals(1, Location.GetLocation("Actual GPS LAT : 59.939095 LON : 30.315868 Speed : 0.0 Time : 23:59:59 Date : 01.01.27 http://x"));
        assertEquals(59.939095, Location.lat, 1e-9);
        assertEquals(30.315868, Location.lng, 1e-9);
        assertEquals("0.0", Location.Speed);
        assertEquals("23:59:59", Location.Time);
        assertEquals("01.01.27", Location.Date);
        // Return 1 marks an actual fix and 2 a position from memory.
        assertEquals(2, Location.GetLocation(GPS.replace("Actual", "Memory")));
        assertEquals(55.751244, Location.lat, 1e-9);

        // Negative codes name the stage that failed: -1 when the link is missing or, as the map
        // test shows, when the text stops early; -2 for an unreadable number; -3 for a non-hex LAC
        // in a cell text. 0 means no text or no location text.
        assertEquals(-1, Location.GetLocation(GPS.replace("http", "web")));
        assertEquals(-2, Location.GetLocation("Memory GPS LAT: 55.7x1244 LON: 37.618423"));
        assertEquals(-3, Location.GetLocation("GSM Location mcc=250 mnc=001 lac=ZZZZ cid=3C4D"));
        assertEquals(0, Location.GetLocation(null));
        assertEquals(0, Location.GetLocation("Armed"));
    }

    @Test
    public void passwordWaitsWhileAMessageOrMapIsShown() throws Exception
    {
        Activity menu = menuWithModuleNumber();
        // Password use is switched on directly in the preferences, skipping the security screen.
        settings().edit().putBoolean("UsePassword", true).commit();
        for (String text : new String[] {"Alarm", GPS})
        {
            receiveSms(MODULE, text);
            ActivityController<? extends Activity> screen = controller(shown());
            // While the dialog or the map is up, the password screen finishes at once and the
            // message screen starts nothing.
            Activity password = launch(new Intent(menu, UIPassword.class));
            assertTrue(password.isFinishing());
            assertNull(shadowOf(screen.get()).getNextStartedActivity());
            // Destroying the message screen makes it start the password screen, and after that a
            // newly launched password screen stays open.
            screen.pause().stop().destroy();
            assertEquals(UIPassword.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            assertFalse(launch(new Intent(menu, UIPassword.class)).isFinishing());
        }
    }
}
