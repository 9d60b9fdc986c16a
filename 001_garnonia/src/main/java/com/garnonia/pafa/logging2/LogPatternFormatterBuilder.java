/*
 * Turns a log record pattern into a Formatter by generating Java source and compiling it at
 * runtime. LogRecordPatternParser splits the pattern, and each segment that maps to a
 * LogRecordUtil method becomes a call on the record. genPatternCode wraps the generated statements
 * in a class whose format method builds the output in a StringBuffer. The simple variant keeps
 * literal text and ends with a newline. The XML variant keeps only mapped segments, each as a
 * tagged line inside a record element. getFormatter compiles the source and instantiates the
 * class.
 */
package com.garnonia.pafa.logging2;

import com.garnonia.pafa.exceptions.PafaException;
import java.util.logging.Formatter;
import com.garnonia.pafa.util.PFJavaCompiler;

import java.io.File;
import java.util.List;

class LogPatternFormatterBuilder
{
    LogRecordPatternParser _lp = null;

    LogPatternFormatterBuilder(String inPattern)
    {
        _lp = new LogRecordPatternParser(inPattern);
    }

    private Formatter getFormatter(String inCode) throws LoggingException
    {
        // The compiler writes its work under a ".pafagen" folder in the system temp directory.
        PFJavaCompiler pfjc = new PFJavaCompiler("com.garnonia.pafa.logging2.patternformatter", "PatternFormatter", inCode, System.getProperty("java.io.tmpdir") + File.separator + ".pafagen");
        try {
            Class cls = pfjc.compile();
            // If the compiler hands back no class, null is returned instead of an exception, and
            // getLayout's fallback does not apply.
            if (cls == null) return null;
            return (Formatter) cls.newInstance();
        }
        catch (PafaException ex) {
            throw new LoggingException("CompileException:" + ex.getMessage(), ex);
        }
        catch (IllegalAccessException ex) {
            throw new LoggingException("IllegalAccessException:" + ex.getMessage(), ex);
        }
        catch (InstantiationException ex) {
            throw new LoggingException("InstantiationException:" + ex.getMessage(), ex);
        }
        catch (Throwable th) {
            throw new LoggingException("Unknown Throwable:" + th.getMessage(), th);
        }
    }

    Formatter genSimplePatternFormatter() throws LoggingException
    {
        return getFormatter(genSimplePatternCode());
    }

    Formatter genXMLPatternFormatter() throws LoggingException
    {
        return getFormatter(genXMLPatternCode());
    }

    String genXMLPatternCode()
    {
        List list = _lp.splitPattern();
        StringBuffer sb = new StringBuffer();

        sb.append("sb.append(\"<record>\");\n");

        sb.append("sb.append(\"\\n\");\n");

        for (int i = 0; i < list.size(); i++)
        {

            String sSplit = (String) list.get(i);

            String sMethod = null;

            // Literal segments produce no output in the XML form; only method segments become
            // elements.
            if ((sMethod = LogRecordPatternParser.getMethod(sSplit)) != null)
            {
                String sTag = LogRecordPatternParser.getTag(sSplit);
                sb.append("sb.append(\"    <" + sTag + ">\");\n");
                sb.append("sb.append( com.garnonia.pafa.logging2.LogRecordUtil."
                    + sMethod + "(inLR));\n");
                sb.append("sb.append(\"</" + sTag + ">\");\n");
                sb.append("sb.append(\"\\n\");\n");
            }
        }

        sb.append("sb.append(\"</record>\");\n");

        sb.append("sb.append(\"\\n\");\n");

        return genPatternCode(sb.toString(),"com.garnonia.pafa.logging2.XMLFormatter");
    }

    private String genPatternCode(String inBodyCode, String inExtend)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("package " + PFJavaCompiler.PACKAGE_NAME + ";\n");
        sb.append("import com.garnonia.pafa.logging2.*;\n");
        sb.append("public class " + PFJavaCompiler.CLASS_NAME + " extends "
            + inExtend + "\n");
        sb.append("{\n");
        // The source pattern is embedded in a comment of the generated class.
        sb.append("/* pattern is " + _lp.getLogPattern() + "\n");
        sb.append(" *\n");

        sb.append(" */\n");
        sb.append("public String format(java.util.logging.LogRecord inLR) \n");
        sb.append("{\n");
        sb.append("StringBuffer sb = new StringBuffer(1000);\n");

        //自定义格式代码开始
        sb.append(inBodyCode);
        //自定义格式代码结束

        sb.append("return sb.toString();\n");
        sb.append("}\n");
        sb.append("}\n");

        return sb.toString();
    }

    /**
     * 产生一个formatter代码
     * 
     * @return String: java code
     */
    String genSimplePatternCode()
    {
        List list = _lp.splitPattern();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < list.size(); i++)
        {

            String sSplit = (String) list.get(i);

            String s = null;

            if ((s = LogRecordPatternParser.getMethod(sSplit)) != null)
            {
                sb
                    .append("sb.append( com.garnonia.pafa.logging2.LogRecordUtil."
                        + s + "(inLR));\n");
            }
            else
            {
                // Backslashes are escaped before quotes, so the backslashes added for quotes are
                // not doubled. Example: a"b\ becomes a\"b\\ inside the generated string literal.
                sb.append("sb.append(\"" + sSplit.replace("\\", "\\\\").replace("\"", "\\\"") + "\");\n");
            }
        }

        sb.append("sb.append(\"\\n\");\n");

        return genPatternCode(sb.toString(), "java.util.logging.Formatter");
    }
}
