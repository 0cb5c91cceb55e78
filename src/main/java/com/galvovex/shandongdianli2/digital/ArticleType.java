/*
 * Groups the string codes used to label article categories; each code is held as text.
 */
package com.galvovex.shandongdianli2.digital;

/**
 * 文章的类型(分类)
 * 
 */
class ArticleType {
	public static final String ActivityArticleType = "64"; // 活动类型

	public static final String FoodArticleType = "65";
	
	public static final String CommonArticleType = "63";  /*普通文章类型*/

}
