/*
 * Checks LocatorManager's locators against a mock JNDI context. A data source bound by name comes
 * back as the same object. An EJB home bound as a plain EJBHome proxy comes back narrowed to the
 * interface the caller asks for. The RMI-IIOP narrowing step is replaced through a system property
 * before the locator file is loaded.
 */
package com.garnonia.pafa.framework.servicelocator;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.rmi.CORBA.PortableRemoteObjectDelegate;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class ServiceLocatorTest {

  public interface AccountHome extends EJBHome {
  }

  /** Narrows as an ORB does for an IIOP stub: into a typed stub of the requested home. */
  public static class NarrowingDelegate implements PortableRemoteObjectDelegate {
    /**
     * Wraps the stub in a dynamic proxy that implements the requested class and forwards each call
     * to the stub, so the result passes an instanceof check for that class.
     */
    public Object narrow(final Object stub, Class cls) {
      return Proxy.newProxyInstance(cls.getClassLoader(), new Class[] {cls},
          new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
              return m.invoke(stub, args);
            }
          });
    }
    /**
     * The remaining delegate operations do nothing, and toStub hands back its argument.
     */
    public void exportObject(Remote obj) {}
    public Remote toStub(Remote obj) { return obj; }
    public void unexportObject(Remote obj) {}
    public void connect(Remote target, Remote source) {}
  }

  /**
   * Kept so each test can bind its own names after the locators are loaded.
   */
  private static SimpleNamingContextBuilder jndi;

  @BeforeClass
  public static void bindAndLoadLocators() throws Exception {
    // Must be set before anything touches PortableRemoteObject, which reads this property to
    // choose its delegate.
    System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass",
        NarrowingDelegate.class.getName());
    // Installs the mock context as the JNDI initial context for the rest of the run.
    jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
    LocatorManager.getLocatorManager().init("src/test/resources/framework/service-locators.xml");
  }

  @Test
  public void locatorReturnsTheBoundDataSource() throws Exception {
    DataSource ds = new DriverManagerDataSource();
    jndi.bind("jdbc/pafa", ds);
    // A null name still yields a locator, and its lookup must return the bound object itself.
    assertSame(ds, LocatorManager.getLocatorManager().getLocator(null).getDataSource("jdbc/pafa"));
  }

  @Test
  public void remoteHomeIsLookedUpAsEJBHomeAndNarrowedToTheCallersClass() throws Exception {
    // The bound object implements only EJBHome and returns null from every call, so only the
    // narrowing step can make it an AccountHome.
    jndi.bind("ejb/Account", Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {EJBHome.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            return null;
          }
        }));
    assertTrue(LocatorManager.getLocatorManager().getLocator("local")
        .getRemoteHome("ejb/Account", AccountHome.class) instanceof AccountHome);
  }
}
