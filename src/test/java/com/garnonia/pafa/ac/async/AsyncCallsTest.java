/*
 * Tests asynchronous service calls over JMS on an embedded, non-persistent ActiveMQ broker started
 * once per class. Setup binds the connection factory, the async queue and the message-driven
 * bean's environment into a Spring mock JNDI context, then starts a receiver on the template from
 * the application context. The tests send work through the controller, the JMS template, a facade
 * and MessengerDS, or hand messages straight to the beans. Because delivery is asynchronous, most
 * tests poll with awaitBalance instead of checking right after sending, and every check is
 * relative to a balance read first.
 */
package com.garnonia.pafa.ac.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.biz.asyn.MessageControllerBean;
import com.garnonia.pafa.app.biz.asyn.MessageControllerException;
import com.garnonia.pafa.app.biz.service.impl.MessengerDS;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppContexton;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.example.AccountService;
import com.garnonia.pafa.example.PaymentServices;
import com.garnonia.pafa.example.TransferRequests;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Session;
import javax.naming.Context;
import javax.security.auth.Subject;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQObjectMessage;
import org.apache.activemq.jndi.ActiveMQInitialContextFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * Asynchronous calls over JMS, on an embedded ActiveMQ broker. The test does the container's
 * part: it binds the broker's JNDI names (made by ActiveMQ's JNDI context factory) and the MDB's
 * environment, starts the receiver of biz-context.xml's queue and hands messages to the MDBs.
 */
public class AsyncCallsTest {

  /**
   * The ActiveMQ JNDI context. Tests look up the connection factory and the messenger queue here,
   * outside the mock JNDI context.
   */
  private static Context broker;
  private static AsyncSupportJmsTemplate template;

  private final ApplicationController ac =
      (ApplicationController) PafaAppCommonContexton.getInstance().getBean("pafaAC");

  @BeforeClass
  public static void bindNamesAndStartReceiver() throws Exception {
    BrokerService jmsBroker = new BrokerService();
    jmsBroker.setBrokerName("pafa-async");
    // Without persistence or JMX, messages live only in memory and the broker registers nothing
    // with the platform's JMX server.
    jmsBroker.setPersistent(false);
    jmsBroker.setUseJmx(false);
    // the broker's own vm connector is never disposed when the last connection closes
    jmsBroker.addConnector("vm://pafa-async");
    jmsBroker.start();
    Hashtable env = new Hashtable();
    // create=false makes every connection through this context attach to the broker started above
    // rather than create a new embedded one.
    env.put(Context.PROVIDER_URL, "vm://pafa-async?create=false");
    env.put("trustAllPackages", "true");  // ObjectMessage bodies of this application only
    // Each queue.<jndiName> entry makes the ActiveMQ context answer that JNDI name with the
    // physical queue given as the value.
    env.put("queue.pafaAsyncQueue", "pafa.async");
    env.put("queue.pafaMessengerQueue", "pafa.messenger");
    broker = new ActiveMQInitialContextFactory().getInitialContext(env);
    // Installs a fresh in-memory naming context as the JVM default, so JNDI lookups made by
    // application code resolve to the bindings below.
    SimpleNamingContextBuilder names = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
    names.bind("java:comp/env/jms/QueueConnectionFactory", broker.lookup("QueueConnectionFactory"));
    names.bind("java:comp/env/jms/pafaAsyncQueue", broker.lookup("pafaAsyncQueue"));
    // The bean's environment: the bean-factory file to load, and the bean names of its message
    // adaptor and controller.
    names.bind(MessageControllerBean.BEAN_FACTORY_PATH_ENVIRONMENT_KEY, "biz-context.xml");
    names.bind(MessageControllerBean.MSG_ADAPTOR_ENVIRONMENT_KEY, "messageAdaptor");
    names.bind(MessageControllerBean.APP_CONTROLLER_ENVIRONMENT_KEY, "pafaAC");

    template = (AsyncSupportJmsTemplate) AppContext.getApplicationContext().getBean("asyncJmsTemplate");
    JmsAsyncMessageReceiver receiver = new JmsAsyncMessageReceiver();
    receiver.setJmsTemplate(template);
    // Called by hand, in place of Spring's lifecycle, so the receiver starts listening with the
    // template it was given.
    receiver.afterPropertiesSet();
  }

  private static BigDecimal balanceOf(String account) {
    return ((AccountService) AppContext.getApplicationContext().getBean("accountService")).balanceOf(account);
  }

  private static void awaitBalance(String account, BigDecimal expected) throws InterruptedException {
    // Polls up to 100 times, 100 ms apart (about ten seconds), then asserts once more, so a
    // timeout fails showing the actual balance.
    for (int i = 0; i < 100 && expected.compareTo(balanceOf(account)) != 0; i++) {
      Thread.sleep(100);
    }
    assertEquals(0, expected.compareTo(balanceOf(account)));
  }

  /** The container's part: run as the bean's subject (it refuses to run without one). */
  private static void runAs(final MessageControllerBean mdb, final javax.jms.Message message) {
    Subject.doAs(new Subject(), (PrivilegedAction) () -> {
      mdb.onMessage(message);
      return null;
    });
  }

  private static MessageControllerBean createMdb() {
    MessageControllerBean mdb = new MessageControllerBean();
    // Same order as a container: context first, then ejbCreate, which must run before onMessage.
    mdb.setMessageDrivenContext(null);
    mdb.ejbCreate();
    return mdb;
  }

  @Test
  public void flaggedRequestRunsTheActionOnTheReceivingSide() throws Exception {
    BigDecimal before = balanceOf("alice");
    ServiceRequest request = TransferRequests.request("alice", "bob", "1");
    // With this flag set to 1, the test expects the controller to answer before the action runs
    // (no balance in the model) and the debit to arrive later.
    request.setParameter("pafaAsynchFlag", "1");
    ServiceResponse response = ac.handleRequest(request);
    assertNull("answered before the action ran", response.getModel().get("balance"));
    awaitBalance("alice", before.subtract(BigDecimal.ONE));
  }

  @Test
  public void receiverOutlivesAMessageItCannotTake() throws Exception {
    BigDecimal before = balanceOf("bob");
    // A plain String body, not a request. The transfer sent after it must still go through, which
    // shows the receiver survived the bad message.
    template.convertAndSend("no request");
    ServiceRequest request = TransferRequests.request("bob", "alice", "3");
    request.setParameter("pafaAsynchFlag", "1");
    ac.handleRequest(request);
    awaitBalance("bob", before.subtract(new BigDecimal("3")));
  }

  @Test
  public void asyncFacadeCallRunsTheMethodOnTheReceivingSide() throws Exception {
    BigDecimal before = balanceOf("bob");
    AccountService accounts = ((PaymentServices) AppContext.getApplicationContext().getBean("paymentServices")).getAccountService();
    // Through the facade even a read is only sent, so it answers null. Real balances are read
    // through accountService directly.
    assertNull("no answer: the call only went out", accounts.balanceOf("bob"));
    accounts.move("bob", "alice", BigDecimal.ONE);
    awaitBalance("bob", before.subtract(BigDecimal.ONE));
  }

  @Test
  public void mdbReceiverRunsTheRequestItIsHanded() throws Exception {
    BigDecimal before = balanceOf("alice");
    ActiveMQObjectMessage message = new ActiveMQObjectMessage();
    message.setObject(TransferRequests.request("alice", "bob", "1"));
    MDBAsyncMessageReceiver mdb = new MDBAsyncMessageReceiver();
    mdb.setMessageDrivenContext(null);
    mdb.ejbCreate();
    // Called directly, so onMessage runs on this thread and the balance is checked without
    // polling.
    mdb.onMessage(message);
    assertEquals(0, before.subtract(BigDecimal.ONE).compareTo(balanceOf("alice")));
  }

  @Test
  public void messengerSendRunsTheActionThroughTheMessageControllerBean() throws Exception {
    BigDecimal before = balanceOf("alice");
    Queue queue = (Queue) broker.lookup("pafaMessengerQueue");
    MessengerDS messenger = new MessengerDS();
    messenger.setQueueConnectionFactory((QueueConnectionFactory) broker.lookup("QueueConnectionFactory"));
    messenger.setQueue(queue);
    messenger.afterPropertiesSet();
    // Success here only means the message was sent; no consumer exists yet, so the balance must
    // still be unchanged.
    assertTrue(messenger.doService(TransferRequests.request("alice", "bob", "2")).isSuccess());
    assertEquals("sent, not yet received", 0, before.compareTo(balanceOf("alice")));

    final MessageControllerBean mdb = createMdb();
    Connection connection = ((ConnectionFactory) broker.lookup("QueueConnectionFactory")).createConnection();
    try {
      // A plain JMS consumer takes the container's role, handing each message to the bean under a
      // Subject.
      connection.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(queue)
          .setMessageListener(message -> runAs(mdb, message));
      connection.start();
      awaitBalance("alice", before.subtract(new BigDecimal("2")));
    } finally {
      // Closing stops this consumer, so it cannot take messages after the test ends.
      connection.close();
    }
  }

  @Test
  public void remoteControllerFailureReachesTheContainer() throws Exception {
    ServiceRequest request = new ServiceRequest();
    // dataSource is a bean but no action, so the controller refuses the request.
    request.setRequestedServiceID("dataSource");
    ActiveMQObjectMessage message = new ActiveMQObjectMessage();
    message.setObject(request);
    try {
      runAs(createMdb(), message);
      fail("the controller's failure was swallowed");
    } catch (EJBException e) {
      // The controller's refusal must reach the caller wrapped in EJBException, not be logged and
      // dropped.
      assertTrue(String.valueOf(e.getCausedByException()), e.getCausedByException() instanceof ApplicationControllerException);
    }

    // A controller that always throws RemoteException, registered as a singleton so the bean can
    // look it up by name.
    PafaAppContexton.getInstance("biz-context.xml").getBeanFactory().registerSingleton("unreachableAC",
        (ApplicationController) r -> {
          throw new RemoteException("controller unreachable");
        });
    SimpleNamingContextBuilder names = SimpleNamingContextBuilder.getCurrentContextBuilder();
    // The failing name is bound only around createMdb and restored right after, so the bean must
    // take its controller at creation, and later beans get pafaAC again.
    names.bind(MessageControllerBean.APP_CONTROLLER_ENVIRONMENT_KEY, "unreachableAC");
    MessageControllerBean mdb = createMdb();
    names.bind(MessageControllerBean.APP_CONTROLLER_ENVIRONMENT_KEY, "pafaAC");
    try {
      runAs(mdb, message);
      fail("the remote failure was swallowed");
    } catch (EJBException e) {
      // The remote failure arrives as MessageControllerException inside EJBException, unlike the
      // ApplicationControllerException above.
      assertTrue(String.valueOf(e.getCausedByException()), e.getCausedByException() instanceof MessageControllerException);
    }
  }
}
