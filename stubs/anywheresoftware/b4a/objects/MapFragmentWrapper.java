// Stand-in for B4A's Google Maps wrapper: no tiles are drawn; the map keeps its camera, markers and polylines for callers to read.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.List;

public class MapFragmentWrapper {
	private GoogleMapWrapper map;

	/** No Play services are needed by this stand-in. */
	public boolean IsGooglePlayServicesAvailable(BA ba) {
		return true;
	}

	/** Adds a plain view filling parent, then raises <eventname>_ready from the handler. */
	public void Initialize(final BA ba, String eventName, ViewGroup parent) {
		map = new GoogleMapWrapper();
		map.setObject(new View(ba.context));
		parent.addView(map.getObject(), new BALayout.LayoutParams(0, 0, parent.getLayoutParams().width, parent.getLayoutParams().height));
		final String event = eventName.toLowerCase(BA.cul) + "_ready";
		BA.handler.post(new Runnable() {
			@Override
			public void run() {
				ba.raiseEvent(MapFragmentWrapper.this, event);
			}
		});
	}

	public boolean IsInitialized() {
		return map != null;
	}

	public GoogleMapWrapper GetMap() {
		return map;
	}

	/** The map, on its view: camera {latitude, longitude, zoom}, markers and polylines in the order added. */
	public static class GoogleMapWrapper extends AbsObjectWrapper<View> {
		private final UiSettingsWrapper uiSettings = new UiSettingsWrapper();
		public final ArrayList<MarkerWrapper> markers = new ArrayList<MarkerWrapper>();
		public final ArrayList<PolylineWrapper> polylines = new ArrayList<PolylineWrapper>();
		private double[] camera;

		public UiSettingsWrapper GetUiSettings() {
			return uiSettings;
		}

		public void MoveCamera(double[] cameraPosition) {
			camera = cameraPosition;
		}

		/** Nothing is drawn, so the camera is set at once. */
		public void AnimateCamera(double[] cameraPosition) {
			camera = cameraPosition;
		}

		public CameraPositionWrapper getCameraPosition() {
			return AbsObjectWrapper.ConvertToWrapper(new CameraPositionWrapper(), camera);
		}

		public PolylineWrapper AddPolyline() {
			PolylineWrapper polyline = new PolylineWrapper();
			polyline.map = this;
			polylines.add(polyline);
			return polyline;
		}

		public MarkerWrapper AddMarker(double lat, double lon, String title) {
			MarkerWrapper marker = new MarkerWrapper();
			marker.map = this;
			marker.position = new double[] {lat, lon};
			marker.title = title;
			markers.add(marker);
			return marker;
		}
	}

	public static class UiSettingsWrapper {
		public boolean compass, zoomControls, zoomGestures, rotateGestures, tiltGestures;

		public void setCompassEnabled(boolean enabled) {
			compass = enabled;
		}

		public void setZoomControlsEnabled(boolean enabled) {
			zoomControls = enabled;
		}

		public void setZoomGesturesEnabled(boolean enabled) {
			zoomGestures = enabled;
		}

		public void setRotateGesturesEnabled(boolean enabled) {
			rotateGestures = enabled;
		}

		public void setTiltGesturesEnabled(boolean enabled) {
			tiltGestures = enabled;
		}
	}

	/** A camera position: {latitude, longitude, zoom}. */
	public static class CameraPositionWrapper extends AbsObjectWrapper<double[]> {
		public void Initialize(double lat, double lon, float zoom) {
			setObject(new double[] {lat, lon, zoom});
		}

		public LatLngWrapper getTarget() {
			LatLngWrapper target = new LatLngWrapper();
			target.Initialize(getObject()[0], getObject()[1]);
			return target;
		}

		public float getZoom() {
			return (float) getObject()[2];
		}
	}

	/** A point: {latitude, longitude}. */
	public static class LatLngWrapper extends AbsObjectWrapper<double[]> {
		public void Initialize(double lat, double lon) {
			setObject(new double[] {lat, lon});
		}

		public double getLatitude() {
			return getObject()[0];
		}

		public double getLongitude() {
			return getObject()[1];
		}
	}

	public static class PolylineWrapper {
		GoogleMapWrapper map;
		public java.util.List<Object> points;
		public int color;
		public float width;
		public boolean visible = true;

		public boolean IsInitialized() {
			return map != null;
		}

		/** Copies the points, as the real polyline does. */
		public void setPoints(List points) {
			this.points = new ArrayList<Object>(points.getObject());
		}

		public void setColor(int color) {
			this.color = color;
		}

		public void setWidth(float width) {
			this.width = width;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public void Remove() {
			map.polylines.remove(this);
		}
	}

	public static class MarkerWrapper {
		GoogleMapWrapper map;
		public double[] position;
		public String title, snippet;
		public boolean visible = true;

		public boolean IsInitialized() {
			return map != null;
		}

		public void setSnippet(String snippet) {
			this.snippet = snippet;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public void Remove() {
			map.markers.remove(this);
		}
	}
}
