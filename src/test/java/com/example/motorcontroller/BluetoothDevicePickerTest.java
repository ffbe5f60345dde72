package com.example.motorcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.example.motorcontroller.stubs.DashboardLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDevicePickerTest {

	@Test
	public void pickingTheSecondDeviceConnectsToIt() throws Exception {
		BluetoothDevice[] devices = DashboardLauncher.pair("Front door", "Back door");
		Controllers.standIn(devices[0]).set(MotorDashboard.rpm_mask_offset, 2, 1110);
		Controllers.standIn(devices[1]).set(MotorDashboard.rpm_mask_offset, 2, 2220);
		final MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);

		Dialog picker = Controllers.open(dashboard, R.id.valueConnStatus);
		ListView list = (ListView) picker.findViewById(R.id.deviceList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Front door", list.getAdapter().getItem(0));
		assertEquals("Back door", list.getAdapter().getItem(1));

		shadowOf(list).performItemClick(1);

		assertFalse(picker.isShowing());
		assertEquals("Back door", Controllers.text(dashboard, R.id.valueConnStatus));
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.valueRpm).equals("222"));
		assertFalse(Controllers.standIn(devices[0]).isServing());
	}

	@Test
	public void withBluetoothOffTheTapOpensNothing() {
		DashboardLauncher.pair("Front door");
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);

		dashboard.findViewById(R.id.valueConnStatus).performClick();

		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pairButtonOpensBluetoothSettings() {
		DashboardLauncher.pair();
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		Dialog picker = Controllers.open(dashboard, R.id.valueConnStatus);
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
		assertEquals("Tap to pick a device", Controllers.text(dashboard, R.id.valueConnStatus));
	}
}
