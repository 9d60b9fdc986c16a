package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A {@link java.util.List} implementation that wraps the results of
 * {@link com.ibatis.sqlmap.client.SqlMapExecutor#queryForList(String, Object)},
 * and provides paginated access to a subset of the results.
 *
 */
public class PaginatedArrayList implements PaginatedList, Serializable {

  private static final ArrayList EMPTY_LIST = new ArrayList(0);

  private List list;
  
  /**
   * Transient, so after deserialization it is null and is rebuilt from the pages by reSource
   * before any change.
   */
  private transient ArrayList src;
  
  private List page;

  private int pageSize;

  private int index;

  private int pageCount;

  /**
 * Constructor to create a new PaginatedArrayList 
 * from any Collection implementation coupled with a pageSize
 *
 * @param c - the Collection (List, Set, etc) that contains the entire list of items
 * @param pageSize - the size of each page
 */
public PaginatedArrayList(Collection c, int pageSize) {
    // A page size below 1 is raised to 1 to avoid dividing by zero in repaginate.
    this.pageSize = pageSize < 1 ? 1 : pageSize;
    index = 0;
    src = new ArrayList(c);
    repaginate();
  }

  /**
 * Repaginates the list whenever modifications are made
 */
private void repaginate() {
    if (src.isEmpty()) {
      pageCount = 0;
      // With no items the list and the current page share one empty list and pageCount is 0.
      list = EMPTY_LIST;
      page = EMPTY_LIST;
      index = 0;
    } else {
      int allSize = src.size();
      int pn = allSize / pageSize;
      // Rounds up, e.g. 23 items at size 10 give 3 pages, the last holding 3.
      pageCount = (src.size() % pageSize == 0 ? pn : pn+1);//存在不满一页的情况 多加一页 
      Object[] objs = src.toArray();
      list = new ArrayList(pageCount);
      for (int i = 0; (i 
       < pageCount-1); i++) {//前面满页
        int start = (i*pageSize);
        List plist = new ArrayList();
        for (int j = 0; j < pageSize; j++) {
          plist.add(j,objs[start + j]);
        }
        list.add(i,plist);
      }
      //对最后一页的特殊处理-   虽然多一个循环，但不用对每个数据去判断是否到了最后一页（效率高）
      int lastStart = pageSize*(pageCount-1);//为不满一页时：为不按页剩余数据的开始索引
      List lastList = new ArrayList();
	  for (int i = lastStart; i < allSize ; i++) {  //最后一页		  
			lastList.add(i - lastStart, objs[i]);
	  }
      list.add(pageCount-1, lastList);
      page = (List) list.get(0);
      index = 0;
    }
  }

  /* (non-Javadoc)
 * @see java.util.List#size()
 */
  public int size() {
    return page.size();
  }

  /* (non-Javadoc)
 * @see java.util.List#isEmpty()
 */
  public boolean isEmpty() {
    return page.isEmpty();
  }

  /* (non-Javadoc)
 * @see java.util.List#contains(java.lang.Object)
 */
  public boolean contains(Object o) {
    return page.contains(o);
  }

  /* (non-Javadoc)
 * @see java.util.List#iterator()
 */
  public Iterator iterator() {
    return page.iterator();
  }

  /* (non-Javadoc)
 * @see java.util.List#toArray()
 */
  public Object[] toArray() {
    return page.toArray();
  }

  /* (non-Javadoc)
 * @see java.util.List#toArray(java.lang.Object[])
 */
  public Object[] toArray(Object[] a) {
    return page.toArray(a);
  }

  /* (non-Javadoc)
 * @see java.util.List#containsAll(java.util.Collection)
 */
  public boolean containsAll(Collection c) {
    return page.containsAll(c);
  }

  /* (non-Javadoc)
 * @see java.util.List#get(int)
 */
  public Object get(int index) {
    return page.get(index);
  }

  /* (non-Javadoc)
 * @see java.util.List#indexOf(java.lang.Object)
 */
  public int indexOf(Object o) {
    return page.indexOf(o);
  }

  /* (non-Javadoc)
 * @see java.util.List#lastIndexOf(java.lang.Object)
 */
  public int lastIndexOf(Object o) {
    return page.lastIndexOf(o);
  }

  /* (non-Javadoc)
 * @see java.util.List#listIterator()
 */
  public ListIterator listIterator() {
    return page.listIterator();
  }

  /* (non-Javadoc)
 * @see java.util.List#listIterator(int)
 */
  public ListIterator listIterator(int index) {
    return page.listIterator(index);
  }

  /* (non-Javadoc)
 * @see java.util.List#subList(int, int)
 */
  public List subList(int fromIndex, int toIndex) {
    return page.subList(fromIndex, toIndex);
  }

  /**
 * Recreates the originally passed Collection of elements
 */
private void reSource(){
    src= new ArrayList();
	for(int i=0;i<pageCount;i++){
	  src.addAll((List)list.get(i));
    }
  }
  /* (non-Javadoc)
 * @see java.util.List#add(java.lang.Object)
 */
  public boolean add(Object o) {
	if(src==null)
	 reSource();
    boolean b = src.add(o);
    repaginate();
    return b;
  }

  /* (non-Javadoc)
 * @see java.util.List#remove(java.lang.Object)
 */
  public boolean remove(Object o) {
	if(src==null)
	   reSource();
    boolean b = src.remove(o);
    repaginate();
    return b;
  }

  /* (non-Javadoc)
 * @see java.util.List#addAll(java.util.Collection)
 */
  public boolean addAll(Collection c) {
	if(src==null)
	   reSource();
    boolean b = src.addAll(c);
    repaginate();
    return b;
  }

  /* (non-Javadoc)
 * @see java.util.List#addAll(int, java.util.Collection)
 */
  public boolean addAll(int index, Collection c) {
	if(src==null)
	   reSource();
    boolean b = src.addAll(index, c);
    repaginate();
    return b;
  }

  /* (non-Javadoc)
 * @see java.util.List#removeAll(java.util.Collection)
 */
  public boolean removeAll(Collection c) {
	if(src==null)
	   reSource();
    boolean b = src.removeAll(c);
    repaginate();
    return b;
  }

  /* (non-Javadoc)
 * @see java.util.List#retainAll(java.util.Collection)
 */
  public boolean retainAll(Collection c) {
	if(src==null)
	   reSource();
    boolean b = src.retainAll(c);
    repaginate();
    return b;
  }

  /* (non-Javadoc)
 * @see java.util.List#clear()
 */
  public void clear() {
	if(src==null)
	   reSource();
    src.clear();
    repaginate();
  }

  /* (non-Javadoc)
 * @see java.util.List#set(int, java.lang.Object)
 */
  public Object set(int index, Object element) {
	if(src==null)
	    reSource();
    Object o = src.set(index, element);
    repaginate();
    return o;
  }

  /* (non-Javadoc)
 * @see java.util.List#add(int, java.lang.Object)
 */
  public void add(int index, Object element) {
	if(src==null)
	    reSource();
    src.add(index, element);
    repaginate();
  }

  /* (non-Javadoc)
 * @see java.util.List#remove(int)
 */
  public Object remove(int index) {
	if(src==null)
	    reSource();
    Object o = src.remove(index);
    repaginate();
    return o;
  }

  /* (non-Javadoc)
 * @see PaginatedList#getPageSize()
 */
  public int getPageSize() {
    return pageSize;
  }

  /* (non-Javadoc)
 * @see PaginatedList#isFirstPage()
 */
  public boolean isFirstPage() {
    return index == 0;
  }

  /* (non-Javadoc)
 * @see PaginatedList#isMiddlePage()
 */
  public boolean isMiddlePage() {
    return !isFirstPage() && !isLastPage();
  }

  /* (non-Javadoc)
 * @see PaginatedList#isLastPage()
 */
  public  boolean isLastPage() {
    // A list with no pages counts as both first and last, so navigation does nothing.
    return (pageCount == 0) || (index+1 == pageCount);
  }

  /* (non-Javadoc)
 * @see PaginatedList#isNextPageAvailable()
 */
  public boolean isNextPageAvailable() {
    return !isLastPage();
  }

  /* (non-Javadoc)
 * @see PaginatedList#isPreviousPageAvailable()
 */
  public boolean isPreviousPageAvailable() {
    return !isFirstPage();
  }

  /* (non-Javadoc)
 * @see PaginatedList#nextPage()
 */
  public boolean nextPage() {
    if (isNextPageAvailable()) {
      index++;
      page = (List) list.get(index);
      return true;
    } else {
      return false;
    }
  }

  /* (non-Javadoc)
 * @see PaginatedList#previousPage()
 */
  public boolean previousPage() {
    if (isPreviousPageAvailable()) {
      index--;
      page = (List) list.get(index);
      return true;
    } else {
      return false;    
    }
  }

  /* (non-Javadoc)
 * @see PaginatedList#gotoPage(int)
 */
  public void gotoPage(int pageNumber) {
    // No range check; an invalid page number fails in list.get, and index is changed before that
    // happens.
    index = pageNumber;
    page = (List) list.get(index);
  }

  /* (non-Javadoc)
 * @see PaginatedList#getPageIndex()
 */
  public int getPageIndex() {
    return index;
  }

  /* (non-Javadoc)
 * @see PaginatedList#getPageCount()
 */
  public int getPageCount() {
    return pageCount;
  }
  
}
