/*
 * Writes the parts of the document stream onto a wrapped output stream: a request byte with a
 * service id line, a metadata block, and a file body prefixed with its length. Metadata comes
 * either from a DocumentMetadata or as raw bytes copied from a file, and one extra LF always
 * follows it, giving the blank line that PafaDocumentInputStream.readMetaData stops at. The File
 * overloads open the file and pass the stream to the FileInputStream overloads, which close it
 * when done.
 */
package com.garnonia.pafa.file.io;

import com.garnonia.pafa.file.DocumentMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PafaDocument提供的根据指定数据格式输出专用类
 */
public class PafaDocumentOutputStream extends FilterOutputStream {
    
    /**
     * Named after the runtime class, so subclasses log under their own name.
     */
    protected Log logger = LogFactory.getLog(this.getClass());
    
        public PafaDocumentOutputStream(OutputStream out) {
                super(out);
        }
        
        /**
         * 判断底层连接是否还存活
         * @return true为连接还存在
         */
        public boolean isAlive(){
            try{
                // The probe puts one zero byte on the stream, and any IOException from the write
                // or the flush yields false.
                out.write(0);
                out.flush();
                return true;
            }catch(IOException ex){
                return false;
            }
        }
        
        /**
         * 写入RequestFlag和ServiceId信息，以换行符结尾
         * @param serviceid service id
         */
        public void writeServiceIdAndRequestFlag(String serviceid,int req)throws IOException{
            // write(int) keeps only the low eight bits of req, so it goes out as a single byte
            // ahead of the id, and the server's Request reads that first byte as its type. The id
            // is encoded with the platform default charset and ended by LF (10).
            out.write(req);
            out.write(serviceid.getBytes());
            out.write(10);
            out.flush();
        }

        /**
         * 写入metada信息
         */
        public void writeMetadata(DocumentMetadata metadata)throws IOException{
            // Properties.store ends each line with a line separator, so the LF written next makes
            // an empty line. Nothing is flushed here.
            metadata.getProperties().store(out,"PAFA File Encryption Service");
            // 加一个分行符
            out.write(10);
        }
        
        /**
         * 写入metada信息
         */
        public void writeMetadata(FileInputStream in)throws IOException{
            byte[] buff = new byte[512];
            FileInputStream metadataIn = in;
            try{
                // 写入元数据
                int len = 0;
                // Copies the metadata bytes unchanged in 512-byte chunks. The file must already
                // end with a line break for the added LF to form the blank line.
                while ((len = metadataIn.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                // 加一个分行符
                out.write(10);
                out.flush();
            }finally{
                try{
                    // The stream passed in is closed here even when copying fails. A failure to
                    // close is only logged, so any exception from the copy is the one that
                    // propagates.
                    if (metadataIn != null){
                         metadataIn.close();
                    }
                }catch(Exception ex){
                    logger.warn("metadataIn close Exception detected!",ex);
                }
            }
        }
        
        /**
         * 写入metada信息
         */
        public void writeMetadata(File metadatafile)throws IOException{
                //从文件中获取元数据
                FileInputStream metadataIn = new FileInputStream(metadatafile);
                writeMetadata(metadataIn);
        }
        
        /**
         * 写入PDF文件内容
         */
        public void writePdf(FileInputStream in,long filesize)throws IOException{
            FileInputStream pdfIn = in;
            byte[] buff = new byte[512];
            try{
                // 写入PDF文件大小
                long bytes = filesize;
                // Writes eight bytes, most significant first, to match readLong: 256 goes out as
                // 00 00 00 00 00 00 01 00.
                out.write((int) (bytes >>> 56) & 0xFF);
                out.write((int) (bytes >>> 48) & 0xFF);
                out.write((int) (bytes >>> 40) & 0xFF);
                out.write((int) (bytes >>> 32) & 0xFF);
                out.write((int) (bytes >>> 24) & 0xFF);
                out.write((int) (bytes >>> 16) & 0xFF);
                out.write((int) (bytes >>> 8) & 0xFF);
                out.write((int) (bytes >>> 0) & 0xFF);
                // 写入 PDF 文件数据
                int len = 0;
                while ((len = pdfIn.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                out.flush();
            }finally{
                try{
                    if (pdfIn != null){
                         pdfIn.close();
                    }
                }catch(Exception ex){
                    logger.warn("pdfIn close Exception detected!",ex);
                }
            }
        }
        
        /**
         * 写入PDF文件内容
         */
        public void writePdf(File pdfFile)throws IOException{
                //从文件中获取pdf
                FileInputStream pdfIn = new FileInputStream(pdfFile);
                writePdf(pdfIn,pdfFile.length());
        }
       
}
