package com.example.motorcontroller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.motorcontroller.stubs.ControllerStandIn;
import com.example.motorcontroller.stubs.ShadowControllerDevice;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test helpers: connecting through the picker, editing a field, a view's text, a device's stand-in, waiting on the main looper. */
final class Controllers {

	private Controllers() {
	}

	/** Taps the connection status, then the device at the given position, until the picker closes. */
	static void connect(MotorDashboard dashboard, int position) throws InterruptedException {
		final Dialog picker = open(dashboard, R.id.valueConnStatus);
		shadowOf((ListView) picker.findViewById(R.id.deviceList)).performItemClick(position);
		idleUntil(() -> !picker.isShowing());
	}

	/** Taps the view (a field's value, or the connection status) and returns the dialog it opens. */
	static Dialog open(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static void confirm(Activity activity, int valueId, String typed) {
		Dialog dialog = open(activity, valueId);
		((EditText) dialog.findViewById(R.id.dialogValue)).setText(typed);
		dialog.findViewById(R.id.btnConfirm).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static ControllerStandIn standIn(BluetoothDevice device) {
		return ((ShadowControllerDevice) Shadow.extract(device)).controller;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
