/*
 * Starts an XMPP server on localhost once for the class, seeded with the single argument
 * "bob=t<&k". It then checks two login paths. SmackTest.main must print "logged in". A TOKEN SASL
 * login as bob must succeed on the first connection and be refused on the second.
 */
package org.jivesoftware.smack;

import static org.junit.Assert.*;

import java.io.*;
import org.jivesoftware.smack.sasl.*;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.*;
import xmpp.XmppServer;

public class LoginTest {

	@BeforeClass
	public static void startServer() throws Exception {
		XmppServer.main(new String[] {"bob=t<&k"});
	}

	@Test(timeout = 60000)
	public void smackTestLogsIn() throws Exception {
		PrintStream console = System.out;
		// Only println(String) is overridden, so the first line printed becomes an exception whose
		// message the assertion reads.
		System.setOut(new PrintStream(console) {
			public void println(String line) {
				throw new IllegalStateException(line);
			}
		});
		try {
			assertEquals("logged in", assertThrows(IllegalStateException.class, () -> SmackTest.main(null)).getMessage());
		} finally {
			// Restored in finally so later tests print normally even if the assertion fails.
			System.setOut(console);
		}
	}

	@Test
	public void tokenLogsInOnce() throws Exception {
		SASLAuthentication.registerSASLMechanism("TOKEN", HwOTTTokenMechanism.class);
		// The mechanism registry is static, so putting TOKEN first in the preference order also
		// affects later connections in this JVM.
		SASLAuthentication.supportSASLMechanism("TOKEN", 0);
		XMPPTCPConnection connection = new XMPPTCPConnection("localhost");
		connection.connect();
		connection.login("bob", "t<&k");
		assertTrue(connection.getUser().startsWith("bob@localhost/"));
		connection.disconnect();
		XMPPTCPConnection again = new XMPPTCPConnection("localhost");
		again.connect();
		// The same credentials on a fresh connection must now be refused, which shows the token is
		// accepted only once.
		assertThrows(SASLErrorException.class, () -> again.login("bob", "t<&k"));
		again.disconnect();
	}
}
