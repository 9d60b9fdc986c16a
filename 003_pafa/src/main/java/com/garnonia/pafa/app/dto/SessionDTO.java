package com.garnonia.pafa.app.dto;

/**
 * Serializable holder for a transaction id and user id, both null until set.
 */
public class SessionDTO extends PafaDTO
{

	private String txnId = null;
	private String userId = null;

	/**
	 * @return Returns the userId.
	 */

	public String getUserId()
	{
		return userId;
	}


	/**
	 * @param userID - The userId to set.
	 */
	public void setUserId(String userID)
	{
		userId = userID;
	}

	/**
	 * @return Returns the txnId.
	 */

	public String getTxnId()
	{
		return txnId;
	}

	/**
	 * @param txnId The txnId to set.
	 */
	public void setTxnId(String txnId)
	{
		this.txnId = txnId;
	}

	/**
	 * Keep this value fixed so serialized instances stay readable.
	 */
	static final long serialVersionUID = 7821231580564395369L;
}
