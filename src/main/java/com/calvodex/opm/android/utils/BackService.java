/*
 * Runs a started service that listens on a loopback-only TCP port and sends SMS messages on behalf
 * of the one client that connects. The port comes from the start intent, or from shared
 * preferences when the system restarts the service with a null intent. A background runnable
 * accepts the client and reads UTF strings in a loop; each string other than "Waiting" is parsed
 * as JSON and sent through SmsManager. A receiver registered for each send turns the sent result
 * into a JSON status and writes it back on the socket from another thread. The two threads share
 * the fields mobile, message, id, mul, connectionStatus and dataOutputStream.
 */
package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BackService extends Service {
    /**
     * While true, sendSMSMessage parses its argument as a request; once false, it ignores the
     * argument and alerts emgmobile instead.
     */
    private boolean connectionStatus = true;
    public static final int TIMEOUT = 10;
    String received,mobile,message,id,replydata;
    DataInputStream dataInputStream = null;
    DataOutputStream dataOutputStream = null;
    /**
     * Set just before a client-requested send; the sent receiver reports a status only while it is
     * true and clears it.
     */
    boolean mul = false;
    ServerSocket server;
    Socket client = null;
     SharedPreferences sharedpreferences;
     int t;
    /**
     * Holds the EmergencyNumber of the latest request, or "" if that request had none, and is the
     * recipient of the disconnect notice.
     */
    public static String emgmobile;
    int portno;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId){

        sharedpreferences = getSharedPreferences("label", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        if(intent!=null){
            Bundle extras = intent.getExtras();
            if(extras!=null){
                if(extras.containsKey("portno")){
                    portno = extras.getInt("portno");
                    // Storing the port under "tag" lets a sticky restart with a null intent bind
                    // the same port again.
                    editor.putInt("tag",portno).commit();
                }
            }

        }
        else
        {
            // Falls back to 0 when no port was ever stored, and ServerSocket then binds any free
            // port.
            portno=sharedpreferences.getInt("tag", 0);
        }
        // A start while the listener is up keeps it; a second one could not bind the same port
        if(server==null) {
            new Thread(initializeConnection).start();
        }

        // START_STICKY makes the system recreate the service with a null intent, which the branch
        // above handles.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    /**
     * accept and readUTF block, so this work runs on its own thread rather than the main thread.
     */
    private Runnable initializeConnection = new Thread() {
        @Override
        public void run() {
            try {

                // Binding to the loopback address means only processes on the same device can
                // connect; the backlog is 50.
                server = new ServerSocket(portno, 50, InetAddress.getLoopbackAddress());
                server.setReuseAddress(true);
                // Only one client is ever accepted; later connections are never served.
                client = server.accept();
                dataInputStream = new DataInputStream(client.getInputStream());
                }
            catch(final Exception e){
                // Toast needs a looper thread, so the failure message is posted to the main
                // looper; client stays null, so the read loop is skipped.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });


            }
            // The loop ends only on an IOException or when the process exits.
            while (client!=null){

                try{
                    dataInputStream = new DataInputStream(client.getInputStream());
                    dataOutputStream = new DataOutputStream(client.getOutputStream());
                    // readUTF expects a two-byte length prefix followed by modified UTF-8, as
                    // written by DataOutputStream.writeUTF.
                    received = dataInputStream.readUTF();
                    if(received.compareTo("Waiting")!=0) {mul=true; sendSMSMessage(received);}


                }
                catch (IOException e){
                    // Clearing the flag first makes sendSMSMessage send the fixed disconnect
                    // notice instead of parsing "", and the process exits right after.
                    connectionStatus = false;
                    try {
                        sendSMSMessage("");
                        System.exit(0);
                    }
                    catch (JSONException e1){
                        e1.printStackTrace();
                    }
                    break;
                }
                catch (JSONException e){
                    // A request that is not valid JSON is logged, and the loop goes on to the next
                    // message.
                    e.printStackTrace();
                }
            }

        }
    };


    protected void sendSMSMessage(String sms) throws JSONException {

        if (this.connectionStatus) {
            // Invalid text throws JSONException to the caller; optString yields "" for any missing
            // key.
            JSONObject jsonObject = new JSONObject(sms);
            mobile = jsonObject.optString("To");
            message = jsonObject.optString("Message");
            id = jsonObject.optString("ID");
            emgmobile=jsonObject.optString("EmergencyNumber");
        }
        else {
            mobile = emgmobile;
            message = "Android Device has been plugged out (or) Server has stopped the SMS feature. ";
        }
        try{
            String SENT = "sent";
            String DELIVERED = "delivered";

            Intent sentIntent = new Intent(SENT);

            // Fixed action strings and request code 0 with FLAG_UPDATE_CURRENT make every send
            // reuse the same PendingIntent for each action.
            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0,sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent deliveryIntent = new Intent(DELIVERED);

            PendingIntent deliverPI = PendingIntent.getBroadcast(getApplicationContext(), 0,deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Each send registers a fresh receiver that unregisters itself on the first SENT
            // broadcast it gets, so a message split into several parts reports only one result.
            registerReceiver(new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    unregisterReceiver(this);
                    if(mul)
                    {
                        mul=false;
                        // For example, RESULT_OK gives "Transmission successful", which the next
                        // switch turns into Status 3.
                        switch (getResultCode())
                        {
                            case Activity.RESULT_OK:replydata ="Transmission successful";break;
                            case SmsManager.RESULT_ERROR_RADIO_OFF:replydata ="Radio off";break;
                            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:replydata ="Transmission failed";break;
                            case SmsManager.RESULT_ERROR_NULL_PDU:replydata ="No PDU defined";break;
                            case SmsManager.RESULT_ERROR_NO_SERVICE:replydata ="No service";break;
                            default:replydata ="Transmission failed";break;
                        }
                        try {
                            JSONObject j = new JSONObject();
                            j.put("ID", id);
                            String timeinmils=String.valueOf(System.currentTimeMillis());
                            j.put("sentDate",timeinmils );
                            // Status codes: 3 successful, 2 failed (including unknown result
                            // codes), 4 radio off, 5 no PDU, 6 no service.
                            switch (replydata)
                            {
                                case "Transmission successful":j.put("Status",3);break;
                                case "Radio off":j.put("Status",4);break;
                                case "Transmission failed":j.put("Status",2);break;
                                case "No PDU defined":j.put("Status",5);break;
                                case "No service":j.put("Status",6);break;
                            }

                            j.put("Errors", replydata);



                            if(connectionStatus) {
                                if (connectionStatus) {
                                    final String status = j.toString();
                                    // onReceive runs on the main thread, where Android rejects
                                    // network I/O, so the reply is written from a new thread.
                                    Thread thread = new Thread(){
                                        public void run(){
                                            try{dataOutputStream.writeUTF(status);}
                                            catch (IOException e){
                                                connectionStatus=false;
                                                e.printStackTrace();
                                            }
                                        }};
                                    thread.start();

                                }
                            }
                        } catch (JSONException e){connectionStatus=false;e.printStackTrace();}
                        if(!connectionStatus){System.exit(0);}
                    }

                }
            }, new IntentFilter(SENT));

            //---when the SMS has been delivered---
            registerReceiver(new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    unregisterReceiver(this);
                }
            }, new IntentFilter(DELIVERED));

            // Below API 22 nothing is sent, so no broadcast and no reply follow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SmsManager manager = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
                // divideMessage splits text too long for one SMS; each part gets the same sent and
                // delivered intents.
                ArrayList<String> parts = manager.divideMessage(message);
                ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> deliveredPendingIntents = new ArrayList<PendingIntent>();
                for(int i=0;i<parts.size();i++)
                {
                    sentPendingIntents.add(sentPI);
                    deliveredPendingIntents.add(deliverPI);
                }
                manager.sendMultipartTextMessage(mobile, null, parts,sentPendingIntents,deliveredPendingIntents);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }




}
