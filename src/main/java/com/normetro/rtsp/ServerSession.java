/*
 * Implements the server half of an RTSP session: handleMessage answers OPTIONS, DESCRIBE, SETUP,
 * PLAY, PAUSE and TEARDOWN requests, building an SDP description from the session properties and
 * choosing UDP socket pairs or TCP interleaved channels for each medium, while sourceData and
 * sourceDataInternal forward outgoing RTP and RTCP packets to the client. m_rtspState, set by the
 * request handlers, gates forwarding, and packets are sent only in PLAYING. A DESCRIBE that
 * arrives before properties exist is held in m_describeRequest and answered when setProperties is
 * called. Forwarded video packets feed receive statistics (sequence gaps, frames) and transmit
 * counters; resetStats clears these per interval and endSession logs the lifetime totals.
 */
package com.normetro.rtsp;

import android.util.Log;

import com.normetro.mimemessage.SDPMessage;
import com.normetro.mimemessage.SDPMessage.MediaDescription;
import com.normetro.mimemessage.sdp.fields.AttributeField;
import com.normetro.mimemessage.sdp.fields.BandwidthField;
import com.normetro.mimemessage.sdp.fields.ConnectionField;
import com.normetro.mimemessage.sdp.fields.MediaDescriptionField;
import com.normetro.mimemessage.sdp.fields.OriginField;
import com.normetro.mimemessage.sdp.fields.SessionNameField;
import com.normetro.mimemessage.sdp.fields.TimeField;
import com.normetro.mimemessage.sdp.fields.VersionField;
import com.normetro.network.Socket;
import com.normetro.rtsp.RTSPListener.ProtocolChannel;
import com.normetro.rtsp.RTSPListener.RTPChannel;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.header.impl.TransportHeaderList;
import com.normetro.rtsp.message.Message;
import com.normetro.rtsp.message.Request;
import com.normetro.rtsp.message.Response;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;


/**
 * Server side RTSP session.
 */
public class ServerSession extends Session {
    /**
     * Tag for logging.
     */
    public static final String LOG_TAG = "ServerSession";

    /**
     * Enables the log line printed when the jitter buffer drains in sourceData; off by default.
     */
    private boolean doLog = false;

    /**
     * Single entry sent as the Server header value in every response; filled once by the static
     * initializer below.
     */
    private static final List SERVER = new ArrayList();

    /**
     * Shared by all sessions; generateSessionId draws 16 bytes from it for each new session id.
     */
    private static final SecureRandom SESSION_ID_RANDOM = new SecureRandom();

    /**
     * When true, audio packets are cleared in sourceDataInternal instead of sent, though they
     * still count as transmitted.
     */
    private boolean m_disableAudio;

    /**
     * Control id advertised in the video a=control line; SETUP picks the video medium when the
     * request URL ends with it.
     */
    private static String m_videoId = "video0";

    /**
     * Control id for audio; SETUP tests this suffix before the video one.
     */
    private static String m_audioId = "audio0";
    /**
     * Delay given to each queued packet while m_buffering is true in sourceData.
     */
    private long m_JitterBufferDurationMs = 500;

    /**
     * Advanced by handleMessage; sourceDataInternal forwards packets only in PLAYING.
     */
    private RtspState m_rtspState = RtspState.IDLE;
    /**
     * URI of the first OPTIONS or DESCRIBE request; later requests do not overwrite it.
     */
    private String m_requestURI = null;

    /**
     * When true, sourceData queues packets with the jitter delay instead of 0; PLAY resets it to
     * false.
     */
    private boolean m_buffering;
    /**
     * Next video RTP sequence number expected, kept within 0..65535; 0 means no packet seen since
     * construction or the last PAUSE.
     */
    public int m_expectedVideoSeqNum;
    /**
     * The m_total counters run for the session's lifetime; the plain m_n counters cover one
     * interval and are cleared by resetStats.
     */
    public int m_totalRxPktDropped;
    public int m_totalRxPkts;
    public int m_nRxPkts;
    public int m_nRxPktDropped;
    public int m_nRxFrames;
    public int m_nTxBytes;
    public int m_nTxPkts;
    private String m_nPlayurl;
    /**
     * DESCRIBE request waiting for properties; replayed and cleared by setProperties.
     */
    private Request m_describeRequest;


    static {
        SERVER.add("MF 1.0");
    }


    /**
     * Create a session using the sockets and listener listed in the arguments.
     */
    public ServerSession(com.normetro.core.Thread thread, Socket recvSocket, Socket sendSocket, RTSPListener listener, boolean disableAudio) {
        // Counters start at zero, and delayQueue is created here because sourceData reads it on
        // every packet.
        super(thread, recvSocket, sendSocket, listener);
        m_disableAudio = disableAudio;
        m_expectedVideoSeqNum = 0;
        m_totalRxPktDropped = 0;
        m_totalRxPkts = 0;
        m_nRxPkts = 0;
        m_nRxPktDropped = 0;
        delayQueue = new LinkedList();
        maxDelayQueueDepth = 0;
        m_buffering = false;
    }

    /**
     * Counts received video packets, completed frames and sequence gaps. Interleaved input carries
     * a 4-byte prefix whose byte 1 is the channel id, so the RTP header starts 4 bytes later and
     * only the video channel is counted. Plain VIDEO buffers start directly with the RTP header,
     * and other channels are ignored. endRtpHeaderPos points just past RTP byte 1, so the marker
     * byte is one before it and the 16-bit sequence number is at it and the next byte.
     */
    private void UpdateRxStats(RTPChannel rtpChannel, ByteBuffer buffer) {
        int RtpHeaderPos = buffer.position();
        int endRtpHeaderPos;
        if (rtpChannel == RTPChannel.INTERLEAVED) {
            endRtpHeaderPos = 6;
            if (buffer.get(RtpHeaderPos + 1) != (byte) VIDEO_CHANNEL_ID) {
                return;
            }
        } else {
            if (rtpChannel != RTPChannel.VIDEO) {
                return;
            }
            endRtpHeaderPos = 2;
        }
        m_totalRxPkts++;
        m_nRxPkts++;

        // Marker bit set: last packet of a frame
        byte rtpSecondB = buffer.get(RtpHeaderPos + endRtpHeaderPos - 1);
        if ((rtpSecondB & (byte) 0x80) == (byte) 0x80) {
            m_nRxFrames++;
        }
        // The sequence number is big-endian in RTP bytes 2 and 3; for example bytes 0x01 and 0x2C
        // give 300.
        int videoSeqNum = (buffer.get(RtpHeaderPos + endRtpHeaderPos) & 0xFF)
                << 8;
        videoSeqNum += (buffer.get(RtpHeaderPos + endRtpHeaderPos + 1) & 0xFF) + 0;
        // If this is the first video packet received, then set the expected packet to the received packet.
        // The expected packet is reset every time play is paused.
        if (m_expectedVideoSeqNum != videoSeqNum) {
            // Example: expected 100 and received 103 counts 3 dropped and expects 104 next. A
            // lower number, from a late packet or a wrap past 65535, gives a negative difference
            // and is not counted.
            if (m_expectedVideoSeqNum != 0) {
                Log.d(LOG_TAG, "ServerSession.sourceData: WARNING! rx SN " + videoSeqNum + " != Expected SN " + m_expectedVideoSeqNum);
                int pktsDropped = (videoSeqNum - m_expectedVideoSeqNum);
                if (pktsDropped > 0) {
                    m_totalRxPktDropped += pktsDropped;
                    m_nRxPktDropped += pktsDropped;
                }
            }
            m_expectedVideoSeqNum = videoSeqNum + 1;
        } else {
            m_expectedVideoSeqNum++;
        }

        // Keeps the expectation in the 16-bit range, so after 65535 the next expected number is 0.
        m_expectedVideoSeqNum &= 0xFFFF;

    }


    /**
     * Builds the id from the current time in decimal followed by 32 lowercase hex digits, two per
     * random byte with the high nibble first; a byte of 0xA3 adds "a3". It is synchronized on the
     * class, so concurrent sessions draw from the shared generator one at a time.
     */
    private static synchronized String generateSessionId() {
        // create long session id for use in signalling (SETUP response)
        byte[] bytes = new byte[16];
        SESSION_ID_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(Long.toString(System.currentTimeMillis()));
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            sb.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return sb.toString();
    }


    /**
     * Ends the session after an error response or a failed send, without the statistics log that
     * endSession writes; the state returns to IDLE first.
     */
    private void release() {
        m_rtspState = RtspState.IDLE;
        super.endSession();
    }


    public String GetRequestURI() {
        return m_requestURI;
    }


    /**
     * Logs the interval's transmit count and, when at least one packet was sent, the integer
     * average size; for example 12345 bytes over 10 packets logs 1234.
     */
    public void PrintStats(long elapsedTimeMillis) {
        Log.d(LOG_TAG, "Num Tx Media Buffers = " + m_nTxPkts);
        long txAvgBytes = 0;
        if (m_nTxPkts > 0) {
            txAvgBytes = m_nTxBytes / m_nTxPkts;
            Log.d(LOG_TAG, "Avg Tx Media Pkt Size = " + txAvgBytes);
        }
        return;
    }


    /**
     * Logs the lifetime video receive totals, then returns to IDLE and hands off to
     * Session.endSession.
     */
    @Override
    public void endSession() {
        Log.d(LOG_TAG, "ServerSession.endSession:stats: Video: Total Rx Pkts=" + m_totalRxPkts + " Dropped=" + m_totalRxPktDropped);
        m_rtspState = RtspState.IDLE;
        super.endSession();

    }


    /**
     * Answers one request. Each response starts as a 200 carrying the Server header, the method
     * branch adds headers or content and changes m_rtspState, and the finally block sends it. Any
     * exception in a branch replaces it with a 500, and a 500 or a failed send releases the
     * session. A DESCRIBE without properties and a TEARDOWN send nothing, and messages that are
     * not requests are ignored. rtspTcpSrcSocketAddress supplies the client host for UDP SETUP and
     * is null for a replayed DESCRIBE.
     */
    public void handleMessage(Message message, InetSocketAddress rtspTcpSrcSocketAddress) {
        boolean done = false;
        Response response = null;
        boolean sendResponse = true;
        boolean started = false;
        if (message instanceof Request) {
            Request request = (Request) message;
            try {
                response = m_messageFactory.createResponse(200, request);
                // create RTSP headers included in any response
                response.addHeader(m_headerFactory.createServerHeader(SERVER));
                // deal with each valid RTSP code
                String rtspMethod = request.getMethod();

                // OPTIONS lists the five supported methods in separate Public headers and then
                // notifies the listener.
                if (rtspMethod.equals("OPTIONS")) {
                    if (m_requestURI == null) {
                        m_requestURI = request.getRequestURI().toString();
                    }
                    response.addHeader(m_headerFactory.createPublicHeader("DESCRIBE"));
                    response.addHeader(m_headerFactory.createPublicHeader("SETUP"));
                    response.addHeader(m_headerFactory.createPublicHeader("PLAY"));
                    response.addHeader(m_headerFactory.createPublicHeader("PAUSE"));
                    response.addHeader(m_headerFactory.createPublicHeader("TEARDOWN"));
                    m_listener.rtspSessionCommandReceived(this, request);

                } else if (rtspMethod.equals("DESCRIBE")) {

                    if (m_requestURI == null) {
                        m_requestURI = request.getRequestURI().toString();
                    }
                    // The listener is asked for the description, and m_properties is tested again
                    // afterwards in case the call has filled it.
                    if (m_properties == null) {
                        m_listener.rtspSessionDescriptionNeeded(this);
                    }

                    if (m_properties == null) {
                        /*
                         * Session description hasn't been set up yet.
                         * The response is sent once setProperties has been invoked.
                         */
                        m_describeRequest = request;
                        Log.d(LOG_TAG, "SesrverSession.handleMessage: Session description not yet available");
                        sendResponse = false;
                        // This return still runs the finally block, which sends nothing because
                        // sendResponse is false.
                        return;
                    }

                    SDPMessage message2 = new SDPMessage();

                    // session description v
                    message2.addGenericField(new VersionField());

                    // o - origin
                    OriginField origin = new OriginField();
                    // One timestamp serves as the origin session id, the version and the etag, so
                    // all three match within one description.
                    long sessionId = System.currentTimeMillis();
                    origin.setSessionId(sessionId);
                    origin.setSessionVersion(sessionId);
                    // The origin address is the local address of the receive socket, written as a
                    // textual IP.
                    String inetAddress = ((InetSocketAddress) m_recvSocket.getLocalAddress()).getAddress().getHostAddress();
                    origin.setAddress(inetAddress);
                    message2.addGenericField(origin);

                    // s - session name
                    SessionNameField sessionName = new SessionNameField();
                    sessionName.setSessionName("RTSP Stream");
                    message2.addGenericField(sessionName);

                    // c - connection data
                    ConnectionField connection = new ConnectionField();
                    connection.setAddress("0.0.0.0");
                    message2.addGenericField(connection);

                    // t - time field
                    message2.addGenericField(new TimeField());

                    AttributeField rangeAttr = new AttributeField();
                    rangeAttr.setAttributeField("range:npt=0-");
                    message2.addGenericField(rangeAttr);

                    AttributeField controlAttr = new AttributeField();
                    controlAttr.setAttributeField("control:*");
                    message2.addGenericField(controlAttr);

                    // etag
                    AttributeField etag = new AttributeField();
                    etag.setAttributeField("etag:" + sessionId);
                    message2.addGenericField(etag);

                    // Video media description
                    String video_fmtp = (String) m_properties.get("video_format");
                    // video_format must hold the payload type, a space and the rtpmap encoding;
                    // for example "96 H264/90000" gives m= format 96 and a=rtpmap:96 H264/90000. A
                    // value without a space makes substring throw, which ends in the 500 path.
                    if (video_fmtp != null && video_fmtp.length() > 0) {
                        video_fmtp = video_fmtp.trim();
                        MediaDescription offer = new MediaDescription();

                        // video m=
                        MediaDescriptionField mediaDescription = new MediaDescriptionField();
                        mediaDescription.setMedia("video");
                        // The m= lines carry port 0; the actual transport is agreed later by
                        // SETUP.
                        mediaDescription.setPort(0);
                        mediaDescription.addFormat(video_fmtp.substring(0, video_fmtp.indexOf(' ')));
                        offer.addField(mediaDescription);

                        // b=
                        BandwidthField band = new BandwidthField();
                        // Fixed bandwidth lines are used: 1536 for video and 16 for audio.
                        band.setBandwidth(1536);
                        offer.addField(band);

                        // video a=rtpmap
                        AttributeField rtpmap = new AttributeField();
                        rtpmap.setAttributeField("rtpmap:" + video_fmtp);
                        offer.addField(rtpmap);

                        // video a=control
                        AttributeField video_control = new AttributeField();
                        video_control.setAttributeField("control:" + m_videoId);
                        offer.addField(video_control);

                        // video a=fmtp
                        video_fmtp = (String) m_properties.get("video_fmtp");
                        if (video_fmtp != null && video_fmtp.length() > 0) {
                            AttributeField fmtp = new AttributeField();
                            fmtp.setAttributeField("fmtp:" + video_fmtp);
                            offer.addField(fmtp);
                        }

                        // video a=framerate
                        video_fmtp = (String) m_properties.get("video_framerate");
                        if (video_fmtp != null && video_fmtp.length() > 0) {
                            AttributeField framerate = new AttributeField();
                            framerate.setAttributeField("framerate:" + video_fmtp);
                            offer.addField(framerate);
                        }
                        message2.addMediaDescription(offer);
                    }

                    // Audio media description
                    String audio_fmtp = (String) m_properties.get("audio_format");
                    // Audio follows the same pattern as video, with ptime in place of framerate; a
                    // missing or empty audio_format leaves audio out of the description.
                    if (audio_fmtp != null && audio_fmtp.length() > 0) {
                        audio_fmtp = audio_fmtp.trim();
                        MediaDescription offer = new MediaDescription();

                        // audio m=
                        MediaDescriptionField mediaDescription = new MediaDescriptionField();
                        mediaDescription.setMedia("audio");
                        mediaDescription.setPort(0);
                        mediaDescription.addFormat(audio_fmtp.substring(0, audio_fmtp.indexOf(' ')));
                        offer.addField(mediaDescription);

                        // b=
                        BandwidthField band = new BandwidthField();
                        band.setBandwidth(16);
                        offer.addField(band);

                        // audio a=rtpmap
                        AttributeField rtpmap = new AttributeField();
                        rtpmap.setAttributeField("rtpmap:" + audio_fmtp);
                        offer.addField(rtpmap);

                        // audio a=control
                        AttributeField audio_control = new AttributeField();
                        audio_control.setAttributeField("control:" + m_audioId);
                        offer.addField(audio_control);

                        // audio a=fmtp
                        audio_fmtp = (String) m_properties.get("audio_fmtp");
                        if (audio_fmtp != null && audio_fmtp.length() > 0) {
                            AttributeField fmtp = new AttributeField();
                            fmtp.setAttributeField("fmtp:" + audio_fmtp);
                            offer.addField(fmtp);
                        }

                        // audio a=ptime
                        audio_fmtp = (String) m_properties.get("audio_ptime");
                        if (audio_fmtp != null && audio_fmtp.length() > 0) {
                            AttributeField ptime = new AttributeField();
                            ptime.setAttributeField("ptime:" + audio_fmtp);
                            offer.addField(ptime);
                        }
                        message2.addMediaDescription(offer);
                    }

                    response.setContent(message2, m_headerFactory.createContentTypeHeader("application", "sdp"));
                    // the base that the relative control ids video0/audio0 resolve against
                    String base = request.getRequestURI().toString();
                    response.addHeader("Content-Base", base.endsWith("/") ? base : base + "/");

                } else if (rtspMethod.equals("SETUP")) {

                    // The session id is made once, on the first SETUP, and reused for the second
                    // medium and in PLAY and PAUSE.
                    if (m_sessionId == null) {
                        m_sessionId = generateSessionId();
                    }

                    String url = request.getRequestLine().getURI().toString();
                    if (!url.contains("rtsp://"))
                        m_nPlayurl = url.replace("rtsp:", "rtsp://");
                    else
                        m_nPlayurl = url;

                    response.addHeader(m_headerFactory.createSessionHeader(m_sessionId, m_sessionTimeout));

                    // Only the first Transport header is used; a missing one leads to an exception
                    // and so to the 500 path.
                    TransportHeaderList transports = (TransportHeaderList) request.getHeader("Transport");
                    TransportHeader transport = (TransportHeader) transports.getFirst();
                    if (transport == null) {
                        Log.d(LOG_TAG, "ServerSession.handleMessage: [SETUP] missing transport header");
                        throw new IOException("Missing transport header");
                    }

                    // A missing lower transport is taken as UDP. The socket pair targets the
                    // client host of the RTSP connection at its client_port low value. The reply
                    // reports client ports low and low+1, and a server RTCP port one above the
                    // server RTP port.
                    if (transport.getLowerTransport() == null || transport.getLowerTransport().equals("UDP")) {
                        int clientRTPPort = transport.getClientPortLow();
                        int rtpPort;
                        int rtcpPort;
                        // Audio is matched first, so a URL ending with both ids is set up as
                        // audio; any other URL raises the exception that yields a 500.
                        if (url.endsWith(m_audioId)) {
                            m_audioSocketPair = createUDPSocketPair(new InetSocketAddress(rtspTcpSrcSocketAddress.getAddress().getHostAddress(), clientRTPPort));
                            rtpPort = m_audioSocketPair[0].getLocalAddress().getPort();
                            rtcpPort = rtpPort + 1;
                            m_rtspState = RtspState.SETUP_AUDIO_COMPLETE;
                        } else if (url.endsWith(m_videoId)) {
                            m_videoSocketPair = createUDPSocketPair(new InetSocketAddress(rtspTcpSrcSocketAddress.getAddress().getHostAddress(), clientRTPPort));
                            rtpPort = m_videoSocketPair[0].getLocalAddress().getPort();
                            rtcpPort = rtpPort + 1;
                            m_rtspState = RtspState.SETUP_VIDEO_COMPLETE;
                        } else {
                            Log.d(LOG_TAG, "ServerSession.handleMessage: [SETUP] invalid URL: " + url);
                            throw new IOException("Invalid URL: " + url);
                        }
                        response.addHeader(m_headerFactory.createTransportHeader("RTP", "AVP", "UDP", "unicast", clientRTPPort, clientRTPPort + 1, rtpPort, rtcpPort));
                    } else if (transport.getLowerTransport().equals("TCP")) {
                        int channelId;
                        if (url.endsWith(m_audioId)) {
                            channelId = AUDIO_CHANNEL_ID;
                            m_rtspState = RtspState.SETUP_AUDIO_COMPLETE;
                        } else if (url.endsWith(m_videoId)) {
                            channelId = VIDEO_CHANNEL_ID;
                            m_rtspState = RtspState.SETUP_VIDEO_COMPLETE;
                        } else {
                            Log.d(LOG_TAG, "ServerSession.handleMessage: [SETUP] invalid URL: " + url);
                            throw new IOException("Invalid URL: " + url);
                        }
                        TransportHeader th = m_headerFactory.createTransportHeader("RTP", "AVP", "TCP", "unicast", -1, -1, -1, -1);
                        th.setParameter("interleaved", channelId + "-" + (channelId + 1));
                        response.addHeader(th);
                        // Stays true for the rest of the session and switches sourceDataInternal
                        // to interleaved framing.
                        m_interleaved = true;
                    }

                    // Byte 0 of each medium's 4-byte framing header is fixed here, and
                    // sourceDataInternal fills bytes 1 to 3 for each packet.
                    if (m_interleaved) {
                        //TODO: Find out if this is wrong here
                        m_audioHeaderBuffer = ByteBuffer.allocate(4);
                        m_audioHeaderBuffer.put(0, (byte) 36);
                        m_videoHeaderBuffer = ByteBuffer.allocate(4);
                        m_videoHeaderBuffer.put(0, (byte) 36);
                    }

                } else if (rtspMethod.equals("PLAY")) {

                    // PLAY always reports sequence 0 and RTP time 0, the open range npt=0-, and an
                    // RTCP interval header.
                    response.addHeader(m_headerFactory.createSessionHeader(m_sessionId, m_sessionTimeout));
                    response.addHeader("RTP-Info", "url=" + m_nPlayurl + ";" + "seq=" + 0 + ";" + "rtptime=" + 0);

                    response.addHeader("Range", "npt=0-");

                    response.addHeader("RTCP-Interval", "6000");

                    // Starting play drops any queued packets and the high-water mark, so the
                    // jitter queue begins empty.
                    delayQueue.clear();
                    maxDelayQueueDepth = 0;
                    m_buffering = false;
                    m_rtspState = RtspState.PLAYING;
                    // The listener's start callback waits until the response has been sent in the
                    // finally block.
                    started = true;

                } else if (rtspMethod.equals("PAUSE")) {
                    response.addHeader(m_headerFactory.createSessionHeader(m_sessionId, m_sessionTimeout));
                    // Leaving PLAYING makes sourceDataInternal discard packets; the listener is
                    // told after the state change.
                    m_rtspState = RtspState.PAUSED;
                    m_listener.rtspSessionCommandReceived(this, request);
                    // Reset the expected packet every time play is paused.
                    m_expectedVideoSeqNum = 0;

                } else if (rtspMethod.equals("TEARDOWN")) {
                    // don't send a response

                    sendResponse = false;
                    // The state goes to IDLE so later packets are dropped, but the session itself
                    // is not ended here.
                    m_rtspState = RtspState.IDLE;

                    delayQueue.clear();

                }

                if (!sendResponse) {
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A null response tells the finally block to send a 500 instead.
                response = null;
                Log.d(LOG_TAG, "ServerSession.handleMessage[1]: ", e);
            } finally {
                // done ends true only when a non-error response was sent without exception;
                // otherwise release ends the session.
                if (sendResponse) {

                    try {
                        boolean error = false;
                        if (response == null) {
                            response = m_messageFactory.createResponse(500, request);
                            error = true;
                        }
                        send(response);
                        if (started) {
                            m_listener.rtspSessionStarted(this);
                        }
                        done = !error;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(LOG_TAG, "ServerSession.handleMessage[2]: ", e);
                    }
                    // release the session after an error response or a failed send
                    if (!done) {
                        release();
                    }

                }
            }

        }
        return;
    }


    /**
     * Clears the per-interval counters; the lifetime totals and the expected sequence number are
     * kept.
     */
    public void resetStats() {
        m_nTxPkts = 0;
        m_nTxBytes = 0;
        m_nRxFrames = 0;
        m_nRxPktDropped = 0;
        m_nRxPkts = 0;
        return;
    }


    /**
     * Sets the session description and answers a pending DESCRIBE request.
     */
    @Override
    public void setProperties(Properties props) {
        // Properties are stored first so the replayed DESCRIBE finds them and gets its answer; the
        // pending request is cleared afterwards.
        super.setProperties(props);
        if (m_describeRequest != null) {
            handleMessage(m_describeRequest, null);
            m_describeRequest = null;
        }
    }


    /**
     * FIFO of DelayedBuffer entries waiting out their delay in sourceData; it is emptied on PLAY
     * and TEARDOWN.
     */
    private LinkedList delayQueue;


    /**
     * Largest delayQueue size since the last PLAY, reported only in the jitter log.
     */
    private int maxDelayQueueDepth;


    /**
     * Entry point for outgoing packets. While PLAYING, a packet goes through delayQueue whenever
     * buffering is on or older packets are still queued, so it never overtakes them; with
     * buffering off its delay is 0. After each add, the head is drained in arrival order while its
     * delay has expired. With an empty queue and buffering off, the packet is sent straight
     * through. Outside PLAYING it goes to sourceDataInternal, which only logs it.
     */
    public void sourceData(RTPChannel rtpChannel, ProtocolChannel protocolChannel, ByteBuffer buffer) {
        if (m_rtspState == RtspState.PLAYING) {
            // Lets not buffer if there are no packets in queue
            if (m_buffering || delayQueue.size() > 0) {
                long delayMillis = m_buffering ? m_JitterBufferDurationMs : 0;
                delayQueue.add(new DelayedBuffer(this, rtpChannel, protocolChannel, buffer, delayMillis));

                if (delayQueue.size() > maxDelayQueueDepth) {
                    maxDelayQueueDepth = delayQueue.size();
                }

                DelayedBuffer delayedBuffer;
                delayedBuffer = (DelayedBuffer) delayQueue.peek();
                long currentMillis = System.currentTimeMillis();
                while (delayedBuffer != null && delayedBuffer.isDelayExpir(currentMillis)) {
                    if (m_buffering && doLog)
                        Log.d(LOG_TAG, "ServerSession.sourceData: finished jitterBuffering. maxDelayQueueDepth=" + maxDelayQueueDepth);
                    // The first expired packet ends buffering, so later packets are queued with no
                    // delay until the queue empties.
                    m_buffering = false;
                    delayQueue.poll();
                    sourceDataInternal(delayedBuffer.getChannel(), delayedBuffer.getProtocol(), delayedBuffer.getBuffer());
                    delayedBuffer = (DelayedBuffer) delayQueue.peek();
                }
            } else {
                sourceDataInternal(rtpChannel, protocolChannel, buffer);
            }
        } else {
            sourceDataInternal(rtpChannel, protocolChannel, buffer);
        }
    }


    /**
     * Sends one packet to the client over the transport chosen in SETUP, only in PLAYING. Receive
     * statistics are read first from the unmodified buffer, and sourceSize is taken before
     * sending. The transmit counters are updated only if no exception occurs. Exceptions are
     * caught and logged with the channel, so a failed packet is lost and the caller is not told.
     */
    public void sourceDataInternal(RTPChannel rtpChannel, ProtocolChannel protocolChannel, ByteBuffer buffer) {
        int limit;
        int currentPosition;
        int sourceSize;
        try {

            if ((m_rtspState == RtspState.PLAYING)) {
                UpdateRxStats(rtpChannel, buffer);
                currentPosition = buffer.position();
                limit = buffer.limit();
                sourceSize = limit - currentPosition;

                if (m_interleaved) {

                    if (rtpChannel == RTPChannel.AUDIO) {

                        if (m_disableAudio == false) {

                            // The framing header holds the channel id in byte 1 and the length in
                            // bytes 2 and 3, big-endian, taken from the buffer's limit; a limit of
                            // 1400 writes 0x05 then 0x78. Absolute puts leave the header's
                            // position unchanged.
                            int nn = buffer.limit();

                            m_audioHeaderBuffer.put(2, (byte) (nn >> 8));
                            m_audioHeaderBuffer.put(3, (byte) (nn & 0xFF));

                            // RTP uses the medium's channel id; anything else, including a null
                            // protocol channel, goes on the id plus one.
                            if (protocolChannel != null && protocolChannel == ProtocolChannel.RTP) {

                                m_audioHeaderBuffer.put(1, (byte) AUDIO_CHANNEL_ID);
                            } else {
                                m_audioHeaderBuffer.put(1, (byte) (AUDIO_CHANNEL_ID + 1));
                            }
                            m_sendSocket.send(m_audioHeaderBuffer);
                            m_sendSocket.send(buffer);
                        } else {
                            // With audio disabled the buffer is cleared and not sent, but it still
                            // counts toward m_nTxPkts and m_nTxBytes.
                            buffer.clear();
                        }
                    } else if (rtpChannel == RTPChannel.VIDEO) {

                        int nn = buffer.limit();

                        m_videoHeaderBuffer.put(2, (byte) (nn >> 8));
                        m_videoHeaderBuffer.put(3, (byte) (nn & 0xFF));

                        if (protocolChannel != null && protocolChannel == ProtocolChannel.RTP) {
                            m_videoHeaderBuffer.put(1, (byte) VIDEO_CHANNEL_ID);
                        } else {
                            m_videoHeaderBuffer.put(1, (byte) (VIDEO_CHANNEL_ID + 1));
                        }
                        m_sendSocket.send(m_videoHeaderBuffer);
                        m_sendSocket.send(buffer);
                    } else {

                        // Other channels are written to the connection as they are, with no
                        // framing header.
                        m_sendSocket.send(buffer);
                    }
                } else if (rtpChannel == RTPChannel.AUDIO) {
                    if (m_disableAudio == false) {
                        // For UDP, socket 0 of the pair carries RTP and socket 1 carries
                        // everything else, including a null protocol channel.
                        if (protocolChannel != null && protocolChannel == ProtocolChannel.RTP) {

                            m_audioSocketPair[0].send(buffer);
                        } else {
                            m_audioSocketPair[1].send(buffer);
                        }
                    } else {
                        buffer.clear();
                    }
                } else if (rtpChannel == RTPChannel.VIDEO) {
                    if (protocolChannel != null && protocolChannel == ProtocolChannel.RTP) {
                        m_videoSocketPair[0].send(buffer);
                    } else {
                        m_videoSocketPair[1].send(buffer);
                    }
                } else {

                    // interleaved input: byte 1 is the channel id, payload starts after the 4 byte header
                    ByteBuffer slice = buffer.slice();
                    // The slice's offsets count from the buffer's current position. A medium's
                    // channel id selects socket 0 and the id plus one selects socket 1; with audio
                    // disabled, audio slices are cleared instead.
                    byte channelId = slice.get(1);
                    slice.position(4);
                    if (channelId == (byte) VIDEO_CHANNEL_ID) {
                        m_videoSocketPair[0].send(slice);
                    } else if (channelId == (byte) AUDIO_CHANNEL_ID) {
                        if (m_disableAudio == false) {
                            m_audioSocketPair[0].send(slice);
                        } else {
                            slice.clear();
                        }
                    } else if (channelId == (byte) (VIDEO_CHANNEL_ID + 1)) {
                        m_videoSocketPair[1].send(slice);
                    } else if (channelId == (byte) (AUDIO_CHANNEL_ID + 1)) {
                        if (m_disableAudio == false) {
                            m_audioSocketPair[1].send(slice);
                        } else {
                            slice.clear();
                        }
                    } else {
                        Log.d(LOG_TAG, "ServerSession.sourceData: unknown channel id: " + channelId);
                        // An unknown id goes to the catch below, so the packet is neither sent nor
                        // counted.
                        throw new IOException("Unknown Channel ID");
                    }

                }
                m_nTxPkts++;
                m_nTxBytes = m_nTxBytes + sourceSize;
            } else {
                // Outside PLAYING packets are dropped, and they are logged only until the first
                // video packet has been counted.
                if (m_totalRxPkts == 0) {
                    Log.d(LOG_TAG, "ServerSession.sourceData: ignored data while in state=" + m_rtspState + " buf len=" + buffer.limit());
                }
            }

        } catch (Exception e) {

            // Only the channel is logged; the exception itself is discarded.
            try {
                if (rtpChannel != null) {
                    Log.d(LOG_TAG, "ServerSession.sourceData channel=" + rtpChannel);
                } else {
                    Log.d(LOG_TAG, "ServerSession.sourceData null channel");
                }
            } catch (Exception e1) {
            }
        }
        return;
    }
}
