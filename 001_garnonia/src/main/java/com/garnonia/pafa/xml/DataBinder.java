/*
 * Wraps Castor XML binding: the three unmarshal overloads all funnel into the InputSource form,
 * and marshal writes an object to a Writer. Castor's marshal and validation exceptions are
 * rethrown as DataBindingException.
 */
package com.garnonia.pafa.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 * castor binding service
 *
 * <br>
 * <strong>History</strong> ximl binding service<br>
 */

public class DataBinder {
    public DataBinder() {
    }
    public static Object unmarshal(Class cls,InputSource inputSource) throws DataBindingException{
        Object obj = null;
        // With a null class or a null source nothing is parsed, and null is returned rather than
        // an exception.
        if(cls !=null && inputSource !=null){
            try{
                obj = Unmarshaller.unmarshal(cls,inputSource);
            }catch(MarshalException ex){
                throw new DataBindingException(ex);
            }catch(ValidationException ex){
                throw new DataBindingException(ex);
            }
        }
        return obj;
    }


    public static Object unmarshal(Class cls,File inFile) throws DataBindingException {
        FileReader fr = null;
        try{
            fr = new FileReader(inFile);
            // The reader is opened here and closed in the finally block even when unmarshalling
            // throws; failures while closing are ignored.
            return unmarshal(cls,new InputSource(fr));
        }catch(FileNotFoundException ex){
            // Only the file name, not its path, goes into the message.
            throw new DataBindingException("can't find file:"+inFile.getName(),ex);
        }finally{
            if(fr !=null){
                try{
                    fr.close();
                }catch(Exception ex){

                }
            }
        }
    }

    public static Object unmarshal(Class cls,Reader xmlreader) throws DataBindingException {
        // The caller's reader is not closed here; the caller keeps ownership of it.
        return unmarshal(cls,new InputSource(xmlreader));
    }

    /**
     *
     * @param obj
     * @param writer
     * @throws DataBindingException
     */
    public static void marshal(Object obj,Writer writer) throws DataBindingException {
        try{
            Marshaller.marshal(obj,writer);
        }catch(MarshalException ex){
            throw new DataBindingException(ex);
        }catch(ValidationException ex){
            throw new DataBindingException(ex);
        }
    }


}
