package com.garnonia.pafa.appclient;

import com.garnonia.pafa.app.biz.ac.ApplicationController;

/**
 * <p>
 * ApplicationController客户端Stub
 * 
 */
public interface ApplicationControllerClient extends ApplicationController {

	/**
	 * 是否为Pafa3发布的服务
	 * 
	 * @return 是否为Pafa3服务
	 */
	public boolean isPafa3Service();

	/**
	 * 返回指定的ac名称
	 * 
	 * @return ac名称
	 */
	public String getAcName();
	
}
