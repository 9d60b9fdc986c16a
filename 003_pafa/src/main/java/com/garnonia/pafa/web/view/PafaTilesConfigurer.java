/*
 * A Tiles configurer that loads Tiles definitions as usual, but skips loading and logs a warning
 * whenever Pafa.isTEST() is true.
 */
package com.garnonia.pafa.web.view;

import com.garnonia.pafa.Pafa;

import org.apache.struts.tiles.DefinitionsFactoryException;
import org.springframework.web.servlet.view.tiles.TilesConfigurer;

@Deprecated
public class PafaTilesConfigurer extends TilesConfigurer {

	@Override
	public void afterPropertiesSet() throws DefinitionsFactoryException {
		if(!Pafa.isTEST()){
			super.afterPropertiesSet();
		}else{
			logger.warn("Not load Tiles configs in Test.");
		}
	}

}
