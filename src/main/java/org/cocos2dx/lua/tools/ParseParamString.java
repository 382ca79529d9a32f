package org.cocos2dx.lua.tools;

import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Parses Lua's "key=value" parameter strings, e.g. "timings=0,100,200;amplitudes=0,255,0;rep=-1".
 */
public class ParseParamString {
    /**
     * Each part between separators is split at its first '=', so a value may hold ',' or '='.
     * Parts without '=' are skipped. Returns null when params is null or holds no pair.
     */
    public static Hashtable<String, String> parse(String params, String separator) {
        if (params == null) {
            return null;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        for (String part : params.split(Pattern.quote(separator))) {
            int index = part.indexOf('=');
            if (index > 0) {
                hashtable.put(part.substring(0, index), part.substring(index + 1));
            }
        }
        return hashtable.isEmpty() ? null : hashtable;
    }
}
