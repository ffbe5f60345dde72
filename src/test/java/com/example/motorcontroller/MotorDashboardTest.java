package com.example.motorcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.motorcontroller.stubs.ControllerStandIn;
import com.example.motorcontroller.stubs.DashboardLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MotorDashboardTest {

	@Test
	public void startShowsTheDashboardAndKeepsTheScreenOn() {
		DashboardLauncher.pair("Door controller");
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);

		assertEquals("Tap to pick a device", Controllers.text(dashboard, R.id.valueConnStatus));
		assertEquals("Speed (rpm)", Controllers.text(dashboard, R.id.lblRpm));
		assertEquals("Open count", Controllers.text(dashboard, R.id.lblMotorCount));
		// No frame has arrived yet, so readings start empty.
		assertEquals("", Controllers.text(dashboard, R.id.valueRpm));
		assertEquals("Power loss", Controllers.text(dashboard, R.id.checkbox_status_switch));
		assertTrue(dashboard.findViewById(R.id.Output_Port2) instanceof CheckBox);
		assertEquals(dashboard.getString(R.string.ctrl_pn01), Controllers.text(dashboard, R.id.CtrlPN01));
		assertEquals(dashboard.getString(R.string.ctrl_pn22), Controllers.text(dashboard, R.id.CtrlPN22));
		// The keep-screen-on flag must be set on the activity's window.
		assertNotEquals(0, dashboard.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void doorOpenDecelerationDialogHoldsItsOwnValueWhileAccelerationIsEmpty() {
		DashboardLauncher.pair("Door controller");
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		// Confirming a value works without any connection and changes only that field's text.
		Controllers.confirm(dashboard, R.id.CtrlPN07_Value, "3.5");

		Dialog dialog = Controllers.open(dashboard, R.id.CtrlPN07_Value);

		assertEquals("3.5", Controllers.text(dashboard, R.id.CtrlPN07_Value));
		// The neighbouring acceleration field stays empty, so each dialog reads its own field
		// rather than a shared value.
		assertEquals("", Controllers.text(dashboard, R.id.CtrlPN06_Value));
		assertEquals("3.5", ((EditText) dialog.findViewById(R.id.dialogValue)).getText().toString());
	}

	@Test
	public void framesShowAsLiveReadings() throws Exception {
		BluetoothDevice device = DashboardLauncher.pair("Door controller")[0];
		ControllerStandIn controller = Controllers.standIn(device);
		// Raw values and the text the test expects: 2205 as 220, 2419 as 241 and 57 as 5, each
		// with its last digit dropped. The temperature's 125 shows as 25, and the two-byte open
		// count 4660 shows unchanged.
		controller.set(MotorDashboard.rpm_mask_offset, 2, 2205);
		controller.set(MotorDashboard.voltage_mask_offset, 2, 2419);
		controller.set(MotorDashboard.current_mask_offset, 1, 57);
		controller.set(MotorDashboard.temperature_mask_offset, 1, 125);
		controller.set(MotorDashboard.openCount_mask_offset, 2, 4660);
		controller.set(MotorDashboard.motor_mask_offset, 2, 1500);
		// registers 1 to 21 at offsets 22 to 42, each its own raw value
		int[] raw = {0, 41, 42, 43, 44, 15, 26, 37, 48, 49, 52, 6, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62};
		// Register n sits at frame offset 21 + n, one byte each; register 0 is the two-byte motor
		// value set above.
		for (int register = 1; register < 22; register++) {
			controller.set(21 + register, 1, raw[register]);
		}
		final MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		Controllers.connect(dashboard, 0);

		// each frame arrives in two pieces, and the fields past the split show whole frames too
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.valueRpm).equals("220"));
		assertEquals("241", Controllers.text(dashboard, R.id.valueVoltage));
		assertEquals("5", Controllers.text(dashboard, R.id.valueCurrent));
		assertEquals("25", Controllers.text(dashboard, R.id.valueTemperature));
		assertEquals("4660", Controllers.text(dashboard, R.id.valueCount));
		// CtrlPN01 is register 0 and each later CtrlPN field is the register one below its number.
		// Registers 5 to 8 and 10 show in tenths (15 as 1.5, 52 as 5.2), and register 11, raw 6,
		// is expected as 10.
		String[] shown = {"1500", "41", "42", "43", "44", "1.5", "2.6", "3.7", "4.8", "49", "5.2", "10",
				"53", "54", "55", "56", "57", "58", "59", "60", "61", "62"};
		for (int n = 1; n <= 22; n++) {
			// Field ids are looked up by name; a name with no matching id gives 0, and the text
			// lookup then fails on a null view.
			int id = dashboard.getResources().getIdentifier(String.format("CtrlPN%02d_Value", n), "id",
					dashboard.getPackageName());
			assertEquals("CtrlPN" + n, shown[n - 1], Controllers.text(dashboard, id));
		}

		// Each check box follows its own bit: across these four bytes, every bit is set in a
		// different combination.
		final int[] statusBoxes = {R.id.checkbox_status_posClockwise, R.id.checkbox_status_negClockwise,
				R.id.checkbox_status_voltageLow, R.id.checkbox_status_badDecoder,
				R.id.checkbox_status_motorHeat, R.id.checkbox_status_voltageHigh,
				R.id.checkbox_status_switch};
		final int[] relayBoxes = {R.id.Input_MaxClosed, R.id.Input_Opened, R.id.Input_MaxOpened,
				R.id.Input_Closed, R.id.Input_Locked, R.id.Input_Startup, R.id.Output_Port1,
				R.id.Output_Port2};
		// Bit 1 reads 1, 0, 0, 1 across these bytes and bit 3 reads 1, 1, 0, 1, so a box wired to
		// bit 3 instead of bit 1 fails at 0xCC.
		for (final int bits : new int[] {0xAA, 0xCC, 0xF0, 0x0F}) {
			controller.set(MotorDashboard.status_mask_offset, 1, bits);
			// Both bytes get the same bits: the seven status boxes follow bits 0 to 6 and the
			// eight relay boxes bits 0 to 7.
			controller.set(MotorDashboard.relay_mask_offset, 1, bits);
			Controllers.idleUntil(() -> showsBits(dashboard, statusBoxes, bits)
					&& showsBits(dashboard, relayBoxes, bits));
		}
	}

	/**
	 * True when box i is checked exactly when bit i of bits is set; with 0xAA, box 0 must be clear
	 * and box 1 checked.
	 */
	private static boolean showsBits(MotorDashboard dashboard, int[] boxes, int bits) {
		for (int bit = 0; bit < boxes.length; bit++) {
			if (((CheckBox) dashboard.findViewById(boxes[bit])).isChecked() != ((bits >> bit & 1) == 1)) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void backClosesTheSocketShowsHomeAndEndsTheProcess() throws Exception {
		BluetoothDevice device = DashboardLauncher.pair("Door controller")[0];
		final ControllerStandIn controller = Controllers.standIn(device);
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);
		Controllers.connect(dashboard, 0);
		assertTrue(controller.isServing());

		dashboard.onBackPressed();

		Controllers.idleUntil(() -> !controller.isServing());
		Intent home = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Back must also start the home screen and kill the app's own process, which Robolectric
		// records rather than performs.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
