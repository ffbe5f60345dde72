/*
 * Prints what MotorDashboard shows at startup under Robolectric, with no real host behind it.
 * Unlike real Bluetooth, pairing only switches the shadow adapter on and sets its bonded-device
 * list, with no discovery or bonding. setupActivity also creates, starts, resumes and shows the
 * activity in one call, without a launcher intent.
 */
package com.example.motorcontroller.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.motorcontroller.MotorDashboard;
import com.example.motorcontroller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Android host's start: Bluetooth on, one controller stand-in paired, then
 * MotorDashboard launched as the launcher would, and what it shows printed. Run it with
 * `mvn -q test -Dtest=DashboardLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardLauncher {

	@Test
	public void launch() {
		pair("Door controller");
		Activity dashboard = Robolectric.setupActivity(MotorDashboard.class);

		System.out.println("== " + dashboard.getTitle() + " ==");
		int[][] readouts = {
				{R.id.lblConnStatus, R.id.valueConnStatus}, {R.id.lblRpm, R.id.valueRpm},
				{R.id.lblVoltage, R.id.valueVoltage}, {R.id.lblCurrent, R.id.valueCurrent},
				{R.id.lblTemperature, R.id.valueTemperature}, {R.id.lblMotorCount, R.id.valueCount}};
		for (int[] pair : readouts) {
			print(dashboard, pair[0], pair[1]);
		}
		printCheckBoxes(dashboard.findViewById(R.id.ScrollView01));
		for (int n = 1; n <= 22; n++) {
			String name = String.format("CtrlPN%02d", n);
			print(dashboard, id(dashboard, name), id(dashboard, name + "_Value"));
		}
	}

	/** Turns Bluetooth on and pairs one controller stand-in per name, in order. */
	public static BluetoothDevice[] pair(String... names) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice[] devices = new BluetoothDevice[names.length];
		Set<BluetoothDevice> bonded = new LinkedHashSet<BluetoothDevice>();
		for (int i = 0; i < names.length; i++) {
			devices[i] = ShadowBluetoothDevice.newInstance(String.format("00:11:22:33:44:%02X", i));
			shadowOf(devices[i]).setName(names[i]);
			bonded.add(devices[i]);
		}
		shadowOf(adapter).setBondedDevices(bonded);
		return devices;
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	private static void print(Activity activity, int labelId, int valueId) {
		TextView value = (TextView) activity.findViewById(valueId);
		String shown = value.getText().length() > 0 ? value.getText().toString() : "-";
		System.out.println(((TextView) activity.findViewById(labelId)).getText() + ": " + shown);
	}

	private static void printCheckBoxes(View view) {
		if (view instanceof CheckBox) {
			CheckBox box = (CheckBox) view;
			System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printCheckBoxes(group.getChildAt(i));
			}
		}
	}
}
