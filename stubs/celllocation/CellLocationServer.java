/*
 * Stand-in for the cell-location server that Location.GetGSMLoc posts to (POST /glm/mmap), which
 * can't be had here. Written from that caller: it reads the request that Location.WriteData
 * writes and answers in the layout GetGSMLoc reads, from a table file of cells (stubs/cells.txt).
 * The app reaches it through the JVM's http.proxyHost and http.proxyPort set to 127.0.0.1 and
 * its port. Start: java -cp target/classes celllocation.CellLocationServer PORT stubs/cells.txt
 */
package celllocation;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class CellLocationServer
{
    /** The reply's code for a cell that the table lacks. */
    static final int UNKNOWN_CELL = 1;

    private CellLocationServer() {}

    /** Reads the table (lines "cid lac latitude longitude", # for comments) and serves it on 127.0.0.1:port (0 picks one). */
    public static HttpServer start(int port, String table) throws IOException
    {
        final Map<String, double[]> cells = new HashMap<String, double[]>();
        for (String line : Files.readAllLines(Paths.get(table)))
        {
            String[] f = line.trim().split("\\s+");
            if (f.length < 4 || f[0].startsWith("#")) continue;
            cells.put(f[0] + "/" + f[1], new double[] {Double.parseDouble(f[2]), Double.parseDouble(f[3])});
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/glm/mmap", exchange -> {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            in.readShort();
            in.readLong();
            for (int i = 0; i < 4; i++) in.readUTF();
            in.readByte();
            in.readInt();
            in.readInt();
            in.readInt();
            in.readUTF();
            int cellId = in.readInt();
            int lac = in.readInt();
            double[] position = cells.get(cellId + "/" + lac);

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            out.writeShort(0);
            out.writeByte(0);
            if (position == null)
            {
                out.writeInt(UNKNOWN_CELL);
            }
            else
            {
                out.writeInt(0);
                out.writeInt((int) Math.round(position[0] * 1000000));
                out.writeInt((int) Math.round(position[1] * 1000000));
                out.writeInt(0);
                out.writeInt(0);
                out.writeUTF("");
            }
            exchange.sendResponseHeaders(200, body.size());
            try (OutputStream response = exchange.getResponseBody())
            {
                body.writeTo(response);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/cells.txt");
        System.out.println("Cell-location server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
