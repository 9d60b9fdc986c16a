/*
 * Empty abstract subclass exposing Spring's static ServletRequestUtils parameter helpers under
 * this package.
 */
package com.garnonia.pafa.app.web.bind;

import org.springframework.web.bind.ServletRequestUtils;

public abstract class RequestUtils extends ServletRequestUtils 
{

}
