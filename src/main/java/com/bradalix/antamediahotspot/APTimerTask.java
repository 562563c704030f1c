/*
 * Timer job that, unless Globals.ap_timer_pause is set, turns the Wi-Fi access point back on when
 * it is off, then pushes a connected-client count to the page as _CountConnected("n") through
 * MainActivity.activity.sendJavascript. Rooted devices take the count from the first line of
 * tmp/comp_count.txt under the app data directory; others use the size of wifiApManager's client
 * list.
 */
package com.bradalix.antamediahotspot;

import com.whitebyte.wifihotspotutils.ClientScanResult;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.TimerTask;

class APTimerTask extends TimerTask {

  @Override
  public void run() {
    final ArrayList<ClientScanResult> clients;

    if (!Globals.ap_timer_pause) {
       if (!Globals.wifiApManager.isWifiApEnabled())
         Globals.wifiApManager.setWifiApEnabled(null, true);
    }

    if (Globals._rooted) {
      try {
        FileInputStream fstream = new FileInputStream(Globals.app_ctx.getApplicationInfo().dataDir+File.separator+"tmp"+File.separator+"comp_count.txt");
        // Get the object of DataInputStream
        DataInputStream in = new DataInputStream(fstream);
        try {
          BufferedReader br = new BufferedReader(new InputStreamReader(in));

          String strLine = br.readLine();

          if (strLine != null){
            // An empty file sends nothing, and any read error is swallowed, so this tick simply
            // skips the update.
            MainActivity.activity.sendJavascript("_CountConnected(\"" + strLine + "\");");
          }
        } finally {
          in.close();
        }
      } catch (Exception e) { }
    }  else {
      clients = Globals.wifiApManager.getClientList(true);
      MainActivity.activity.sendJavascript("_CountConnected(\"" + Integer.toString(clients.size()) + "\");");

    }
  }
}
