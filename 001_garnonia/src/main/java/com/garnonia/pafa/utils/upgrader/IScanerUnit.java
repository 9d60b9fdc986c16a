package com.garnonia.pafa.utils.upgrader;

import java.util.List;

/**
 * Checks file text and returns error messages, null when none.
 */
public interface IScanerUnit extends IPathMatcher {
 /**
  * 
  * @param buffer
  * @param fileName 
  * @return 返回错误信息
  */
 List<String> scan(CharSequence buffer, String fileName);
}
