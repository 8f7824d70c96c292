/*
 * Base WebSocket protocol draft whose handshake and frame hooks do nothing by default, leaving
 * subclasses to override what they need. It adds two concrete behaviours: answering a ping by
 * sending a pong built from that frame, and producing a cross-domain policy string for the
 * socket's local port.
 */
package com.mixpanel.android.websocket;

import com.mixpanel.android.websocket.drafts.HandshakeData;
import com.mixpanel.android.websocket.exceptions.InvalidHandshakeException;
import com.mixpanel.android.websocket.exceptions.NotYetConnectedException;
import com.mixpanel.android.websocket.framing.Framedata;
import com.mixpanel.android.websocket.framing.PongFrame;
import com.mixpanel.android.websocket.handshake.ClientHandshake;
import com.mixpanel.android.websocket.handshake.HandshakeBuilder;
import com.mixpanel.android.websocket.handshake.HandshakeImpl;
import com.mixpanel.android.websocket.handshake.ServerHandshake;

import java.net.InetSocketAddress;

public abstract class Draft implements Protocol {
  public void processFrame( WebSocket webSocket, Framedata frame ) { }
  public void processServerHandshake( WebSocket webSocket, ClientHandshake request, ServerHandshake response ) throws InvalidHandshakeException { }
  public void processClientHandshake( WebSocket webSocket, ClientHandshake request ) throws InvalidHandshakeException { }
  /**
   * Default server acceptance ignores the request and returns a new, empty handshake builder.
   */
  public HandshakeBuilder acceptHandshakeAsServer( WebSocket webSocket, HandshakeData draft, ClientHandshake request ) throws InvalidHandshakeException { return new HandshakeImpl(); }

  public void respondToPing( WebSocket webSocket, Framedata openHandshake ) {
    PongFrame pong = new PongFrame( openHandshake );
    pong.setOpcode( Framedata.Opcode.PONG );
    webSocket.send( pong );
  }

  public String getFlashPolicy( WebSocket webSocket ) throws InvalidHandshakeException {
    InetSocketAddress adr = webSocket.getLocalSocketAddress();
    // An unbound socket has no port to put in the policy, so the method fails immediately.
    if ( null == adr )
      throw new NotYetConnectedException( "socket not bound" );
    StringBuffer sb = new StringBuffer( 90 );
    sb.append( "<cross-domain-policy><allow-access-from domain=\"*\" to-ports=\"" );
    sb.append( adr.getPort() );
    // The reply ends with a NUL character after the closing tag, e.g. a socket on port 8080 yields
    // ...to-ports="8080" /></cross-domain-policy> followed by NUL.
    sb.append( "\" /></cross-domain-policy>\0" );
    return sb.toString();
  }
}
