package com.garnonia.pafa.testing;

import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestExecutionListeners;

/**
 * 单元测试基类，用于继承，继承本类后要定义两个注解：<br> <code>@RunWith(...)<br>@ContextConfiguration(...)</code> <br>推荐如下<br>
 * 
 * <pre> 
 * {@code
 * @RunWith(SpringJUnit4ClassRunner.class)
 * @ContextConfiguration(locations = "biz-context.xml", loader = PafaAppContextLoader.class)
 * public class UnitTestsTemplate extends BaseAppTests{
 *      ...
 * }
 * 
 * }
 * </pre>
 * 
 * @title BaseAppTests.java
 * @see BaseTests
 */
@ContextConfiguration(locations = "biz-context.xml", loader = PafaAppContextLoader.class)
@TestExecutionListeners({ TransactionTestExecutionListener.class })
public abstract class BaseAppTests extends BaseTests {

   

}
