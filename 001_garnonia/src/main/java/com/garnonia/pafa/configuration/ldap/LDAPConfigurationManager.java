/*
 * Builds the directory-service configuration tree once and stores it in the inherited
 * configuration holder.
 */
package com.garnonia.pafa.configuration.ldap;

import com.garnonia.pafa.configuration.ConfigurationManager;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.ReconfigurableElement;

import java.util.ResourceBundle;

public class LDAPConfigurationManager extends ConfigurationManager {
    ResourceBundle bundle = ResourceBundle.getBundle("Configuration");

    public LDAPConfigurationManager(String name) {
        super(name);
    }

    protected void updateConfiguration(String name) {
    }

    public void init(String distinguishedName) {
        try {
            LDAPConfigurationBuilder builder = new LDAPConfigurationBuilder(getName());
            // The holder is replaced before building, so after a failure it keeps a
            // ReconfigurableElement that was never configured.
            configuration = new ReconfigurableElement();
            Element config = builder.build();
            configuration.configure(config);
        } catch (Exception e) {
            // Failures become an unchecked Error, so callers need no throws clause.
            throw new Error("Error building the Element Hierearchy. " + e.getMessage());
        }
    }
}
