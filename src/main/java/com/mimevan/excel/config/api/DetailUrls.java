package com.mimevan.excel.config.api;

import constant.ExcelFileTypes;

/**
 * Web pages of an article, a file and a lesson on the web host ({0} = id); put in share sheets.
 */
public class DetailUrls {
    public static final String ARTICLE_DETAIL_URL = ExcelFileTypes.getWebHost() + "web/article?id={0}";
    public static final String FILE_DETAIL_URL = ExcelFileTypes.getWebHost() + "web/file?id={0}";
    public static final String LESSON_DETAIL_URL = ExcelFileTypes.getWebHost() + "web/lesson?id={0}";
}
