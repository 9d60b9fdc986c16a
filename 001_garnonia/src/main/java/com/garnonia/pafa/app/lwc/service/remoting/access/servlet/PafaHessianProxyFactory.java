/*
 * Extends the Hessian client factory so each connection it opens carries the caller's credentials
 * and any cookie held for the URL. openConnection builds a username/password message, fetching the
 * password through an external credential lookup when only a user name is configured. It encrypts
 * the message and sets it as the ENCRYPTMESSAGE header that the server-side servlet decrypts.
 * create builds the client proxy, whose calls are handled by PafaHessianProxy bound to this
 * factory.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianRemoteObject;
import com.garnonia.pafa.app.lwc.core.util.SecurityUtil;
import com.garnonia.pafa.app.lwc.service.remoting.access.servlet.memorycookiehandler.MemoryCookieHandler;
import com.garnonia.pafa.util.CyberArkUtil;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.CookieHandler;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * 对hessianProxyFactory进行简单扩充，主要实现向服务器端传递安全校验
 * 的必要信息（用户密码）。
 */
public class PafaHessianProxyFactory extends HessianProxyFactory{

	private String v_user;
	private String v_password;
	/**
	 * These three settings are used only when a user name is set and no password is.
	 */
	private String cyberArkCredFilePath;
	private String cyberArkSafe;
	private String cyberArkFolder;

	public String getCyberArkCredFilePath() {
        return cyberArkCredFilePath;
    }

    public void setCyberArkCredFilePath(String cyberArkCredFilePath) {
        this.cyberArkCredFilePath = cyberArkCredFilePath;
    }

    public String getCyberArkSafe() {
        return cyberArkSafe;
    }

    public void setCyberArkSafe(String cyberArkSafe) {
        this.cyberArkSafe = cyberArkSafe;
    }

    public String getCyberArkFolder() {
        return cyberArkFolder;
    }

    public void setCyberArkFolder(String cyberArkFolder) {
        this.cyberArkFolder = cyberArkFolder;
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
		URLConnection conn = super.openConnection(url);

		String message = getUsernameAndPassword();

		// If no process-wide cookie handler exists, an in-memory one is installed as the default;
		// this affects every URL connection in the JVM.
		CookieHandler cookieHandler =CookieHandler.getDefault();
		if(cookieHandler == null){
			CookieHandler.setDefault(new MemoryCookieHandler());
			 cookieHandler =CookieHandler.getDefault();
		}
		try {
			Map map = cookieHandler.get(new URI(url.toString()),new HashMap());
			List list = (List)map.get("Cookie");
			// Only the first Cookie value for the URL is copied onto the request, letting the
			// server find the session that holds its cached signature.
			if(list !=null && list.size()>=1){
				String cookie = (String)list.get(0);
				conn.setRequestProperty("Cookie", cookie);
			}
		} catch (URISyntaxException e) {
			throw new RuntimeException("不合法的URI。详细信息为:"+e);
		}

		// The key must be derived the same way as the servlet's, or the server cannot decrypt the
		// header.
		SecretKey key = SecurityUtil.generateSecretKey("<SECRET_KEY>");

		String encryptMessage = SecurityUtil.encryptMessage(message,key);

		//向服务器传递加密后的用户密码
		conn.setRequestProperty("ENCRYPTMESSAGE", encryptMessage);

		return conn;
	}

	private String getUsernameAndPassword(){
		if(v_user!=null && v_user.length()>0){
			if(v_password ==null||v_password.length()<=0){
				// The fetched password is stored in the field, so the lookup repeats only while it
				// keeps returning an empty value.
				v_password = CyberArkUtil.getPassword(getCyberArkCredFilePath(),getCyberArkSafe(),getCyberArkFolder(),v_user);
			}
		}
		// With no user name the nulls are concatenated as text, giving
		// username=null;password=null.
		return "username=" +v_user+";password="+v_password;
	}

	public void setPassword(String password) {
		   v_password = password;
    }

	 public void setUsername(String user) {
		  v_user = user ;
	 }

	//按照apiClass要求的接口创建一个代理作为客户端
	public Object create(Class api,String urlName,ClassLoader loader) throws MalformedURLException {
		// A malformed URL string fails here with MalformedURLException before any proxy is built.
		URL url = new URL(urlName);
		PafaHessianProxy handler = new PafaHessianProxy(this,url);
		 // The proxy implements both the requested interface and HessianRemoteObject and is
		 // defined in the interface's own class loader.
		 return Proxy.newProxyInstance(api.getClassLoader(),
          new Class[]{api,HessianRemoteObject.class},
		            handler);
	}
}
