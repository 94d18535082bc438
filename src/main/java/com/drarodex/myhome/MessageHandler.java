/*
 * Applies one gateway push message to the owning fragment's device list, running on the UI thread.
 * The message is split on the literal "|" character, escaped because split takes a regular
 * expression. Any exception, such as a short message with fewer than three fields, is caught and
 * printed.
 */
package com.drarodex.myhome;

import android.support.design.widget.Snackbar;

class MessageHandler implements Runnable {

    final LogCallback parent;
    final String message;

    MessageHandler(LogCallback logCallback, String str) {
        parent = logCallback;
        message = str;
    }

    @Override
    public void run() {
        try {
            String[] tokens = message.split("\\|");
            // Short messages are single switch state updates, longer ones are full node lists
            if (message.length() < 200) {
                // The fields fill a probe item: "A1|G2|ON" gives address A1, gateway G2 and state
                // ON. findSwitch then swaps the probe for the matching stored device, whose
                // description the Snackbar shows.
                LocationItem device = new LocationItem();
                device.setAddress(tokens[0]);
                device.setGatewayId(tokens[1]);
                device.setState(tokens[2]);
                device = HomeNetwork.findSwitch(parent.owner.fragment.devices, device);
                Snackbar.make(parent.owner.fragment.getView(), device.getDescription() + " is " + tokens[2], Snackbar.LENGTH_SHORT).show();
                HomeNetwork.applySwitchState(parent.owner.fragment.getView(), parent.owner.fragment.getActivity().getApplicationContext(), 0, device, tokens[2], 200);
                parent.owner.fragment.refreshAdapter();
                return;
            }
            // After parsing the full list, the fragment's devices are rebuilt from a query on its
            // title, then redrawn.
            GatewayApi.parseNodes(message, false, parent.owner.fragment.getContext());
            parent.owner.fragment.loadDevices(parent.owner.fragment.queryDevices(parent.owner.fragment.title.toString()));
            parent.owner.fragment.refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
