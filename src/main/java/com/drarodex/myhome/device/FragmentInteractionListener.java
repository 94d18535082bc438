package com.drarodex.myhome.device;

/**
 * Empty interface with no methods; DeviceListFragment casts to it in onAttach.
 */
public interface FragmentInteractionListener {

}
