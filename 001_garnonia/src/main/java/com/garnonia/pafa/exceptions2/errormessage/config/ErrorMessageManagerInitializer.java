/*
 * Initializable hook that accepts only an xml-format, file-protocol configuration and passes its
 * location to configure on the ErrorMessageManagerFactory instance. Any other format or protocol
 * raises NoImplementException. That exception and an ErrorMessageException from configure both
 * leave init as an InitializingException that wraps the cause.
 */
package com.garnonia.pafa.exceptions2.errormessage.config;

import com.garnonia.pafa.exceptions.NoImplementException;
import com.garnonia.pafa.exceptions2.errormessage.ErrorMessageException;
import com.garnonia.pafa.exceptions2.errormessage.ErrorMessageManagerFactory;
import com.garnonia.pafa.init.DuplicateInitializationEx;
import com.garnonia.pafa.init.Initializable;
import com.garnonia.pafa.init.InitializableConfig;
import com.garnonia.pafa.init.InitializingException;

/**
 * Configures the
 * {@link com.garnonia.pafa.exceptions2.errormessage.ErrorMessageManagerFactory}
 * from an XML file; other formats and protocols are not supported.
 */
public class ErrorMessageManagerInitializer implements Initializable {
    public ErrorMessageManagerInitializer() {
    }

    /**
     * @see Initializable#init(InitializableConfig)
     */
    public void init(InitializableConfig initConfig)
            throws InitializingException, DuplicateInitializationEx {

        try {
            // Format is checked before protocol, and both are checked before the factory is
            // touched, so an unsupported configuration never reaches configure.
            if (!(initConfig.getFormat().equals("xml"))) {
                throw new NoImplementException();
            }

            if (!(initConfig.getProtocol().equals("file"))) {
                throw new NoImplementException();
            }

            try {
                //determine config-file and start configuring the system
                ErrorMessageManagerFactory.instance().configure(
                        initConfig.getLocation());
            } catch (ErrorMessageException msgEx) {
                throw new InitializingException(msgEx);
            }
        } catch (NoImplementException ex) {
            // Catches the NoImplementException thrown by either check above and wraps it, so init
            // exposes only its declared exceptions.
            throw new InitializingException(ex);
        }
    }
}
