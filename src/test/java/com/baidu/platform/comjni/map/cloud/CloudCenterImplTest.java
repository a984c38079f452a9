/*
 * Runs CloudCenterImpl under Robolectric with a listener that records every callback's result and
 * status in two parallel lists. Each search test checks that the call returns false. It then
 * checks that, after the main looper idles, exactly one result of the matching type has arrived. A
 * last test checks that empty or null parameters are refused without any callback.
 */
package com.baidu.platform.comjni.map.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** No key check passes (no auth token), so each search reports status -4 with an empty result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudCenterImplTest {

	private static final String QUERY = "https://api.map.example/geosearch/v3/local?q=tea&geotable_id=1";

	/**
	 * Filled in step with statuses by record, so index 0 of both lists belongs to the same
	 * callback.
	 */
	private final List<Object> results = new ArrayList<Object>();
	private final List<Integer> statuses = new ArrayList<Integer>();
	private CloudCenterImpl center;

	@Before
	public void setUp() {
		// JUnit creates a new instance for each test, so every test gets a fresh center and
		// listener and starts with empty lists.
		center = new CloudCenterImpl();
		center.setCloudListener(new CloudListener() {
			@Override
			public void onGetSearchResult(CloudSearchResult result, int error) {
				record(result, error);
			}

			@Override
			public void onGetDetailSearchResult(DetailSearchResult result, int error) {
				record(result, error);
			}

			@Override
			public void onGetCloudRgcResult(CloudRgcResult result, int error) {
				record(result, error);
			}
		});
	}

	private void record(Object result, int status) {
		results.add(result);
		statuses.add(status);
	}

	private void assertNoTokenReported(boolean started, Class<?> type) {
		// Idling first runs any callback posted to the main looper, so a delivered result is in
		// the lists before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(started);
		assertEquals(1, results.size());
		assertEquals(-4, (int) statuses.get(0));
		assertTrue(type.isInstance(results.get(0)));
	}

	@Test
	public void searchCloudReportsNoToken() {
		assertNoTokenReported(center.searchCloud(QUERY), CloudSearchResult.class);
		// The result object's own status is 0, while the status reported to the listener is -4.
		assertEquals(0, ((CloudSearchResult) results.get(0)).status);
	}

	@Test
	public void searchDetailReportsNoToken() {
		assertNoTokenReported(center.searchDetail(QUERY), DetailSearchResult.class);
		assertEquals(0, ((DetailSearchResult) results.get(0)).status);
	}

	@Test
	public void searchRgcReportsNoToken() {
		assertNoTokenReported(center.searchRgc(QUERY), CloudRgcResult.class);
		assertEquals(0, ((CloudRgcResult) results.get(0)).status);
	}

	@Test
	public void emptyParamsReturnFalseAndReportNothing() {
		// An empty string and null are both refused up front, and idling afterwards shows that no
		// callback was queued either.
		assertFalse(center.searchCloud(""));
		assertFalse(center.searchDetail(null));
		assertFalse(center.searchRgc(""));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.isEmpty());
	}
}
