package com.example.motorcontroller.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;

/**
 * Test-host hook, registered for every run in robolectric.properties: each paired device is a
 * door motor controller stand-in, which answers on the RFCOMM socket that Android's own
 * createRfcommSocket makes for it.
 */
@Implements(BluetoothDevice.class)
public class ShadowControllerDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice device;

	public final ControllerStandIn controller = new ControllerStandIn();

	@Implementation
	protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
		BluetoothSocket socket = reflector(DeviceReflector.class, device).createRfcommSocket(channel);
		controller.serve(socket);
		return socket;
	}

	@ForType(BluetoothDevice.class)
	interface DeviceReflector {
		@Direct
		BluetoothSocket createRfcommSocket(int channel) throws IOException;
	}
}
