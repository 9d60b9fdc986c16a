/*
 * Talks to an SMS gateway over one TCP connection that the constructor opens and that stays open
 * until close. Each sendMessage writes one text line built by compose, then reads a single status
 * byte. Status values 1, 2, 3, 4 and 6, and -1 for end of stream, raise exceptions with fixed
 * messages; any other value returns normally. All calls share the socket and its streams without
 * synchronization, so sends on one instance must not overlap and must come before close.
 */
package com.garnonia.pafa.messaging;

import java.io.DataInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;

/**
 * 整体和底层使用Socket通信方式
 */
public class SmsSession {

    private Socket   socket = null;

    private PrintWriter       pw     = null;
    private DataInputStream d_in   = null;

    private String   s_sms_server_ip = "";
    private int      l_sms_server_port = 0;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");


    /**
     * Any connection failure is rethrown as a plain Exception carrying only the original's text,
     * not the original as a cause.
     */
    public SmsSession(String server_ip, int server_port) throws Exception {
        try{
            s_sms_server_ip = server_ip;
            l_sms_server_port = server_port;

            socket = new Socket(s_sms_server_ip, l_sms_server_port);
            pw = new PrintWriter(socket.getOutputStream());
            d_in   = new DataInputStream(socket.getInputStream());
        }catch ( Exception ex){
            throw new Exception("Cann't connect to sms server the exception is:"+ex.toString());
        }
    }

    /**
     * @param mobile String
     * @param content String
     * @throws Exception
     */
    public void sendMessage (String mobile, String content) throws Exception {
        // Stays 0 if compose returns null; nothing is then sent and the method returns normally.
        int l_rst = 0;

        String s_outString = compose(mobile, content);

        if (  s_outString != null ){
            pw.println(s_outString);
            pw.flush();
            // Reads exactly one byte, giving 0 to 255, or -1 when the gateway has closed the
            // stream.
            l_rst = d_in.read();
        }

        // Example: a reply byte of 4 raises the busy-centre or full-inbox error, while 0 or 5
        // falls through without error.
        switch ( l_rst ) {
            case 1 : throw new Exception ("消息来源IP不合法");
			case 2 : throw new Exception ("发送包格式错误");
            case 3 : throw new Exception ("sms gateway 未启动");
            case 4 : throw new Exception ("移动SMS中心繁忙或用户手机收件箱已满");
			case 6 : throw new Exception ("手机号码目前不支持");
            case -1 : throw new Exception ("SMS APP连接错误!");

        }

    }


    /**
     * Produces the literal word null, then the mobile and the content, joined by commas; mobile
     * 123 with content hi gives "null,123,hi".
     */
    private String compose (String s_mobile, String s_content) {
      StringBuffer sb = new StringBuffer();
       try {
            sb.append("null");
            sb.append(",");
            sb.append(s_mobile);
            sb.append(",");
            sb.append(s_content);
            return sb.toString();
        } catch ( Exception ex ) {
            return null;
        }

	 }

    /**
     * Closing the socket also closes its input stream. Each close has its own catch, so the socket
     * is still closed if closing the writer throws.
     */
    public void close () {
      try{
          pw.close();
      }catch (Exception ex ){}
      try{
        socket.close();
      } catch (Exception ex ){}
    }

}
