/*
 * Drives the dashboard's device picker end to end under Robolectric: each test pairs named
 * controllers through DashboardLauncher.pair, starts MotorDashboard, taps the connection status to
 * open the picker, then taps a list row, a button or back. Connecting runs off the main thread, so
 * the tests poll with Controllers.idleUntil, which runs the main looper until a condition holds.
 * They also check which ControllerStandIn is serving, since one serves only after the app has
 * created a socket for its device.
 */
package com.example.motorcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;

import com.example.motorcontroller.stubs.DashboardLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDevicePickerTest {

	@Test
	public void pickingTheSecondDeviceConnectsToIt() throws Exception {
		BluetoothDevice[] devices = DashboardLauncher.pair("Front door", "Back door");
		// Each device reports its own reading, so the shown value tells which link the dashboard
		// reads; the test expects 2220 to show as 222 and 1110 as 111.
		Controllers.standIn(devices[0]).set(MotorDashboard.rpm_mask_offset, 2, 1110);
		Controllers.standIn(devices[1]).set(MotorDashboard.rpm_mask_offset, 2, 2220);
		final MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);

		Dialog picker = Controllers.open(dashboard, R.id.valueConnStatus);
		ListView list = (ListView) picker.findViewById(R.id.deviceList);
		// Rows follow the pairing order, because pair hands the adapter an insertion-ordered set.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Front door", list.getAdapter().getItem(0));
		assertEquals("Back door", list.getAdapter().getItem(1));

		shadowOf(list).performItemClick(1);

		// the tap returns while the link is still being opened
		assertTrue(picker.isShowing());
		// The picker closes only once the connection has been made in the background.
		Controllers.idleUntil(() -> !picker.isShowing());
		assertEquals("Back door", Controllers.text(dashboard, R.id.valueConnStatus));
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.valueRpm).equals("222"));
		assertFalse(Controllers.standIn(devices[0]).isServing());
	}

	@Test
	public void pickingAnotherDeviceDropsTheFirstAndItsReadings() throws Exception {
		final BluetoothDevice[] devices = DashboardLauncher.pair("Front door", "Back door");
		Controllers.standIn(devices[0]).set(MotorDashboard.rpm_mask_offset, 2, 1110);
		Controllers.standIn(devices[1]).set(MotorDashboard.rpm_mask_offset, 2, 2220);
		final MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		Controllers.connect(dashboard, 0);
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.valueRpm).equals("111"));

		Controllers.connect(dashboard, 1);

		Controllers.idleUntil(() -> !Controllers.standIn(devices[0]).isServing());
		// a frame of the first link still in flight may show once; after it, only the second's
		Thread.sleep(200);
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.valueRpm).equals("222"));
		// For four seconds, polling every 20 ms, any frame still coming from the first link would
		// make this fail.
		long end = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("222", Controllers.text(dashboard, R.id.valueRpm));
			Thread.sleep(20);
		}
	}

	@Test
	public void aDeviceThatGetsNoSocketLeavesThePickerOpen() throws Exception {
		DashboardLauncher.pair("Front door");
		final MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		final Dialog picker = Controllers.open(dashboard, R.id.valueConnStatus);
		// Bluetooth is turned off only after the picker lists the device, so the tap reaches the
		// connect path with an adapter that cannot connect.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		final AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
		// A crash on the connecting thread would not fail the test by itself, so the default
		// handler records it; the host's handler is put back before the asserts, so later tests
		// are unaffected.
		Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));

		shadowOf((ListView) picker.findViewById(R.id.deviceList)).performItemClick(0);
		// Half a second gives the background attempt time to fail before the main looper runs
		// whatever it posted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.setDefaultUncaughtExceptionHandler(host);

		assertNull(crash.get());
		assertTrue(picker.isShowing());
		// Re-enabling and tapping the same row again proves the picker still works after the
		// failed attempt.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf((ListView) picker.findViewById(R.id.deviceList)).performItemClick(0);
		Controllers.idleUntil(() -> !picker.isShowing());
		assertEquals("Front door", Controllers.text(dashboard, R.id.valueConnStatus));
	}

	@Test
	public void withBluetoothOffTheTapOpensNothing() {
		DashboardLauncher.pair("Front door");
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		// STATE_OFF is set after launch, so the dashboard starts normally and only the tap sees
		// Bluetooth off.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);

		dashboard.findViewById(R.id.valueConnStatus).performClick();

		// Robolectric resets the latest dialog between tests, so null means this tap opened none.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pairButtonOpensBluetoothSettings() {
		DashboardLauncher.pair();
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		Dialog picker = Controllers.open(dashboard, R.id.valueConnStatus);
		// With nothing paired the list is empty; MyCustomAdapter's getItem gives null past the end
		// instead of throwing.
		assertEquals(0, ((ListView) picker.findViewById(R.id.deviceList)).getAdapter().getCount());

		picker.findViewById(R.id.btnPaired).performClick();

		assertEquals("android.settings.BLUETOOTH_SETTINGS",
				shadowOf(dashboard).getNextStartedActivity().getAction());
	}

	@Test
	public void backWithNoConnectionClosesThePickerAndHandsNothingOn() {
		DashboardLauncher.pair("Front door");
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		Dialog picker = Controllers.open(dashboard, R.id.valueConnStatus);

		picker.onBackPressed();

		assertFalse(picker.isShowing());
		// The status keeps its initial prompt, so backing out connects nothing.
		assertEquals("Tap to pick a device", Controllers.text(dashboard, R.id.valueConnStatus));
	}
}
