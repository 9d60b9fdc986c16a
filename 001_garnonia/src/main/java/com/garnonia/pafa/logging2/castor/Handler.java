/*
 * Bean for one handler entry of the logging configuration, filled through its setters. Only the
 * url setter transforms its input; every other field is stored and returned unchanged.
 */
package com.garnonia.pafa.logging2.castor;

import com.garnonia.pafa.util.PropertyStringParser;

public class Handler {

    String name;
    String type;
    String url;
    int backup_time;
    String _sPattern;
    String _sBootBackupPolicy;
    String _sLayout;

    public Handler(){
        // Defaults used when the configuration omits these values: a console handler, backup time
        // 1, append policy and xml layout; name, url and pattern start null.
        type = "console";
        backup_time = 1;
        _sBootBackupPolicy = "append";
        _sLayout = "xml";
    }

    public void setPattern(String inPattern)
    {
        _sPattern = inPattern;
    }

    public String getPattern( )
    {
        return _sPattern;
    }

    public void setLayout(String inLayout)
    {
        _sLayout = inLayout;
    }

    public String getLayout( )
    {
        return _sLayout;
    }

    public String getBootBackupPolicy() {
        return _sBootBackupPolicy;
    }

    public void setBootBackupPolicy(String inBootBackupPolicy) {
        _sBootBackupPolicy = inBootBackupPolicy;
    }

    public String getName(){
        return name;
    }

    public String getType(){
        return type;
    }

    public String getUrl(){
        return url;
    }

    public int getBackupTime(){
        return backup_time;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setType(String type){
        this.type = type;
    }

    public void setUrl(String url){
        // Placeholders delimited by ${ and } are resolved against the JVM system properties before
        // the url is stored.
        this.url = PropertyStringParser.parse(url,System.getProperties(),"${","}");
    }

    public void setBackupTime(int backuptime){
        this.backup_time = backuptime;
    }

}
