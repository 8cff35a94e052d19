package org.jivesoftware.smack;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.*;
import xmpp.XmppServer;

public class LoginTest {

	@BeforeClass
	public static void startServer() throws Exception {
		XmppServer.main(new String[] {});
	}

	@Test(timeout = 60000)
	public void smackTestLogsIn() throws Exception {
		PrintStream console = System.out;
		System.setOut(new PrintStream(console) {
			public void println(String line) {
				throw new IllegalStateException(line);
			}
		});
		try {
			assertEquals("logged in", assertThrows(IllegalStateException.class, () -> SmackTest.main(null)).getMessage());
		} finally {
			System.setOut(console);
		}
	}
}
