/*
 * Holds one item row: its id, name and kind, two lists of audit fields, a tag list and a nested
 * Profile. The DAO statements read and write it by property name, and the paging statement reads
 * its kind and id the way it reads the same keys from a map.
 */
package com.garnonia.pafa.biz.dao;

import java.util.Date;
import java.util.List;

/**
 * Row of EXAMPLE_ITEM (ibatis/example-schema.sql).
 */
public class ExamplePO implements PO {
	private int id;
	/**
	 * DataAccessTest leaves createdBy null before inserting and finds it set to "Unknown"
	 * afterwards.
	 */
	private String name, kind, createdBy, updatedBy, requestId;
	private Date createdDate, updatedDate;
	private List<String> tags;
	private Profile profile;

	public ExamplePO() {
	}

	/**
	 * The name is derived from the id, so id 3 gets the name "item3".
	 */
	public ExamplePO(int id, String kind) {
		this.id = id;
		this.kind = kind;
		this.name = "item" + id;
	}

	/** Stored as JSON text */
	public static class Profile {
		/**
		 * DataAccessTest writes city and level and reads both back from the stored profile.
		 */
		private String city;
		private int level;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
		public int getLevel() { return level; }
		public void setLevel(int level) { this.level = level; }
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getKind() { return kind; }
	public void setKind(String kind) { this.kind = kind; }
	public List<String> getTags() { return tags; }
	public void setTags(List<String> tags) { this.tags = tags; }
	public Profile getProfile() { return profile; }
	public void setProfile(Profile profile) { this.profile = profile; }
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	public Date getCreatedDate() { return createdDate; }
	public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }
	public String getUpdatedBy() { return updatedBy; }
	public void setUpdatedBy(String updatedBy) { this.updatedBy = updatedBy; }
	public Date getUpdatedDate() { return updatedDate; }
	public void setUpdatedDate(Date updatedDate) { this.updatedDate = updatedDate; }
	public String getRequestId() { return requestId; }
	public void setRequestId(String requestId) { this.requestId = requestId; }
}
