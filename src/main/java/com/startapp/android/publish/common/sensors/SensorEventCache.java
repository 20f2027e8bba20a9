package com.startapp.android.publish.common.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorEventCache {

	private HashMap<Integer, SensorEvent> events = new HashMap<Integer, SensorEvent>();
	
	/**
	 * Used to record a new sensor event. Only the most accurate output for each sensor kept
	 * 
	 * @return Number of events cached so far
	 */
	public int recordEvent(SensorEvent event) {
		
		synchronized (this) {
			int type = event.sensor.getType();
			SensorEvent current = events.get(type);
			// The first event for a type is always stored, and an equally accurate later one
			// replaces it, so ties keep the newest reading.
			if (current == null || current.accuracy <= event.accuracy)
				events.put(type, new SensorEvent(event.sensor, event.accuracy, event.timestamp, event.values.clone()));
		
			// This counts distinct sensor types held, not the number of events recorded.
			return events.size();
		}
		
	}
	
	/**
	 * Used to convert the stored sensors data to JSON
	 * @return	A JSONArray containing all available sensors data, null if no sensor data is available
	 */
	public synchronized JSONArray toJson() throws JSONException {
		
		JSONArray jsonEvents = new JSONArray();
		for (SensorEvent event : events.values()) {
			
			JSONObject jsonEvent = new JSONObject();
			JSONObject jsonSensor = new JSONObject();
			
			Sensor sensor = event.sensor;
			jsonSensor.put("name", sensor.getName());
			jsonSensor.put("vendor", sensor.getVendor());
			jsonSensor.put("version", sensor.getVersion());
			jsonSensor.put("maximum range", sensor.getMaximumRange());
			jsonSensor.put("power", sensor.getPower());
			jsonSensor.put("resolution", sensor.getResolution());
			
			jsonSensor.put("accuracy", event.accuracy);
			jsonSensor.put("timestamp", event.timestamp);
			
			JSONArray values = new JSONArray();
			for (float value : event.values)
				values.put(value);
			
			jsonSensor.put("values", values);
			
			// Each array element is a one-key object keyed by the sensor type as a string.
			jsonEvent.put(String.valueOf(sensor.getType()), jsonSensor);
			jsonEvents.put(jsonEvent);
		}
		
		// An empty cache yields null, not an empty array, so callers must check for null.
		return jsonEvents.length() > 0 ? jsonEvents : null;
		
	}

}
