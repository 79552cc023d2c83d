/*
 * Writes timestamped lines to logs.txt in a gpsreminder folder on external storage, and echoes
 * each one to logcat. If the constructor cannot open the file, writer stays null and writeLine
 * only reaches logcat.
 */
package com.garmevio.gpsreminder;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SDLog {
	FileWriter writer;
	public SDLog() {
		Log.d("sd log", "started");
    	try {
            File root = new File(Environment.getExternalStorageDirectory(), "gpsreminder");
            if (!root.exists()) {
                root.mkdirs();
            }
            File logFile = new File(root, "logs.txt");
             // The file is opened without append, so each new SDLog starts it empty.
             writer = new FileWriter(logFile);
    	} catch (IOException e) {
            e.printStackTrace();
	}
		
	}
	
	void writeLine(String msg) {
		Log.d("sd log", "msg " + msg);
    	if (writer != null) {
            try {
            	Date date = new Date();
            	SimpleDateFormat dateFormat = new SimpleDateFormat ("MM:dd:HH.mm.ss");
            	String suffix = dateFormat.format(date);
                // Each line is flushed at once, so it is in the file even if the process dies
                // afterwards.
                writer.append(suffix + " : " + msg + "\n");
                writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}
}
