// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Baidu map SDK's map controller (a map service). No map tiles are rebuilt: the
 * map keeps its state, overlays and info window, and its MapView draws them on a plain ground.
 * Listeners hear of every change of state; a snapshot is a picture of the MapView as drawn.
 */
public class BaiduMap {

    /** Told on each frame the map draws. */
    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);
    }

    /** Told when the map state starts to change, changes, and has changed. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Given the picture that snapshot() takes. */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    final List<Overlay> overlays = new ArrayList<Overlay>();
    InfoWindow infoWindow;
    OnMapDrawFrameCallback drawFrameCallback;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus changed = update.applyTo(status);
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
        }
        status = changed;
        view.postInvalidate();
        view.postRequestLayout();
        if (l != null) {
            l.onMapStatusChange(changed);
            l.onMapStatusChangeFinish(changed);
        }
    }

    void moveTo(LatLng target, boolean start, boolean finish) {
        OnMapStatusChangeListener l = statusListener;
        if (start && l != null) {
            l.onMapStatusChangeStart(status);
        }
        status = new MapStatus(target, status.zoom);
        view.invalidate();
        view.requestLayout();
        if (l != null) {
            l.onMapStatusChange(status);
            if (finish) {
                l.onMapStatusChangeFinish(status);
            }
        }
    }

    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        this.drawFrameCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        synchronized (overlays) {
            overlays.add(overlay);
        }
        view.postInvalidate();
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        synchronized (overlays) {
            overlays.clear();
        }
        hideInfoWindow();
        view.postInvalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.showInfoWindowView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.hideInfoWindowView(infoWindow.view);
            infoWindow = null;
        }
    }

    /** Draws the MapView into a picture on the main thread and hands it to callback. */
    public void snapshot(final SnapshotReadyCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int w = Math.max(1, view.getWidth());
                int h = Math.max(1, view.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }
}
