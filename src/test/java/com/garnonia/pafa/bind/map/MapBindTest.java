/*
 * Checks map binding in both directions. An action binds nested request maps into its fields,
 * validates them and returns its result as a map; MockTools round-trips a bean through JSON;
 * Bean2Map converts a map's values in place; Map2Bean names the property whose value fails. The
 * locale is fixed to US before each test and reset after, since patterns such as "#,##0.00" parse
 * and print grouping by locale.
 */
package com.garnonia.pafa.bind.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.Param;
import com.garnonia.pafa.bind.Result;
import com.garnonia.pafa.biz.action.BaseESA;
import com.garnonia.pafa.testing.MockTools;
import com.garnonia.pafa.validator.ValidateFailException;
import com.garnonia.pafa.validator.annotation.VNumber;
import com.garnonia.pafa.validator.annotation.Valid;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.annotation.NumberFormat;

public class MapBindTest {

  public static class Item {
    private String code;
    private int count;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
  }

  public static class Order {
    /**
     * Used in both directions: "2020-01-31" binds to a Date and prints back the same way.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd") private Date day;
    /**
     * Under the US locale "1,234.50" becomes 1234.5 and prints back as "1,234.50".
     */
    @NumberFormat(pattern = "#,##0.00") private Double amount;
    private Calendar sent;
    private Item item;
    private List<Item> items;
    private byte[] data;
    private Map<String, Object> props;
    public Date getDay() { return day; }
    public void setDay(Date day) { this.day = day; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public Calendar getSent() { return sent; }
    public void setSent(Calendar sent) { this.sent = sent; }
    public Item getItem() { return item; }
    public void setItem(Item item) { this.item = item; }
    public List<Item> getItems() { return items; }
    public void setItems(List<Item> items) { this.items = items; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public Map<String, Object> getProps() { return props; }
    public void setProps(Map<String, Object> props) { this.props = props; }
  }

  /**
   * Takes alternating keys and values; keys must be Strings, and an odd count throws on the last
   * key.
   */
  static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new HashMap<String, Object>();
    for (int i = 0; i < kv.length; i += 2) {
      m.put((String) kv[i], kv[i + 1]);
    }
    return m;
  }

  @Before
  public void usLocale() {
    LocaleContextHolder.setLocale(Locale.US);
  }

  @After
  public void resetLocale() {
    // Clears the fixed locale so later tests get the default.
    LocaleContextHolder.resetLocaleContext();
  }

  @Valid
  public static class OrderAction extends BaseESA {
    /**
     * With no name given, the field binds the request parameter named after it, order; quantity
     * binds qty instead.
     */
    @Param private Order order;
    /**
     * "3" passes; 12 is above the max of 9 and fails.
     */
    @Param("qty") @VNumber(min = 1, max = 9, message = "qty 1-9") private Integer quantity;
    @Result("saved") private Order saved;
    public void execute() { saved = order; }
    public void setOrder(Order order) { this.order = order; }
    public Integer getQuantity() { return quantity; }
    public void setQuantity(Integer quantity) { this.quantity = quantity; }
    public Order getSaved() { return saved; }
  }

  @Test
  public void actionBindsNestedMapParamsValidatesAndReturnsMapForm() throws Exception {
    Map<String, Object> order = map("day", "2020-01-31", "amount", "1,234.50",
        "item", map("code", "a", "count", 7), "items", Arrays.asList(map("code", "b", "count", 8)),
        "props", map("k", "v"));
    ServiceResponse resp = new OrderAction().perform(new ServiceRequest(
        map("order", order, "qty", "3", "pafaxProtocol", "map")));
    assertEquals(order, resp.getModel().get("saved"));

    try {
      new OrderAction().perform(new ServiceRequest(map("order", order, "qty", 12)));
      fail();
    } catch (ValidateFailException e) {
      // The error is keyed by the field name quantity, not by the parameter name qty.
      assertEquals("qty 1-9", e.getErrors().getFieldError("quantity").getDefaultMessage());
    }
  }

  @Test
  public void mockToolsRoundTripThroughJson() {
    Order o = new Order();
    // Months count from 0, so this is 31 January 2020.
    o.setDay(new GregorianCalendar(2020, 0, 31).getTime());
    // Month 5 is June.
    o.setSent(new GregorianCalendar(2021, 5, 1));
    o.setData(new byte[] { 1, 2 });
    o.setItems(Arrays.asList(new Item()));
    o.setProps(map("k", 1));
    MockTools tools = new MockTools() {};
    Order back = tools.toBean(Order.class, tools.toJson(o)); // byte[] travels as Base64, Calendar as millis
    assertEquals(o.getDay(), back.getDay());
    assertEquals(o.getSent(), back.getSent());
    assertArrayEquals(new byte[] { 1, 2 }, back.getData());
    assertEquals(1, back.getItems().size());
    assertEquals(o.getProps(), back.getProps());
  }

  @Test
  public void mapArgumentIsConvertedInPlaceAndDepthZeroKeepsNestedBeans() {
    Order o = new Order();
    o.setItem(new Item());
    o.setDay(new GregorianCalendar(2020, 0, 31).getTime());
    Map<String, Object> params = map("order", o);
    // The same map comes back, with its bean value replaced by that bean's map form.
    assertSame(params, Bean2Map.toMap(params));
    // The date is printed with its field's pattern.
    assertEquals("2020-01-31", ((Map<?, ?>) params.get("order")).get("day"));

    // Depth 0 converts only the top level, so the nested item stays the same object while day is
    // still formatted.
    Map<?, ?> top = (Map<?, ?>) Bean2Map.toMap(o, 0);
    assertSame(o.getItem(), top.get("item"));
    assertEquals("2020-01-31", top.get("day"));
  }

  @Test
  public void badValueFailsNamingTheProperty() {
    try {
      // "31/01/2020" does not fit yyyy-MM-dd, so binding fails with a message that names day.
      Map2Bean.transform(Order.class, map("day", "31/01/2020"));
      fail();
    } catch (BindException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("day"));
    }
  }
}
