package com.garnonia.pafa.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 *
 * <p>Title: ValuesMap.java</p>
 *
 * <p>Description: This helper class represents that a key can have
 * several values,each value is a String.Its got some functions which are
 * commonly used when a key has grtter than one value.
 * This class permits null values and the null key.</p>
 */

public class ValuesMap
{
	/**
	 * Each key maps to an ArrayList of values, in the order they were added.
	 */
	private HashMap _oHashMap = null;
	public ValuesMap()
	{
		_oHashMap = new HashMap();
	}

	/**
	 * Removes all mappings from this map.
	 */
	public void clear()
	{
		_oHashMap.clear();
	}

	/**
	 * Returns true if this  contains a key.
	 *
	 * @param key The key whose presence in this map is to be tested
	 *
	 * @return True if this map contains a mapping for the specified
     *         key.
	 */
	public boolean containsKey(String key)
	{
		return _oHashMap.containsKey(key);
	}


	/**
	 * Returns a Set view of the mappings contained in this map.
	 *
	 * @return a set view of the mappings contained in this map
	 */
	public Set entrySet()
	{
		// The values in these views are Lists, not Strings.
		return _oHashMap.entrySet();
	}

	/**
	 * Returns the List value of the specified key in this map.
	 *
	 * @param key key whose associated  value is to be returned
	 *
	 * @return the List which is the list value to which this map maps
     *              a the specified key, or <code>null</code>
     *              if the map contains no mapping for  this key.
	 */

	public List get(String key)
	{
		// Returns the live list, so changes made through it affect this map.
		return (List) _oHashMap.get(key);
	}


	/**
	 * Returns <code>true</code> if this map contains no object-value mappings.
	 *
	 * @return <code>true</code> if this map contains no object-value mappings.
	 */
	public boolean isEmpty()
	{
		return _oHashMap.isEmpty();
	}

	/**
	 * Returns a set view of the keys contained in this map.
	 *
	 * @return a set view of the keys contained in this map.
	 */
	public Set keySet()
	{
		return _oHashMap.keySet();
	}


	/**
	 * Returns a String array view of the keys contained in this map.
	 *
	 * @return a String array view of the keys contained in this map,
	 * empty if the map contains no key.
	 */

	public String[] getKeys()
	{
		String[] keyList = null;
		Set set = _oHashMap.keySet();
		// keySet() of a HashMap is never null, so the result is an empty array for an empty map.
		if (set != null)
		{
			keyList = (String[]) set.toArray(new String[0]);
			return keyList;
		}
		else
		{
			return null;
		}

	}

	/**
	 * Adds the specified value to the list associated with the key,
	 * creating the list if there is none yet.
	 *
	 * @param key key with which the specified value is to be associated.
	 * @param value String to be added for the specified key.
	 *
	 * @return the list of values associated with the key after adding.
	 */
    public List put(String key, String value)
	{
	    List listValue = null;

		// Adding the same value twice keeps both copies; null values are stored too.
		if ((listValue = (List) _oHashMap.get(key)) == null)
		{
			listValue = new ArrayList();
			_oHashMap.put(key,listValue);
		}
		listValue.add(value);
		return listValue;
	}

	/**
	 *
	 * Removes the mapping for this key  from this map if it  present.
	 *
	 * @return previous value associated with specified key, or
	 *         <code>null</code> if there was no mapping for key.  A
	 *         <code>null</code> return can also indicate that the map
	 *         previously associated <code>null</code> with the specified key,
	 *         if the implementation supports <code>null</code> values.
	 */
	public Object remove(String key)
	{
		// The returned object is the whole List of values.
		return _oHashMap.remove(key);
	}


	/**
	 * Returns the number of objectkey-value mappings in this map.  If the
	 * map contains more than <code>Integer.MAX_VALUE</code> elements, returns
	 * <code>Integer.MAX_VALUE</code>.
	 *
	 * @return the number of objectkey-value mappings in this map.
	 */
	public int size()
	{
		// Counts keys, not the total number of values.
		return _oHashMap.size();
	}

	/**
	 * Returns a collection view of the values contained in this map.
	 *
	 * @return a collection view of the values contained in this map.
	 *
	 */
	public Collection values()
	{
		return _oHashMap.values();
	}

	/**
	 * Returns a String array of List cantened in this map,the
	 * returned array is of the type of String.
	 *
	 * @param inParam  the specified key to be searched
	 *
	 * @return the string array range of values associated with specified key, or
	 *         <code>null</code> If the specified key is not in the map,or
	 *	   <code> null</code> value was  for the key.
	 */
	public String[] getValues(String inParam)
	{

		String[] sList = null;
		List listValue = get(inParam);
		if (listValue != null)
		{
			sList = (String[]) (listValue.toArray(new String[0]));
			// An empty list is reported as null, the same as a missing key.
			if (sList.length == 0)
			{
				return null;

			}
			else
			{
				return sList;
			}
		}

		return null;

	}

	/**
	 * Returns the first of the List cantened in this map,the
	 * returned value is of the type of String.
	 *
	 * @param inParam the specified key to be searched
	 *
	 * @return the first of String range of value associated with specified key, or
	 *         <code>null</code> If the specified key is not in the map,or
	 *         <code> null</code> value was  for the key.
	 */
	public String getValue(String inParam)
	{

		List listValue = (List) get(inParam);
		// Returns the earliest added value, or null; that value itself may be null.
		if (listValue != null && listValue.size()>0)
		{
			return (String) listValue.get(0);

		}
		else
		{
			return null;
		}

	}

}
