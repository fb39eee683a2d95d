/*
 * Finds gateways on the local network by sending an SSDP-style M-SEARCH datagram every few seconds
 * and parsing the replies into GWInfo objects. startSearch checks that a listener and a client id
 * are set, then builds a receive HandlerThread whose looper is occupied by GWSsdpRunnable's
 * blocking receive loop. It also builds a send HandlerThread whose runnable reposts itself every
 * mSendInterval seconds. Both threads share one GWSsdpRunnable and its socket, so the search goes
 * out from the same port the replies come back to. stopSearch closes that socket, clears pending
 * messages and quits both loopers; it sets the thread fields to null so a later startSearch
 * rebuilds them.
 */
package neat.smart.assistance.collections.GWSearcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import neat.smart.assistance.collections.Utils.LogUtil;

import static neat.smart.assistance.collections.GWSearcher.GWConstants.*;

/**
 * 用于搜索本地网关，生成网关id，ip，tcp服务器端口等信息
 *
 */

public class GWSearcher {
    /**
     * In seconds; read again on every resend, so a change takes effect after the next pending
     * send.
     */
    private int mSendInterval = SSDP_SEND_INTERVAL;
    /**
     * Starts empty, so startSearch refuses to run until setClientId supplies a non-blank value; it
     * is sent as the CLIENT line of every search.
     */
    private String mClientId = "";
    private IGWSearchListener mGwSearchListener = null;

    /**
     * Owns the socket used for both sending and receiving; kept after stopSearch, but replaced
     * when startSearch rebuilds the receive thread.
     */
    private GWSsdpRunnable mSsdpRunnable;
    private HandlerThread mSendThread;
    /**
     * Self-reposting send task; the send task checks whether this field is null before each send.
     */
    private Runnable mSsdpSendRunnable;
    private Handler mSendThreadHandler;
    private HandlerThread mReceiveThread;
    private Handler mReceiveThreadHandler;

    private boolean mIsRunning = false;

    private GWSearcher(){

    }

    /**
     * Holder idiom: sInstance is created when getInstance first touches this class, and that
     * instance has no listener until setGWSearcherListener is called.
     */
    private static class GWSearcherHolder {
        private static final GWSearcher sInstance = new GWSearcher();
    }

    public static GWSearcher getInstance() {
        return GWSearcherHolder.sInstance;
    }

    /**
     * Separate from the shared instance returned by getInstance; each object built here has its
     * own threads and socket.
     */
    public GWSearcher(IGWSearchListener listener){
        mGwSearchListener = listener;
    }

    public void setSendInterval(int sendInterval) {
        mSendInterval = sendInterval;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }


    public void setGWSearcherListener(IGWSearchListener mListener) {
        this.mGwSearchListener = mListener;
    }


    /**
     * 开始搜索
     */
    public synchronized void startSearch() {
        // Without a listener or a client id the call only logs an error; no thread is started and
        // no search is sent.
        if (mGwSearchListener == null) {
            String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
            process_thread_str += this.getClass().getName() + ":";
            LogUtil.getInstance().Log_Error(process_thread_str + ":未设置IGWSearchListener");
        } else if (mClientId == null || mClientId.trim().isEmpty()) {
            String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
            process_thread_str += this.getClass().getName() + ":";
            LogUtil.getInstance().Log_Error(process_thread_str + ":未设置客户端clientId");
        } else {
            // The receive side is built only when it is absent, so repeated startSearch calls
            // reuse the running receive loop and socket.
            if (mReceiveThread == null || mReceiveThread.isInterrupted()) {
                mReceiveThread = new HandlerThread(SSDP_SEARCHGW_RECEIVE_THREAD_NAME);
                mReceiveThread.setPriority(Thread.MAX_PRIORITY);
                mReceiveThread.start();
                mReceiveThreadHandler = new Handler(mReceiveThread.getLooper());
                try {
                    // The system property "zyt.multicast.ip" can replace the default multicast
                    // address; the port stays SSDP_MULTICAST_PORT.
                    mSsdpRunnable = new GWSsdpRunnable(System.getProperty("zyt.multicast.ip", SSDP_MULTICAST_HOST), SSDP_MULTICAST_PORT);
                    mSsdpRunnable.setGWSearcherListener(mGwSearchListener);
                    // The posted runnable blocks this thread's looper until its socket is closed
                    // or an exception ends its loop, so nothing else can run on the receive
                    // handler.
                    mReceiveThreadHandler.post(mSsdpRunnable);
                    mIsRunning = true;
                    String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                    process_thread_str += this.getClass().getName() + ":";
                    LogUtil.getInstance().Log_Error(process_thread_str + ":开始查找网关");

                } catch (SocketException e) {
                    e.printStackTrace();
                    String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                    process_thread_str += this.getClass().getName() + ":";
                    LogUtil.getInstance().Log_Error(process_thread_str + ":" + e.getMessage());
                    // Socket creation failed: the new looper is quit and the field is cleared so
                    // the next startSearch tries again, and the listener gets code 1 on the thread
                    // that called startSearch.
                    mReceiveThread.getLooper().quit();
                    mReceiveThread = null;
                    if (mGwSearchListener != null) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setCode(1);
                        errorInfo.setMessage(e.getMessage());
                        mGwSearchListener.onError(errorInfo);
                        // Returning here skips startGWSearchBroadCast, so no search is sent after
                        // a failed socket setup.
                        return;
                    }
                }
            }
            // Reached on success and also when the receive thread already existed; the send side
            // is likewise created only if it is missing.
            startGWSearchBroadCast();
        }
    }


    /**
     * 停止搜索
     */
    public synchronized void stopSearch() {
        // Closing the socket first makes the blocked receive call throw; because stop() has
        // already cleared the receive flag, that exception ends the loop without an onError
        // callback.
        if (mSsdpRunnable != null) {
            mSsdpRunnable.stop();
        }
        if (mSendThreadHandler != null) {
            // Drops the pending delayed resend so the send task does not run again on this
            // handler.
            mSendThreadHandler.removeCallbacksAndMessages(null);
        }
        if (mSendThread != null) {
            // Setting the thread fields to null is what lets the next startSearch and
            // startGWSearchBroadCast build fresh threads.
            mSendThread.getLooper().quit();
            mSendThread.interrupt();
            mSendThread = null;
        }
        if (mReceiveThreadHandler != null) {
            mReceiveThreadHandler.removeCallbacksAndMessages(null);
        }
        if (mReceiveThread != null) {
            mReceiveThread.getLooper().quit();
            mReceiveThread.interrupt();
            mReceiveThread = null;
        }
        String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
        process_thread_str += this.getClass().getName() + ":";
        LogUtil.getInstance().Log_Error(process_thread_str + ":停止查找网关");
    }



    /**
     * Creates the send thread only when none exists, then posts the send task once; after that the
     * task keeps itself going by reposting.
     */
    private synchronized void startGWSearchBroadCast() {
        if (mSendThread == null || mSendThread.isInterrupted()) {
            mSendThread = new HandlerThread(SSDP_SEARCHGW_SEND_THREAD_NAME, Thread.MAX_PRIORITY);
            mSendThread.setPriority(Thread.MAX_PRIORITY);
            mSendThread.start();
            mSendThreadHandler = new Handler(mSendThread.getLooper());
            // Captured so the task always reposts to the handler it was created with, even after
            // mSendThreadHandler is replaced; once that handler's looper has quit, the repost is
            // not delivered and the cycle ends.
            final Handler sendHandler = mSendThreadHandler;
            mSsdpSendRunnable = new Runnable() {
                @Override
                public void run() {
                    // After stopSearch sets the field to null nothing is sent here, though the
                    // task still reaches the repost below.
                    if (mSendThread == null || mSendThread.isInterrupted()) {
                        //do nothing
                    } else {
                        try {
                            // If the send task field has been cleared, both loopers are quit and
                            // both thread fields are cleared instead of sending.
                            if (mSsdpSendRunnable == null) { //发送数据时，停止，退出发送广播线程
                                if (mSendThread != null) {
                                    mSendThread.getLooper().quit();
                                    mSendThread.interrupt();
                                    mSendThread = null;
                                }
                                if (mReceiveThread != null) {
                                    mReceiveThread.getLooper().quit();
                                    mReceiveThread.interrupt();
                                    mReceiveThread = null;
                                }
                                String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                process_thread_str += this.getClass().getName() + ":";
                                LogUtil.getInstance().Log_Error(process_thread_str + ":发送搜索网关组播消息时,SsdpRunnable对象为空。");
                            } else {
                                runSsdpSendTimedTask();
                                // The send thread starts at MAX_PRIORITY; after the first send it
                                // runs at normal priority.
                                Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reposts even when a send threw or was skipped; with the default interval of
                    // 12, the delay is 12 * 1000 = 12000 ms.
                    sendHandler.postDelayed(this, mSendInterval * 1000);//每间隔N秒发送一次，实时查找网关信息
                }
            };

            mSendThreadHandler.post(mSsdpSendRunnable); //每间隔N秒发送一次，实时查找网关信息
        }
    }

    /**
     * Sends only when the receive runnable exists and the client id is non-empty; an IOException
     * from the send is printed and the next cycle tries again.
     */
    private void runSsdpSendTimedTask() {
        if (mSsdpRunnable != null && mClientId.length() > 0) {
            String ssdpStr;
            try {
                ssdpStr = messageSsdpSend();
                String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                process_thread_str += this.getClass().getName() + ":";
                LogUtil.getInstance().Log_Error(process_thread_str + ":发送网关搜索组播消息:");
                LogUtil.getInstance().Log_Error(ssdpStr);
                mSsdpRunnable.search(ssdpStr);
                // If the receive thread has been cleared while the send thread still runs,
                // startSearch rebuilds the receive side; the existing send thread is kept because
                // startGWSearchBroadCast builds one only when none exists.
                if (mReceiveThread == null) {
                    startSearch();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds six CRLF-separated lines: the M-SEARCH request line, SSDP_HOST, the MAN, ST and MX
     * lines, then "CLIENT:" with the id; for client id "c1" the last line is "CLIENT:c1". A blank
     * id yields an empty string.
     */
    private String messageSsdpSend() {
        String ssdpMpduSend = "";
        if (mClientId == null || mClientId.trim().isEmpty()) {
            //do nothing
        } else {
            ssdpMpduSend = SSDP_MSEARCH + SSDP_NEXTLINE +
                    SSDP_HOST + SSDP_NEXTLINE +
                    SSDP_MAN + SSDP_NEXTLINE +
                    SSDP_URN + SSDP_NEXTLINE +
                    SSDP_MX + SSDP_NEXTLINE +
                    "CLIENT:" + mClientId; //需要查找网关时，主动发送消息协议
        }

        return ssdpMpduSend;
    }


    /**
     * Static, so it holds no reference to the outer GWSearcher; all of its state is its own flag,
     * listener, target address and socket.
     */
    public static class GWSsdpRunnable implements Runnable {

        /**
         * Set true by the constructor and false by stop or by any exception in run; run loops
         * while it is true.
         */
        private boolean mShouldReceive = false;
        private IGWSearchListener mListener = null;
        private SocketAddress mSocketAddress;
        private DatagramSocket mDatagramSocket;

        /**
         * new DatagramSocket() binds to any free local port, and replies sent back to that port
         * are read by run on the same socket; a SocketException here propagates to startSearch.
         */
        public GWSsdpRunnable(String addrV4,int port) throws SocketException {
            mSocketAddress = new InetSocketAddress(addrV4, port);
            mDatagramSocket = new DatagramSocket();
            mDatagramSocket.setBroadcast(true);
            mShouldReceive = true;
        }

        public void setGWSearcherListener(IGWSearchListener listener) {
            mListener = listener;
        }

        /**
         * Holds the same lock as stop, so a send and a close never overlap; the listener hears
         * onOneSearchCmdWillSend on the sending thread just before the datagram goes out.
         */
        public synchronized void search(String SMSearchStr) throws IOException {
            if (mDatagramSocket != null) {
                String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                process_thread_str += this.getClass().getName() + ":";
                LogUtil.getInstance().Log_Error(process_thread_str + ": " + SMSearchStr);
                if (mListener != null) {
                    mListener.onOneSearchCmdWillSend();
                }
                // The whole request is encoded as UTF-8 and sent as one datagram to the multicast
                // address and port.
                byte[] searchBytes = SMSearchStr.getBytes("UTF-8");
                DatagramPacket ssdp = new DatagramPacket(searchBytes, searchBytes.length, mSocketAddress);
                mDatagramSocket.send(ssdp);
            }
        }

        public synchronized void stop() {
            mShouldReceive = false;
            if (mDatagramSocket != null) {
                // Closing makes a receive in progress in run throw an exception, which run treats
                // as a stop because the flag is already false.
                mDatagramSocket.close();
                mDatagramSocket.disconnect();
            }
        }


        /**
         * Runs on the receive thread until the flag turns false: each datagram longer than four
         * bytes is split into header lines, and a reply whose ST equals SSDP_URN_PURE is turned
         * into a GWInfo for onGWSearched.
         */
        @Override
        public void run() {
            while (mShouldReceive) {
                try {
                    // While no listener is set, no datagram is read.
                    if  (mListener == null)
                    {
                        continue;
                    }
                    // A reply longer than 768 bytes is truncated to the buffer size by
                    // DatagramSocket, so any header lines past that point are lost.
                    byte[] recBuf = new byte[768];
                    DatagramPacket pack = new DatagramPacket(recBuf, recBuf.length);
                    mDatagramSocket.receive(pack);
                    if (pack.getLength() > 4) {
                        // Decoded with the platform default charset, using only the received
                        // length of the buffer.
                        String msg = new String(pack.getData(), 0, pack.getLength());//接收应答信息
                        if (msg != null && !msg.isEmpty()) {
                            Map<String,String> responseMap = new HashMap<String,String>();
                            BufferedReader responseBr = new BufferedReader(new StringReader(msg));
                            String line;
                            try {
                                // Each line is split at its first colon into a trimmed key and
                                // value; lines with no colon, or with a colon in first position,
                                // are skipped, and a repeated key keeps its last value. For "ST:
                                // x" the map gets ST -> x.
                                while ((line = responseBr.readLine())!=null) {
                                    if (line.length() > 0 && line.contains(":")) {
                                        int index = line.indexOf((char)58);
                                        if (index > 0) {
                                            responseMap.put(line.substring(0, index).trim(),  line.substring(index + 1).trim());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure reports code 0 and moves on to the next datagram
                                // without stopping the loop.
                                e.printStackTrace();
                                String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                process_thread_str += this.getClass().getName() + ":";
                                LogUtil.getInstance().Log_Error(process_thread_str + ": " + e.getMessage());
                                if (mListener != null) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setCode(0);
                                    errorInfo.setMessage(e.getMessage());
                                    mListener.onError(errorInfo);
                                }
                                continue;
                            }

                            // The header name is matched case-sensitively, so a reply that uses a
                            // differently cased key is ignored.
                            if (responseMap.containsKey("ST") &&
                                    responseMap.get("ST").equals(SSDP_URN_PURE)){
                                // The gateway IP is taken from the datagram's source address, not
                                // from any header.
                                String gwIp = pack.getAddress().getHostAddress();
                                String usn = responseMap.get("USN");
                                String gwId;
                                String gwLabel;
                                String gwCompile;
                                String gwVersion;
                                // USN must split on "::" into at least four parts; for
                                // "a:G1::b:Hall::c:7::d" the parts are "a:G1", "b:Hall", "c:7" and
                                // "d", giving id G1, label Hall and compile 7.
                                String[] gwInfos = usn == null ? null : usn.split("::");
                                if (gwInfos == null || gwInfos.length <= 3) {
                                    String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                    process_thread_str += this.getClass().getName() + ":";
                                    LogUtil.getInstance().Log_Error(process_thread_str + ":" + " !!!!!!BADSsdpResponseUSN: " + usn
                                    );
                                } else {
                                    String process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                    process_thread_str += this.getClass().getName() + ":";
                                    LogUtil.getInstance().Log_Error(process_thread_str + "收到网关搜索回应:");
                                    LogUtil.getInstance().Log_Error(process_thread_str + "网关IP: " + gwIp);
                                    LogUtil.getInstance().Log_Error(process_thread_str + "" + usn);
                                    // A part must split on ":" into exactly two pieces; "a:G1"
                                    // gives G1, while "a:b:G1" or "G1" does not.
                                    if (gwInfos[0].split(":").length == 2) {
                                        gwId = gwInfos[0].split(":")[1]; //解析网关id
                                    } else {
                                        process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                        process_thread_str += this.getClass().getName() + ":";
                                        LogUtil.getInstance().Log_Error(process_thread_str + ":" + " !!!!!!!!!!!!BadSsdpResponseGwId");
                                        // Without a usable id the whole reply is dropped, whereas
                                        // label and compile fall back to defaults below.
                                        continue;
                                    }
                                    if (gwInfos[1].split(":").length == 2) {
                                        gwLabel = gwInfos[1].split(":")[1]; //解析网关名称
                                    } else {
                                        // Fixed fallback label, used when the second USN part is
                                        // malformed.
                                        gwLabel = "智能网关";
                                        process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                        process_thread_str += this.getClass().getName() + ":";
                                        LogUtil.getInstance().Log_Error(process_thread_str + ":" + " !!!!!!!!!!!!BadSsdpResponseGwLabel");
                                    }
                                    if (gwInfos[2].split(":").length == 2) {
                                        gwCompile = gwInfos[2].split(":")[1]; //解析网关编译信息
                                    } else {
                                        // Fallback compile value "1", used when the third USN part
                                        // is malformed.
                                        gwCompile = "1";
                                        process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                        process_thread_str += this.getClass().getName() + ":";
                                        LogUtil.getInstance().Log_Error(process_thread_str + ":" + " !!!!!!!!!!!!BadSsdpResponseGwCompile");
                                    }
                                    // The version is the text before the first comma of SERVER; a
                                    // value of "," splits into an empty array, which is why the
                                    // length is checked.
                                    if (responseMap.get("SERVER") != null && responseMap.get("SERVER").split(",").length > 0) {
                                        gwVersion = responseMap.get("SERVER").split(",")[0]; //解析版本
                                    } else {
                                        gwVersion = "";
                                        process_thread_str = "(P" + Process.myPid() +", T" + Thread.currentThread().getId() + ")";
                                        process_thread_str += this.getClass().getName() + ":";
                                        LogUtil.getInstance().Log_Error(process_thread_str + ":" + " !!!!!!!!!!!!BadSsdpResponseGwVersion" + responseMap.get("SERVER"));
                                    }
                                    GWInfo gwInfo = new GWInfo();
                                    gwInfo.setGWId(gwId);
                                    gwInfo.setGWIp(gwIp);
                                    gwInfo.setGWCompile(gwCompile);
                                    gwInfo.setGWVersion(gwVersion);
                                    gwInfo.setGWLabel(gwLabel);
                                    // The port always comes from GW_TCP_SRV_PORT; the message
                                    // field is left unset.
                                    gwInfo.setGWTcpSrvPort(GW_TCP_SRV_PORT);
                                    if (mListener != null) {
                                        mListener.onGWSearched(gwInfo);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends the loop. If stop had already cleared the flag, the
                    // exception came from closing the socket and is not reported; otherwise the
                    // listener gets code 0.
                    boolean stopped = !mShouldReceive;
                    mShouldReceive = false;
                    LogUtil.getInstance().Log_Error(e.getMessage());
                    if (mListener != null && !stopped) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setCode(0);
                        errorInfo.setMessage(e.getMessage());
                        mListener.onError(errorInfo);
                    }

                }
            }
        }
    }

    /**
     * Callbacks run on different threads: onGWSearched and the code 0 errors on the receive
     * thread, onOneSearchCmdWillSend on the send thread, and the code 1 socket error on the thread
     * calling startSearch.
     */
    public interface IGWSearchListener {
        void onGWSearched(GWInfo gwInfo);
        void onError(ErrorInfo errorinfo);
        void onOneSearchCmdWillSend();
    }
}
