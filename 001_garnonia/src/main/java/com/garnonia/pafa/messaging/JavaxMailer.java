/*
 * Sends HTML mail with optional file attachments through the JavaMail API. Each send builds a
 * fresh MimeMessage in createMessage: one HTML body part, then one part per attachment path. The
 * message is then handed to Transport.send, which uses the settings of the Session held by this
 * instance. The charset in _sEncoding labels both the HTML part and the encoded attachment names.
 * Address and JavaMail failures are rewrapped as MailException, and the single-recipient overloads
 * route through the array version and return true whenever nothing is thrown.
 */
package com.garnonia.pafa.messaging;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class JavaxMailer extends MailSession {

	/**
	 * Either built from the host alone or supplied by the caller; it is not replaced after
	 * construction.
	 */
	Session _session = null;
	String _sEncoding = null;

    /**
     * The session's only property is the SMTP host, so the port and other settings come from
     * JavaMail defaults. MailSession's package-private no-argument constructor runs implicitly,
     * leaving the inherited mail bean null.
     */
    public JavaxMailer(String sSMTPIP) {
        Properties prop = new Properties();
        prop.put("mail.smtp.host", sSMTPIP);
        _session = Session.getInstance(prop);
        setEncoding("GB2312");
	}

	public void setEncoding(String sEncoding) {
		_sEncoding = sEncoding;
	}

	public String getEncoding() {
		return _sEncoding;
	}

	/**
	 * Rejects a null session or encoding with NullPointerException; the session is checked first.
	 */
	public JavaxMailer(Session session, String sEncoding) {

		if(session == null)
			throw new NullPointerException("Session is null");
		else
			_session = session;

		if(sEncoding != null) {
			_sEncoding = sEncoding;
		} else {
			throw new NullPointerException("Encoding is null");
		}

	}

	public JavaxMailer(Session session) {
		this(session, "GB2312");
	}


    /**
     * Static and package-private, so a message can be built without sending it.
     */
    static Message createMessage(Session session, String sEncoding,
					 String sFrom, String[] sTo,
					 String sSubject, String sContent,
					 String[] sFileName)
			throws MailException {
        MimeMessage       message     = new MimeMessage(session);

		InternetAddress from = null;
		InternetAddress[] to = null;

		// Declared outside the loops so the catch block can name the failing recipient: if the
		// second of three addresses fails to parse, i is 1 and sTo[1] is reported.
		int i = 0;

		try {
			from = new InternetAddress(sFrom);
		} catch(AddressException ex) {
			throw new MailException(sFrom, ex);
		}

		if(sTo != null) {
			try {
				to = new InternetAddress[sTo.length];
				for(i = 0; i < sTo.length; i++) {
					to[i] = new InternetAddress(sTo[i]);
				}
			} catch(AddressException ex) {
				throw new MailException(sTo[i], ex);
			}
		} else {
				throw new MailException("receivers is null");
		}


		try {
			message.setFrom(from);
			message.addRecipients(Message.RecipientType.TO, to);
			message.setHeader("Content-Type", "text/html;charset=" + sEncoding);
			message.setSentDate(new Date());
			message.setSubject(sSubject);

			//设置邮件体
			Multipart mp = new MimeMultipart();
			//邮件体的文字部分
			MimeBodyPart mbpContent = new MimeBodyPart();
			mbpContent.setContent(sContent, "text/html;charset=" + sEncoding);
			mp.addBodyPart(mbpContent);
			//加入附加文件
			if((sFileName != null) && (sFileName.length > 0)) {
				// A null or empty list adds no parts, leaving a multipart with only the HTML body.
				for(i = 0; i < sFileName.length; i++) {
					MimeBodyPart mbp = new MimeBodyPart();
					FileDataSource fds = new FileDataSource(sFileName[i]);
					mbp.setDataHandler(new DataHandler(fds));
					mbp.setFileName(fds.getName());
					mp.addBodyPart(mbp);
					// The name is set twice: first plain, then replaced by the RFC 2047 encoded
					// form in the chosen charset, so non-ASCII file names survive in the headers.
					mbp.setFileName(MimeUtility.encodeWord(fds.getName(), sEncoding, null));
				}
			}
			//附加体内容设置到 message
			message.setContent(mp);


		} catch(MessagingException ex) {
				throw new MailException(ex);

		} catch(UnsupportedEncodingException ex) {
			throw new MailException(ex);

		}

		return message;

	}

      public boolean sendMessage(String sFrom, String sTo, String sSubject,
			   String sContent, String sAttachFile)
        throws MailException {
		// Overrides the base class's bean-based version; the single path becomes a one-element
		// attachment array.
		sendMessage(sFrom, new String[] { sTo }, sSubject, sContent,
				new String[] { sAttachFile });
		return true;
	}


      public boolean sendMessage(String sFrom, String sTo, String sSubject,
			   String sContent )
	throws MailException {
		// Passes an empty attachment array, so the message carries only its HTML part.
		sendMessage(sFrom, new String[] { sTo }, sSubject, sContent,new String[0]);
		return true;
	}


    /**
     * 实际发送邮件的函数
     * @param sFrom String
     * @param sTo String[]
     * @param sSubject String
     * @param sContent String
     * @param sAttachFile String[]
     * @throws MailException
     */
    public void sendMessage(String sFrom, String[] sTo, String sSubject,
			   String sContent, String[] sAttachFile)
		throws  MailException {

            try {
			Message message = createMessage(_session, _sEncoding,
									sFrom, sTo, sSubject, sContent,
									sAttachFile);
			// Transport.send saves the message and connects using the session's properties.
			Transport.send(message);

		} catch(MessagingException ex) {
				throw new MailException(ex);

		}
	}

	  /**
	   * Nothing to release, since Transport.send opens and closes its connection within each call.
	   */
	  public void close() {
	  }

    /**
     * Demo that sends test messages through a fixed SMTP host, in the multi-recipient, plain and
     * single-attachment forms.
     */
    public static void main(String[] args) throws Exception{
        JavaxMailer jm = new JavaxMailer("10.18.111.3");

        jm.sendMessage("user@mail.example", new String[]{"user@mail.example", "user@mail.example"}, "test",
                       "<html><body><b>test</b></body></html>", new String[] {"d:\\work\\sample.html"});
		jm.sendMessage("user@mail.example","user@mail.example","test","<html><body><b>test</b></body></html>");
		jm.sendMessage("user@mail.example", "user@mail.example", "test",
		                       "<html><body><b>test</b></body></html>", "d:/image/1.tif");

    }

}
