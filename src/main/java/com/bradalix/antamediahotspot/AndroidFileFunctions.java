/*
 * Small static helpers over the app's private file storage reached through a Context: getFileValue
 * reads a whole file as text, setFileValue and appendFileValue both go through writeToFile, which
 * overwrites or appends, and deleteFile removes one.
 */
package com.bradalix.antamediahotspot;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AndroidFileFunctions {

	/*
	Getting the saved file value
	*/
	public static String getFileValue(String filename, Context context) {
		try {
            StringBuffer outStringBuf = new StringBuffer();

			FileInputStream fIn = context.openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader inBuff = new BufferedReader(isr);

			String inputLine = null;
			// Each line gets a "\n" back, so the result ends with a newline unless the file is
			// empty, which yields "".
			while ((inputLine = inBuff.readLine()) != null) {
				outStringBuf.append(inputLine);
				outStringBuf.append("\n");
			}
			inBuff.close();

			return outStringBuf.toString();

		} catch (IOException e) {
		}
		
		// Reached only on IOException, such as a missing file, so callers must handle null.
		return null;
	}
	
	/*
	Appending the value to file
	*/
	public static boolean appendFileValue(String filename,String value,Context context) {
		return writeToFile(filename,value,context,Context.MODE_APPEND);
	}
	
	/*
	Setting the value to file
	*/
	public static boolean setFileValue(String filename,String value,Context context) {
		return writeToFile(filename,value,context,Context.MODE_PRIVATE);
	}
	
	/*
	Writing the value to file
	*/
	public static boolean writeToFile(String filename,String value,Context context,int isAppendOrSet) {
		boolean writable=false;
		
		if( isAppendOrSet== Context.MODE_PRIVATE || isAppendOrSet== Context.MODE_WORLD_READABLE || isAppendOrSet== Context.MODE_WORLD_WRITEABLE || isAppendOrSet== Context.MODE_APPEND ) {
			// Every accepted mode except MODE_APPEND opens with MODE_PRIVATE and overwrites; an
			// unlisted mode writes nothing and returns false.
			int mode = (isAppendOrSet == Context.MODE_APPEND) ? Context.MODE_APPEND : Context.MODE_PRIVATE;
			try {
				FileOutputStream fOut = context.openFileOutput(filename,mode);
				OutputStreamWriter osw = new OutputStreamWriter(fOut); 
				try {
					osw.write(value);
					osw.flush();
				} finally {
					osw.close();
				}
				// Set only once write, flush and close all succeed.
				writable=true;
				
			} catch (IOException e) {
			}
		}
		
		return writable;
	}
	
	/*
	Deleting file
	*/
	public static void deleteFile(String filename,Context context) {
		context.deleteFile(filename);
	}
	
}
