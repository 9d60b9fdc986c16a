/*
 * Checks a user name and password against an LDAP server by trying a simple bind. The group DN,
 * naming attribute and server URL must be set first; verify builds the bind DN from them and
 * reports whether the server accepted the credentials. No directory data is read, so success only
 * means a context could be opened.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

/**
 * ldap登入验证类。
 */
public class LdapConncter implements UserVerify{


    private static final String ctxFactory = "com.sun.jndi.ldap.LdapCtxFactory";
    private String groupDN = null;
    private String prefix = null;
    private String providerUrl = null;
    private static String securityAuthentication = "simple";


    /**
     *
     * @param userid String
     * @param password String
     * @return boolean
     */
    public boolean connectLdap(String userid,String password) {
        // An empty password is refused here because LDAP can treat a simple bind with no password
        // as an unauthenticated bind that succeeds.
        if(userid==null||password==null||password.isEmpty()){return false;}
        if(groupDN==null||prefix==null||providerUrl ==null){return false;}
        // The user id is escaped as an RDN value, so commas or plus signs can't change the DN. For
        // example, prefix uid, id jo and group DN ou=people give uid=jo,ou=people; an empty group
        // DN leaves just uid=jo.
        String uid = prefix+"="+Rdn.escapeValue(userid);
        if (!groupDN.equals("")){uid = uid+","+groupDN;}
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY,ctxFactory);
        env.put(Context.PROVIDER_URL,this.getProviderUrl());
        env.put(Context.SECURITY_AUTHENTICATION,LdapConncter.securityAuthentication);
        env.put(Context.SECURITY_PRINCIPAL,uid);
        env.put(Context.SECURITY_CREDENTIALS,password);
        try{
            // Opening the context performs the bind, and it is closed at once because only the
            // outcome matters. Any failure, whether a wrong password or an unreachable server,
            // returns false.
            InitialDirContext ldapCtx = new InitialDirContext(env) ;
            try { ldapCtx.close(); } catch (Exception ignore) { }
            return true;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * Tries one bind with sample settings and discards the result.
     */
    public static void main(String args[]){
        LdapConncter lc = new LdapConncter();
        lc.setGroupDN("ou=virtual,ou=people,o=example");
        lc.setPrefix("uid") ;
        lc.setProviderUrl("ldap://ldap.example:15002");
        lc.connectLdap("<USERNAME>","<PASSWORD>");
    }

    public String getGroupDN() {
        return groupDN;
    }

    public void setGroupDN(String groupDN) {
        this.groupDN = groupDN;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    @Override
    public boolean verify(String username, String password) {
        return connectLdap(username, password);
    }
}
