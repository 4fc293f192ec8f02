// Stands in for the Baidu map SDK (map and geocoding services, not rebuilt): a plain map without tiles, no addresses found.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view (a map service). No map tiles are fetched: it draws a
 * plain ground with its map's markers at their places (Web Mercator, 256 px tiles at the map's zoom
 * level), shows the info window above its point, and pans when dragged.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub; the real MapView resumes its map rendering here and pauses it in
     * onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void postRequestLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    void showInfoWindowView(final View v) {
        post(new Runnable() {
            @Override
            public void run() {
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        });
    }

    void hideInfoWindowView(final View v) {
        post(new Runnable() {
            @Override
            public void run() {
                removeView(v);
            }
        });
    }

    private float worldSize() {
        return (float) (256 * Math.pow(2, map.getMapStatus().zoom) * getResources().getDisplayMetrics().density);
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    /** Where point lies on the view, in pixels. */
    private float[] toScreen(LatLng point) {
        LatLng centre = map.getMapStatus().target;
        float world = worldSize();
        float x = (float) ((mercatorX(point.longitude) - mercatorX(centre.longitude)) * world) + getWidth() / 2f;
        float y = (float) ((mercatorY(point.latitude) - mercatorY(centre.latitude)) * world) + getHeight() / 2f;
        return new float[] {x, y};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.view.getParent() == this && window.position != null) {
            float[] p = toScreen(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int l = (int) p[0] - w / 2;
            int t = (int) p[1] + window.yOffset - h;
            window.view.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Overlay> overlays;
        synchronized (map.overlays) {
            overlays = new ArrayList<Overlay>(map.overlays);
        }
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (marker.getPosition() == null || marker.icon == null) {
                    continue;
                }
                Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
                if (icon != null) {
                    float[] p = toScreen(marker.getPosition());
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                }
            }
        }
        BaiduMap.OnMapDrawFrameCallback callback = map.drawFrameCallback;
        if (callback != null) {
            // GL10 is always null here because nothing is drawn with OpenGL; the real SDK passes
            // its GL context.
            callback.onMapDrawFrame(null, map.getMapStatus());
        }
    }

    /**
     * Only a one-finger drag is handled, and it pans the map; the real MapView also zooms by pinch
     * and double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.moveTo(map.getMapStatus().target, true, false);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float world = worldSize();
                LatLng centre = map.getMapStatus().target;
                double x = mercatorX(centre.longitude) - (event.getX() - lastX) / world;
                double y = mercatorY(centre.latitude) - (event.getY() - lastY) / world;
                lastX = event.getX();
                lastY = event.getY();
                double lng = x * 360 - 180;
                double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
                map.moveTo(new LatLng(lat, lng), false, event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
