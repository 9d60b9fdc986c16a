/*
 * Startup hook that points ExceptionHandlerFactory at the configuration named by an
 * InitializableConfig. It accepts only an XML file source and reports an unsupported source or a
 * failed configure as InitializingException.
 */
package com.garnonia.pafa.exceptions2.exception.config;

import com.garnonia.pafa.exceptions.NoImplementException;
import com.garnonia.pafa.exceptions2.exception.ExceptionHandlerException;
import com.garnonia.pafa.exceptions2.exception.ExceptionHandlerFactory;
import com.garnonia.pafa.init.DuplicateInitializationEx;
import com.garnonia.pafa.init.Initializable;
import com.garnonia.pafa.init.InitializableConfig;
import com.garnonia.pafa.init.InitializingException;

/**
 *
 * <p> 初始化异常处理框架配置文件 </p>
 *
 */
public class ExceptionHandlerInitializer implements Initializable {

    public void init(InitializableConfig initConfig) throws InitializingException,
            DuplicateInitializationEx {
        // The inner and outer catches both wrap into InitializingException, so callers see one
        // exception type for either failure.
        try {
            //only xml files are supported
            if (!initConfig.getFormat().equals("xml")
                    || !initConfig.getProtocol().equals("file")) {
                // Both checks use case-sensitive equals, so format "XML" or protocol "FILE" is
                // refused too.
                throw new NoImplementException();
            }

            try {
                // The location goes to configure, which opens it as a file path with FileReader.
                ExceptionHandlerFactory.instance().
                        configure(initConfig.getLocation());
            } catch (ExceptionHandlerException handlerEx) {
                throw new InitializingException(handlerEx);
            }
        } catch (NoImplementException ex) {
            throw new InitializingException(ex);
        }

    }

}
