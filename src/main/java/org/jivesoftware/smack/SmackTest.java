/*
 * Connects to an XMPP server on localhost with encryption required, logs in anonymously,
 * disconnects, then keeps the process alive by sleeping.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class SmackTest
{
   public static void main(String[] args) throws Exception
   {
      ConnectionConfiguration config = new ConnectionConfiguration("localhost");
      config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
      XMPPConnection con = new XMPPTCPConnection(config);
      con.connect();
      con.loginAnonymously();
      con.disconnect();
      con.disconnect();
      System.out.println("logged in");
      con.disconnect();
      // 50,000,000 ms is about 13.9 hours.
      Thread.sleep(50000000L);
   }

}
