/*
 * Sends mail through the javamailbean helper, passing the stored SMTP server address on every
 * call. JavaxMailer extends this class and replaces both send methods and close.
 */
package com.garnonia.pafa.messaging;

import com.messners.mail.javamailbean;

public class MailSession {
	   private javamailbean  mailbean = null;
	   private String s_mail_smtp_server_ip = null;

	/**
	 * Package-private and leaves both fields null. JavaxMailer calls it and overrides both send
	 * methods, so it never reaches the null bean.
	 */
	MailSession() {
	   }

	   public MailSession(String mail_smtp_server_ip) {
	       s_mail_smtp_server_ip = mail_smtp_server_ip;
		   mailbean  = new javamailbean();
	   }


	   public boolean sendMessage(String sender, String receiver, String subject, String content, String attachFile) throws Exception {
		       boolean    b_rst = mailbean.sendmail(s_mail_smtp_server_ip, sender, receiver, subject, content, attachFile);
		       return b_rst;
	   }


	   public boolean sendMessage(String sender, String receiver, String subject, String content) throws Exception {
		        boolean    b_rst = mailbean.sendmail(s_mail_smtp_server_ip, sender, receiver, subject, content);
		        return b_rst;
	   }


		 /**
		  * Drops the bean; the base send methods have no bean to use after this.
		  */
		 public void close() {
			  try {
				  mailbean = null;
			  } catch(Exception ex) {
			  }
	   }

}
