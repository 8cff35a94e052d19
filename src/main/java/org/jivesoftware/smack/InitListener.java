/*
 * Declares two callbacks: a no-argument connection signal and an XMPPException handoff.
 */
package org.jivesoftware.smack;

public interface InitListener {

	void connected();

	void notifyInitException(XMPPException exception);
	
}
