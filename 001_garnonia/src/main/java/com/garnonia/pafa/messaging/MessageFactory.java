/*
 * Hands out new SMS and mail sessions built from static server settings. setSmsconfig and
 * setMailconfig change those settings for every later caller in the JVM. Nothing is cached, so
 * each call builds a fresh session.
 */
package com.garnonia.pafa.messaging;

public class MessageFactory {

	private static String s_sms_server_ip = "10.2.1.194";
    private static int    l_sms_server_port = 9000;
    private static String s_mail_smtp_server_ip = "192.168.10.58";
    private static String s_mail_smtp_server_port = "25";


	public static void setSmsconfig(String s_ip,int l_port){
		s_sms_server_ip = s_ip;
		l_sms_server_port = l_port;
	}

	public static void setMailconfig(String s_ip,String s_port){
		s_mail_smtp_server_ip = s_ip;
		s_mail_smtp_server_port = s_port;
	}

    public MessageFactory() {
     }


	 /**
	  * Opens a socket at once, because SmsSession connects in its constructor; a connection
	  * failure surfaces here as an Exception.
	  */
	 public static SmsSession getSmsSession() throws Exception {
		 SmsSession smssession = new SmsSession(s_sms_server_ip, l_sms_server_port);
		 return smssession;
	 }

	 public static SmsSession getSmsSession(String server_ip, int server_port) throws Exception {
		 SmsSession smssession = new SmsSession(server_ip, server_port);
		 return smssession;
	 }

	 /**
	  * Each call returns a new MailSession bound to the IP configured at that moment; the port
	  * goes to the mail bean as JavaMail's mail.smtp.port.
	  */
	 public static MailSession getMailSession() {
	       System.setProperty("mail.smtp.port", s_mail_smtp_server_port);
	       return new MailSession(s_mail_smtp_server_ip);
       }

	 /**
	  * Leaves the mail.smtp.port system property as it stands, so the port is whatever an earlier
	  * getMailSession call or other code set.
	  */
	 public static MailSession getMailSession(String mail_server_ip) {
	      return new MailSession(mail_server_ip);
       }


}
