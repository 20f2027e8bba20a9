/*
 * Tests that SensorEventCache keeps one event per sensor type, swaps it only for an event at least
 * as accurate, and serializes the kept events to JSON, using Robolectric shadow sensors to build
 * events with a chosen accuracy and timestamp.
 */
package com.startapp.android.publish.common.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorEventCacheTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty cache.
	 */
	private SensorEventCache cache = new SensorEventCache();
	private Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
	private Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);

	private static SensorEvent event(Sensor sensor, int accuracy, long timestamp) {
		return SensorEventBuilder.newBuilder(sensor, new float[] { 0.5f }).setAccuracy(accuracy).setTimestamp(timestamp).build();
	}

	@Test
	public void recordEventKeepsMostAccurateEventPerType() throws Exception {
		SensorEvent reused = event(light, 2, 2);
		assertEquals(1, cache.recordEvent(event(light, 2, 1)));
		assertEquals(1, cache.recordEvent(reused));
		// Changing the already recorded event to 3 checks that the cache keeps timestamp 2 rather
		// than the caller's object.
		reused.timestamp = 3;
		assertEquals(1, cache.recordEvent(event(light, 1, 3)));
		// The equally accurate event replaced the first, the less accurate one was dropped
		assertEquals(2, cache.toJson().getJSONObject(0).getJSONObject("5").getLong("timestamp"));
		// A gyroscope event is kept despite accuracy 0 because no event of its type is cached yet,
		// raising the count to 2.
		assertEquals(2, cache.recordEvent(event(gyroscope, 0, 4)));
	}

	@Test
	public void toJsonHoldsOneObjectPerType() throws Exception {
		// An empty cache gives null rather than an empty array.
		assertNull(cache.toJson());
		cache.recordEvent(event(light, 3, 7));
		cache.recordEvent(event(gyroscope, 1, 9));
		// The HashMap keeps small integer keys in order: the gyroscope (4) comes first
		assertEquals("[{\"4\":{\"version\":0,\"maximum range\":0,\"power\":0,\"resolution\":0,\"accuracy\":1,\"timestamp\":9,\"values\":[0.5]}},"
				+ "{\"5\":{\"version\":0,\"maximum range\":0,\"power\":0,\"resolution\":0,\"accuracy\":3,\"timestamp\":7,\"values\":[0.5]}}]", cache.toJson().toString());
	}

}
