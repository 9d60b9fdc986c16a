/*
 * Holds one page of a larger result: the rows of that page, its page number, the page size, the
 * size of the whole result and a search id, all filled through setters by whoever builds the page.
 * The rows are set with setPageList but read back with getList.
 */
package com.garnonia.pafa.app.dto;

import java.util.List;

/**
 * One page of a larger result, as the paged DAO queries return it.
 */
public class PaginatedDTO extends PafaDTO implements PaginatedInterface {

  static final long serialVersionUID = 2260498512532140178L;

  private List pageList;

  private int pageNumber;

  private int objectsPerPage;

  /**
   * A long, unlike the int page fields, so the total row count can exceed the int range.
   */
  private long fullListSize;

  private String searchId;

  public List getList() {
    return pageList;
  }

  public void setPageList(List pageList) {
    this.pageList = pageList;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public int getObjectsPerPage() {
    return objectsPerPage;
  }

  public void setObjectsPerPage(int objectsPerPage) {
    this.objectsPerPage = objectsPerPage;
  }

  public long getFullListSize() {
    return fullListSize;
  }

  public void setFullListSize(long fullListSize) {
    this.fullListSize = fullListSize;
  }

  public String getSearchId() {
    return searchId;
  }

  public void setSearchId(String searchId) {
    this.searchId = searchId;
  }
}
