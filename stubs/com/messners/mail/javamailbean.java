/*
 * Stand-in for com.messners.mail.javamailbean, an outside mail bean no package registry serves.
 * It carries only the members MailSession calls and sends through JavaMail: a text message, with
 * the named file attached when one is given. The SMTP port is JavaMail's mail.smtp.port system
 * property (25 when unset).
 */
package com.messners.mail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class javamailbean {

	public boolean sendmail(String host, String from, String to, String subject, String content,
			String attachFile) throws Exception {
		Properties prop = new Properties(System.getProperties());
		prop.put("mail.smtp.host", host);
		MimeMessage message = new MimeMessage(Session.getInstance(prop));
		message.setFrom(new InternetAddress(from));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject);
		if (attachFile == null) {
			message.setText(content);
		} else {
			MimeMultipart mp = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(content);
			mp.addBodyPart(text);
			MimeBodyPart file = new MimeBodyPart();
			file.attachFile(attachFile);
			mp.addBodyPart(file);
			message.setContent(mp);
		}
		Transport.send(message);
		return true;
	}

	public boolean sendmail(String host, String from, String to, String subject, String content)
			throws Exception {
		return sendmail(host, from, to, subject, content, null);
	}
}
