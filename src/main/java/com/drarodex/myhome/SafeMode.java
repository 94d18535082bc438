/*
 * Asks about and carries out the safe mode toggle. setSafeMode stores the given state in the
 * static mode field and opens a dialog whose OK button gets a ConfirmClickListener and whose
 * Cancel button gets an UnchangedClickListener. toggleSafeMode sends the opposite of the stored
 * mode to the gateway, so setSafeMode must have run first or mode is null. Any state other than
 * "ON" counts as off. A failed gateway call shows an error alert.
 */
package com.drarodex.myhome;

import android.app.AlertDialog;
import android.content.Context;

public class SafeMode {

	static String mode;

	public static void setSafeMode(Context context, String state) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				context);
		mode = state;

		alertDialog.setTitle("Safe mode is " + state);
		if (state.equals("ON")) {
			alertDialog.setMessage("Do you want to turn off Safe mode?");
		} else {
			alertDialog.setMessage("Do you want to turn on Safe mode?");
		}

		alertDialog.setIcon(R.drawable.safe);

		alertDialog.setPositiveButton("OK", new ConfirmClickListener(context));
		alertDialog.setNeutralButton("Cancel", new UnchangedClickListener(
				context));

		alertDialog.create().show();

	}

	public static void showAlert(Context context, String title, String message) {

		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, new NoOpDialogListener())
				.setIcon(android.R.drawable.ic_dialog_alert).show();

	}

	static void toggleSafeMode(Context context) {
		if (mode.equals("ON")) {
			try {
				GatewayApi.setSafeMode("OFF", context);
			} catch (Exception e) {
				showAlert(context, "Error!",
						"Error occured!! Safe State is unchanged!");
				e.printStackTrace();
			}
		} else {
			try {
				GatewayApi.setSafeMode("ON", context);

			} catch (Exception e) {
				showAlert(context, "Error!",
						"Error occured!! Safe State is unchanged!");
				e.printStackTrace();
			}
		}
	}

}
