/*
 * Builds request parameters from the client's params template. The template is rendered with the
 * caller's params into JSON text, which is parsed back into a new map tagged with pafaxProtocol
 * "map". Rendering and parsing failures both become AppClientException, and the parse error
 * includes the rendered JSON.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.bind.json.templates.JsonTemplateSupport;

import java.io.CharArrayWriter;
import java.util.Map;

/**
 * 模板处理参数
 */
public class TemplateParamsHandle implements ParamsHandle {

    /**
     * Must be supplied, through the constructor or the setter, before process is called.
     */
    private JsonTemplateSupport templateParser;

    public TemplateParamsHandle() {
        super();
    }

    public TemplateParamsHandle(final JsonTemplateSupport templateParser) {
        super();
        this.templateParser = templateParser;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<Object, Object> process(final BaseServiceClient ctx, final Map<Object, Object> params) {
        CharArrayWriter json = new CharArrayWriter(128);
        Map model = null;
        try {
            templateParser.parse(ctx.getParamsTemplate(), params, json, null);
        } catch(Exception e) {
            throw new AppClientException("ParseTemplate[" + ctx.getParamsTemplate() + "]error:" + e.getMessage(), e);
        }
        try {
            model = JsonBindSupport.getInstance().toMap(json.toString());
        } catch (Exception ex) {
            throw new AppClientException("ParseTemplate[" + ctx.getParamsTemplate() + "]result  format error for json :" + json.toString(), ex);
        }
        // The protocol is fixed to "map" here, whatever protocol type the client has.
        model.put("pafaxProtocol", "map");
        return model;
    }


    public JsonTemplateSupport getTemplateParser() {
        return templateParser;
    }

    public void setTemplateParser(final JsonTemplateSupport templateParser) {
        this.templateParser = templateParser;
    }
    
}
