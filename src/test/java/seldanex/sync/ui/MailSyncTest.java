package seldanex.sync.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import seldanex.App;
import seldanex.TestApp;
import seldanex.event.SyncEvent;

/** The mail sync window against GreenMail's IMAPS and SMTPS on 127.0.0.1. */
public class MailSyncTest {
	/**
	 * Shared by all tests of the class, so its mailboxes carry over from test to test unless
	 * purged.
	 */
	static GreenMail mail;

	@BeforeAll
	public static void startMail() throws Exception {
		// GreenMail's certificate is self-signed: the test JVM trusts it.
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] c, String a) {}
			public void checkServerTrusted(X509Certificate[] c, String a) {}
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		} }, null);
		// The default is set before the server and the app start, and it stays in force for the
		// rest of the JVM, so later test classes in the same run share it.
		SSLContext.setDefault(context);
		mail = new GreenMail(ServerSetupTest.SMTPS_IMAPS);
		mail.start();
		mail.setUser("me@localhost", "me@localhost", "secret1");
		TestApp.start();
	}

	@AfterAll
	public static void stopMail() {
		mail.stop();
	}

	/**
	 * Builds a new SyncFrame on the EDT, kept in a one-slot array because a lambda cannot assign a
	 * local. It then types the mailbox user, the given password and the GreenMail IMAPS and SMTPS
	 * ports into the frame's config panel. Nothing is saved, so callers call saveConfig whenever
	 * the program itself must use these values.
	 */
	SyncConfigPanel fill(String password) throws Exception {
		SyncFrame[] frame = new SyncFrame[1];
		TestApp.onEdt(() -> frame[0] = new SyncFrame());
		SyncConfigPanel panel = frame[0].getSyncConfigPanel();
		TestApp.onEdt(() -> {
			panel.emailField.setText("me@localhost");
			panel.passwordField.setText(password);
			panel.imapHostField.setText("127.0.0.1");
			panel.imapPortField.setText("" + ServerSetupTest.IMAPS.getPort());
			panel.smtpHostField.setText("127.0.0.1");
			panel.smtpPortField.setText("" + ServerSetupTest.SMTPS.getPort());
		});
		return panel;
	}

	@Test
	public void testButtonLogsInAndMailsSelf() throws Exception {
		SyncConfigPanel panel = fill("secret1");
		// Called from the test thread, with the log read right after it and no wait, so login and
		// sending must be over when it returns.
		panel.sendTest();
		String log = panel.syncDialog.getSyncPanel().logArea.getText();
		// Both the IMAP login line and the test-mail success line must appear; the whole log is
		// the failure message.
		assertTrue(log.contains("登录IMAP服务器成功") && log.contains("发送测试邮件成功"), log);
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		assertTrue(mail.getReceivedMessages()[0].getSubject().startsWith("fs_email_test_"));
	}

	@Test
	public void wrongPasswordShowsTheError() throws Exception {
		SyncConfigPanel panel = fill("wrong");
		panel.sendTest();
		String log = panel.syncDialog.getSyncPanel().logArea.getText();
		// A failed IMAP login must stop the test before the test mail is even started, so no
		// sending line is logged.
		assertTrue(log.contains("登录IMAP服务器失败") && !log.contains("正在发送测试邮件"), log);
	}

	@Test
	public void settingsSurviveARestart() throws Exception {
		SyncConfigPanel panel = fill("secret1");
		// The saved values must survive App's restart and show up in its sync config.
		TestApp.onEdt(panel::saveConfig);
		TestApp.restart();
		assertEquals("secret1", App.getInstance().getSyncConfig().getAuthPassword());
		assertEquals(ServerSetupTest.SMTPS.getPort(), App.getInstance().getSyncConfig().getSmtpPort());
		// This panel starts with the password "x"; loadConfig must overwrite it and the host with
		// the saved values.
		SyncConfigPanel again = fill("x");
		TestApp.onEdt(again::loadConfig);
		assertEquals("127.0.0.1", again.imapHostField.getText());
		assertEquals(App.getInstance().getSyncConfig().getPassword(), new String(again.passwordField.getPassword()));
	}

	@Test
	public void logCapsClearsAndSyncButtonFollowsTheSync() throws Exception {
		// A panel made by the test rather than the program's frame; the button checks below show
		// that it still follows sync events fired through App.
		SyncPanel log = new SyncPanel();
		for (int i = 0; i < 1005; i++) {
			log.log("line " + i);
		}
		// 1005 lines are logged. A JTextArea whose text ends in a newline counts one extra empty
		// line, so at most 1001 means at most 1000 lines kept, with the oldest dropped and the
		// newest still last.
		assertTrue(log.logArea.getLineCount() <= 1001);
		assertTrue(log.logArea.getText().endsWith("line 1004\n") && !log.logArea.getText().startsWith("line 0\n"));
		// SYNC_STARTED disables the sync button and SYNC_FINISHED enables it again.
		App.getInstance().fireSyncEvent(new SyncEvent(SyncEvent.SYNC_STARTED));
		assertFalse(log.syncButton.isEnabled());
		App.getInstance().fireSyncEvent(new SyncEvent(SyncEvent.SYNC_FINISHED));
		assertTrue(log.syncButton.isEnabled());
	}

	/** Clicks the button of the program's mail sync log panel with this text. */
	static void click(String text) throws Exception {
		SyncPanel panel = App.getInstance().getMailSyncFrame().getSyncPanel();
		TestApp.onEdt(() -> {
			// Only the panel's direct children are searched, and every button with that text gets
			// clicked.
			for (java.awt.Component c : panel.getComponents()) {
				if (c instanceof javax.swing.JButton && text.equals(((javax.swing.JButton) c).getText())) {
					((javax.swing.JButton) c).doClick();
				}
			}
		});
	}

	/**
	 * The log of the program's own mail sync frame, which both the click helper's buttons and
	 * syncMail write to.
	 */
	static String log() {
		return App.getInstance().getMailSyncFrame().getSyncPanel().logArea.getText();
	}

	@Test
	public void sentSyncMailIsAppliedBySyncButtonOnceAcrossARestart() throws Exception {
		// Begins with empty mailboxes and a fresh app holding one saved connection named after the
		// file the sync later writes.
		mail.purgeEmailFromAllMailboxes();
		TestApp.start();
		TestApp.saveConnection("mailed", 1, "pw");
		// With a wrong password saved, sending the sync mail fails with
		// AuthenticationFailedException, and a sync fails to connect to IMAP.
		TestApp.onEdt(fill("wrong")::saveConfig);
		click("发送同步邮件");
		assertTrue(TestApp.waitFor(() -> log().contains("AuthenticationFailedException"), 10000), log());
		// a sync that cannot log in ends too, so its button comes back
		click("立即同步");
		assertTrue(TestApp.waitFor(() -> log().contains("连接IMAP服务器失败"), 10000), log());
		assertTrue(TestApp.waitFor(() -> App.getInstance().getMailSyncFrame().getSyncPanel().syncButton.isEnabled(), 5000));
		// With the right password saved, the sync mail is sent. The sync below then has to read it
		// back from the server.
		TestApp.onEdt(fill("secret1")::saveConfig);
		click("发送同步邮件");
		assertTrue(TestApp.waitFor(() -> log().contains("发送同步邮件成功"), 10000), log());

		// A second fresh start, with the mail still on the server and the settings saved again.
		// Pressing the sync button must now write mailed.json into the config root.
		TestApp.start();
		TestApp.onEdt(fill("secret1")::saveConfig);
		java.io.File applied = new java.io.File(App.getInstance().getConfigManager().getRootDir(), "mailed.json");
		click("立即同步");
		assertTrue(TestApp.waitFor(applied::exists, 10000), log());
		// Waits until the button is back, so the sync has ended before the file is deleted and the
		// app restarted.
		assertTrue(TestApp.waitFor(() -> App.getInstance().getMailSyncFrame().getSyncPanel().syncButton.isEnabled(), 10000));
		assertTrue(applied.delete());
		TestApp.restart();
		// syncMail is called directly and the log is read right away. It must log in yet not
		// recreate mailed.json, so a mail applied once is not applied again after a restart.
		App.getInstance().syncMail();
		assertTrue(log().contains("登录IMAP服务器成功"), log());
		assertFalse(applied.exists());
		// Leaves the mailboxes empty for the tests that count received mail.
		mail.purgeEmailFromAllMailboxes();
	}

	@Test
	public void inlinePartWithoutFileNameDoesNotStopTheSyncAttachment() throws Exception {
		mail.purgeEmailFromAllMailboxes();
		TestApp.start();
		TestApp.saveConnection("inlined", 1, "pw");
		TestApp.onEdt(fill("secret1")::saveConfig);
		click("发送同步邮件");
		// Waits for the sync mail itself so it can be rebuilt.
		assertTrue(mail.waitForIncomingEmail(10000, 1), log());
		javax.mail.internet.MimeMessage sent = mail.getReceivedMessages()[0];
		// The sent mail's first body part, which this test treats as the sync attachment.
		javax.mail.BodyPart zip = ((javax.mail.Multipart) sent.getContent()).getBodyPart(0);
		javax.mail.internet.MimeBodyPart note = new javax.mail.internet.MimeBodyPart();
		note.setText("note");
		note.setDisposition(javax.mail.Part.INLINE);
		// A copy of the sent message whose body becomes an inline text part with no file name,
		// followed by that attachment, so the attachment is no longer first. saveChanges brings
		// the headers in line with the new content.
		javax.mail.internet.MimeMessage both = new javax.mail.internet.MimeMessage(sent);
		both.setContent(new javax.mail.internet.MimeMultipart(note, zip));
		both.saveChanges();
		// Purged before the direct delivery, so the rebuilt message is the only one in the
		// mailbox.
		mail.purgeEmailFromAllMailboxes();
		mail.getUserManager().getUser("me@localhost").deliver(both);

		TestApp.start();
		TestApp.onEdt(fill("secret1")::saveConfig);
		java.io.File applied = new java.io.File(App.getInstance().getConfigManager().getRootDir(), "inlined.json");
		// After a fresh start, the sync must still find the attachment behind the inline part and
		// write inlined.json.
		App.getInstance().syncMail();
		assertTrue(applied.exists(), log());
		mail.purgeEmailFromAllMailboxes();
	}
}
