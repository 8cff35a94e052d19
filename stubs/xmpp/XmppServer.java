// Stand-in XMPP server: one client at a time on localhost:5222.
package xmpp;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.net.ssl.*;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class XmppServer {

	// One-time tokens, as USER=TOKEN.
	private static final Set<String> TOKENS = new HashSet<>();

	private static int streams;

	public static void main(String[] args) throws Exception {
		Collections.addAll(TOKENS, args);
		ServerSocket server = new ServerSocket(5222, 50, InetAddress.getByName("localhost"));
		new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept()) {
					serve(socket, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static void serve(Socket socket, String user) throws Exception {
		XmlPullParser parser = PacketParserUtils.newXmppParser();
		parser.setInput(socket.getInputStream(), "UTF-8");
		PrintStream out = new PrintStream(socket.getOutputStream(), false, "UTF-8");
		String id = "s" + ++streams, iq = null;
		for (int event; (event = parser.next()) != XmlPullParser.END_TAG || !parser.getName().equals("stream");) {
			String name = event == XmlPullParser.START_TAG ? parser.getName() : "";
			if (name.equals("stream")) {
				out.print("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='" + id + "' version='1.0'><stream:features>"
						+ (!(socket instanceof SSLSocket) ? "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>"
						: user == null ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>ANONYMOUS</mechanism><mechanism>TOKEN</mechanism></mechanisms>"
						: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>") + "</stream:features>");
			} else if (name.equals("starttls")) {
				out.print("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
				serve(SSLContext.getDefault().getSocketFactory().createSocket(socket, null, true), null);
				return;
			} else if (name.equals("auth")) {
				if (parser.getAttributeValue(null, "mechanism").equals("ANONYMOUS")) {
					user = id;
				} else {
					parser.nextTag();
					String username = parser.nextText();
					parser.nextTag();
					user = TOKENS.remove(username + "=" + parser.nextText()) ? username : null;
				}
				out.print(user == null ? "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>" : "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
				if (user != null) {
					serve(socket, user);
					return;
				}
			} else if (name.equals("iq")) {
				iq = parser.getAttributeValue(null, "id");
			} else if (name.equals("bind")) {
				out.print("<iq type='result' id='" + iq + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + user + "@localhost/" + id + "</jid></bind></iq>");
			}
		}
	}
}
