package com.example.motorcontroller.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the door motor controller, a device at the far end of the app's RFCOMM socket.
 * It plays the controller on the socket that the app itself opened: while the socket is
 * connected it sends, at a steady pace and whenever the app has read the previous one, a frame
 * built from its own state (0x21, 9 header bytes, then 39 payload bytes for frame offsets 10 to
 * 48, little-endian), in two pieces as a radio link may deliver it: offsets 30 on follow once
 * the app has read the rest. It applies each 8-byte packet the app writes (0xFF, 6, register,
 * 250 - register, low byte twice, high byte twice) to that state, so the next frame reports it.
 * It stops when the socket closes.
 */
public class ControllerStandIn implements Runnable {

	private static final long PACE_MS = 50;

	/** Frame offsets 10 to 48. */
	private final byte[] payload = new byte[39];

	/** Every packet received from the app, in order. */
	public final List<byte[]> packets = new CopyOnWriteArrayList<byte[]>();

	private BluetoothSocket socket;
	private Thread thread;

	/** Stores value little-endian in len bytes at the given frame offset. */
	public synchronized void set(int offset, int len, int value) {
		for (int i = 0; i < len; i++) {
			payload[offset - 10 + i] = (byte) (value >> (8 * i));
		}
	}

	public synchronized int get(int offset, int len) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			value |= (payload[offset - 10 + i] & 0xFF) << (8 * i);
		}
		return value;
	}

	/** Starts answering on the socket the app created for this device. */
	void serve(BluetoothSocket socket) {
		this.socket = socket;
		thread = new Thread(this, "controller stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	/** Whether it still answers: from the socket's creation until it closes. */
	public boolean isServing() {
		return thread != null && thread.isAlive();
	}

	@Override
	public void run() {
		OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
		InputStream fromApp = shadowOf(socket).getOutputStreamSink();
		try {
			InputStream appReads = socket.getInputStream();
			while (!socket.isConnected()) {
				Thread.sleep(PACE_MS);
			}
			while (socket.isConnected()) {
				while (fromApp.available() >= 8) {
					byte[] packet = new byte[8];
					fromApp.read(packet);
					apply(packet);
				}
				if (appReads.available() == 0) {
					byte[] frame = frame();
					toApp.write(frame, 0, 30);
					toApp.flush();
					while (appReads.available() > 0 && socket.isConnected()) {
						Thread.sleep(PACE_MS / 5);
					}
					toApp.write(frame, 30, frame.length - 30);
					toApp.flush();
				}
				Thread.sleep(PACE_MS);
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** Register 0 is two bytes at offset 20; registers 1 to 21 are one byte at 22 to 42. */
	private synchronized void apply(byte[] packet) {
		packets.add(packet);
		int register = packet[2] & 0xFF;
		if (register == 0) {
			set(20, 2, (packet[4] & 0xFF) | (packet[6] & 0xFF) << 8);
		} else {
			set(21 + register, 1, packet[4] & 0xFF);
		}
	}

	private synchronized byte[] frame() {
		byte[] frame = new byte[10 + payload.length];
		frame[0] = 0x21;
		System.arraycopy(payload, 0, frame, 10, payload.length);
		return frame;
	}
}
