package com.garnonia.pafa.bind.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.bind.json.JsonSerialization;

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
    @DateTimeFormat(pattern = "yyyy-MM-dd") private Date day;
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
    LocaleContextHolder.resetLocaleContext();
  }

  @Test
  public void nestedMapBindsIntoBeanAndBackThroughJson() {
    Map<String, Object> in = map("day", "2020-01-31", "amount", "1,234.50", "sent", 0L,
        "item", map("code", "a", "count", "7"), "items", Arrays.asList(map("code", "b", "count", 8)),
        "data", new byte[] { 1, 2 }, "props", map("k", "v"));
    Order o = (Order) Map2Bean.transform(Order.class, in);
    assertEquals(new GregorianCalendar(2020, 0, 31).getTime(), o.getDay());
    assertEquals(1234.5, o.getAmount(), 0);
    assertEquals(0L, o.getSent().getTimeInMillis());
    assertEquals(7, o.getItem().getCount());
    assertEquals("b", o.getItems().get(0).getCode());
    assertEquals("v", o.getProps().get("k"));

    Map<?, ?> out = (Map<?, ?>) Bean2Map.toMap(o);
    assertEquals("2020-01-31", out.get("day"));
    assertEquals("1,234.50", out.get("amount"));
    assertEquals(map("code", "a", "count", 7), out.get("item"));
    assertEquals(Arrays.asList(map("code", "b", "count", 8)), out.get("items"));

    // MockTools' path: bean -> map -> JSON -> map -> bean (byte[] travels as Base64)
    Order back = (Order) Map2Bean.transform(Order.class,
        JsonBindSupport.getInstance().toMap(JsonSerialization.toJson(out)));
    assertEquals(o.getDay(), back.getDay());
    assertEquals(o.getSent(), back.getSent());
    assertArrayEquals(new byte[] { 1, 2 }, back.getData());
    assertEquals(8, back.getItems().get(0).getCount());
    assertEquals(o.getProps(), back.getProps());
  }

  @Test
  public void mapArgumentIsConvertedInPlaceAndDepthZeroKeepsNestedBeans() {
    Order o = new Order();
    o.setItem(new Item());
    o.setDay(new GregorianCalendar(2020, 0, 31).getTime());
    Map<String, Object> params = map("order", o);
    assertSame(params, Bean2Map.toMap(params));
    assertEquals("2020-01-31", ((Map<?, ?>) params.get("order")).get("day"));

    Map<?, ?> top = (Map<?, ?>) Bean2Map.toMap(o, 0);
    assertSame(o.getItem(), top.get("item"));
    assertEquals("2020-01-31", top.get("day"));
  }

  @Test
  public void badValueFailsNamingTheProperty() {
    try {
      Map2Bean.transform(Order.class, map("day", "31/01/2020"));
      fail();
    } catch (BindException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("day"));
    }
  }
}
