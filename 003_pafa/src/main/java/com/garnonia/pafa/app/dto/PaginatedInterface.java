package com.garnonia.pafa.app.dto;

import java.util.List;

/**
 * Contract for one page of a larger result; getFullListSize is long so totals may exceed int.
 */
public interface PaginatedInterface {

  /**
   * Returns the page of information
   * @return a list containing a page of information
   */
  public List getList();

  /**
   * Returns the current page position
   * @return the current page position
   */
  public int getPageNumber();

  /**
   * Returns the objects per page
   * @return the objects per page
   */
  public int getObjectsPerPage();

  /**
   * Returns the full list size
   * @return the full list size
   */
  public long getFullListSize();

  /**
   * Returns the key to session information used for pagination. This key will be used for the lookup
   * of the user search criteria
   * @return the key to session information
   */
  public String getSearchId();

}
