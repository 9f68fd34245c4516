/* Stand-in for the Google Maps add-on (served by no registry, and a renderer): no tiles, only what UIMap calls. */
package com.google.android.maps;

/** A point in microdegrees. */
public class GeoPoint
{
    private final int latitudeE6, longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6)
    {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() { return latitudeE6; }

    public int getLongitudeE6() { return longitudeE6; }
}
