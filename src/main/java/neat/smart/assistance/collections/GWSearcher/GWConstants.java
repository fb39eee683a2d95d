/*
 * Fixed values for finding gateways over SSDP on the local network: the multicast target, the
 * lines of the search request, the names of the two search threads, the resend period and the
 * gateway's TCP port.
 */
package neat.smart.assistance.collections.GWSearcher;

public class GWConstants {

    public static final String SSDP_URN = "ST:urn:cloud4home-com-cn:device:gateway";
    /**
     * Same value as SSDP_URN without the "ST:" prefix; a reply is accepted only when its parsed ST
     * value equals this.
     */
    public static final String SSDP_URN_PURE = "urn:cloud4home-com-cn:device:gateway";
    public static final String SSDP_MULTICAST_HOST = "239.255.255.250";
    public static final int SSDP_MULTICAST_PORT = 1900;
    public static final String SSDP_HOST = SSDP_MULTICAST_HOST + ":" + SSDP_MULTICAST_PORT;
    public static final int GW_TCP_SRV_PORT = 65455;

    public static final String SSDP_NEXTLINE = "\r\n";
    public static final String SSDP_MSEARCH= "M-SEARCH * HTTP/1.1";
    public static final String SSDP_MAN = "MAN:\"ssdp:discover\"";
    public static final String SSDP_MX = "MX:5";
    public static final String SSDP_SEARCHGW_RECEIVE_THREAD_NAME = "Neat.SSDPSearchGW.Receive";
    public static final String SSDP_SEARCHGW_SEND_THREAD_NAME = "Neat.SSDPSearchGW.Send";
    /**
     * Seconds between search broadcasts; GWSearcher multiplies it by 1000 to get the handler
     * delay.
     */
    public static final int SSDP_SEND_INTERVAL = 12;

    public static final boolean ENABLE_DEBUGLOG = true;

}
