/*
 * Shows a dialog listing the given Bluetooth devices by name and, when a row is tapped, opens an
 * RFCOMM link to that device on a worker thread. The worker gets a socket by calling the device's
 * createRfcommSocket(int) through reflection, connects, and then posts back to the UI thread.
 * There it hands the socket to the registered OnMyDialogResult and dismisses. btSocketConn is
 * shared between the worker, that posted task and onBackPressed. A callback set through
 * setDialogResult before the link completes is what receives the socket.
 */
package com.example.motorcontroller;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

public class BluetoothDevicePicker extends Dialog {

	private Context context;
	private Button btnPaired;
	/**
	 * Kept in constructor order, so index i here matches deviceList[i] and list row i; a clicked
	 * row position indexes straight into this array.
	 */
	private BluetoothDevice[] btDevices;
	private String[] deviceList;
	private MyCustomAdapter itemAdapter;
	/**
	 * Written by the worker thread and read on the UI thread; stays null until a reflective call
	 * returns a socket.
	 */
	private BluetoothSocket btSocketConn;
	private ListView devicesList;
	private Intent intent;
	
	public BluetoothDevicePicker(Context context, BluetoothDevice[] devices_list,
			Intent intent) {
		super(context);
		this.context = context;
		this.intent = intent;
		this.btDevices = devices_list;
		
		// Names are copied in array order to keep each row index aligned with its device.
		deviceList = new String[btDevices.length];
		for(int i=0;i<btDevices.length; i++) {
			deviceList[i] =	devices_list[i].getName();
			
			System.out.println("the device " + i + " is :" + deviceList[i]);
		}
	}
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.bluetoothmgr); 	    
	    
	    ArrayList<String> list = new  ArrayList<String>();
	    for(int i=0; i<deviceList.length; i++) {
	    	
	        list.add(deviceList[i]);
	       
	        System.out.println("list array value : " + list.get(i));
	    }
	    
	    itemAdapter = new MyCustomAdapter(context, R.layout.device_listitem, list);
	    
	    //set the click event to button to pairing more device
	    
	    btnPaired = (Button)findViewById(R.id.btnPaired);
	    
	    
	    System.out.println("adapter item text - " + itemAdapter.getItem(0)) ;
	    
	    devicesList = (ListView) findViewById(R.id.deviceList);
	    if(deviceList == null) {
	    	System.out.println("the list view is null");
	    }
	    else {
	    	System.out.println("the list view set adapter");
	    	devicesList.setAdapter(itemAdapter);
	    }
	    
	    btnPaired.setOnClickListener(new View.OnClickListener() {  
	  		  
            @Override  
            public void onClick(View v) {  
            	System.out.println("ready to pair device");
            	Intent intentBluetooth = new Intent();
                // Opens the system Bluetooth settings screen so more devices can be paired; this
                // dialog keeps the list it was built with.
                intentBluetooth.setAction("android.settings.BLUETOOTH_SETTINGS");
                context.startActivity(intentBluetooth);                               
            }  
        }); 
	    
	    devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view,
	            int position, long id) {
	          // Used only in the log line and in the error message when no socket is created.
	          final String item = (String) parent.getItemAtPosition(position);
	          
	          UUID spDeviceUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	          
	          System.out.println("the item " + item + " has selected, index : " + position);
	          
	          // connect() blocks, so the link is opened off the main thread and handed on from it.
	          new Thread(new Runnable() {
	          @Override
	          public void run() {
	          try {
				Method m;
				try {
					// If the lookup or the invoke fails, the error is only printed, and
					// btSocketConn keeps whatever it held before, which is null on a first
					// attempt.
					m = btDevices[position].getClass().getMethod("createRfcommSocket", new Class[] { int.class });
					try {
						// The argument 1 is the RFCOMM channel passed to the reflective call.
						btSocketConn = (BluetoothSocket)m.invoke(btDevices[position], 1);
					} catch (IllegalArgumentException e) {
						
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						
						e.printStackTrace();
					}
				} catch (NoSuchMethodException e1) {
					
					e1.printStackTrace();
				}
				
				
				// Turning a missing socket into an IOException sends this case down the same
				// close-and-log path as a failed connect.
				if (btSocketConn == null) {
					throw new IOException("no RFCOMM socket to " + item);
				}
				// Blocks until the link is up or throws IOException.
				btSocketConn.connect();
				try {
					//delay for connect successful
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// The callback and dismiss touch the dialog, so they run on the UI thread through
				// the list view's queue.
				devicesList.post(new Runnable() {
				@Override
				public void run() {
				// Back while connecting has closed the picker, and handed the socket on if it
				// was connected by then.
				if (!isShowing()) {
					return;
				}
				// With no callback registered, the connected socket is not handed on.
				if (mDialogResult != null) {
					mDialogResult.finish(btSocketConn);
				} 
				dismiss();
				}
				});
					
			} catch (IOException e) {
				
				e.printStackTrace();
				try {
					if (btSocketConn != null) {
						btSocketConn.close();
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
	          
	          // Runs after both the success path and the caught failure.
	          System.out.println("connect to device :" + btDevices[position].getName() + "address = " + btDevices[position].getAddress());
	          }
	          }).start();
	          
	        }

	      });  
	}
	
	/**
	 * Starts the intent passed at construction, then closes the picker.
	 */
	public void onClick(View v) {
		System.out.println("onclick the dialog box");
		context.startActivity(intent);    	
		dismiss();
    } 
	
	 @Override
	    public void onBackPressed() {
		 System.out.println("the back key has pressed");
		 // Only an already connected socket is handed on; otherwise the picker just closes.
		 if(btSocketConn != null) {
			 if(btSocketConn.isConnected()) {
				//FIXME: the socket maybe has connecting, but didn't get the mDialogResult instance
				 if ( mDialogResult != null ) {
		                mDialogResult.finish(btSocketConn);
		            } 
			 }
	    	
	     }
	    dismiss();
	    
	    
	 	}
	
	 public interface OnMyDialogResult {
		   void finish(BluetoothSocket sockConnected);
	 	}

	 /**
	  * Must be set before a connection completes, or the posted task finds no callback.
	  */
	 public void setDialogResult(OnMyDialogResult dialogResult){
		   mDialogResult = dialogResult;
		   System.out.println("the dialog result has setting");
		}

	 OnMyDialogResult mDialogResult; // the callback 
}
