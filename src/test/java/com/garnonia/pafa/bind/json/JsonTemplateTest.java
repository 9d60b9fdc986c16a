/*
 * Renders a FreeMarker XML template with a model and parses the JSON it produces back into a map.
 * This checks that the template's output binds back to the model's values.
 */
package com.garnonia.pafa.bind.json;

import static org.junit.Assert.assertEquals;

import com.garnonia.pafa.bind.json.templates.FreemakerJsonTemplateSupport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

public class JsonTemplateTest {

  @Test
  public void xmlTemplateRendersToJsonThatBindsBack() throws Exception {
    FreeMarkerConfigurer configurer = new FreeMarkerConfigurer();
    // Templates are resolved under classpath /bind/, so "order.xml" means bind/order.xml.
    configurer.setTemplateLoaderPath("classpath:/bind/");
    // Builds the FreeMarker configuration that the template support reads from the configurer.
    configurer.afterPropertiesSet();
    FreemakerJsonTemplateSupport templates = new FreemakerJsonTemplateSupport();
    templates.setFreemakerConfiguration(configurer);

    Map<String, Object> model = new HashMap<String, Object>();
    model.put("no", "7");
    model.put("name", "ann");
    model.put("items", Arrays.asList("x", "y"));
    String json = templates.parse("order.xml", model);

    Map<Object, Object> expected = new HashMap<Object, Object>();
    expected.put("no", "7");
    expected.put("name", "ann");
    // The template emits the list under item, not under the model's key items.
    expected.put("item", Arrays.asList("x", "y"));
    assertEquals(expected, JsonBindSupport.getInstance().toMap(json));
  }
}
