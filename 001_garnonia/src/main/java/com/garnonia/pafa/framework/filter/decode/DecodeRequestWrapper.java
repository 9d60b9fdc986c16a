package com.garnonia.pafa.framework.filter.decode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpUtils;

/**
 * {@link javax.servlet.ServletRequestWrapper} 的参数解析的实现
 * 实现了
 * <li>getParameter
 * <li>getParamterNames
 * <li>getParameterValues
 *
 */
public class DecodeRequestWrapper extends HttpServletRequestWrapper {

  HttpServletRequest _oRequest = null;

  Map _oValuesMap = null;

  String _sUrlEnc = null;
  
  String _sLocalEnc = null;

  /**
   * Decodes the query string again with the configured encodings and
   * replaces the matching parameter values in the values map.
   */
  private void reparseQueryString() throws ServletException {

    try {
      String sQueryString = _oRequest.getQueryString();
      // The raw query is split first; each name and value is then URL-decoded with _sUrlEnc, the
      // chars turned back into the sent bytes with _sUrlEnc, then read as _sLocalEnc.
      Hashtable htQuery = HttpUtils.parseQueryString(sQueryString);

      Enumeration enuQueryKeys = htQuery.keys();

      String sQueryKey = null;

      while (enuQueryKeys.hasMoreElements()) {
        String sRawQueryKey = (String) enuQueryKeys.nextElement();
        sQueryKey = decodeQueryPart(sRawQueryKey);

        String[] slParamValues = _oRequest.getParameterValues(sQueryKey);
        // Values decoded from the query string alone; the container's values may also hold body
        // parameters of the same name.
        String[] slQueryValues = (String[]) htQuery.get(sRawQueryKey);
        for (int m = 0; m < slQueryValues.length; m++) {
          slQueryValues[m] = decodeQueryPart(slQueryValues[m]);
        }

        // Equal counts mean the name comes only from the query string, so the decoded values
        // replace the container's whole.
        if (slQueryValues.length == slParamValues.length) {
          _oValuesMap.put(sQueryKey, slQueryValues);
          continue;
        }

        // More query values than container values cannot be matched up, so this aborts the whole
        // reparse with a ServletException.
        if (slQueryValues.length >= slParamValues.length) {
          throw new IllegalStateException("QueryString Parameters' number can "
              + "only be less"
              + "than or equals the parameters' number!");
        }

        // Mixed case: the name is in both the query and the body. Only non-ASCII query values are
        // candidates for swapping.
        String[] slCNQueryValues = new String[slQueryValues.length];

        for (int j = 0; j < slCNQueryValues.length; j++) {
          String sCNQueryValue = slQueryValues[j];
          if (isCNCharsetString(sCNQueryValue)) {
            // Each candidate is re-encoded the way the container would have misread it, so it can
            // be compared with the container's values.
            slCNQueryValues[j] = new String(URLDecoder.decode(
                URLEncoder.encode(sCNQueryValue, _sUrlEnc)
                , _sLocalEnc));
          }
          else {
            slCNQueryValues[j] = null;
          }
        }

        for (int i = 0; i < slParamValues.length; i++) {
          String sParamValue = slParamValues[i];
          if (isCNCharsetString(sParamValue)) {
            for (int k = 0; k < slCNQueryValues.length; k++) {
              if (sParamValue.equals(slCNQueryValues[k])) {
                // Cleared so one query value replaces at most one container value even if the same
                // text appears twice.
                slCNQueryValues[k] = null;
                slParamValues[i] = slQueryValues[k];
              }
            }
          }
        }
        // slParamValues comes from the wrapped request and is changed in place before it is
        // stored.
        _oValuesMap.put(sQueryKey, slParamValues);
      }
    }
    catch (Exception ex) {
      throw new ServletException("QueryString : "
          + _oRequest.getQueryString()
          + " Exception : "
          + ex.toString());
    }
  }

  /**
   * Turns a name or value split from the raw query (one char per byte) into the local string.
   */
  private String decodeQueryPart(String inPart) throws UnsupportedEncodingException {
    return new String(URLDecoder.decode(URLEncoder.encode(inPart, "ISO-8859-1"), _sUrlEnc)
        .getBytes(_sUrlEnc), _sLocalEnc);
  }

  /**
   * 判断是否包含了汉字.<br>.
   *
   * @param inStr the string need to be detect
   *
   * @return true if included a char which codepoint > 0x007F
   */
  private static boolean isCNCharsetString(String inStr) {
    // True when the default charset needs more bytes than chars, i.e. some char is outside ASCII
    // under a multi-byte default.
    return inStr != null && inStr.getBytes().length != inStr.length();
  }

  /**
   * 实现getParameter方法.<br>
   *
   * {@inheritDoc}
   */
  public String getParameter(String name) {
    String[] strList = (String[]) _oValuesMap.get(name);
    if (strList != null && strList.length > 0) {
      return strList[0];
    }
    return null;
  }

  /**
   * 实现getParamterNames方法.<br>
   *
   * {@inheritDoc}
   */
  public Enumeration getParameterNames() {
    // Names come from the wrapped request; reparsing changes only values, never the set of names.
    return _oRequest.getParameterNames();
  }

  /**
   * 实现getParamterValues方法.<br>
   *
   * {@inheritDoc}
   */
  public String[] getParameterValues(String name) {
    String[] strList = (String[]) _oValuesMap.get(name);
    if (strList != null) {
      return strList;
    }
    return null;
  }

  /**
   * 实现getParamterMap方法.<br>
   * {@inheritDoc}
   */
  public Map getParameterMap() {
    // Returns the map itself, so changes by the caller show up in getParameter.
    return _oValuesMap;
  }

  /**
   * {@link javax.servlet.ServletRequestWrapper} 的参数解析的实现.<br>
   *
   * @param inRequest 原来的http request对象，可以是httpservletRequest的wrapper
   * @param inUrlEnc URL地址的对应的解析方式
   * @param inLocalEnc 本地的解析方式
   *
   * @throws ServletException 如果URLEncode或URLDecode失败
   */
  DecodeRequestWrapper(HttpServletRequest inRequest
      , String inUrlEnc
      , String inLocalEnc) throws ServletException {

    super(inRequest);
    _oRequest = inRequest;
    _sUrlEnc = inUrlEnc;
    _sLocalEnc = inLocalEnc;

    // A copy of the container's map, so the replacements made in reparseQueryString stay in this
    // wrapper.
    _oValuesMap = new HashMap(_oRequest.getParameterMap());
    reparseQueryString();
  }

  /**
   * Return the wrapped http servlet request.
   *
   * @return the object specified in the constructor.
   */
  public HttpServletRequest getWrapperedRequest() {
    return _oRequest;
  }

  /**
   * Return the local encoding specified in the constructor.
   *
   * @return the sLocalEnc specified in constructor.
   */
  public String getLocalEncoding() {
    return _sLocalEnc;
  }

  /**
   * Return the url encoding specified in the constructor.
   *
   * @return the sUrlEnc specified in constructor.
   */
  public String getUrlEncoding() {
    return _sUrlEnc;
  }

}
