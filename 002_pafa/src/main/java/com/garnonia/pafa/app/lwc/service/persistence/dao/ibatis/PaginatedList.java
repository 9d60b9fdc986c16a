package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import java.util.List;

/**
 * A subinterface of {@link java.util.List} that provides
 * pagination support.  This interface provides a number of
 * methods to navigate between pages.
 */
public interface PaginatedList extends List {

  /**
   * Returns the size of the pages, specified when created.
   *
   * @return the size of the pages
   */
  int getPageSize();

  /**
   * Returns the current page.
   */
  int getPageIndex();

  /**
   * Returns the total number of pages
   */
  int getPageCount();

  /**
   * Returns a boolean indicating if the current page is
   * the first page.
   *
   * @return true if this is the first page
   */
  boolean isFirstPage();

  /**
   * Returns a boolean indicating if the current page is
   * the middle page.
   *
   * @return true if this is the middle page
   */
  boolean isMiddlePage();

  /**
   * Returns a boolean indicating if the current page is
   * the last page.
   *
   * @return true if this is the last page
   */
  boolean isLastPage();

  /**
   * Returns a boolean indicating if there is a next page available.
   *
   * @return true if there is a next page available
   */
  boolean isNextPageAvailable();

  /**
   * Returns a boolean indicating if there is a previous page available.
   *
   * @return true if there is a previous page available
   */
  boolean isPreviousPageAvailable();
  
  /**
   * Moves to the next page, if available.  If there are no more pages,
   * the current page remains.
   *
   * @return true if there is next page
   */
  boolean nextPage();

  /**
   * Moves to the previous page, if available.  If there is no previous page,
   * the current page remains.
   *
   * @return true if there is a previous page
   */  
  boolean previousPage();

  /**
   * Jumps to a given page number. If this page number is invalid,
   * a IndexOutOfBoundsException is thrown. Page numbers start at index 0.
   * 
   * @param page - the page to go to
   * @throws IndexOutOfBoundsException
   */
  void gotoPage(int page);
}
