/*
 * Runs a gateway command off the UI thread behind a progress dialog. A caller builds the task with
 * a context and a dialog, then calls turnOnAllLights or turnOffAllLights, which set the dialog
 * text and execute. onPreExecute shows that text, doInBackground maps the command string to a
 * GatewayApi call, and onPostExecute dismisses the dialog. An AsyncTask runs only once, so each
 * command needs a new instance.
 */
package com.drarodex.myhome.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.drarodex.myhome.GatewayApi;

public class DeviceCommandTask extends AsyncTask {

    ProgressDialog dialog ;
    private Context context ;
    /**
     * Set by the turn methods before execute, so onPreExecute has it ready to show.
     */
    String message ;

    public DeviceCommandTask(Context context, ProgressDialog dialog )
    {
        this.context = context ;
        this.dialog = dialog ;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast holds because execute is handed a String[], which becomes this varargs array
        // unchanged.
        return runCommand( (String[])objects);
    }

    @Override
    protected void onPostExecute(Object o ) {
        onCommandFinished( (AsyncResult) o);
    }

    protected void onCommandFinished( AsyncResult result )
    {
        if  (result.getException() != null ) {

        } else {
            if  (isCancelled() != true ) {

            }
        }
        // Dismissed on both the error and the success branch.
        this.dialog.dismiss();
    }

    protected void onPreExecute(){
        this.dialog.setMessage(message);
        this.dialog.show();
        super.onPreExecute();
    }

    /**
     * Works in two steps: the command string becomes an index from 0 to 3, then the index picks
     * the gateway call. An unknown string, e.g. "REFRESH", leaves index at -1, so no case matches
     * and null is returned.
     */
    protected AsyncResult runCommand( String... params ) {

        int index = -1 ;
        AsyncResult result = null ;
        // Only the first parameter is read; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        String command = params[0];

        switch (command ) {
            case "TURNON_ALL_LIGHTS":
                index = 0 ;
                break;
            case "TURNOFF_ALL_LIGHTS" :
                index = 1 ;
                break;
            case "REFRESH_DEVICES":
                index = 2 ;
                break;
            case  "REFRESH_STATUS":
                index = 3 ;
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                try {
                    GatewayApi.allLightsOn( context );
                    result = new AsyncResult("Success");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure still yields an AsyncResult, carrying the exception message as its
                    // result instead of "Success".
                    result = new AsyncResult(e.getMessage());
                }
                break;
            case 1:
                try {
                    GatewayApi.allLightsOff( context );
                    result = new AsyncResult("Success");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new AsyncResult(e.getMessage());
                }
                break;
            case 2:
                try {
                    GatewayApi.syncNodes(context, true );
                    result = new AsyncResult("Success");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new AsyncResult(e.getMessage());
                }
                break;

            case 3:
                try {
                    // The boolean argument is the only difference between the device refresh
                    // (true) and the status refresh (false).
                    GatewayApi.syncNodes(context, false );
                    result = new AsyncResult("Success");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new AsyncResult(e.getMessage());
                }
                break;
        }
        return result ;
    }

    public void turnOnAllLights() {
        message =  "Switching on devices..." ;
        execute(new String[]{ "TURNON_ALL_LIGHTS" });
    }

    public void turnOffAllLights() {
        message =  "Switching off devices..." ;
        execute(new String[]{ "TURNOFF_ALL_LIGHTS" });
    }
}
