package com.garnonia.pafa.utils.upgrader;

/**
 * Rewrites file text; a null result means no change.
 */
public interface IReplaceUnit extends IPathMatcher {
 /**
  * 替换一个文本内容
  * @param buffer
  * @return null为没有发生变更
  */
 StringBuffer replace(StringBuffer buffer);
}
