package com.garnonia.pafa.test;

import com.garnonia.pafa.example.AccountService;

import java.math.BigDecimal;

/**
 * An application's JUnit 3 test on AbstractPAFABaseTestCase: its account comes from the
 * bundle named after the class, its facade is autowired from the PAFA context.
 */
public class LegacyBaseTestCaseTest extends AbstractPAFABaseTestCase {

    private String account;

    private AccountService accountService;

    public void testBundleValuesAndContextBeansAreSet() {
        assertEquals("bob", account);
        assertTrue(accountService.balanceOf(account).compareTo(BigDecimal.ZERO) >= 0);
    }

    /**
     * The base case fills account from the bundle and accountService from the context through
     * these setters.
     */
    public void setAccount(String account) { this.account = account; }
    public void setAccountService(AccountService accountService) { this.accountService = accountService; }
}
