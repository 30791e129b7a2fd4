package com.zalnotec.selection.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML helpers.
 */
public class HtmlUtils {
    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\ssrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    /**
     * The src values of all img tags, in document order. Null or HTML without images gives an
     * empty, modifiable list.
     */
    public static List<String> getSrc(String html) {
        List<String> srcList = new ArrayList<>();
        if (html == null) {
            return srcList;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            String src = matcher.group(1) != null ? matcher.group(1)
                    : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            src = src.trim();
            if (src.length() > 0) {
                srcList.add(src);
            }
        }
        return srcList;
    }
}
