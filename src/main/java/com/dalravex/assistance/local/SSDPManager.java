/*
 * Sends SSDP M-SEARCH discovery requests to the multicast group from GlobalEntity, and run, meant
 * for its own thread, receives replies on the same socket until stop. The header lines of each
 * reply are parsed. A reply whose ST equals the configured URN and whose USN has more than three
 * "::" parts is passed to the listener, with the sender's address and with a uuid, name, type and
 * version taken from USN and SERVER. stop clears the loop flag and closes the socket.
 */
package com.dalravex.assistance.local;

import android.util.Log;

import com.solrono.assistance.GlobalEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

public class SSDPManager implements Runnable {
	private static final int MAX_REPLY_TIME = 5;
	private static final String STRING_MSEARCH = "M-SEARCH * HTTP/1.1";
	private static final String MAN = "MAN:\"ssdp:discover\"";
	private DatagramSocket mSSDPMultiSocket;
	private SocketAddress mMulticastGroup;
	private ISSDPMsgReceiveListener mSSDPMessageHandler;
	/**
	 * volatile because stop writes it from another thread while the receive loop reads it.
	 */
	private volatile boolean mIsReceive = true;

	public SSDPManager(ISSDPMsgReceiveListener ssdpMessageHandler) throws IOException {
		mMulticastGroup = new InetSocketAddress(GlobalEntity.getMULTICAST_IP(), GlobalEntity.getMULTICAST_PORT());

		// Bound to an ephemeral port; SSDP responses come back unicast to the sender, so run reads
		// replies from this same socket.
		mSSDPMultiSocket = new java.net.DatagramSocket();
		mSSDPMultiSocket.setBroadcast(true);
		mSSDPMessageHandler = ssdpMessageHandler;
		mIsReceive = true;
	}

	public synchronized void sendMessage(String cId) throws IOException {
		if (mSSDPMultiSocket != null) {
			StringBuilder content = new StringBuilder();
			// Header lines end with GlobalEntity's NEWLINE; the last CLIENT line has no
			// terminator.
			content.append(STRING_MSEARCH).append(GlobalEntity.getNEWLINE());
			content.append("HOST: " + GlobalEntity.getMULTICAST_IP() + ":" + GlobalEntity.getMULTICAST_PORT()).append(GlobalEntity.getNEWLINE());
			content.append(MAN).append(GlobalEntity.getNEWLINE());
			content.append("MX: " + MAX_REPLY_TIME).append(GlobalEntity.getNEWLINE());
			content.append("ST:" + GlobalEntity.getSSDP_URN()).append(GlobalEntity.getNEWLINE());
			content.append("CLIENT:" + cId);

			String msg = content.toString();
			byte[] data = msg.getBytes("UTF-8");
			DatagramPacket packet = new DatagramPacket(data, data.length, mMulticastGroup);

			mSSDPMultiSocket.send(packet);
		}
	}

	@Override
	public void run() {
		while (mIsReceive) {
			try {
				// Datagrams longer than 768 bytes are truncated by receive.
				byte[] buf = new byte[768];
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				mSSDPMultiSocket.receive(packet);
				// Datagrams of 4 bytes or fewer are ignored; the text is decoded with the platform
				// default charset.
				if (packet.getLength() > 4) {
					String msg = new String(packet.getData(), 0, packet.getLength());

					if (mSSDPMessageHandler != null && msg != null) {
						String _uuid = "";
						String _deName = "智能网关";
						String _DType = "1";
						String _version = "";
						String _address = "";
						Map<String, String> headers = new HashMap<String, String>();

						BufferedReader reader = new BufferedReader(new StringReader(msg));
						String line;
						try {
							while ((line = reader.readLine()) != null) {
								if (line.length() > 0) {
									if (line.contains(":")) {
										// Splits at the first colon, so values that contain
										// colons, such as USN, stay whole; keys are
										// case-sensitive, and a repeated key keeps its last value.
										int colon = line.indexOf(':');
										if (colon > 0) {
											headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
										}
									}
								}
							}

						} catch (Exception ex) {
						}

						if (headers.containsKey("ST") && headers.get("ST").equals(GlobalEntity.getSSDP_URN())) {
							String usn = headers.get("USN");

							// Parts 0 to 2 must each be "key:value" with exactly one colon, or the
							// default stays. For example, "uuid:abc::name:Hall::type:2::x" gives
							// uuid "abc", name "Hall" and type "2".
							String[] usnParts = usn.split("::");
							if (usnParts != null && usnParts.length > 3) {
								_address = packet.getAddress().getHostAddress();

								String[] uuidPair = usnParts[0].split(":");
								if (uuidPair.length == 2) {
									_uuid = usnParts[0].split(":")[1];
								}

								String[] namePair = usnParts[1].split(":");
								if (namePair.length == 2) {
									_deName = usnParts[1].split(":")[1];
								}

								String[] typePair = usnParts[2].split(":");
								if (typePair.length == 2) {
									_DType = usnParts[2].split(":")[1];
								}

								// The version is the SERVER text before the first comma; a reply
								// without USN or SERVER throws, and the outer catch drops it.
								String[] serversArray = headers.get("SERVER").split(",");
								if (serversArray.length > 0) {
									_version = headers.get("SERVER").split(",")[0];
								}

								mSSDPMessageHandler.process(_uuid, _address, _deName, _version, _DType);
							}
						} else {
							Log.e("DalraVex", "接收SSDP数据中ST为空,或者不正确.");
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Closing the socket makes a blocked receive throw, which lets run end once it sees the
	 * cleared flag.
	 */
	public synchronized void stop() {
		mIsReceive = false;

		if (mSSDPMultiSocket != null) {
			mSSDPMultiSocket.close();
			mSSDPMultiSocket.disconnect();
		}
	}

	public interface ISSDPMsgReceiveListener {
		void process(String uuid, String address, String name, String version, String dType);
	}
}
