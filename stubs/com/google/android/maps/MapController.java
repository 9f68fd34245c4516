/* Stand-in for the Google Maps add-on (served by no registry, and a renderer): no tiles, only what UIMap calls. */
package com.google.android.maps;

public class MapController
{
    private final MapView mapView;

    MapController(MapView mapView) { this.mapView = mapView; }

    public void animateTo(GeoPoint point)
    {
        mapView.center = point;
        mapView.invalidate();
    }

    public int setZoom(int zoomLevel)
    {
        mapView.zoom = zoomLevel;
        mapView.invalidate();
        return mapView.zoom;
    }
}
