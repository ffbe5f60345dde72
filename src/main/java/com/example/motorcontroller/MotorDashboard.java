/*
 * Drives a Bluetooth serial motor controller from one Android screen: it reads fixed-size status
 * frames from the socket, shows live readings, status bits and 22 editable registers, and writes
 * single-register frames back. For each device chosen in the picker a reader thread parses frames
 * and posts each one to the main-thread handler, which refreshes the views and mirrors all 22
 * registers into pinList. Tapping a register field opens the one shared dialog; confirming parses
 * the entry, sends it with setDataTpPnCtrl and records it with savingDataByObject. The options
 * menu serializes pinList to a file, or replays it register by register to the device on a
 * background thread.
 */
package com.example.motorcontroller;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * Register index 0–21 (modifyIndex, regIndex and the pinList slot) is paired with a fixed frame
 * offset everywhere it is used: index 0 is offset 20, indices 1–4 are offsets 22–25, 5–8 are
 * 26–29, and 9–21 are 30–42. The dialogs, the reader's posted update and loadData all keep this
 * same pairing, so a change to one register has to be made in all three.
 */
public class MotorDashboard extends Activity {
	private static final String FLOAT_TAG = "float_debug";
	
	/**
	 * Digit table for bytesToHex, indexed by a 4-bit nibble value from 0 to 15.
	 */
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Each *_mask_offset is a byte position counted from the frame's 0x21 start marker, and
	 * *_mask_len is how many bytes calculateByte reads there, lowest byte first. Subtract 10 to
	 * get the index into the 39-byte payload buffer. Live readings use offsets 10–19 and the
	 * writable registers use 20–42.
	 */
	protected static final int rpm_mask_offset = 16;
	protected static final int rpm_mask_len = 2;
	protected static final int voltage_mask_offset = 14;
	protected static final int voltage_mask_len = 2;
	/**
	 * Current is a single byte at 11 while the open count spans 12–13, so each offset from 10 to
	 * 19 is claimed by exactly one reading.
	 */
	protected static final int current_mask_offset = 11;
	protected static final int current_mask_len = 1;
	protected static final int openCount_mask_offset = 12;
	protected static final int openCount_mask_len = 2;
	protected static final int temperature_mask_offset = 10;
	protected static final int temperature_mask_len = 1;
	/**
	 * Status and relay are single bit-field bytes, tested bit by bit by checkStatus and
	 * checkRelay.
	 */
	protected static final int status_mask_offset = 19;
	protected static final int status_mask_len = 1;
	protected static final int relay_mask_offset = 18;
	protected static final int relay_mask_len = 1;
	/**
	 * The only two-byte register: it is sent with maxLen 2 and stored with length 2, while every
	 * other register uses 1.
	 */
	protected static final int motor_mask_offset = 20;
	protected static final int motor_mask_len = 2;
	protected static final int door_open_high_mask_offset = 22;
	protected static final int door_open_high_mask_len = 1;
	protected static final int door_open_low_mask_offset = 23;
	protected static final int door_open_low_mask_len = 1;
	protected static final int door_close_high_mask_offset = 24;
	protected static final int door_close_high_mask_len = 1;
	protected static final int door_close_low_mask_offset = 25;
	protected static final int door_close_low_mask_len = 1;
	/**
	 * Offsets 26–29 and 31 are the ones calculateByte divides by 10. They belong to registers 5–8
	 * and 10, the same indices setDataTpPnCtrl sends in tenths.
	 */
	protected static final int door_open_up_mask_offset = 26;
	protected static final int door_open_up_mask_len = 1;
	protected static final int door_open_down_mask_offset = 27;
	protected static final int door_open_down_mask_len = 1;
	protected static final int door_close_up_mask_offset = 28;
	protected static final int door_close_up_mask_len = 1;
	protected static final int door_close_down_mask_offset = 29;
	protected static final int door_close_down_mask_len = 1;
	protected static final int door_lead_distance_mask_offset = 30;
	protected static final int door_lead_distance_mask_len = 1;
	protected static final int door_lead_time_mask_offset = 31;
	protected static final int door_lead_time_mask_len = 1;
	protected static final int door_operation_mode_mask_offset = 32;
	protected static final int door_operation_mode_mask_len = 1;
	protected static final int door_scens_level_mask_offset = 33;
	protected static final int door_scens_level_mask_len = 1;
	protected static final int door_operation_range_mask_offset = 34;
	protected static final int door_operation_range_mask_len = 1;
	protected static final int door_open_power_mask_offset = 35;
	protected static final int door_open_power_mask_len = 1;
	protected static final int door_close_power_mask_offset = 36;
	protected static final int door_close_power_mask_len = 1;
	protected static final int door_open_torque_mask_offset = 37;
	protected static final int door_open_torque_mask_len = 1;
	protected static final int door_close_torque_mask_offset = 38;
	protected static final int door_close_torque_mask_len = 1;
	protected static final int wheel_distance_mask_offset = 39;
	protected static final int wheel_distance_mask_len = 1;
	protected static final int compersation_mask_offset = 40;
	protected static final int compersation_mask_len = 1;
	protected static final int pidp_mask_offset = 41;
	protected static final int pidp_mask_len = 1;
	protected static final int pidi_mask_offset = 42;
	protected static final int pidi_mask_len = 1;
	/**
	 * Set to true while setDataTpPnCtrl writes a frame or the reader takes one in, and back to
	 * false afterwards, including when the I/O fails. Both paths synchronize on the Boolean this
	 * field holds when they enter.
	 */
	private Boolean bcriticalSection;
	
	/**
	 * Register index of the dialog opened last. Each field's click sets it and the confirm button
	 * reads it, which works because the one shared dialog shows only one field at a time.
	 */
	private int modifyIndex;
	
	/**
	 * Bit numbers within the status byte at offset 19, tested by checkStatus. For example, a
	 * status byte of 0x50 has bits 4 and 6 set, so motor_heat and loss_power show as checked.
	 */
	protected static final int pos_clockwise = 0;
	protected static final int neg_clockwise = 1;
	protected static final int decode_bad = 3;
	protected static final int motor_heat = 4;
	protected static final int loss_power = 6;
	protected static final int voltage_high = 5;
	protected static final int voltage_low = 2;
	/**
	 * Bit numbers within the relay byte at offset 18, tested by checkRelay. A relay number may
	 * equal a status number, as relay_startup and voltage_high both do with 5, because the two
	 * sets index different bytes.
	 */
	protected static final int relay_startup = 5;
	protected static final int relay_locked = 4;
	protected static final int relay_opened = 1;
	protected static final int relay_closed = 3;
	protected static final int relay_opened_max = 2;
	protected static final int relay_closed_max = 0;
	protected static final int relay_output_1 = 6;
	protected static final int relay_output_2 = 7;
	
	/**
	 * First two bytes of every 8-byte frame that setDataTpPnCtrl sends: a fixed header, then 6,
	 * the count of bytes that follow it.
	 */
	protected static final byte writeHeader = (byte)0xFF;
	protected static final byte writeLen = (byte)0x06;
	
	/**
	 * The bonded devices are captured once in onCreate. btSocketConn and outputStream are replaced
	 * each time the picker reports a new connection.
	 */
	private BluetoothAdapter btAdapter;
	private Set<BluetoothDevice> btDeviceSet;
	/**
	 * Filled in onCreate from btDeviceSet, in the set's iteration order.
	 */
	private BluetoothDevice[] btDevice;
	private BluetoothSocket btSocketConn;
	/**
	 * Null until a device is picked. While it is null, setDataTpPnCtrl sends nothing, so edits and
	 * loads only update pinList.
	 */
	private OutputStream outputStream;
	
	/**
	 * Read-only dashboard views, refreshed from every received frame by the runnable the reader
	 * posts.
	 */
	private TextView deviceConn;
	private TextView rcvBox;
	private TextView valueRpm;
	private TextView valueVoltage;
	private TextView valueCurrent;
	private TextView valueOpenCount;
	private TextView valueTemperature;
	private CheckBox check_loss;
	private CheckBox check_voltage_high;
	private CheckBox check_voltahe_low;
	private CheckBox check_motor_heat;
	private CheckBox check_decode_bad;
	private CheckBox check_pos_clockwise;
	private CheckBox check_neg_clockwise;
	private CheckBox check_input_startup;
	private CheckBox check_input_locked;
	private CheckBox check_input_opened;
	private CheckBox check_input_closed;
	private CheckBox check_input_maxopened;
	private CheckBox check_input_maxclosed;
	private CheckBox check_output_port1;
	private CheckBox check_output_port2;

	/**
	 * Register fields CtrlPN01–CtrlPN22, in layout order, match register indices 0–21. Each one
	 * opens the edit dialog on tap, and each one is overwritten by every frame received.
	 */
	private TextView motor_rpm_edit;
	private TextView door_open_high_edit;
	private TextView door_open_low_edit;
	private TextView door_close_high_edit;
	private TextView door_close_low_edit;
	private TextView door_open_acc_edit;
	private TextView door_open_dec_edit;
	private TextView door_close_acc_edit;
	private TextView door_close_dec_edit;
	private TextView door_close_lead_dist_edit;
	private TextView door_close_lead_time_edit;
	private TextView operation_mode_edit;
	private TextView scensor_level_edit;
	private TextView door_op_dist_edit;
	private TextView door_open_power_edit;
	private TextView door_close_power_edit;
	private TextView door_open_torque_edit;
	private TextView door_close_torque_edit;
	private TextView wheel_dist_edit;
	private TextView compersation_time_edit;
	private TextView door_open_p_edit;
	private TextView door_open_i_edit;
	
	/**
	 * Last known value of each register, one PinFunctiom per index 0–21. It is written by the
	 * dialogs, by the reader's posted update and by loadData, and it is serialized by saveData. A
	 * slot holds null until it is first written.
	 */
	private ArrayList<PinFunctiom> pinList;	
	
	/**
	 * Created on the main thread in onCreate, so runnables the reader posts run on that thread and
	 * may touch views.
	 */
	Handler handler;
	
	/**
	 * Clears the keep-screen-on flag that onCreate set, then ends the whole process with
	 * System.exit, so no reader thread or socket outlives the activity.
	 */
	public void onDestroy()  
	{  
		 super.onDestroy();
		 this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 System.exit(0);
	}
	
	/**
	 * Closes the socket, which makes the reader's blocking read throw and ends that thread. It
	 * then sends the user to the home screen and kills the process. A failed close is only logged,
	 * so the exit still happens.
	 */
	public void onBackPressed ()
	{
		try {
			if (btSocketConn != null){
				btSocketConn.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);    
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent); 
		android.os.Process.killProcess(android.os.Process.myPid());   
	}
	
	/**
	 * Builds the screen, wires all 22 register fields to the shared dialog and takes a snapshot of
	 * the bonded Bluetooth devices. No connection is opened here; that waits for
	 * onClickDevicePicker.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Parses the fixed cutoff that is compared with the current time below.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		Date dt1 = null;
		try {
			dt1 = df.parse("2113-12-31 23:59");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date today = new Date();
		
		// leave to the home screen and exit once the expiry date has passed
		if (today.getTime() > dt1.getTime()) {
			// Same exit route as onBackPressed: the home screen, then the process is killed, so
			// none of the setup below runs.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);    
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent); 
			android.os.Process.killProcess(android.os.Process.myPid());  		
			
		}
		
		setContentView(R.layout.activity_motor_dashboard);
		// Keeps the display on while the dashboard is open; onDestroy clears the flag.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Starts at register 0 until a field is tapped.
		modifyIndex = 0;
		
		rcvBox = (TextView)findViewById(R.id.lblRcvBox);
		deviceConn = (TextView)findViewById(R.id.valueConnStatus);
		valueRpm = (TextView)findViewById(R.id.valueRpm);
		valueVoltage = (TextView)findViewById(R.id.valueVoltage);
		valueCurrent = (TextView)findViewById(R.id.valueCurrent);
		valueTemperature = (TextView)findViewById(R.id.valueTemperature);
		valueOpenCount = (TextView)findViewById(R.id.valueCount);
		check_loss = (CheckBox)findViewById(R.id.checkbox_status_switch);
		check_voltage_high = (CheckBox)findViewById(R.id.checkbox_status_voltageHigh);
		check_voltahe_low = (CheckBox)findViewById(R.id.checkbox_status_voltageLow);
		check_motor_heat = (CheckBox)findViewById(R.id.checkbox_status_motorHeat);
		check_decode_bad = (CheckBox)findViewById(R.id.checkbox_status_badDecoder);
		check_pos_clockwise = (CheckBox)findViewById(R.id.checkbox_status_posClockwise);
		check_neg_clockwise = (CheckBox)findViewById(R.id.checkbox_status_negClockwise);
		check_input_startup = (CheckBox)findViewById(R.id.Input_Startup);
		check_input_locked = (CheckBox)findViewById(R.id.Input_Locked);
		check_input_opened = (CheckBox)findViewById(R.id.Input_Opened);
		check_input_closed = (CheckBox)findViewById(R.id.Input_Closed);
		check_input_maxopened = (CheckBox)findViewById(R.id.Input_MaxOpened);
		check_input_maxclosed = (CheckBox)findViewById(R.id.Input_MaxClosed);
		check_output_port1 = (CheckBox)findViewById(R.id.Output_Port1);
		check_output_port2 = (CheckBox)findViewById(R.id.Output_Port2);
		
		motor_rpm_edit = (TextView)findViewById(R.id.CtrlPN01_Value);
		door_open_high_edit = (TextView)findViewById(R.id.CtrlPN02_Value);
		door_open_low_edit = (TextView)findViewById(R.id.CtrlPN03_Value);
		door_close_high_edit = (TextView)findViewById(R.id.CtrlPN04_Value);
		door_close_low_edit = (TextView)findViewById(R.id.CtrlPN05_Value);
		door_open_acc_edit = (TextView)findViewById(R.id.CtrlPN06_Value);
		door_open_dec_edit = (TextView)findViewById(R.id.CtrlPN07_Value);
		door_close_acc_edit = (TextView)findViewById(R.id.CtrlPN08_Value);
		door_close_dec_edit = (TextView)findViewById(R.id.CtrlPN09_Value);
		door_close_lead_dist_edit = (TextView)findViewById(R.id.CtrlPN10_Value);
		door_close_lead_time_edit = (TextView)findViewById(R.id.CtrlPN11_Value);
		operation_mode_edit = (TextView)findViewById(R.id.CtrlPN12_Value);
		scensor_level_edit = (TextView)findViewById(R.id.CtrlPN13_Value);
		door_op_dist_edit = (TextView)findViewById(R.id.CtrlPN14_Value);
		door_open_power_edit = (TextView)findViewById(R.id.CtrlPN15_Value);
		door_close_power_edit = (TextView)findViewById(R.id.CtrlPN16_Value);
		door_open_torque_edit = (TextView)findViewById(R.id.CtrlPN17_Value);
		door_close_torque_edit = (TextView)findViewById(R.id.CtrlPN18_Value);
		wheel_dist_edit = (TextView)findViewById(R.id.CtrlPN19_Value);
		compersation_time_edit = (TextView)findViewById(R.id.CtrlPN20_Value);
		door_open_p_edit = (TextView)findViewById(R.id.CtrlPN21_Value);		
		door_open_i_edit = (TextView)findViewById(R.id.CtrlPN22_Value);		
		// Starts unlocked, before any reader or writer exists.
		this.bcriticalSection = false;
		
		// One dialog serves all 22 fields. Each click reinflates its layout and rebinds both
		// buttons, so listeners left by a previous field do not carry over.
		final Dialog inputDialog = new Dialog(this);

		// Inserting 22 nulls at the front makes the list 22 long from the start.
		// savingDataByObject then always takes its set branch for indices 0–21, and saveData
		// always writes 22 records, null for any register not yet seen.
		pinList = new ArrayList<PinFunctiom>();
		for(int cap = 0; cap < 22; cap++)
		{
			pinList.add(0, null);
		}

		// Register 0, offset 20: integer-only input, parsed in base 10 and sent as two bytes.
		motor_rpm_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Reinflating resets the entry box, which is then filled from the field so the
				// user edits the value shown.
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				// A numeric keyboard without the decimal flag, matching the Integer parse on
				// confirm.
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn01);
				modifyIndex = 0;
				
				if (motor_rpm_edit.getText() != "")
					dialogValue.setText(motor_rpm_edit.getText());
				
				// Cancel only dismisses the dialog; the field, the device and pinList stay as they
				// were.
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The field is updated from the entry before the value is parsed.
						motor_rpm_edit.setText(dialogValue.getText());
						
						// Empty input is sent and stored as 0. Text that is not an int is refused:
						// nothing is sent and the dialog stays open, as in every dialog below.
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						// Sends the register straight away when a device is connected. The value
						// is then recorded in slot 0 whether or not it was sent, so a later save
						// includes it.
						setDataTpPnCtrl(modifyIndex, dataCtrl, 2);
						// 2 marks the only two-byte register. The other dialogs pass their own
						// field's offset constant and length 1.
						savingDataByObject(modifyIndex, motor_mask_offset, dataCtrl, 2);
						// Reached only after a parse succeeds, so the dialog closes only on
						// accepted input.
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});
		
		// Register 1, offset 22, one byte. It follows the same integer flow as register 0, except
		// that only the low 8 bits are sent: 300 goes out as 44.
		door_open_high_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn02);
				// Confirm reads this index, so it must match the offset constant passed to
				// savingDataByObject below.
				modifyIndex = 1;
				
				if (door_open_high_edit.getText() != "")
					dialogValue.setText(door_open_high_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the entry in the field before it is parsed.
						door_open_high_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						// Length 1 makes setDataTpPnCtrl send the value's low byte with 0 in the
						// second pair.
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						savingDataByObject(modifyIndex, door_open_high_mask_offset, dataCtrl, 1);
						// Closes only after the parse succeeded and the frame, if connected, was
						// written.
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});
		
		// Register 2, offset 23; same one-byte integer flow as register 1.
		door_open_low_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn03);
				// Pairs with door_open_low_mask_offset on confirm.
				modifyIndex = 2;
				
				if (door_open_low_edit.getText() != "")
					dialogValue.setText(door_open_low_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_open_low_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Stores the frame offset alongside the value, matching what the reader
						// stores for this slot.
						savingDataByObject(modifyIndex, door_open_low_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 3, offset 24; same one-byte integer flow as register 1.
		door_close_high_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn04);
				modifyIndex = 3;
				
				if (door_close_high_edit.getText() != "")
					dialogValue.setText(door_close_high_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_high_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 3 in pinList, the same slot the reader's update writes for offset
						// 24.
						savingDataByObject(modifyIndex, door_close_high_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 4, offset 25; same one-byte integer flow as register 1.
		door_close_low_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn05);
				modifyIndex = 4;
				
				if (door_close_low_edit.getText() != "")
					dialogValue.setText(door_close_low_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_low_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 4, saved by saveData in that position.
						savingDataByObject(modifyIndex, door_close_low_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 5, offset 26, a decimal register. The input allows a point, is parsed as a
		// Float, and setDataTpPnCtrl sends it in tenths: 2.3 goes out as 23 and reads back through
		// calculateByte as 2.3.
		door_open_acc_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				// The decimal flag lets one fractional digit be typed; only the first decimal
				// place survives rounding in setDataTpPnCtrl.
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);				
				inputDialog.setTitle(R.string.ctrl_pn06);
				modifyIndex = 5;
				
				if (door_open_acc_edit.getText() != "")
					dialogValue.setText(door_open_acc_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_open_acc_edit.setText(dialogValue.getText());
						
						// Stays a Float so the tenths digit reaches setDataTpPnCtrl and pinList.
						Float dataCtrl = 0f;
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0f;
						}
						else
						{
							try {
								dataCtrl = Float.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						// Index 5 takes the tenths path in setDataTpPnCtrl whatever length is
						// passed.
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Stored as a Float, so a later load resends the same tenths value.
						savingDataByObject(modifyIndex, door_open_up_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 6, offset 27; same decimal flow as register 5.
		door_open_dec_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				inputDialog.setTitle(R.string.ctrl_pn07);
				// Index 6 is in the tenths range 5–8 of setDataTpPnCtrl.
				modifyIndex = 6;
				
				if (door_open_dec_edit.getText() != "")
					dialogValue.setText(door_open_dec_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_open_dec_edit.setText(dialogValue.getText());
						
						Float dataCtrl = 0f;
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0f;
						}
						else
						{
							try {
								dataCtrl = Float.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Offset 27 is one that calculateByte scales by 10 on receive.
						savingDataByObject(modifyIndex, door_open_down_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 7, offset 28; same decimal flow as register 5.
		door_close_acc_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);				
				inputDialog.setTitle(R.string.ctrl_pn08);
				modifyIndex = 7;
				
				if (door_close_acc_edit.getText() != "")
					dialogValue.setText(door_close_acc_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_acc_edit.setText(dialogValue.getText());
						
						Float dataCtrl = 0f;
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0f;
						}
						else
						{
							try {
								dataCtrl = Float.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						// Sent in tenths: 1.5 goes out as 15.
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						savingDataByObject(modifyIndex, door_close_up_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 8, offset 29; same decimal flow as register 5.
		door_close_dec_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				inputDialog.setTitle(R.string.ctrl_pn09);
				modifyIndex = 8;
				
				if (door_close_dec_edit.getText() != "")
					dialogValue.setText(door_close_dec_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_dec_edit.setText(dialogValue.getText());
						
						Float dataCtrl = 0f;
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0f;
						}
						else
						{
							try {
								dataCtrl = Float.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Offset 29 is the last of the four consecutive decimal offsets.
						savingDataByObject(modifyIndex, door_close_down_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 9, offset 30: integer input in the one-byte flow, between the decimal registers
		// 8 and 10.
		door_close_lead_dist_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn10);
				modifyIndex = 9;
				
				if (door_close_lead_dist_edit.getText() != "")
					dialogValue.setText(door_close_lead_dist_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_lead_dist_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Offset 30 is not scaled by calculateByte, so the reader shows this
						// register as a whole number.
						savingDataByObject(modifyIndex, door_lead_distance_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 10, offset 31, the only decimal register outside 5–8; same decimal flow as
		// register 5.
		door_close_lead_time_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				// Decimal input, matching the tenths encoding that index 10 gets in
				// setDataTpPnCtrl.
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				inputDialog.setTitle(R.string.ctrl_pn11);
				modifyIndex = 10;
				
				if (door_close_lead_time_edit.getText() != "")
					dialogValue.setText(door_close_lead_time_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_lead_time_edit.setText(dialogValue.getText());
						
						Float dataCtrl = 0f;
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0f;
						}
						else
						{
							try {
								dataCtrl = Float.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						// Index 10 is listed on its own in setDataTpPnCtrl's tenths test.
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Offset 31 is in calculateByte's divide-by-10 list, so the value read
						// back equals the one sent.
						savingDataByObject(modifyIndex, door_lead_time_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 11, offset 32. It is typed and shown as two binary digits and sent as the
		// number they form.
		operation_mode_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				// The keyboard is numeric, and the base-2 parse on confirm rejects any digit other
				// than 0 or 1: "10" gives 2, while "2" is refused and the dialog stays open.
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn12);
				modifyIndex = 11;
				
				if (operation_mode_edit.getText() != "")
					dialogValue.setText(operation_mode_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						operation_mode_edit.setText(dialogValue.getText());
						
						// The field shows the mode as two binary digits, so its text is read in base 2.
						Integer dataCtrl = 0;
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								// For example, "11" parses to 3 and "01" to 1; an empty entry is
								// sent as 0.
								dataCtrl = Integer.valueOf(dialogValue.getText().toString(), 2);
							} catch (NumberFormatException e) {
								return;
							}
						}
						// Sent as one byte; values above 3 are accepted here, but the reader shows
						// only the low two bits.
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						savingDataByObject(modifyIndex, door_operation_mode_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 12, offset 33; same one-byte integer flow as register 1.
		scensor_level_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn13);
				modifyIndex = 12;
				
				if (scensor_level_edit.getText() != "")
					dialogValue.setText(scensor_level_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scensor_level_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 12, paired with door_scens_level_mask_offset.
						savingDataByObject(modifyIndex, door_scens_level_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 13, offset 34; same one-byte integer flow as register 1.
		door_op_dist_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn14);
				modifyIndex = 13;

				if (door_op_dist_edit.getText() != "")
					dialogValue.setText(door_op_dist_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_op_dist_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 13, paired with door_operation_range_mask_offset.
						savingDataByObject(modifyIndex, door_operation_range_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 14, offset 35; same one-byte integer flow as register 1.
		door_open_power_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn15);
				modifyIndex = 14;
				
				if (door_open_power_edit.getText() != "")
					dialogValue.setText(door_open_power_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_open_power_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 14, paired with door_open_power_mask_offset.
						savingDataByObject(modifyIndex, door_open_power_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 15, offset 36; same one-byte integer flow as register 1.
		door_close_power_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn16);
				modifyIndex = 15;
				
				if (door_close_power_edit.getText() != "")
					dialogValue.setText(door_close_power_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_power_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 15, paired with door_close_power_mask_offset.
						savingDataByObject(modifyIndex, door_close_power_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 16, offset 37; same one-byte integer flow as register 1.
		door_open_torque_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn17);
				modifyIndex = 16;
				
				if (door_open_torque_edit.getText() != "")
					dialogValue.setText(door_open_torque_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_open_torque_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 16, paired with door_open_torque_mask_offset.
						savingDataByObject(modifyIndex, door_open_torque_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 17, offset 38; same one-byte integer flow as register 1.
		door_close_torque_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn18);
				modifyIndex = 17;
				
				if (door_close_torque_edit.getText() != "")
					dialogValue.setText(door_close_torque_edit.getText());
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_close_torque_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 17, paired with door_close_torque_mask_offset.
						savingDataByObject(modifyIndex, door_close_torque_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 18, offset 39; same one-byte integer flow as register 1.
		wheel_dist_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn19);
				modifyIndex = 18;
				
				if (wheel_dist_edit.getText() != "")
					dialogValue.setText(wheel_dist_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						wheel_dist_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 18, paired with wheel_distance_mask_offset.
						savingDataByObject(modifyIndex, wheel_distance_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 19, offset 40; same one-byte integer flow as register 1.
		compersation_time_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn20);
				modifyIndex = 19;
				
				if (compersation_time_edit.getText() != "")
					dialogValue.setText(compersation_time_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						compersation_time_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 19, paired with compersation_mask_offset.
						savingDataByObject(modifyIndex, compersation_mask_offset, dataCtrl, 1);
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 20, offset 41; same one-byte integer flow as register 1.
		door_open_p_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn21);
				modifyIndex = 20;
				
				if (door_open_p_edit.getText() != "")
					dialogValue.setText(door_open_p_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_open_p_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 20, paired with pidp_mask_offset.
						savingDataByObject(modifyIndex, pidp_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});

		// Register 21, offset 42, the last register and the highest offset the payload has to
		// hold.
		door_open_i_edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				inputDialog.setContentView(R.layout.editordialoglayout);
				Button dialogCancel = (Button)inputDialog.findViewById(R.id.btnCancel);
				Button dialogConfirm = (Button)inputDialog.findViewById(R.id.btnConfirm);
				final EditText dialogValue = (EditText)inputDialog.findViewById(R.id.dialogValue);
				dialogValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputDialog.setTitle(R.string.ctrl_pn22);
				modifyIndex = 21;
				
				if (door_open_i_edit.getText() != "")
					dialogValue.setText(door_open_i_edit.getText());
				
				dialogCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						inputDialog.dismiss();
					}
				});
				
				dialogConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						door_open_i_edit.setText(dialogValue.getText());
						
						Integer dataCtrl = 0;
						
						if (dialogValue.getText().toString().equals(""))
						{
							dataCtrl = 0;
						}
						else
						{
							try {
								dataCtrl = Integer.valueOf(dialogValue.getText().toString());
							} catch (NumberFormatException e) {
								return;
							}
						}
						setDataTpPnCtrl(modifyIndex, dataCtrl, 1);
						// Slot 21 is the last of the 22 slots that onCreate filled.
						savingDataByObject(modifyIndex, pidi_mask_offset, dataCtrl, 1);						
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
			}
			
		});
		
		
		// getBondedDevices lists only paired devices, so a controller must be paired in the system
		// settings before it can be picked. Discovery is started here and cancelled once the list
		// has been read.
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		btAdapter.startDiscovery();
				
		btDeviceSet = btAdapter.getBondedDevices();
		// Sized from the set so each bonded device gets one slot.
		btDevice = new BluetoothDevice[btDeviceSet.size()]; 
		handler = new Handler();
		
		int i = 0;
		for (BluetoothDevice btDevice1 : btDeviceSet){
			btDevice[i] = btDevice1;
			i++;
		}
		
		btAdapter.cancelDiscovery();
	}

	/**
	 * Encodes one register write as an 8-byte frame. Only when a device is connected does it write
	 * the frame and then keep holding the lock for 100 ms before returning. The frame is returned
	 * either way, all zeros when there is no connection. It is called on the main thread from the
	 * dialogs and on a background thread from loadData.
	 */
	public byte[] setDataTpPnCtrl(int dataIndex, float data, int maxLen)
	{
		byte writeBuffer[] = new byte[8];
		
		if (outputStream != null)
		{
			Float bufferValue = data;
			// PrimaryValue truncates toward zero and FloatValue is the rounded first decimal: 2.34
			// gives 2 and 3.
			int PrimaryValue = bufferValue.intValue();
			int FloatValue = Math.round((bufferValue - (bufferValue.intValue()))*10f);
			byte lowByte;
			byte highByte;
			
			// decimal registers are sent as the integer part followed by one decimal digit
			if (((dataIndex >= 5) && (dataIndex <= 6)) || ((dataIndex == 7) || (dataIndex == 8)) || (dataIndex == 10)){ 
				
				Log.v(FLOAT_TAG, "setDataTpPnCtrl, the float value bufferValue = " + bufferValue +
						", PrimaryValue = " + PrimaryValue +
						", FloatValue = " + FloatValue);
				
				
				// The second byte pair is always 0 here, because the tenths value has to fit the
				// single byte of the first pair.
				lowByte = (byte) 0x00;
				// Decimal registers send the value in tenths in a single byte: 1.5 is sent as 15,
				// 12.5 as 125, and 1.96, whose tenths round up, as 20. This matches the divide by
				// 10 that calculateByte applies to these registers' offsets on receive.
				highByte = (byte) (PrimaryValue * 10 + FloatValue);
				Log.v(FLOAT_TAG, "setDataTpPnCtrl, the float value bufferValue = " + bufferValue +
						                       ", lowByte = " + lowByte +
						                       ", highByte = " + highByte);
				
				Log.v(FLOAT_TAG, "setDataTpPnCtrl, the float value bufferValue = " + bufferValue + 
						", lowByte = " + lowByte + 
						", highByte = " + highByte);
				}
			else {
				// Only register 0 passes maxLen 2. For 1500, lowByte gets 1500 >> 8 = 5 and
				// highByte gets 1500 & 0xff = 220.
				if (maxLen > 1)
				{
					lowByte = (byte) (PrimaryValue >> 8);
					highByte = (byte) (PrimaryValue & 0x00ff);
				}
				else
				{
					// One-byte registers keep only the low 8 bits, so 300 is sent as 44 and the
					// second pair is 0.
					lowByte = (byte) 0x00;
					highByte = (byte) (PrimaryValue & 0x00ff);					
				}
			}
			
			writeBuffer[0] = writeHeader;
			writeBuffer[1] = writeLen;
			
			// Byte 2 is the register index and byte 3 is 250 minus it, so the two always sum to
			// 250: index 3 gives 247.
			writeBuffer[2] = (byte) dataIndex;
			writeBuffer[3] = (byte) (250 - dataIndex);
			
			// Each data byte goes out twice: highByte in bytes 4 and 5, lowByte in bytes 6 and 7.
			// Register 0 set to 1500 therefore sends FF 06 00 FA DC DC 05 05.
			writeBuffer[4] = highByte;
			writeBuffer[5] = highByte;
			
			writeBuffer[6] = lowByte;
			writeBuffer[7] = lowByte;
			try {
				// The reader synchronizes on the same field around each frame read, so a write and
				// a frame read do not run at the same time. The 100 ms sleep inside keeps writes,
				// such as loadData's sequence, spaced apart.
				synchronized(this.bcriticalSection)
				{
					this.bcriticalSection = true;
					outputStream.write(writeBuffer, 0, writeBuffer.length);
					try {
					    Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					this.bcriticalSection = false;
				}
			} catch (IOException e) {
				// Clears the flag even when the write fails, so a later write or read does not
				// find it still set.
				this.bcriticalSection = false;
				e.printStackTrace();
			}
		}
		return writeBuffer;
	}
	
	/**
	 * Does nothing while Bluetooth is off. It offers the devices captured in onCreate, so a device
	 * paired later does not appear until onCreate runs again.
	 */
	public void onClickDevicePicker(View v) {
		if (btAdapter.getState() != BluetoothAdapter.STATE_OFF) {
			// display paired BT device
			BluetoothDevice[] device = btDeviceSet.toArray(new BluetoothDevice[btDeviceSet.size()]);
			// BluetoothDevicePicker gets this activity, the devices and this intent, and reports a
			// connection through the result callback set below.
			Intent myIntent = new Intent(this, MotorDashboard.class);
			BluetoothDevicePicker dialog = new BluetoothDevicePicker(this, device, myIntent); 
		    // Cancelling the picker changes nothing; any current connection stays open.
		    dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){  
		    	@Override
		    	public void onCancel(DialogInterface dialoginterface) {
		    	}
		    });  
		    dialog.setDialogResult(new BluetoothDevicePicker.OnMyDialogResult(){  
				// Runs once per chosen device. Each call closes the socket of the pick before,
				// which ends its reader, opens the output stream and starts another reader thread.
				public void finish(BluetoothSocket btConn) {
					try {
						if (btSocketConn != null) {
							btSocketConn.close();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// The new socket replaces the old one both for writes and, through its own
					// reader below, for reads.
					btSocketConn = btConn;
					// Shows the remote device's name as the connection status.
					deviceConn.setText(btSocketConn.getRemoteDevice().getName());
					try {
						// From here on setDataTpPnCtrl writes to this socket.
						outputStream = btSocketConn.getOutputStream();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// A thread that runs until its socket's input fails, parsing frames and
					// posting them to the main thread.
					Thread tInput = new Thread(new Runnable(){
					    // 39 is the payload length after the 10-byte frame header; these buffers
					    // belong to this reader alone.
					    byte[] msgBuffer = new byte[39];
					    // Receives the 9 bytes after the marker at indices 0–8.
					    byte[] msgHeader = new byte[10];
					    // Holds the copy of the latest payload, which the posted UI update reads.
					    byte[] resultBytes = null;
						@Override
						public void run() {
									                
							try {
								// Each reader keeps to its own socket's stream.
								DataInputStream inputStream = new DataInputStream(btConn.getInputStream());
								// Reads frame after frame until a read throws. Closing the socket
								// through the picker or back button, or losing the link, makes a
								// read throw and so stops this thread.
								while(true) {
									// The lock is held for the whole frame read, including the
									// blocking wait for the marker, so a write from
									// setDataTpPnCtrl waits until a frame has arrived.
									synchronized(bcriticalSection)
									{
										bcriticalSection = true;
										try {
				                            // Bytes before the next 0x21 are dropped, which brings
				                            // the reader back in step after a partial or garbled
				                            // frame.
				                            while (inputStream.read() != 0x21)
				                            {
				                            	// skip bytes until the frame start marker
				                            }
				                            
				                            // These 9 bytes fill frame offsets 1–9, so the payload
				                            // that follows begins at offset 10.
				                            for (int i=0; i < 9; i++)
				                            {
				                                msgHeader[i] = (byte) inputStream.read();
				                            }
				                                
				                            // The payload starts at frame offset 10, so buffer
				                            // index = offset - 10. The highest offset used, 42,
				                            // lands at index 32 of the 39 bytes. readFully waits
				                            // for all 39, however many reads they arrive in.
				                            inputStream.readFully(msgBuffer);
				                            // The posted update reads its own copy, not the buffer
				                            // the next frame refills.
				                            resultBytes = msgBuffer.clone();
										} catch (IOException e)
										{
											// The link is lost: the reader ends.
											bcriticalSection = false;
											break;
										}
	
										bytesToHex(msgBuffer);
				                        
				                        // Views may only be changed on the main thread, so each
				                        // frame is handed to handler; everything in this runnable
				                        // runs there, not on the reader thread.
				                        handler.post(new Runnable() {
				                        	Float itemValue;
				                        	@Override
				                        	public void run() {
				                        		// Rpm, voltage and current arrive in tenths and are
				                        		// shown as whole units, truncated: a raw 1234 shows
				                        		// as 123.
				                        		itemValue = getRpm(resultBytes)/10;
												valueRpm.setText(String.valueOf(itemValue.intValue()));
												itemValue = getVoltage(resultBytes)/10;
												valueVoltage.setText(String.valueOf(itemValue.intValue()));
												itemValue = getCurrent(resultBytes)/10;
												valueCurrent.setText(String.valueOf(itemValue.intValue()));
												// Temperature is shown without scaling, already
												// shifted by getTemperature.
												itemValue = getTemperature(resultBytes) ;
												valueTemperature.setText(String.valueOf(itemValue.intValue()));
												itemValue = getOpenCount(resultBytes);
												valueOpenCount.setText(String.valueOf(itemValue.intValue()));
												// Each checkbox in this group mirrors one bit of the
												// status byte; the next group reads the relay byte.
												check_loss.setChecked(checkStatus(resultBytes, loss_power));
												check_voltage_high.setChecked(checkStatus(resultBytes, voltage_high));
												check_voltahe_low.setChecked(checkStatus(resultBytes, voltage_low));
												check_motor_heat.setChecked(checkStatus(resultBytes, motor_heat));
												check_decode_bad.setChecked(checkStatus(resultBytes, decode_bad));
												check_pos_clockwise.setChecked(checkStatus(resultBytes, pos_clockwise));
												check_neg_clockwise.setChecked(checkStatus(resultBytes, neg_clockwise));
												
												// Relay checkboxes follow the bit numbers of the
												// relay_* constants: a relay byte of 0x22 checks
												// opened and startup.
												check_input_startup.setChecked(checkRelay(resultBytes, relay_startup));
												check_input_locked.setChecked(checkRelay(resultBytes, relay_locked));
												check_input_opened.setChecked(checkRelay(resultBytes, relay_opened));
												check_input_closed.setChecked(checkRelay(resultBytes, relay_closed));
												check_input_maxopened.setChecked(checkRelay(resultBytes, relay_opened_max));
												check_input_maxclosed.setChecked(checkRelay(resultBytes, relay_closed_max));
												check_output_port1.setChecked(checkRelay(resultBytes, relay_output_1));
												check_output_port2.setChecked(checkRelay(resultBytes, relay_output_2));
												
												// From here on every register field is overwritten
												// with the device's current value and pinList is
												// updated to match, so a save taken after a frame
												// stores what the device reported.
												itemValue = calculateByte(resultBytes, motor_mask_offset, motor_mask_len);
												motor_rpm_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(0, motor_mask_offset, itemValue.intValue(), 2);
												
												itemValue = calculateByte(resultBytes, door_open_high_mask_offset, door_open_high_mask_len);
												door_open_high_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(1, door_open_high_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, door_open_low_mask_offset, door_open_low_mask_len);
												door_open_low_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(2, door_open_low_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, door_close_high_mask_offset, door_close_high_mask_len);
												door_close_high_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(3, door_close_high_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, door_close_low_mask_offset, door_close_low_mask_len);
												door_close_low_edit.setText(String.valueOf(itemValue.intValue()));                                                
												savingDataByObject(4, door_close_low_mask_offset, itemValue.intValue(), 1);

												// Decimal registers show the Float with its tenth,
												// so a raw 23 shows as 2.3, and they are stored as a
												// Float rather than truncated.
												itemValue = calculateByte(resultBytes, door_open_up_mask_offset, door_open_up_mask_len);
												door_open_acc_edit.setText(itemValue.toString());                                                
												savingDataByObject(5, door_open_up_mask_offset, itemValue, 1);
												
												itemValue = calculateByte(resultBytes, door_open_down_mask_offset, door_open_down_mask_len);
												door_open_dec_edit.setText(itemValue.toString());
												savingDataByObject(6, door_open_down_mask_offset, itemValue, 1);
												
												itemValue = calculateByte(resultBytes, door_close_up_mask_offset, door_close_up_mask_len);
												door_close_acc_edit.setText(itemValue.toString());                                               
												savingDataByObject(7, door_close_up_mask_offset, itemValue, 1);
												
												itemValue = calculateByte(resultBytes, door_close_down_mask_offset, door_close_down_mask_len);
												door_close_dec_edit.setText(itemValue.toString());                                                
												savingDataByObject(8, door_close_down_mask_offset, itemValue, 1);

												itemValue = calculateByte(resultBytes, door_lead_distance_mask_offset, door_lead_distance_mask_len);
												door_close_lead_dist_edit.setText(String.valueOf(itemValue.intValue()));                                                
												savingDataByObject(9, door_lead_distance_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, door_lead_time_mask_offset, door_lead_time_mask_len);
												door_close_lead_time_edit.setText(itemValue.toString());                                                
												savingDataByObject(10, door_lead_time_mask_offset, itemValue, 1);
												
												itemValue = calculateByte(resultBytes, door_operation_mode_mask_offset, door_operation_mode_mask_len);
												// Only the two lowest bits are kept. The field shows
												// them as two binary digits: 1 becomes " 1" from the
												// format, then "01" once the space is replaced,
												// which the dialog parses back in base 2.
												itemValue = (float) (itemValue.intValue() & 0x03);
												operation_mode_edit.setText(String.format("%2s", Integer.toBinaryString(itemValue.intValue()))
														                                  .replace(' ', '0'));
												savingDataByObject(11, door_operation_mode_mask_offset, itemValue.intValue(), 1);

												itemValue = calculateByte(resultBytes, door_scens_level_mask_offset, door_scens_level_mask_len);
												scensor_level_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(12, door_scens_level_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, door_operation_range_mask_offset, door_operation_range_mask_len);
												door_op_dist_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(13, door_operation_range_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, door_open_power_mask_offset, door_open_power_mask_len);
												door_open_power_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(14, door_open_power_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, door_close_power_mask_offset, door_close_power_mask_len);
												door_close_power_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(15, door_close_power_mask_offset, itemValue.intValue(), 1);

												itemValue = calculateByte(resultBytes, door_open_torque_mask_offset, door_open_torque_mask_len);
												door_open_torque_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(16, door_open_torque_mask_offset, itemValue.intValue(), 1);

												itemValue = calculateByte(resultBytes, door_close_torque_mask_offset, door_close_torque_mask_len);
												door_close_torque_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(17, door_close_torque_mask_offset, itemValue.intValue(), 1);
												
												itemValue = calculateByte(resultBytes, wheel_distance_mask_offset, wheel_distance_mask_len);
												wheel_dist_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(18, wheel_distance_mask_offset, itemValue.intValue(), 1);

												itemValue = calculateByte(resultBytes, compersation_mask_offset, compersation_mask_len);
												compersation_time_edit.setText(String.valueOf(itemValue.intValue()));
												savingDataByObject(19, compersation_mask_offset, itemValue.intValue(), 1);

												itemValue = calculateByte(resultBytes, pidp_mask_offset, pidp_mask_len);
												door_open_p_edit.setText(String.valueOf(itemValue.intValue()));                                                
												savingDataByObject(20, pidp_mask_offset, itemValue.intValue(), 1);

												itemValue = calculateByte(resultBytes, pidi_mask_offset, pidi_mask_len);
												door_open_i_edit.setText(String.valueOf(itemValue.intValue()));                                                
												savingDataByObject(21, pidi_mask_offset, itemValue.intValue(), 1);
				                        		}
				                        	});
										// Cleared before the pause, so a waiting write can go
										// through between frames.
										bcriticalSection = false;
									     
									}
									try {
									    // Pause between frames; bytes that arrive in the meantime
									    // wait in the socket's input stream.
									    Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							} catch (IOException e) {
								// Reached when the socket's input stream cannot be obtained; the
								// reader then ends without reading.
								bcriticalSection = false;
								e.printStackTrace();
							}
						}
					});
					
					// One reader per connection.
					tInput.start();
				}
	        });
		    dialog.show();
		}
        
	}
	
	/**
	 * Two bytes at offsets 16–17, lowest first; the dashboard divides the result by 10.
	 */
	public float getRpm(byte[] bytes) {
		 return calculateByte(bytes, rpm_mask_offset, rpm_mask_len);
	}
	
	/**
	 * One byte offset by 100: a raw 125 reads 25 and a raw 0 reads -100, so the range runs from
	 * -100 to 155.
	 */
	public float getTemperature(byte[] bytes) {
		return ((int)(calculateByte(bytes, temperature_mask_offset, temperature_mask_len)) & 0xff) - 100;
	}
	
	/**
	 * Two bytes at 12–13, shown without scaling: bytes 0x10 and 0x27 read 16 + 39 × 256 = 10000.
	 */
	public float getOpenCount(byte[] bytes) {
		return calculateByte(bytes, openCount_mask_offset, openCount_mask_len);
	}
	
	/**
	 * Two bytes at 14–15; the dashboard divides by 10.
	 */
	public float getVoltage(byte[] bytes) {
		return calculateByte(bytes, voltage_mask_offset, voltage_mask_len);
	}
	
	/**
	 * One byte at 11, so raw values 0–255 show as 0–25 after the dashboard's divide by 10.
	 */
	public float getCurrent(byte[] bytes) {
		return calculateByte(bytes, current_mask_offset, current_mask_len);
	}

	/**
	 * Tests one bit of the relay byte at offset 18, so the true bits of a relay byte of 0x22 are 1
	 * and 5.
	 */
	public boolean checkRelay(byte[] bytes, int statusBit) {
		byte status_value = (byte)calculateByte(bytes, relay_mask_offset, relay_mask_len);
		boolean current_status = false;
		
		if ((status_value & (1 << statusBit)) != 0){
			current_status = true;
		}
		
		return current_status;
	}
	
	/**
	 * The same bit test as checkRelay, applied to the status byte at offset 19. Bit numbers above
	 * 7 return false without reading the byte.
	 */
	public boolean checkStatus(byte[] bytes, int statusBit) {
		boolean current_status = false;
		
		if (statusBit > 7)
		{
			current_status = false;
		}
		else
		{
			byte status_value = (byte)calculateByte(bytes, status_mask_offset, status_mask_len);
			
			if ((status_value & (1 << statusBit)) != 0){
			current_status = true;
			}
		}
		
		return current_status;
	}

	/**
	 * Adds up len bytes of the payload, lowest first, then divides by 10 for the five decimal
	 * offsets. Offset 20 with len 2 and payload bytes DC 05 gives 220 + 5 × 256 = 1500, and offset
	 * 26 with a raw 23 gives 2.3. The index must be at least 10, and index - 10 + len at most 39.
	 */
	public float calculateByte(byte[] bytes, int index, int len) {
		float calValue = 0;
		for (int i=0; i < len; i++)
		{
			// offsets count from the frame start; the buffer begins after the 10-byte header
			calValue += (bytes[index - 10 + i] & 0xFF) * (1 << (8 * i));
		}
		
		// Scaling depends only on the offset argument, so a caller gets tenths for those five
		// offsets whatever len it passes.
		switch(index)
		{
		case door_open_up_mask_offset:
		case door_open_down_mask_offset:
		case door_close_up_mask_offset:
		case door_close_down_mask_offset:
		case door_lead_time_mask_offset:
			calValue = calValue / 10;
			break;
			
			default:
				break;
		}
		
		return calValue;
	}

	/**
	 * Three characters per byte: two uppercase hex digits and a space. So {0x0A, 0xFF} gives "0A
	 * FF " with a trailing space, and an empty array gives an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 3];
		for (int j = 0; j < bytes.length; j++) {
			// The mask removes sign extension, so the byte 0xFF yields nibbles 15 and 15 rather
			// than a negative index.
			int v = bytes[j] & 0xFF;
			hexChars[j * 3] = hexArray[v >>> 4];
			hexChars[j * 3 + 1] = hexArray[v & 0x0F];
			hexChars[j * 3 + 2] = 0x20;
		}
		return new String(hexChars);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.motor_dashboard, menu);
		// Returning true shows the menu whose items onOptionsItemSelected handles.
		return true;
	}

    /**
     * Overwrites object.ser in the app's private files directory with every pinList slot in index
     * order, nulls included; loadData reads them back by position. It runs on the main thread when
     * chosen from the menu. writeObject succeeds only for serializable records, and any failure is
     * just logged.
     */
    private void saveData()
    {
    	File file = new File ( this.getFilesDir (), "object.ser" );
    	FileOutputStream fout;
		try {
			// Opening the stream replaces any earlier save.
			fout = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fout);
				for(int i = 0; i < this.pinList.size(); i++)
				{
					oos.writeObject(this.pinList.get(i));
				}
				// Closing the object stream also closes fout underneath it.
				oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Reads records in file order. For each non-null record it sends the value to the device and
     * stores it in pinList; the record's position picks the register, not anything stored inside
     * it. Loading stops at the first null record, at the end of the file (readObject throws and
     * the error is logged) or on any other error, so registers after a null slot are not restored.
     * The fields on screen are not touched here; they change when the next frame arrives.
     */
    private void loadData()
    {
    	PinFunctiom PinObject; 

    	File file = new File ( this.getFilesDir (), "object.ser" );
    	FileInputStream fin = null;
    	
		try {
			fin = new FileInputStream(file);
			@SuppressWarnings("resource")
			ObjectInputStream ois = new ObjectInputStream(fin);
			boolean bLoad = true;
			int regIndex = 0;  //the reg index need with the hardware side
			
			while(bLoad) {
				// Each read returns the next serialized slot. Past the last one readObject throws,
				// which ends the loop through the catch below.
				PinObject = (PinFunctiom) (ois.readObject());
				Log.v(FLOAT_TAG, "load the pin PinObject is " + PinObject);
				Log.v(FLOAT_TAG, "load the pin PinObject.getData() is "
						+ (PinObject != null ? PinObject.getData() : null));
				
				// A null slot, which saveData writes for a register never set, ends loading.
				if (PinObject != null)
				{
					// Each case repeats what that index's dialog does, with the same offset
					// constant and length, so a load sends exactly the frames an edit would.
					switch(regIndex) {
					case 0:
						// Register 0 is the only two-byte register.
						setDataTpPnCtrl(regIndex, PinObject.getData(), 2);
						savingDataByObject(regIndex, motor_mask_offset, PinObject.getData(), 2);
						break;
					case 1:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_open_high_mask_offset, PinObject.getData(), 1);
						break;
					case 2:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_open_low_mask_offset, PinObject.getData(), 1);
						break;
					case 3:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_close_high_mask_offset, PinObject.getData(), 1);
						break;
					case 4:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_close_low_mask_offset, PinObject.getData(), 1);
						break;
					case 5:
						Log.v(FLOAT_TAG, "the float value to set - " + PinObject.getData());
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_open_up_mask_offset, PinObject.getData(), 1);
						break;
					case 6:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_open_down_mask_offset, PinObject.getData(), 1);
						break;
					case 7:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_close_up_mask_offset, PinObject.getData(), 1);
						break;
					case 8:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_close_down_mask_offset, PinObject.getData(), 1);
						break;
					case 9:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_lead_distance_mask_offset, PinObject.getData(), 1);
						break;
					case 10:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_lead_time_mask_offset, PinObject.getData(), 1);
						break;
					case 11:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_operation_mode_mask_offset, PinObject.getData(), 1);
						break;
					case 12:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_scens_level_mask_offset, PinObject.getData(), 1);
						break;
					case 13:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_operation_range_mask_offset, PinObject.getData(), 1);
						break;
					case 14:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_open_power_mask_offset, PinObject.getData(), 1);
						break;
					case 15:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_close_power_mask_offset, PinObject.getData(), 1);
						break;
					case 16:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_open_torque_mask_offset, PinObject.getData(), 1);
						break;
					case 17:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, door_close_torque_mask_offset, PinObject.getData(), 1);
						break;
					case 18:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, wheel_distance_mask_offset, PinObject.getData(), 1);
						break;	
					case 19:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, compersation_mask_offset, PinObject.getData(), 1);
						break;
					case 20:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, pidp_mask_offset, PinObject.getData(), 1);
						break;
					case 21:
						setDataTpPnCtrl(regIndex, PinObject.getData(), 1);
						savingDataByObject(regIndex, pidi_mask_offset, PinObject.getData(), 1);
						break;
					}  //end of switch
					
					// Adds 200 ms per record on top of the 100 ms inside setDataTpPnCtrl, so 22
					// records take about 6.6 s when connected: the menu runs this off the main
					// thread.
					try {
					    Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					regIndex++;
				}
				else
				{
					// Closes early at a null record; the finally block then closes fin again.
					ois.close();
					fin.close();
					break;
				}
			}  //end of while
		}
		catch (Exception ie)
		{
			// Catches end of file, a class or cast mismatch and I/O errors alike; registers
			// already replayed stay sent.
			ie.printStackTrace();
		}
		finally
		{
			// The file is closed however loading ends, at the end of the file too.
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Save runs on the main thread, while load runs on a new thread because of its per-record
     * sleeps. The method returns true for every item, unknown ones included.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_saving:
			saveData();
			break;
		case R.id.action_loading:
			// Each load choice starts a fresh thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			}).start();
			break;
		default:
			break;
		}
		
		return true;
	}
    
    /**
     * Replaces the slot with a new PinFunctiom built from the index, frame offset, value and byte
     * length. Because onCreate made the list 22 long, indices 0–21 always take the replace branch.
     * An index of 22 or more takes the add branch, which ArrayList accepts only when the index
     * equals the current size.
     */
    private void savingDataByObject(int pinIndex, int pinOffset, float pinData, int pinDataLen)
    {
		PinFunctiom pinObject = new PinFunctiom(pinIndex,pinOffset,pinData, pinDataLen);
		
		if (this.pinList.size() <= pinIndex)
		{
			this.pinList.add(pinIndex, pinObject);
		}
		else
		{
			this.pinList.set(pinIndex, pinObject);
		}		    	
    }
}
