package com.jc.mall;

import com.jc.mall.bean.BookType;

/**
 * The project list of GetBookType as the project picker of the book list (BookAllCourseActivity) names it: the same
 * reply as com.jc.mall.bean.BookType, with its ResultData items.
 */
public class BookTypeBean extends BookType {
}
