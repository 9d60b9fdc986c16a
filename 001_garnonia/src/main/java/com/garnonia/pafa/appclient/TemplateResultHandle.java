/*
 * Reshapes a service result through the client's result template. The results map is rendered into
 * JSON text and parsed into a new map, which is returned in its place. Rendering and parsing
 * failures are reported separately as AppClientException, and the parse error carries the rendered
 * JSON.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.bind.json.templates.JsonTemplateSupport;

import java.io.CharArrayWriter;
import java.util.Map;

/**
 * 模板处理结果
 */
public class TemplateResultHandle implements ResultHandle {
    /**
     * Must be supplied, through the constructor or the setter, before process runs.
     */
    private JsonTemplateSupport templateParser;


    public TemplateResultHandle() {
        super();
    }


    public TemplateResultHandle(final JsonTemplateSupport templateParser) {
        super();
        this.templateParser = templateParser;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> process(final BaseServiceClient ctx, final Map<Object, Object> results) {

        CharArrayWriter json = new CharArrayWriter(128);
        Map datas = null;
        try {
            templateParser.parse(ctx.getResultTemplate(), results, json, null);
        } catch(Exception e) {
            throw new AppClientException("ParseResultTemplate[" + ctx.getResultTemplate() + "]error:" + e.getMessage(), e);
        }
        try {
            datas = JsonBindSupport.getInstance().toMap(json.toString());
        } catch (Exception ex) {
            throw new AppClientException("ParseResultTemplate[" + ctx.getResultTemplate() + "]result  format error for json :" + json.toString(), ex);
        }
        // Unlike the params handler, no protocol key is added; the map is returned exactly as
        // parsed.
        return (Map<Object, Object>)datas;
    }


    public JsonTemplateSupport getTemplateParser() {
        return templateParser;
    }


    public void setTemplateParser(final JsonTemplateSupport templateParser) {
        this.templateParser = templateParser;
    }

}
