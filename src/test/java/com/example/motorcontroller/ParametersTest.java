package com.example.motorcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.widget.EditText;

import com.example.motorcontroller.stubs.ControllerStandIn;
import com.example.motorcontroller.stubs.DashboardLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
public class ParametersTest {

	private MotorDashboard dashboard;
	private ControllerStandIn controller;

	@Before
	public void connect() throws Exception {
		BluetoothDevice device = DashboardLauncher.pair("Door controller")[0];
		controller = Controllers.standIn(device);
		for (int register = 1; register < 22; register++) {
			// Register n holds 20 + n, so register 21 (CtrlPN22) shows 41 once a frame arrives;
			// register 11 is the exception and holds 2.
			controller.set(21 + register, 1, register == 11 ? 2 : 20 + register);
		}
		// Register 0, shown in CtrlPN01, is the two-byte value 1200.
		controller.set(MotorDashboard.motor_mask_offset, 2, 1200);
		dashboard = Robolectric.setupActivity(MotorDashboard.class);
		Controllers.connect(dashboard, 0);
	}

	/**
	 * Waiting for at least count packets and then requiring exactly count also catches an extra
	 * packet already received by then.
	 */
	private void awaitPackets(final int count) throws InterruptedException {
		Controllers.idleUntil(() -> controller.packets.size() >= count);
		assertEquals(count, controller.packets.size());
	}

	/**
	 * Narrows each int to a byte, so packets can be written with values such as 0xFF.
	 */
	private static byte[] bytes(int... values) {
		byte[] packet = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			packet[i] = (byte) values[i];
		}
		return packet;
	}

	/**
	 * Expects 22 serialized objects in a row: record 0 for CtrlPN01, then registers 1 to 21.
	 */
	private Object[] readSaved() throws Exception {
		Object[] records = new Object[22];
		ObjectInputStream in = new ObjectInputStream(
				new FileInputStream(new File(dashboard.getFilesDir(), "object.ser")));
		for (int i = 0; i < records.length; i++) {
			records[i] = in.readObject();
		}
		in.close();
		return records;
	}

	@Test
	public void editSendsThePacketAndTheControllerReportsIt() throws Exception {
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.CtrlPN01_Value).equals("1200"));
		Dialog dialog = Controllers.open(dashboard, R.id.CtrlPN01_Value);
		assertEquals(dashboard.getString(R.string.ctrl_pn01), shadowOf(dialog).getTitle());
		assertEquals("1200", ((EditText) dialog.findViewById(R.id.dialogValue)).getText().toString());
		// Cancel closes the dialog and sends nothing, which awaitPackets(1) below confirms.
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());

		Controllers.confirm(dashboard, R.id.CtrlPN01_Value, "1500");
		assertEquals("1500", Controllers.text(dashboard, R.id.CtrlPN01_Value));
		awaitPackets(1);
		assertArrayEquals(bytes(0xFF, 0x06, 0x00, 0xFA, 0xDC, 0xDC, 0x05, 0x05), controller.packets.get(0));
		assertEquals(1500, controller.get(MotorDashboard.motor_mask_offset, 2));

		// the field shows "1.50" as typed, until a frame reports the register as 1.5
		Controllers.confirm(dashboard, R.id.CtrlPN06_Value, "1.50");
		awaitPackets(2);
		// Register 5 takes tenths: 1.50 goes out as 15 (0x0F), with 250 - 5 = 0xF5.
		assertArrayEquals(bytes(0xFF, 0x06, 0x05, 0xF5, 0x0F, 0x0F, 0x00, 0x00), controller.packets.get(1));
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.CtrlPN06_Value).equals("1.5"));

		Controllers.confirm(dashboard, R.id.CtrlPN02_Value, "");
		awaitPackets(3);
		// An empty entry sends 0 for register 1.
		assertArrayEquals(bytes(0xFF, 0x06, 0x01, 0xF9, 0x00, 0x00, 0x00, 0x00), controller.packets.get(2));

		// tenths that round up carry into the units: 1.96 goes out as 20
		Controllers.confirm(dashboard, R.id.CtrlPN06_Value, "1.96");
		awaitPackets(4);
		assertArrayEquals(bytes(0xFF, 0x06, 0x05, 0xF5, 20, 20, 0x00, 0x00), controller.packets.get(3));

		// the operation mode shows as binary digits, and confirming them as shown sends mode 2
		Dialog mode = Controllers.open(dashboard, R.id.CtrlPN12_Value);
		assertEquals("10", ((EditText) mode.findViewById(R.id.dialogValue)).getText().toString());
		mode.findViewById(R.id.btnConfirm).performClick();
		awaitPackets(5);
		// Register 11 (0x0B, with 250 - 11 = 0xEF) receives 2.
		assertArrayEquals(bytes(0xFF, 0x06, 0x0B, 0xEF, 0x02, 0x02, 0x00, 0x00), controller.packets.get(4));

		// text that is no number sends nothing, and the dialog stays open
		Controllers.confirm(dashboard, R.id.CtrlPN06_Value, ".");
		// The latest dialog is the one just confirmed with ".", still showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void saveWritesTheValuesLastReceivedOrConfirmed() throws Exception {
		// Waiting for register 21's 41 means a full frame has filled every field before saving.
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.CtrlPN22_Value).equals("41"));
		Controllers.confirm(dashboard, R.id.CtrlPN04_Value, "77");

		shadowOf(dashboard).clickMenuItem(R.id.action_saving);

		Object[] records = readSaved();
		// Register 3 holds the confirmed 77 instead of its received 23, and registers 5 to 8 and
		// 10 are saved in tenths, e.g. register 5's 25 as 2.5.
		assertEquals(1200f, ((PinFunctiom) records[0]).getData(), 0f);
		for (int register = 1; register < 22; register++) {
			float expected = register == 3 ? 77 : register == 11 ? 2 : 20 + register;
			if (register >= 5 && register <= 8 || register == 10) {
				expected /= 10;
			}
			assertEquals("register " + register, expected, ((PinFunctiom) records[register]).getData(), 0f);
		}
	}

	@Test
	public void loadSendsEverySavedRecordInRegisterOrder() throws Exception {
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.CtrlPN22_Value).equals("41"));
		shadowOf(dashboard).clickMenuItem(R.id.action_saving);
		// New values, and waiting until they show, make sure the later values come from the load
		// and not from the state before the save.
		controller.set(MotorDashboard.motor_mask_offset, 2, 999);
		for (int register = 1; register < 22; register++) {
			controller.set(21 + register, 1, 3);
		}
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.CtrlPN22_Value).equals("3"));

		long start = System.currentTimeMillis();
		shadowOf(dashboard).clickMenuItem(R.id.action_loading);
		// sending takes seconds, which the menu does not wait for
		assertTrue(System.currentTimeMillis() - start < 1000);

		// 22 packets, one per saved record, whose byte 2 names registers 0 to 21 in order.
		awaitPackets(22);
		for (int register = 0; register < 22; register++) {
			assertEquals(register, controller.packets.get(register)[2]);
		}
		assertEquals(1200, controller.get(MotorDashboard.motor_mask_offset, 2));
		for (int register = 1; register < 22; register++) {
			assertEquals(register == 11 ? 2 : 20 + register, controller.get(21 + register, 1));
		}
		Controllers.idleUntil(() -> Controllers.text(dashboard, R.id.CtrlPN22_Value).equals("41"));
		assertEquals("1200", Controllers.text(dashboard, R.id.CtrlPN01_Value));
		assertEquals("2.5", Controllers.text(dashboard, R.id.CtrlPN06_Value));
	}

	@Test
	public void aFileOfEmptyRecordsLoadsNothing() throws Exception {
		// saved from a dashboard that no controller has reported to
		shadowOf(Robolectric.setupActivity(MotorDashboard.class)).clickMenuItem(R.id.action_saving);
		for (Object record : readSaved()) {
			assertNull(record);
		}

		shadowOf(dashboard).clickMenuItem(R.id.action_loading);
		// Loading null records sends nothing, so the first packet is this edit to register 2.
		Controllers.confirm(dashboard, R.id.CtrlPN03_Value, "9");

		awaitPackets(1);
		assertEquals(2, controller.packets.get(0)[2]);
	}
}
