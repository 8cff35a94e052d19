/*
 * Implements a SASL mechanism named "TOKEN" that authenticates by sending the username and a token
 * in one custom auth element. authenticate stores the credentials in inherited fields, then passes
 * an AuthMechanism packet to the SASLAuthentication given at construction, which sends it.
 * AuthMechanism holds the three values and turns them into XML in toXML.
 */
package org.jivesoftware.smack.sasl;

import java.io.IOException;

import javax.security.sasl.SaslException;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class HwOTTTokenMechanism extends SASLMechanism {


    public HwOTTTokenMechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);

    }

    protected String getName() {
        return "TOKEN";
    }

    public void authenticate(String username, String host, String serviceName, String password) throws IOException, SaslException, SmackException.NotConnectedException {
        this.authenticationId = username;
        this.password = password;
        this.hostname = host;

        // The password argument becomes the token text.
        this.getSASLAuthentication().send(new AuthMechanism(this.getName(), username, password));
    }

    public static class AuthMechanism extends Packet {
        private final String name;
        private final String userName;
        private final String authenticationText;

        public AuthMechanism(String name, String userName, String authenticationText) {
            this.name = name;
            this.userName = userName;
            this.authenticationText = authenticationText;
        }

        public String toXML() {
            StringBuilder stanza = new StringBuilder();
            // The mechanism name is appended without escaping, while the username and token below
            // go through StringUtils.escapeForXML.
            stanza.append("<auth mechanism=\"").append(this.name);
            // The element uses the urn:xmpp:sm:hw_ext namespace, not the standard SASL namespace.
            stanza.append("\" xmlns=\"urn:xmpp:sm:hw_ext\">");
            stanza.append("<username>").append(StringUtils.escapeForXML(this.userName)).append("</username>");
            stanza.append("<token>").append(StringUtils.escapeForXML(this.authenticationText)).append("</token>");
            stanza.append("</auth>");
            return stanza.toString();
        }
    }
}
