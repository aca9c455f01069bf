package seldanex.sync.ui;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Mail host for trying mail sync by hand: GreenMail, IMAPS 3993 and SMTPS 3465 on 127.0.0.1, user me@localhost / secret1. */
public class MailHost {
	public static void main(String[] args) throws Exception {
		GreenMail mail = new GreenMail(ServerSetupTest.SMTPS_IMAPS);
		mail.start();
		mail.setUser("me@localhost", "me@localhost", "secret1");
		Thread.currentThread().join();
	}
}
