/*
 * Holds the fixed request names, local file and folder names, page sizes and type codes used
 * across the app. The URL_ entries are bare names rather than full addresses, so they must be
 * joined to a server address before use. CACHE_FOLDER is the root under which SplashUtils and
 * WebViewUtils keep splash files and per-article HTML and images.
 */
package com.galvovex.shandongdianli2.common;

/**
 * Constants only; nothing here is computed. LOCAL_CONTENTTEMPLATE_DIR and LOCAL_CLIENTTEMPLATE_DIR
 * hold the same value, so both template kinds resolve to one folder.
 */
public class UrlConstants {

	// url
	public static final String URL_APP_CONFIG = "getConfig";
	/**
	 * Ends in .cfg, so it names a configuration file to fetch; LOCAL_APP_INTERFACESERVER below is
	 * the name used for the copy kept on the device.
	 */
	public static final String URL_APP_INTERFACESERVER = "produceInterfaceServer.cfg";

	// folder
	public static final String CACHE_FOLDER = "FounderReader";
	
	// 点赞
	public static final String URL_GET_DIANZAN = "great";
	// 积分系统——获取积分
	public static final String URL_TASK_GETSCORE = "getScore";
	// 积分系统——任务提交
	public static final String URL_TASK_SUBMIT = "event";
	// 获取需要的栏目
	public static final String URL_GET_COLUMNS = "getColumns";
	// 获取pdf的栏目
	public static final String URL_GET_PDF_COLUMNS = "getAllJournal";
	// 获取栏目文章
	public static final String URL_GET_COLUMN_ARTICLES = "getArticles";
	/**
	 * Request name for a column's top articles, kept beside the plain article list request.
	 */
	public static final String URL_GET_COLUMN_TOPARTICLES = "getTopArticles";
	// 获取某个栏目的附件信息
	public static final String URL_GET_COLUMN_ATTACHMENTS = "getAttachment";
	// 获取投票信息
	public static final String URL_GET_VOTES = "getVotes";
	// 获取某个投票的信息
	public static final String URL_GET_VOTES_OPTIONS = "getVoteOption";
	// 提交投票选项
	public static final String URL_SUB_VOTEITEM = "voteItem";
	// 获取内容
	public static final String URL_GET_ARTICLE = "getArticleContent";
	// 获取评论信息
	public static final String URL_GET_COMMENT_MSG = "getComments";
	// 获取热评信息
	public static final String URL_GET_HOTCOMMENT_MSG = "getCommentsByGreat";
	// 获取点赞数
	public static final String URL_POST_GETGREATCOUNT = "getGreatCount";
	// 发表评论信息
	public static final String URL_COMMINT_COMMENT = "comment";
	// 评论点赞
	public static final String URL_POST_COMMITCOUNT = "commitCount";
	// 提交文章到服务器
	public static final String URL_POST_COMMITWRITING = "commitWriting";
	// 文件上传
	public static final String URL_UPLOAD = "upload";

	// 修改
	public static final String URL_POST_MODITY = "modify";
	// 信息披露投诉
	public static final String URL_POST_DISCLOSURE = "informInfo";

	// 本地保存的配置文件名
	public static final String LOCAL_APP_INTERFACESERVER = "localInterfaceServer.cfg";
	// 栏目模板信息
	public static final String LOCAL_CUSTOMCOLUMN_CONFIG = "webColumn.plist";
	// 新闻广告配置信息
	public static final String LOCAL_APP_ADVERTCONFIG = "ycwbAd.plist";
	// 5个广告一次时间间隔
	public static final int AD_INFO_PER = 5;
	// 文字新闻每次取的数量
	public static final int TEXT_NEWS_PER = 20;
	// 图片新闻每次取的数量
	public static final int IMAGE_NEWS_PER = 20;
	// 评论每次取的数量
	public static final int COMMENT_PER_COUNT = 10;

	// 文章类型 ---文本型
	public static final int DOC_TYLE_TEXT = 0;

	// 文章类型 ---多图型
	public static final int DOC_TYLE_IMAGE = 1;

	// 文章类型 ---视频、音频、PDF
	public static final int DOC_TYLE_VIDEO = 2;

	// 内容模板名
	public final static String LOCAL_CONTENTTEMPLATE_NAME = "localContentTemplate.zip";
	// 内容模板文件夹
	public final static String LOCAL_CONTENTTEMPLATE_DIR = "localClientTemplate";

	// 客户端模板文件夹
	public final static String LOCAL_CLIENTTEMPLATE_DIR = "localClientTemplate";
	// 天气模板名
	public final static String LOCAL_WEATHERTAMPLATE_NAME = "localWeatherTemplate.zip";
	// 天气模板文件夹
	public final static String LOCAL_WEATHERTAMPLATE_DIR = "localWeatherTemplate";

	// 投票项目有几个
	public static final int VOTES_COUNT = 5;

}
