package com.example.motorcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotorDashboardTest {

	private static String text(MotorDashboard dashboard, int id) {
		return ((TextView) dashboard.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheDashboardAndKeepsTheScreenOn() {
		Controllers.pair("Door controller");
		MotorDashboard dashboard = Robolectric.setupActivity(MotorDashboard.class);

		assertEquals("Tap to pick a device", text(dashboard, R.id.valueConnStatus));
		assertEquals("Speed (rpm)", text(dashboard, R.id.lblRpm));
		assertEquals("Open count", text(dashboard, R.id.lblMotorCount));
		assertEquals("", text(dashboard, R.id.valueRpm));
		assertEquals("Power loss", text(dashboard, R.id.checkbox_status_switch));
		assertTrue(dashboard.findViewById(R.id.Output_Port2) instanceof CheckBox);
		assertEquals(dashboard.getString(R.string.ctrl_pn01), text(dashboard, R.id.CtrlPN01));
		assertEquals(dashboard.getString(R.string.ctrl_pn22), text(dashboard, R.id.CtrlPN22));
		assertNotEquals(0, dashboard.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
