/*
 * Feeds PFHttpFileUploader a hand-built multipart body with one text field and one file. It then
 * checks that parse yields the field decoded as UTF-8, and the file with its field name, bare
 * name, raw bytes and a MIME type.
 */
package com.garnonia.pafa.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PFHttpFileUploaderTest {

  @Test
  public void multipartPostYieldsItsFilesAndFields() throws Exception {
    String body = "--xyz\r\n"
        + "Content-Disposition: form-data; name=\"title\"\r\n\r\n张三的报告\r\n"
        + "--xyz\r\n"
        + "Content-Disposition: form-data; name=\"doc\"; filename=\"/home/ann/a.txt\"\r\n"
        + "Content-Type: application/x-unknown\r\n\r\nabc\r\n"
        + "--xyz--\r\n";
    MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload.do");
    request.setContentType("multipart/form-data; boundary=xyz");
    // The parts are read in this encoding, which keeps the Chinese title intact.
    request.setCharacterEncoding("UTF-8");
    request.setContent(body.getBytes("UTF-8"));

    PFHttpFileUploader uploader = new PFHttpFileUploader(request);
    uploader.parse();

    assertEquals("张三的报告", uploader.getParameter("title"));
    assertEquals(1, uploader.getUploadFileList().size());
    PFUploadFile file = (PFUploadFile) uploader.getUploadFileList().get(0);
    assertEquals("doc", file.getFieldName());
    // The client's path /home/ann/a.txt is cut down to its last segment.
    assertEquals("a.txt", file.getName());
    assertEquals("abc", new String(file.getBytes(), "ISO-8859-1"));
    // The part declares an unknown type, yet the uploader reports text/plain for a.txt.
    assertEquals("text/plain", file.getMimeType());
  }
}
