/*
 * Tests annotation-driven bean validation and validators given by property path. Form puts one
 * rule of each kind on fields whose defaults pass, Item nests a required code inside a list, and
 * Even is a custom rule. The first test validates a good form and then a form with every rule
 * broken, comparing each field path with its message. The second builds validators per path by
 * hand and runs them through ValidatorWrap into Spring Errors.
 */
package com.garnonia.pafa.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.validator.annotation.DefinedRegex;
import com.garnonia.pafa.validator.annotation.VCustom;
import com.garnonia.pafa.validator.annotation.VDate;
import com.garnonia.pafa.validator.annotation.VEmpty;
import com.garnonia.pafa.validator.annotation.VEnum;
import com.garnonia.pafa.validator.annotation.VNotEmpty;
import com.garnonia.pafa.validator.annotation.VNumber;
import com.garnonia.pafa.validator.annotation.VRegex;
import com.garnonia.pafa.validator.annotation.Valid;
import com.garnonia.pafa.validator.impl.CustomValidator;
import com.garnonia.pafa.validator.impl.EnumsValidator;
import com.garnonia.pafa.validator.impl.LengthValidator;
import com.garnonia.pafa.validator.impl.NumberValidator;
import com.garnonia.pafa.validator.impl.RegexValidator;
import com.garnonia.pafa.validator.web.ValidatorWrap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;

public class ValidateSupportTest {

  /**
   * Named by the VCustom annotation on Form.even; the value is cast to Integer, so 4 passes and 3
   * fails.
   */
  public static class Even extends CustomValidator {
    public boolean validate(Object value, ValidateContext context) {
      return ((Integer) value) % 2 == 0;
    }
  }

  @Valid
  public static class Item {
    @VNotEmpty(message = "code required") String code;
    /**
     * owner has no rule; the first test points it back at its own Form to make a cycle.
     */
    Form owner;
    public String getCode() { return code; }
    public Form getOwner() { return owner; }
  }

  @Valid
  public static class Form {
    @VNotEmpty(message = "name required") String name = "ann";
    @VEmpty(message = "must be empty") String hidden;
    /**
     * 99.99 passes as it is within 1 to 100 with two decimals; 1.234 is in range but fails on
     * precision.
     */
    @VNumber(min = 1, max = 100, precision = 2, message = "bad amount") Double amount = 99.99;
    @VNumber(max = 10, message = "bad count") Integer count = -5; // no min given: negatives pass
    /**
     * 2020-02-29 parses with the pattern and is after the minimum; 1999-12-31 falls before it.
     */
    @VDate(pattern = "yyyy-MM-dd", min = "2000-01-01", message = "bad day") String day = "2020-02-29";
    @VEnum(value = { "M", "F" }, message = "bad sex") String sex = "M";
    @VRegex(defined = DefinedRegex.Email, message = "bad mail") String mail = "a@b.cn";
    @VCustom(value = Even.class, message = "not even") Integer even = 4;
    List<Item> items = Arrays.asList(item("a"), item("b"));
    public String getName() { return name; }
    public String getHidden() { return hidden; }
    public Double getAmount() { return amount; }
    public Integer getCount() { return count; }
    public String getDay() { return day; }
    public String getSex() { return sex; }
    public String getMail() { return mail; }
    public Integer getEven() { return even; }
    public List<Item> getItems() { return items; }
  }

  static Item item(String code) {
    Item i = new Item();
    i.code = code;
    return i;
  }

  /**
   * Errors are keyed by field path; a later error on the same path overwrites an earlier one.
   */
  static Map<String, String> messages(Errors errors) {
    Map<String, String> m = new HashMap<String, String>();
    for (FieldError e : errors.getFieldErrors()) {
      m.put(e.getField(), e.getDefaultMessage());
    }
    return m;
  }

  @Test
  public void goodBeanPassesAndEachBrokenRuleFailsUnderItsPath() {
    ValidateSupport support = ValidateSupport.get();
    assertTrue(support.supports(Form.class));
    assertFalse(support.supports(String.class));
    Form good = new Form();
    good.items.get(0).owner = good;  // a back reference is validated once
    support.validate(good);

    Form f = new Form();
    f.name = "";
    f.hidden = "x";
    f.amount = 1.234;
    // 11 breaks max 10; each other field below breaks its one rule.
    f.count = 11;
    f.day = "1999-12-31";
    f.sex = "X";
    f.mail = "nomail";
    f.even = 3;
    // Only the second item's empty code fails, so its error sits under items[1].code.
    f.items = Arrays.asList(item("a"), item(""));
    try {
      support.validate(f);
      fail();
    } catch (ValidateFailException e) {
      Map<String, String> expected = new HashMap<String, String>();
      expected.put("name", "name required");
      expected.put("hidden", "must be empty");
      expected.put("amount", "bad amount");
      expected.put("count", "bad count");
      expected.put("day", "bad day");
      expected.put("sex", "bad sex");
      expected.put("mail", "bad mail");
      expected.put("even", "not even");
      expected.put("items[1].code", "code required");
      // The map must equal these nine entries exactly, so no other path may report an error.
      assertEquals(expected, messages(e.getErrors()));
    }
  }

  @Test
  public void tagRulesGivenByPathApplyThroughValidatorWrap() {
    Map<String, NestedPathValidators> paths = new HashMap<String, NestedPathValidators>();
    NestedPathValidators name = new NestedPathValidators();
    name.add(new LengthValidator(1, 4, true)); // "张三" is 6 bytes in UTF-8
    name.add(new RegexValidator("x+"));
    paths.put("name", name);
    NumberValidator number = new NumberValidator();
    // Only max is set, so the default amount of 99.99 fails, and the message set here becomes the
    // error's default message.
    number.setMax(50d);
    number.setMessage("max 50");
    NestedPathValidators amount = new NestedPathValidators();
    amount.add(number);
    paths.put("amount", amount);
    NestedPathValidators sex = new NestedPathValidators();
    // Form's default sex M is not in the list, so this path fails under the Enum code.
    sex.add(new EnumsValidator(Arrays.asList("F")));
    paths.put("sex", sex);

    Form f = new Form();
    f.name = "张三";
    Errors errors = new BeanPropertyBindingResult(f, "form");
    new ValidatorWrap(paths).validate(f, errors);

    // Three errors for three paths: the name breaks both its length and regex rules yet yields one
    // error, carrying the Length code of the rule added first.
    assertEquals(3, errors.getFieldErrorCount());
    assertEquals("Length", errors.getFieldError("name").getCode());
    assertEquals("max 50", errors.getFieldError("amount").getDefaultMessage());
    assertEquals("Enum", errors.getFieldError("sex").getCode());
  }
}
