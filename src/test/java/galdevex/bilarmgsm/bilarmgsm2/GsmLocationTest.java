/*
 * Serves cell positions from a local HTTP server built from stubs/cells.txt and routes the JVM's
 * HTTP traffic to it through the proxy properties, so the app's lookup for a "GSM Location" SMS
 * gets an answer without the network. The tests check the map's description, where LAC and CID
 * appear in hex and in decimal (1A2B is 6699, 3C4D is 15437), and the pointer's position.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import celllocation.CellLocationServer;

import com.google.android.maps.GeoPoint;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The cell-location replacement in stubs/, reached through the JVM's proxy settings. */
public class GsmLocationTest extends AppTest
{
    static final String CELL = "GSM Location mcc=250 mnc=001 lac=1A2B cid=3C4D";

    private HttpServer server;

    @Before
    public void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        server = CellLocationServer.start(0, "stubs/cells.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
    }

    @After
    public void stopServer()
    {
        server.stop(0);
        // The properties are cleared so that later tests do not send HTTP through a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void gsmLocationSmsOpensTheMapAtTheCellsPosition() throws Exception
    {
        menuWithModuleNumber();
        receiveSms(MODULE, CELL);
        Activity map = launch(IncomingTest.shown());
        assertEquals("GSM location. MCC: 250; MNC: 001; LAC: 1A2B (6699); CID: 3C4D (15437)",
            ((TextView) map.findViewById(R.id.MapDescription)).getText().toString());
        // GeoPoint takes microdegrees: 55.751244° becomes 55751244.
        IncomingTest.assertPointerAtCentre(map, new GeoPoint(55751244, 37618423));
    }

    @Test
    public void unknownCellAndStoppedServerShowTheirTextsWithTheCell() throws Exception
    {
        assertEquals("The cell's position was not found. MCC: 250; MNC: 001; LAC: 1A2B (6699); CID: 0002 (2)",
            IncomingTest.mapDescription(CELL.replace("3C4D", "0002")));
        // With the server stopped the lookup fails, which gives the unreachable text; stopServer
        // stops it again afterwards.
        server.stop(0);
        assertEquals("The cell location server could not be reached. MCC: 250; MNC: 001; LAC: 1A2B (6699); CID: 3C4D (15437)",
            IncomingTest.mapDescription(CELL));
    }
}
