package com.garnonia.pafa.logging2;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志格式解析.<br>
 * A pattern is text with tokens such as "%date [%lv] %msg"; splitPattern cuts it into tokens
 * and the literal text between them. Each token names a LogRecordUtil method and an XML tag.
 */
public class LogRecordPatternParser
{
    /** token, LogRecordUtil method, XML tag */
    private static final String[][] TOKENS = {
            { "impt", "getImportant", "important" },
            { "uid", "getUserId", "userid" },
            { "ip", "getServerAddress", "server" },
            { "date", "getDate", "date" },
            { "ms", "getMillis", "millis" },
            { "seq", "getSequenceNumber", "sequence" },
            { "log", "getLoggerName", "logger" },
            { "lv", "getLevel", "level" },
            { "cls", "getSourceClassName", "class" },
            { "mtd", "getSourceMethodName", "method" },
            { "tid", "getThreadID", "thread" },
            { "err", "getExCode", "errorcode" },
            { "msg", "getMessage", "message" },
            { "th", "getThrown", "exception" },
            { "cust", "getCustom", "custom" } };

    private String _sPattern;

    /**
     * A null pattern is accepted here but makes splitPattern throw NullPointerException.
     */
    public LogRecordPatternParser(String inPattern)
    {
        _sPattern = inPattern;
    }

    public String getLogPattern()
    {
        return _sPattern;
    }

    private static String[] find(String inSplit)
    {
        // Literal text, or null, has no entry.
        if (inSplit == null || !inSplit.startsWith("%"))
            return null;
        for (int i = 0; i < TOKENS.length; i++)
        {
            // The whole word after '%' must match: "%msgx" is not "%msg".
            if (inSplit.substring(1).equals(TOKENS[i][0]))
                return TOKENS[i];
        }
        return null;
    }

    /**
     * The LogRecordUtil method of a token, or null for literal text.
     */
    public static String getMethod(String inSplit)
    {
        String[] t = find(inSplit);
        return t == null ? null : t[1];
    }

    public static String getTag(String inSplit)
    {
        String[] t = find(inSplit);
        return t == null ? null : t[2];
    }

    /**
     * A pattern is valid when it holds at least one token and every %word in it is a token.
     */
    public static boolean isValid(String inPattern)
    {
        if (inPattern == null)
            return false;
        // Example: "%date [%lv] %msg" splits into "%date", " [", "%lv", "] ", "%msg".
        List list = new LogRecordPatternParser(inPattern).splitPattern();
        boolean bToken = false;
        for (int i = 0; i < list.size(); i++)
        {
            String s = (String) list.get(i);
            // '%' followed by a non-letter, as in "100%", is literal text and stays allowed; an
            // unknown "%foo" makes the pattern invalid.
            if (getMethod(s) != null)
                bToken = true;
            else if (s.startsWith("%") && s.length() > 1 && Character.isLetter(s.charAt(1)))
                return false;
        }
        // A pattern of literal text alone is invalid.
        return bToken;
    }

    /**
     * Tokens and literal text, in pattern order; an unknown %word stays a piece of its own.
     */
    public List splitPattern()
    {
        List list = new ArrayList();
        StringBuffer literal = new StringBuffer();
        int i = 0;
        while (i < _sPattern.length())
        {
            char c = _sPattern.charAt(i);
            int j = i + 1;
            // A token takes every letter after '%', so "%msg." gives "%msg" and ".", while "%msgx"
            // gives the single unknown piece "%msgx".
            while (c == '%' && j < _sPattern.length() && Character.isLetter(_sPattern.charAt(j)))
                j++;
            // A '%' with no letter after it, as in "%%" or a trailing "%", is kept as literal
            // text.
            if (c == '%' && j > i + 1)
            {
                // Pending literal text goes in first so the pieces keep pattern order.
                if (literal.length() > 0)
                {
                    list.add(literal.toString());
                    literal.setLength(0);
                }
                list.add(_sPattern.substring(i, j));
                i = j;
            }
            else
            {
                literal.append(c);
                i++;
            }
        }
        // An empty pattern gives an empty list.
        if (literal.length() > 0)
            list.add(literal.toString());
        return list;
    }
}
