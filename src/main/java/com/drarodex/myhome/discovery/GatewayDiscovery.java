/*
 * Finds the gateway on the local network by broadcasting a UDP "IP_SEARCH" packet to port 6755 and
 * taking the host of whoever replies first. discoverGateway opens a fresh socket per call, while
 * findBroadcastAddress runs only until it finds an address, which is then cached in a static field
 * for later calls. All state is static, so the class is used without instances.
 */
package com.drarodex.myhome.discovery;

import android.os.StrictMode;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class GatewayDiscovery {
	
	static byte[] buffer = new byte[1024] ;
	static DatagramSocket socket = null;
	static DatagramPacket request = null;
	static DatagramPacket response = null;
	static InetAddress broadcastAddress = null;
	
	public static String discoverGateway() throws IOException{
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
		} catch (SocketException e) {
			e.printStackTrace();
			System.out.println("ERROR!!" + e.getMessage());
			throw e;
		}
		
		if(broadcastAddress == null)
		{
			broadcastAddress = findBroadcastAddress() ;
		}

		// Permits network work on the calling thread, including the main thread, for the rest of
		// that thread's life.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		InetSocketAddress isa; 
		String gatewayIp = "";
		
		try{
			isa = new InetSocketAddress(6755); 
			request = new DatagramPacket(("IP_SEARCH").getBytes(), ("IP_SEARCH").getBytes().length,new InetSocketAddress(broadcastAddress.getHostAddress(),6755));
			response = new DatagramPacket(buffer, buffer.length);
			// receive blocks for at most 5000 ms; with no reply it throws SocketTimeoutException,
			// which is rethrown after the socket is closed.
			socket.setSoTimeout(5000);
			socket.send(request);
			socket.receive(response);
			 String address = response.getSocketAddress().toString() ;
			 // The socket address prints as "/host:port", so dropping the first character and
			 // cutting at the colon leaves only the host.
			 gatewayIp = response.getSocketAddress().toString().substring(1,address.length()).split("\\:")[0];
		} catch(Exception e){
			e.printStackTrace();
			throw e;
		} finally {
			socket.close();
		}
		return gatewayIp;
	}
	
	/**
	 * Returns the broadcast address of the first non-loopback interface address that has one and
	 * whose host is site-local or contains "192."; addresses without a broadcast address, such as
	 * IPv6 ones, are skipped. Returns null when nothing matches or the interface list cannot be
	 * read.
	 */
	private static InetAddress findBroadcastAddress() {
		// This system property is set for the whole process, not just this lookup.
		System.setProperty("java.net.preferIPv4Stack" , "true");
		Enumeration<NetworkInterface> niEnum;
		try {
			niEnum = NetworkInterface.getNetworkInterfaces();
			
			while (niEnum.hasMoreElements()) {
				NetworkInterface ni = niEnum.nextElement();
				if(!ni.isLoopback()){
					for(InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
						
						if(interfaceAddress.getBroadcast() == null)
							continue;
	
						InetAddress broadcast = interfaceAddress.getBroadcast();
						InetAddress host = interfaceAddress.getAddress();
	
						if(broadcast.getHostAddress() == null)
							continue;
	
						if (host.toString().contains("192.") || host.isSiteLocalAddress()) {
							return broadcast;
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
