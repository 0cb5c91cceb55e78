/*
 * Stand-in for the news server: its data (loaded from stubs/server/data) and the answer to every
 * request, computed from that data and from what was posted before (comments, likes, votes, users,
 * tips, uploads, exchanges are kept in memory).
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import newsserver.NewsServer.Part;
import newsserver.NewsServer.Reply;
import newsserver.NewsServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Data and request logic of the news server stand-in. Every public method is synchronized. */
public class NewsData {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter DAY_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)\\}");
	private static final Pattern NOW = Pattern.compile("\\{now-(\\d+)m\\}");
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/** Base URLs of the interface file: key -> path under this server. */
	private static final String[][] SERVERS = { { "cmsServer", "cms/" }, { "commentServer", "comment/" },
			{ "disclosureServer", "disclosure/" }, { "voteServer", "vote/" }, { "uploadServer", "upload/" },
			{ "weatherServer", "weather/" }, { "fileServer", "file/" }, { "appConfigServer", "config/" },
			{ "originalstyleServer", "original/" }, { "registServer", "member/" },
			{ "newOriginalstyleServer", "neworiginal/" }, { "androidPushServer", "push/" },
			{ "activityServer", "activity/" }, { "uploadForArticleServer", "articleupload/" } };

	private final File dir;
	private Set<String> splashKinds = new LinkedHashSet<String>(Arrays.asList("image", "gif", "video"));

	private JsonObject site;
	private final List<Column> columns = new ArrayList<Column>();
	private final Map<Integer, Column> columnById = new HashMap<Integer, Column>();
	private final List<Article> articles = new ArrayList<Article>();
	private final Map<Integer, Article> articleById = new HashMap<Integer, Article>();
	private final List<Comment> comments = new ArrayList<Comment>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private JsonObject pointRules;
	private final List<Vote> votes = new ArrayList<Vote>();
	private JsonArray journals;
	private JsonObject weather;
	private final Map<String, byte[]> issueZips = new HashMap<String, byte[]>();
	private final List<Map<String, String>> informs = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> exchanges = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> joins = new ArrayList<Map<String, String>>();
	private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	private int nextCommentId;
	private int nextUserId;
	private int nextId;

	public NewsData(File dir) {
		this.dir = dir;
		reload();
	}

	public File dataDir() {
		return dir;
	}

	synchronized void setSplashKinds(Set<String> kinds) {
		splashKinds = kinds;
	}

	/** (Re)reads the data files; everything posted before is dropped. */
	public synchronized void reload() {
		columns.clear();
		columnById.clear();
		articles.clear();
		articleById.clear();
		comments.clear();
		users.clear();
		votes.clear();
		issueZips.clear();
		informs.clear();
		exchanges.clear();
		events.clear();
		joins.clear();
		uploads.clear();
		nextId = 1;
		site = readJson("site.json").getAsJsonObject();
		for (JsonElement e : readJson("columns.json").getAsJsonObject().getAsJsonArray("columns")) {
			Column c = new Column(e.getAsJsonObject());
			columns.add(c);
			columnById.put(c.id, c);
		}
		for (JsonElement e : readJson("articles.json").getAsJsonObject().getAsJsonArray("articles")) {
			Article a = new Article(e.getAsJsonObject());
			articles.add(a);
			articleById.put(a.id, a);
		}
		nextCommentId = 1;
		for (JsonElement e : readJson("comments.json").getAsJsonObject().getAsJsonArray("comments")) {
			Comment c = new Comment(e.getAsJsonObject());
			comments.add(c);
			nextCommentId = Math.max(nextCommentId, c.id + 1);
		}
		JsonObject u = readJson("users.json").getAsJsonObject();
		pointRules = u;
		nextUserId = 1;
		for (JsonElement e : u.getAsJsonArray("users")) {
			User user = new User(e.getAsJsonObject());
			users.put(user.loginName, user);
			nextUserId = Math.max(nextUserId, Integer.parseInt(user.userId) + 1);
		}
		for (JsonElement e : readJson("votes.json").getAsJsonObject().getAsJsonArray("votes")) {
			votes.add(new Vote(e.getAsJsonObject()));
		}
		journals = readJson("journals.json").getAsJsonObject().getAsJsonArray("journals");
		weather = readJson("weather.json").getAsJsonObject();
	}

	private JsonElement readJson(String name) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("news server data file missing: " + new File(dir, name).getAbsolutePath(), e);
		}
	}

	/** Replaces {base} with the server's base URL and {day+N}/{day-N} with a date relative to today. */
	public static String resolve(String s, String base) {
		if (s.indexOf('{') < 0) {
			return s;
		}
		s = s.replace("{base}", base);
		return resolveDays(s);
	}

	static String resolveDays(String s) {
		if (s == null || s.indexOf("{day") < 0) {
			return s;
		}
		Matcher m = DAY.matcher(s);
		StringBuffer sb = new StringBuffer();
		LocalDate today = LocalDate.now();
		while (m.find()) {
			m.appendReplacement(sb, today.plusDays(Integer.parseInt(m.group(1))).format(DAY_FMT));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** "{now-Nm}" = N minutes before now (used for data times, resolved when the data is loaded). */
	static String resolveNow(String s) {
		Matcher m = NOW.matcher(s);
		if (!m.find()) {
			return s;
		}
		return m.replaceAll(x -> LocalDateTime.now().minusMinutes(Long.parseLong(x.group(1))).format(TIME));
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ==========================================================================================
	// Routing

	synchronized Reply route(Request r) throws IOException {
		String path = r.path;
		if (path.equals(NewsServer.INTERFACE_PATH) || path.equals("/")) {
			return interfaceFile();
		}
		String[] seg = path.substring(1).split("/");
		String first = seg[0];
		String name = seg[seg.length - 1];
		if (seg.length > 1 && (first.equals("img") || first.equals("splash") || first.equals("site"))) {
			return staticFile(first, path.substring(first.length() + 2));
		}
		if (seg.length > 1 && first.equals("files")) {
			Upload up = uploads.get(name);
			return up == null ? null : Reply.bytes(up.type, up.data);
		}
		int share = Arrays.asList(seg).indexOf("getShareArticle");
		if (share >= 0) {
			return shareArticle(seg.length > share + 3 ? seg[share + 3] : r.p("articleId"));
		}
		if (first.equals("original") && name.endsWith(".zip")) {
			byte[] zip = issueZip(name.substring(0, name.length() - 4));
			return zip == null ? null : Reply.bytes("application/zip", zip);
		}
		switch (name) {
		// config server
		case "getConfig":
			return getConfig(r);
		case "getAppCustomization":
			return getAppCustomization(r);
		case "webColumn.plist":
			return Reply.xml(webColumnPlist());
		case "ycwbAd.plist":
			return Reply.xml(adPlist());
		case "contentTemplate.zip":
			return Reply.bytes("application/zip", zipDir(new File(dir, "template")));
		case "weatherTemplate.zip":
			return Reply.bytes("application/zip", zipDir(weatherDir()));
		// cms
		case "getColumns":
			return getColumns(r);
		case "getArticles":
			return getArticles(r);
		case "getArticleContent":
			return getArticleContent(r);
		case "searchArticle":
			return searchArticle(r);
		case "commitCount":
			return commitCount(r);
		case "getGreatCount":
			return Reply.text(String.valueOf(article(r.p("articleId")) == null ? 0 : article(r.p("articleId")).likes));
		case "voteItem":
			return voteItem(r);
		case "commitIntegral":
			return commitIntegral(r);
		case "getMyIntegrals":
			return mine(exchanges, r, "integrals");
		// comments
		case "getComments":
			return getComments(r, false);
		case "getCommentsByGreat":
			return getComments(r, true);
		case "comment":
			return postComment(r);
		case "great":
			return great(r);
		case "getMyComments":
			return getMyComments(r);
		// members
		case "login":
			return login(r);
		case "logout":
			return logout(r);
		case "register":
			return register(r);
		case "otherRegister":
			return otherRegister(r);
		case "reset":
			return reset(r);
		case "modify":
			return modify(r);
		case "event":
			return event(r);
		case "getScore":
			return getScore(r);
		// disclosure and upload
		case "informInfo":
			return store(informs, r, "informId", "content", "内容不能为空");
		case "getMyInforms":
			return mine(informs, r, "informs");
		// events
		case "joinActivity":
			return store(joins, r, "joinId", "name", "请填写姓名");
		case "getMyActivities":
			return mine(joins, r, "activities");
		case "upload":
			return upload(r);
		// votes
		case "getVotes":
			return getVotes(r);
		case "getVoteOption":
			return getVoteOption(r);
		// digital newspaper
		case "getAllJournal":
			return getAllJournal(r);
		// weather
		case "getWeather":
			return getWeather(r);
		case "getCityList":
			return getCityList(false);
		case "getCityListVersion":
			return getCityList(true);
		case "getCityCode":
			return getCityCode(r);
		default:
			return null;
		}
	}

	private Reply staticFile(String folder, String rest) throws IOException {
		File root = new File(dir, folder).getCanonicalFile();
		File f = new File(root, rest).getCanonicalFile();
		if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
			if (folder.equals("site") && rest.startsWith("app")) {
				return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + siteName()
						+ "</title></head><body><h1>" + siteName() + "客户端</h1><p>扫码或点击下载客户端。</p></body></html>");
			}
			return null;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		String n = f.getName().toLowerCase(Locale.ROOT);
		if (n.endsWith(".html") || n.endsWith(".htm")) {
			return new Reply(200, "text/html; charset=UTF-8", b, true);
		}
		String type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".jpg") ? "image/jpeg"
				: n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
		return Reply.bytes(type, b);
	}

	// ==========================================================================================
	// Interface file and config server

	private Reply interfaceFile() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String[] s : SERVERS) {
			m.put(s[0], "{base}" + s[1]);
		}
		return Reply.json(m);
	}

	private JsonObject app(String appId) {
		for (JsonElement e : site.getAsJsonArray("apps")) {
			if (e.getAsJsonObject().get("appId").getAsString().equals(appId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject firstApp() {
		return site.getAsJsonArray("apps").get(0).getAsJsonObject();
	}

	private String siteName() {
		return firstApp().get("siteName").getAsString();
	}

	private Reply getConfig(Request r) throws IOException {
		JsonObject app = app(r.p("appId"));
		if (app == null) {
			return Reply.error(404, "unknown appId " + r.p("appId"));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("siteId", app.get("siteId").getAsInt());
		m.put("siteName", app.get("siteName").getAsString());
		m.put("customerId", app.get("customerId").getAsString());
		m.put("appVersion", app.get("appVersion").getAsString());
		m.put("appDownloadUrl", "{base}site/app/download");
		m.put("aboutServerAddress", "{base}site/about.htm");
		m.put("contentTemplate", "{base}config/contentTemplate.zip?version=" + dirVersion(new File(dir, "template")));
		m.put("weatherTemplate", "{base}config/weatherTemplate.zip?version=" + dirVersion(weatherDir()));
		m.put("weiboServerAddress", app.getAsJsonArray("weiboServerAddress"));
		JsonArray links = new JsonArray();
		for (JsonElement e : app.getAsJsonArray("websiteLinks")) {
			JsonObject l = e.getAsJsonObject().deepCopy();
			l.addProperty("logo", imageUrl(l.get("logo").getAsString(), "link"));
			links.add(l);
		}
		m.put("websiteLinks", links);
		m.put("advertServerAddress", "{base}config/ycwbAd.plist");
		m.put("weatherURL", "{base}weather/getWeather?cityCode=");
		m.put("NewsClueBackImage", imageUrl("clue_bg.png", "clue"));
		m.put("NewsCluePhone", app.get("NewsCluePhone").getAsString());
		m.put("shareAppAddressesUrl", "{base}site/app");
		m.put("WebColumnRelation", "{base}config/webColumn.plist");
		return Reply.json(m);
	}

	private Reply getAppCustomization(Request r) {
		JsonObject app = app(r.p("appId"));
		if (app == null) {
			return Reply.error(404, "unknown appId " + r.p("appId"));
		}
		List<Object> pages = new ArrayList<Object>();
		for (JsonElement e : site.getAsJsonArray("splashPages")) {
			JsonObject p = e.getAsJsonObject();
			String file = p.get("file").getAsString();
			String kind = p.get("pageType").getAsInt() == 2 ? "video" : file.endsWith(".gif") ? "gif" : "image";
			if (!splashKinds.contains(kind)) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("pageId", p.get("pageId").getAsInt());
			m.put("pageName", p.get("pageName").getAsString());
			m.put("pageType", p.get("pageType").getAsInt());
			m.put("residenceTime", p.get("residenceTime").getAsString());
			m.put("displayOrder", p.get("displayOrder").getAsInt());
			Map<String, String> files = new LinkedHashMap<String, String>();
			files.put("fileSDUrlVertical", "{base}splash/" + file);
			files.put("fileHDUrlVertical", "{base}splash/" + file);
			m.put("files", files);
			pages.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("appId", Integer.parseInt(app.get("appId").getAsString()));
		m.put("startPages", pages);
		return Reply.json(m);
	}

	/** mainPageColumns / leftPageColumns / otherColumns / settingColumns, each an array of column dicts. */
	private String webColumnPlist() {
		List<Object> main = new ArrayList<Object>();
		List<Object> left = new ArrayList<Object>();
		List<Object> other = new ArrayList<Object>();
		for (Column c : columns) {
			if (c.home) {
				main.add(c.plistDict());
			}
			if (c.left) {
				left.add(c.plistDict());
			}
			if (c.parent != 0) {
				other.add(c.plistDict());
			}
		}
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("mainPageColumns", main);
		root.put("leftPageColumns", left);
		root.put("otherColumns", other);
		root.put("settingColumns", new ArrayList<Object>());
		return Plist.write(root);
	}

	/** Ads running today, an array of dicts (string values). */
	private String adPlist() {
		List<Object> ads = new ArrayList<Object>();
		String nowMinute = LocalDateTime.now().format(MINUTE);
		for (JsonElement e : site.getAsJsonArray("ads")) {
			JsonObject ad = e.getAsJsonObject();
			if (resolveDays(ad.get("startTime").getAsString()).compareTo(nowMinute) > 0
					|| resolveDays(ad.get("endTime").getAsString()).compareTo(nowMinute) < 0) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, JsonElement> f : ad.entrySet()) {
				m.put(f.getKey(), f.getValue().getAsString());
			}
			ads.add(m);
		}
		return Plist.write(ads);
	}

	// ==========================================================================================
	// Columns and articles

	private Reply getColumns(Request r) {
		int parent = r.i("parentColumnId", r.i("attrid", 0));
		List<Object> list = new ArrayList<Object>();
		for (Column c : columns) {
			if (c.parent == parent && parent >= 0) {
				list.add(c.json());
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("version", site.get("columnsVersion").getAsInt());
		m.put("columns", list);
		return Reply.json(m);
	}

	/** Articles of a column (with deep = also of every column below it), pinned first, then newest first. */
	private List<Article> articlesOf(int columnId, boolean deep) {
		Set<Integer> ids = new HashSet<Integer>();
		ids.add(columnId);
		if (deep) {
			boolean grown = true;
			while (grown) {
				grown = false;
				for (Column c : columns) {
					if (ids.contains(c.parent) && ids.add(c.id)) {
						grown = true;
					}
				}
			}
		}
		List<Article> list = new ArrayList<Article>();
		for (Article a : articles) {
			for (int c : a.columns) {
				if (ids.contains(c)) {
					list.add(a);
					break;
				}
			}
		}
		sortArticles(list);
		return list;
	}

	private static void sortArticles(List<Article> list) {
		Collections.sort(list, new Comparator<Article>() {
			public int compare(Article x, Article y) {
				if (x.sticky != y.sticky) {
					return x.sticky ? -1 : 1;
				}
				int t = resolveDays(y.time).compareTo(resolveDays(x.time));
				return t != 0 ? t : y.id - x.id;
			}
		});
	}

	/** The page after lastId (0 = from the start; rowNumber is used when lastId is not in the list). */
	private static <T> int pageStart(List<T> list, int lastId, int rowNumber, java.util.function.ToIntFunction<T> idOf) {
		if (lastId <= 0) {
			return 0;
		}
		for (int i = 0; i < list.size(); i++) {
			if (idOf.applyAsInt(list.get(i)) == lastId) {
				return i + 1;
			}
		}
		return Math.min(list.size(), Math.max(0, rowNumber + 1));
	}

	private Reply getArticles(Request r) {
		int columnId = r.i("columnId", 0);
		Column col = columnById.get(columnId);
		List<Article> all = col == null ? new ArrayList<Article>() : articlesOf(columnId, "1".equals(r.p("type")));
		return articlePage(all, r, col == null ? 0 : col.version, columnId);
	}

	private Reply articlePage(List<Article> all, Request r, int version, int columnId) {
		int count = r.i("count", 20);
		if (count <= 0) {
			count = 20;
		}
		int start = pageStart(all, r.i("lastFileId", 0), r.i("rowNumber", 0), a -> a.id);
		int end = Math.min(all.size(), start + count);
		List<Object> items = new ArrayList<Object>();
		for (int i = start; i < end; i++) {
			items.add(listItem(all.get(i), columnId));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("version", version);
		m.put("hasMore", end < all.size());
		m.put("totalCount", all.size());
		m.put("articles", items);
		return Reply.json(m);
	}

	private Map<String, Object> listItem(Article a, int columnId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("fileId", a.id);
		m.put("version", a.version);
		m.put("articleType", a.type);
		m.put("title", a.title);
		m.put("attAbstract", a.abstract_);
		m.put("publishtime", a.time);
		m.put("source", a.source);
		m.put("imageUrl", a.image.isEmpty() ? "" : imageUrl(a.image, "a" + a.id));
		m.put("phoneImageUrl", a.image.isEmpty() ? "" : imageUrl(a.image, "p" + a.id));
		m.put("contentUrl", contentUrl(a));
		m.put("shareUrl", shareUrl(a));
		m.put("readCount", String.valueOf(a.reads));
		m.put("commentCount", String.valueOf(commentCount(a.id)));
		m.put("greatCount", String.valueOf(a.likes));
		m.put("category", a.category);
		m.put("videoUrl", a.videos.isEmpty() ? "" : "{base}splash/" + a.videos.get(0).file);
		if ("61".equals(a.type)) {
			JsonArray three = new JsonArray();
			for (int i = 0; i < a.images.size() && i < 3; i++) {
				three.add(imageUrl(a.images.get(i).file, "t" + a.id));
			}
			m.put("threePhotosUrl", three);
		} else {
			m.put("threePhotosUrl", "");
		}
		m.put("extproperty", a.ext == null ? "" : a.ext);
		m.put("keyWord", a.keyWord);
		m.put("phone", a.phone);
		m.put("address", a.address);
		m.put("columnId", columnId);
		return m;
	}

	private String contentUrl(Article a) {
		return a.link.isEmpty() ? "{base}cms/getArticleContent?articleId=" + a.id + "&version=" + a.version : a.link;
	}

	private String shareUrl(Article a) {
		JsonObject app = firstApp();
		return "{base}cms/getShareArticle/" + app.get("customerId").getAsString() + "/" + app.get("siteId").getAsInt() + "/" + a.id;
	}

	/** Image URL with a query, because the app appends "&size=.." to list pictures. */
	private static String imageUrl(String file, String tag) {
		if (file.startsWith("http") || file.startsWith("{base}")) {
			return file;
		}
		return "{base}img/" + file + "?id=" + tag;
	}

	private Article article(String id) {
		try {
			return id == null ? null : articleById.get(Integer.parseInt(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private int commentCount(int articleId) {
		int n = 0;
		for (Comment c : comments) {
			if (c.articleId == articleId) {
				n++;
			}
		}
		return n;
	}

	private Reply getArticleContent(Request r) {
		Article a = article(r.any("articleId", "fileId"));
		if (a == null) {
			return Reply.error(404, "no article " + r.p("articleId"));
		}
		a.reads++;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("fileId", String.valueOf(a.id)); // first key, quoted: the app reads it back from articleJson.js
		m.put("version", a.version);
		m.put("articleType", a.type);
		m.put("title", a.title);
		m.put("subTitle", "");
		m.put("attAbstract", a.abstract_);
		m.put("publishtime", a.time);
		m.put("source", a.source);
		m.put("author", a.author);
		m.put("content", a.content);
		List<Object> groups = new ArrayList<Object>();
		if (a.gallery && !a.images.isEmpty()) {
			List<Object> arr = new ArrayList<Object>();
			for (int j = 0; j < a.images.size(); j++) {
				arr.add(picture(a.images.get(j), j));
			}
			groups.add(group("<!--IMAGEARRAY0-->", "imagearray", arr));
		} else {
			for (int j = 0; j < a.images.size(); j++) {
				groups.add(group("<!--IMAGEARRAY" + j + "-->", "imagearray", Collections.<Object>singletonList(picture(a.images.get(j), j))));
			}
		}
		m.put("images", groups);
		List<Object> videos = new ArrayList<Object>();
		for (int j = 0; j < a.videos.size(); j++) {
			Video v = a.videos.get(j);
			Map<String, Object> vm = new LinkedHashMap<String, Object>();
			vm.put("ref", "<!--VIDEO" + j + "-->");
			vm.put("title", v.title);
			vm.put("attAbstract ", v.abstract_);
			vm.put("attAbstract", v.abstract_);
			vm.put("imageUrl", v.poster.isEmpty() ? "" : "{base}img/" + v.poster);
			vm.put("videoUrl", "{base}splash/" + v.file);
			videos.add(group("<!--VIDEOARRAY" + j + "-->", "videoarray", Collections.<Object>singletonList(vm)));
		}
		m.put("videos", videos);
		m.put("audios", new ArrayList<Object>());
		m.put("imageUrl", a.image.isEmpty() ? "" : imageUrl(a.image, "a" + a.id));
		m.put("contentUrl", contentUrl(a));
		m.put("shareUrl", shareUrl(a));
		m.put("readCount", String.valueOf(a.reads));
		m.put("commentCount", String.valueOf(commentCount(a.id)));
		m.put("greatCount", String.valueOf(a.likes));
		m.put("extproperty", a.ext == null ? "" : a.ext);
		JsonObject ext = a.extObject();
		if (ext != null) {
			for (Map.Entry<String, JsonElement> e : ext.entrySet()) {
				if (!m.containsKey(e.getKey())) {
					m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue());
				}
			}
		}
		m.put("phone", a.phone);
		m.put("address", a.address);
		m.put("keyWord", a.keyWord);
		m.put("mapUrl", a.address.isEmpty() ? "" : "{base}site/map.html?address=" + urlEncode(a.address));
		return Reply.json(m);
	}

	private static Map<String, Object> group(String ref, String key, List<Object> items) {
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("ref", ref);
		g.put(key, items);
		return g;
	}

	private static Map<String, Object> picture(Picture p, int j) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ref", "<!--IMAGE" + j + "-->");
		m.put("title", p.title);
		m.put("imageUrl", "{base}img/" + p.file);
		m.put("fileAbstract", p.abstract_);
		return m;
	}

	private Reply searchArticle(Request r) {
		String title = r.p("title");
		List<String> words = new ArrayList<String>();
		if (title != null) {
			for (String w : title.trim().split("\\s+")) {
				if (!w.isEmpty()) {
					words.add(w.toLowerCase(Locale.ROOT));
				}
			}
		}
		List<Article> found = new ArrayList<Article>();
		if (!words.isEmpty()) {
			for (Article a : articles) {
				String t = a.title.toLowerCase(Locale.ROOT);
				boolean all = true;
				for (String w : words) {
					all &= t.contains(w);
				}
				if (all) {
					found.add(a);
				}
			}
		}
		sortArticles(found);
		return articlePage(found, r, 0, 0);
	}

	private Reply commitCount(Request r) {
		Article a = article(r.p("articleId"));
		if (a == null) {
			return Reply.json(result(false, "文章不存在"));
		}
		if ("1".equals(r.p("type"))) {
			a.likes = Math.max(0, a.likes - 1);
		} else {
			a.likes++;
		}
		Map<String, String> m = result(true, "");
		m.put("greatCount", String.valueOf(a.likes));
		return Reply.json(m);
	}

	/**
	 * voteItem on both the cms server (articleType-69 article: optionIds = fileId) and the vote
	 * server (ballot: optionIds/optionId = option ids); the ids tell which.
	 */
	private Reply voteItem(Request r) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String key : new String[] { "optionIds", "optionId", "optionIDs", "itemIds" }) {
			for (String v : r.all(key)) {
				for (String piece : v.split("[,;\\s]+")) {
					try {
						if (!piece.isEmpty()) {
							ids.add(Integer.parseInt(piece));
						}
					} catch (NumberFormatException e) {
						return Reply.json(result(false, "选项错误"));
					}
				}
			}
		}
		if (ids.isEmpty()) {
			return Reply.json(result(false, "请选择投票选项"));
		}
		Article art = articleById.get(ids.get(0));
		if (art != null && ids.size() == 1 && "69".equals(art.type)) {
			JsonObject ext = art.extObject();
			int n = ext == null || !ext.has("voteCount") ? 0 : ext.get("voteCount").getAsInt();
			if (ext != null) {
				ext.addProperty("voteCount", n + 1);
			}
			Map<String, String> m = result(true, "");
			m.put("voteCount", String.valueOf(n + 1));
			return Reply.json(m);
		}
		Vote vote = null;
		List<Option> chosen = new ArrayList<Option>();
		for (int id : ids) {
			Option o = null;
			for (Vote v : votes) {
				for (Option x : v.options) {
					if (x.id == id) {
						o = x;
						if (vote != null && vote != v) {
							return Reply.json(result(false, "选项不属于同一投票"));
						}
						vote = v;
					}
				}
			}
			if (o == null) {
				return Reply.json(result(false, "选项不存在"));
			}
			if (!chosen.contains(o)) {
				chosen.add(o);
			}
		}
		String voteIdParam = r.p("voteId");
		if (voteIdParam != null && !voteIdParam.trim().equals(String.valueOf(vote.voteId))) {
			return Reply.json(result(false, "选项不属于该投票"));
		}
		String nowMinute = LocalDateTime.now().format(MINUTE);
		if (resolveDays(vote.end).compareTo(nowMinute) < 0) {
			return Reply.json(result(false, "投票已结束"));
		}
		if (resolveDays(vote.begin).compareTo(nowMinute) > 0) {
			return Reply.json(result(false, "投票尚未开始"));
		}
		if (!vote.multi && chosen.size() > 1) {
			return Reply.json(result(false, "该投票只能选一项"));
		}
		String voter = r.any("userId", "deviceId", "loginName", "userName");
		if (voter != null && vote.voters.contains(voter)) {
			return Reply.json(result(false, "您已经投过票了"));
		}
		if (voter != null) {
			vote.voters.add(voter);
		}
		for (Option o : chosen) {
			o.count++;
		}
		Map<String, String> m = result(true, "");
		m.put("voteId", String.valueOf(vote.voteId));
		m.put("count", String.valueOf(vote.total()));
		return Reply.json(m);
	}

	private Reply commitIntegral(Request r) {
		User u = userById(r.p("userId"));
		Article a = article(r.p("articleId"));
		if (u == null) {
			return Reply.json(result(false, "请先登录"));
		}
		if (a == null || a.extObject() == null || !a.extObject().has("inteScore")) {
			return Reply.json(result(false, "兑换商品不存在"));
		}
		JsonObject ext = a.extObject();
		int price = Integer.parseInt(ext.get("inteScore").getAsString());
		int stock = Integer.parseInt(ext.get("inteCount").getAsString());
		if (stock <= 0) {
			return Reply.json(result(false, "商品已兑换完"));
		}
		if (u.score < price) {
			return Reply.json(result(false, "积分不足，需要" + price + "积分，当前" + u.score + "积分"));
		}
		u.score -= price;
		ext.addProperty("inteCount", String.valueOf(stock - 1));
		String code = "EX" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + String.format("%04d", nextId++);
		Map<String, String> rec = r.flat();
		rec.put("uuId", code);
		rec.put("time", now());
		exchanges.add(rec);
		Map<String, String> m = result(true, "");
		m.put("uuId", code);
		m.put("score", String.valueOf(u.score));
		return Reply.json(m);
	}

	/** Keeps a posted form (tip, sign-up); the field named required must not be blank. */
	private Reply store(List<Map<String, String>> list, Request r, String idKey, String required, String error) {
		String v = r.p(required);
		if (v == null || v.trim().isEmpty()) {
			return Reply.json(result(false, error));
		}
		Map<String, String> rec = r.flat();
		String id = String.valueOf(nextId++);
		rec.put(idKey, id);
		rec.put("time", now());
		list.add(rec);
		Map<String, String> m = result(true, "");
		m.put(idKey, id);
		return Reply.json(m);
	}

	/**
	 * The records a user posted (exchanges, tips, event sign-ups), newest first, each with its time
	 * as createTime/joinTime and, when it names an article, that article's title, picture and dates.
	 */
	private Reply mine(List<Map<String, String>> list, Request r, String key) {
		String userId = r.p("userId");
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (int i = list.size() - 1; i >= 0; i--) {
			Map<String, String> rec = list.get(i);
			if (userId == null || userId.trim().isEmpty() || !userId.trim().equals(rec.get("userId"))) {
				continue;
			}
			Map<String, String> m = new LinkedHashMap<String, String>(rec);
			m.put("createTime", rec.get("time"));
			m.put("joinTime", rec.get("time"));
			Article a = article(rec.get("articleId"));
			if (a != null) {
				m.put("articleTitle", a.title);
				m.put("articleUrl", shareUrl(a));
				if (!a.image.isEmpty()) {
					m.put("imageUrl", imageUrl(a.image, String.valueOf(a.id)));
				}
				JsonObject ext = a.extObject();
				for (String k : new String[] { "stratTime", "endTime", "address" }) {
					if (ext != null && ext.has(k) && !m.containsKey(k)) {
						m.put(k, ext.get(k).getAsString());
					}
				}
			}
			out.add(m);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", "true");
		reply.put("hasMore", "false");
		reply.put("errorInfo", "");
		reply.put(key, out);
		return Reply.json(reply);
	}

	private Reply shareArticle(String id) {
		Article a = article(id);
		if (a == null) {
			return null;
		}
		StringBuilder body = new StringBuilder(a.content);
		for (Picture p : a.images) {
			body.append("<p><img src=\"{base}img/").append(p.file).append("\"/></p>");
		}
		return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
				+ html(a.title) + "</title></head><body><h1>" + html(a.title) + "</h1><p>" + html(a.source) + " " + a.time + "</p>"
				+ body + "</body></html>");
	}

	// ==========================================================================================
	// Comments

	private Reply getComments(Request r, boolean byGreat) {
		Article a = article(r.p("articleId"));
		List<Comment> list = new ArrayList<Comment>();
		if (a != null) {
			for (Comment c : comments) {
				if (c.articleId == a.id) {
					list.add(c);
				}
			}
		}
		Collections.sort(list, byGreat ? (x, y) -> x.great != y.great ? y.great - x.great : y.id - x.id : (x, y) -> y.id - x.id);
		return commentPage(list, r, false);
	}

	private Reply commentPage(List<Comment> list, Request r, boolean withArticle) {
		int count = r.i("count", 10);
		int start = pageStart(list, r.i("lastCommentId", 0), r.i("rowNumber", 0), c -> c.id);
		int end = Math.min(list.size(), start + Math.max(0, count));
		List<Object> items = new ArrayList<Object>();
		for (int i = start; i < end; i++) {
			Comment c = list.get(i);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("commentId", c.id);
			m.put("content", c.content);
			m.put("userName", c.userName);
			m.put("userId", c.userId);
			m.put("commentTime", c.time);
			m.put("great", c.great);
			m.put("articleId", String.valueOf(c.articleId));
			if (withArticle) {
				Article a = articleById.get(c.articleId);
				m.put("articleTitle", a == null ? "" : a.title);
				m.put("attr", a == null ? "63" : a.type);
				m.put("articleUrl", a == null ? "" : contentUrl(a));
			}
			items.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("totalCount", list.size());
		m.put("hasMore", end < list.size());
		m.put("comments", items);
		return Reply.json(m);
	}

	private Reply postComment(Request r) {
		Article a = article(r.p("articleId"));
		String text = r.any("commentInfo", "content");
		if (a == null) {
			return Reply.json(result(false, "文章不存在"));
		}
		if (text == null) {
			return Reply.json(result(false, "评论内容不能为空"));
		}
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.articleId = a.id;
		c.content = text;
		User u = userById(r.p("userId"));
		c.userId = u == null ? (r.p("userId") == null ? "" : r.p("userId")) : u.userId;
		String name = r.p("userName");
		c.userName = name != null && !name.trim().isEmpty() ? name.trim() : u != null ? u.displayName() : "";
		c.time = now();
		comments.add(c);
		Map<String, String> m = result(true, "");
		m.put("commentId", String.valueOf(c.id));
		return Reply.json(m);
	}

	private Reply great(Request r) {
		for (Comment c : comments) {
			if (String.valueOf(c.id).equals(r.p("commentId"))) {
				c.great++;
				return Reply.text("更新成功");
			}
		}
		return Reply.text("更新失败");
	}

	private Reply getMyComments(Request r) {
		String userId = r.p("userId");
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (userId != null && !userId.isEmpty() && userId.equals(c.userId)) {
				list.add(c);
			}
		}
		Collections.sort(list, (x, y) -> y.id - x.id);
		return commentPage(list, r, true);
	}

	// ==========================================================================================
	// Members

	private User userById(String userId) {
		if (userId == null) {
			return null;
		}
		for (User u : users.values()) {
			if (u.userId.equals(userId.trim())) {
				return u;
			}
		}
		return null;
	}

	private User user(Request r) {
		User u = userById(r.p("userId"));
		if (u == null && r.p("loginName") != null) {
			u = users.get(r.p("loginName").trim());
		}
		return u;
	}

	private Map<String, String> profile(User u, boolean ok) {
		Map<String, String> m = result(ok, "");
		m.put("userId", u.userId);
		m.put("loginName", u.loginName);
		m.put("phone", u.phone);
		m.put("nickName", u.nickName);
		m.put("userFaceUrl", u.face.isEmpty() ? "" : imageUrl(u.face, "u" + u.userId));
		m.put("score", String.valueOf(u.score));
		m.put("email", u.email);
		m.put("realName", u.realName);
		return m;
	}

	private Reply login(Request r) {
		String name = r.p("loginName");
		String pw = r.p("password");
		User u = name == null ? null : users.get(name.trim());
		if (u == null || pw == null || !u.password.equalsIgnoreCase(pw.trim())) {
			return Reply.json(result(false, "用户名或密码错误"));
		}
		u.online = true;
		Reply reply = Reply.json(profile(u, true));
		reply.headers.put("Set-Cookie", "newsUser=" + u.userId + "; Path=/");
		return reply;
	}

	private Reply logout(Request r) {
		User u = user(r);
		if (u == null) {
			return Reply.json(result(false, "用户不存在"));
		}
		u.online = false;
		return Reply.json(result(true, ""));
	}

	private Reply register(Request r) {
		String name = r.p("loginName");
		String pw = r.p("password");
		if (name == null || name.trim().isEmpty() || pw == null || pw.trim().isEmpty()) {
			return Reply.json(result(false, "用户名和密码不能为空"));
		}
		name = name.trim();
		if (users.containsKey(name)) {
			return Reply.json(result(false, "该手机号已注册"));
		}
		User u = newUser(name);
		u.password = pw.trim();
		u.phone = name.matches("\\d{11}") ? name : "";
		return Reply.json(profile(u, true));
	}

	private User newUser(String loginName) {
		User u = new User();
		u.userId = String.valueOf(nextUserId++);
		u.loginName = loginName;
		users.put(loginName, u);
		return u;
	}

	private Reply otherRegister(Request r) {
		String name = r.p("loginName");
		if (name == null || name.trim().isEmpty()) {
			return Reply.json(result(false, "缺少第三方账号"));
		}
		User u = users.get(name.trim());
		if (u == null) {
			u = newUser(name.trim());
			u.thirdParty = true;
			u.password = r.p("password") == null ? "" : r.p("password");
		}
		if (r.any("nickName") != null) {
			u.nickName = r.any("nickName");
		}
		if (r.any("userFace") != null) {
			u.face = r.any("userFace");
		}
		return Reply.json(profile(u, true));
	}

	private Reply reset(Request r) {
		String name = r.p("loginName");
		String pw = r.any("newpassword", "newPassword", "password");
		User u = name == null ? null : users.get(name.trim());
		if (u == null) {
			return Reply.json(result(false, "该用户不存在"));
		}
		if (pw == null) {
			return Reply.json(result(false, "新密码不能为空"));
		}
		u.password = pw;
		return Reply.json(profile(u, true));
	}

	private Reply modify(Request r) {
		User u = user(r);
		if (u == null) {
			return Reply.json(result(false, "用户不存在"));
		}
		String oldPw = r.any("oldpassword", "oldPassword");
		String newPw = r.any("newpassword", "newPassword");
		if (newPw != null) {
			if (oldPw == null || !oldPw.equalsIgnoreCase(u.password)) {
				return Reply.json(result(false, "原密码错误"));
			}
			u.password = newPw;
		}
		if (r.any("nickName") != null) {
			u.nickName = r.any("nickName");
		}
		if (r.any("email") != null) {
			u.email = r.any("email");
		}
		if (r.any("realName") != null) {
			u.realName = r.any("realName");
		}
		if (r.any("phone") != null) {
			u.phone = r.any("phone");
		}
		String face = r.any("newuserFace", "userFace");
		if (face != null) {
			u.face = face;
		}
		return Reply.json(profile(u, true));
	}

	private static final String[] EVENT_NAMES = { "登录", "评论", "分享", "参加活动" };

	/** Points: eType 0 login, 1 comment, 2 share, 3 activity; per-day limits from users.json. */
	private Reply event(Request r) {
		User u = userById(r.p("userId"));
		int type = r.i("eType", -1);
		if (u == null) {
			Map<String, String> m = result(false, "用户不存在");
			m.put("score", "0");
			return Reply.json(m);
		}
		JsonObject points = pointRules.getAsJsonObject("points");
		JsonObject perDay = pointRules.getAsJsonObject("pointsPerDay");
		if (!points.has(String.valueOf(type))) {
			Map<String, String> m = result(false, "未知事件类型");
			m.put("score", "0");
			return Reply.json(m);
		}
		String key = LocalDate.now() + "|" + type;
		int done = u.eventsToday.getOrDefault(key, 0);
		int gained = done < perDay.get(String.valueOf(type)).getAsInt() ? points.get(String.valueOf(type)).getAsInt() : 0;
		u.eventsToday.put(key, done + 1);
		u.score += gained;
		Map<String, String> rec = r.flat();
		rec.put("gained", String.valueOf(gained));
		rec.put("time", now());
		events.add(rec);
		String what = type < EVENT_NAMES.length ? EVENT_NAMES[type] : "任务";
		Map<String, String> m = result(true, gained > 0 ? what + "成功，积分+" + gained : "今日" + what + "积分已领取");
		m.put("score", String.valueOf(gained));
		m.put("totalScore", String.valueOf(u.score));
		return Reply.json(m);
	}

	private Reply getScore(Request r) {
		User u = user(r);
		if (u == null) {
			return Reply.json(result(false, "用户不存在"));
		}
		Map<String, String> m = result(true, "");
		m.put("score", String.valueOf(u.score));
		return Reply.json(m);
	}

	private Reply upload(Request r) {
		List<Part> parts = new ArrayList<Part>(r.parts);
		if (parts.isEmpty() && r.rawBody.length > 0 && !r.contentType.toLowerCase(Locale.ROOT).contains("form")) {
			parts.add(new Part("file", r.any("fileName", "filename") == null ? "upload.bin" : r.any("fileName", "filename"),
					r.contentType.isEmpty() ? "application/octet-stream" : r.contentType, r.rawBody));
		}
		if (parts.isEmpty()) {
			return Reply.json(result(false, "没有上传文件"));
		}
		List<Object> list = new ArrayList<Object>();
		for (Part p : parts) {
			String safe = p.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
			if (safe.isEmpty()) {
				safe = "file";
			}
			String stored = (nextId++) + "-" + safe;
			Upload up = new Upload();
			up.type = p.type;
			up.data = p.data;
			up.params = r.flat();
			uploads.put(stored, up);
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("url", "{base}files/" + stored);
			m.put("name", p.filename);
			m.put("size", String.valueOf(p.data.length));
			list.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>(result(true, ""));
		m.put("fileList", list);
		return Reply.json(m);
	}

	// ==========================================================================================
	// Votes

	private Reply getVotes(Request r) {
		String node = r.any("columnId", "nodeId", "votenodeid", "parentColumnId", "voteNodeId");
		String voteId = r.any("voteId");
		String voter = r.any("userId", "deviceId");
		List<Vote> list = new ArrayList<Vote>();
		for (Vote v : votes) {
			if ((node == null || node.equals(String.valueOf(v.nodeId))) && (voteId == null || voteId.equals(String.valueOf(v.voteId)))) {
				list.add(v);
			}
		}
		int count = r.i("count", 20);
		if (count <= 0) {
			count = 20;
		}
		int start = pageStart(list, r.i("lastVoteId", r.i("lastFileId", 0)), r.i("rowNumber", 0), v -> v.voteId);
		int end = Math.min(list.size(), start + count);
		String nowMinute = LocalDateTime.now().format(MINUTE);
		List<Object> items = new ArrayList<Object>();
		for (int i = start; i < end; i++) {
			Vote v = list.get(i);
			Article a = articleById.get(v.articleId);
			Column c = columnById.get(v.nodeId);
			boolean past = resolveDays(v.end).compareTo(nowMinute) < 0;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("voteId", v.voteId);
			m.put("title", v.title);
			m.put("description", v.description);
			m.put("imageUrl", v.image.isEmpty() ? "" : imageUrl(v.image, "v" + v.voteId));
			m.put("beginTime", v.begin);
			m.put("endTime", v.end);
			m.put("isMulti", v.multi);
			m.put("count", v.total());
			m.put("options", v.optionsJson());
			m.put("articleId", v.articleId);
			m.put("articleUrl", a == null ? "" : contentUrl(a));
			m.put("shareUrl", a == null ? "" : shareUrl(a));
			m.put("isVoteFinish", past || voter != null && v.voters.contains(voter));
			m.put("isPast", past);
			m.put("articleTitle", a == null ? "" : a.title);
			m.put("columnName", c == null ? "" : c.name);
			items.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("hasMore", end < list.size());
		m.put("totalCount", list.size());
		m.put("items", items);
		return Reply.json(m);
	}

	private Reply getVoteOption(Request r) {
		for (Vote v : votes) {
			if (String.valueOf(v.voteId).equals(r.p("voteId"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("voteId", v.voteId);
				m.put("title", v.title);
				m.put("isMulti", v.multi);
				m.put("count", v.total());
				m.put("options", v.optionsJson());
				return Reply.json(m);
			}
		}
		return Reply.error(404, "no vote " + r.p("voteId"));
	}

	// ==========================================================================================
	// Digital newspaper (PDF issues)

	private Reply getAllJournal(Request r) {
		String column = r.any("originalStyleColumnID", "columnId");
		List<Object> list = new ArrayList<Object>();
		for (JsonElement e : journals) {
			JsonObject j = e.getAsJsonObject();
			if (column != null && !column.equals(j.get("columnId").getAsString())) {
				continue;
			}
			List<Object> issues = new ArrayList<Object>();
			for (JsonElement ie : j.getAsJsonArray("issues")) {
				JsonObject is = ie.getAsJsonObject();
				String base = is.get("base").getAsString();
				String cover = is.get("cover").getAsString();
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("issueID", is.get("issueID").getAsInt());
				m.put("issueName", is.get("issueName").getAsString());
				m.put("publishedDate", is.get("date").getAsString());
				m.put("dataPackageURL", "{base}original/" + base + ".zip");
				byte[] zip = issueZip(base);
				m.put("dataPackageSize", zip == null ? 0 : zip.length);
				m.put("coverPath_Max", imageUrl(cover, "max"));
				m.put("coverPath_Medium", imageUrl(cover, "medium"));
				m.put("coverPath_Min", imageUrl(cover, "min"));
				issues.add(m);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("journalID", j.get("journalID").getAsInt());
			m.put("journalName", j.get("journalName").getAsString());
			m.put("issueList", issues);
			list.add(m);
		}
		return Reply.json(list);
	}

	/** Issue package <base>.zip: <base>.pdf and the page plist <base>.xml. */
	private byte[] issueZip(String base) {
		if (issueZips.containsKey(base)) {
			return issueZips.get(base);
		}
		for (JsonElement e : journals) {
			for (JsonElement ie : e.getAsJsonObject().getAsJsonArray("issues")) {
				JsonObject is = ie.getAsJsonObject();
				if (!is.get("base").getAsString().equals(base)) {
					continue;
				}
				List<Object> pages = new ArrayList<Object>();
				int n = 1;
				for (JsonElement p : is.getAsJsonArray("pages")) {
					Map<String, Object> page = new LinkedHashMap<String, Object>();
					page.put("PageTitle", p.getAsString());
					page.put("PageNum", String.valueOf(n++));
					pages.add(page);
				}
				try {
					Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
					entries.put(base + ".pdf", Files.readAllBytes(new File(new File(dir, "pdf"), is.get("pdf").getAsString()).toPath()));
					entries.put(base + ".xml", Plist.write(pages).getBytes(StandardCharsets.UTF_8));
					byte[] zip = zip(entries);
					issueZips.put(base, zip);
					return zip;
				} catch (IOException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return null;
	}

	// ==========================================================================================
	// Weather

	private JsonObject city(String code) {
		for (JsonElement e : weather.getAsJsonArray("cities")) {
			if (e.getAsJsonObject().get("cityCode").getAsString().equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private Reply getWeather(Request r) {
		JsonObject c = city(r.any("cityCode", "citycode", "code"));
		if (c == null) {
			return Reply.error(404, "未知城市 " + r.p("cityCode"));
		}
		LocalDate today = LocalDate.now();
		JsonArray days = c.getAsJsonArray("days");
		List<Object> forecast = new ArrayList<Object>();
		for (int i = 0; i < days.size(); i++) {
			JsonObject d = days.get(i).getAsJsonObject();
			LocalDate date = today.plusDays(i);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("date", date.format(DAY_FMT));
			m.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
			m.put("weather", d.get("weather").getAsString());
			m.put("high", d.get("high").getAsInt());
			m.put("low", d.get("low").getAsInt());
			m.put("wind", d.get("wind").getAsString());
			forecast.add(m);
		}
		JsonObject d0 = days.get(0).getAsJsonObject();
		Map<String, Object> now = new LinkedHashMap<String, Object>();
		now.put("date", today.format(DAY_FMT));
		now.put("week", WEEK[today.getDayOfWeek().getValue() - 1]);
		now.put("weather", d0.get("weather").getAsString());
		now.put("temp", d0.get("low").getAsInt() + "~" + d0.get("high").getAsInt() + "℃");
		now.put("high", d0.get("high").getAsInt());
		now.put("low", d0.get("low").getAsInt());
		now.put("wind", d0.get("wind").getAsString());
		now.put("humidity", c.get("humidity").getAsString());
		now.put("aqi", c.get("aqi").getAsString());
		Map<String, Object> m = new LinkedHashMap<String, Object>(result(true, ""));
		m.put("cityCode", c.get("cityCode").getAsString());
		m.put("cityName", c.get("cityName").getAsString());
		m.put("province", c.get("province").getAsString());
		m.put("updateTime", LocalDateTime.now().format(MINUTE));
		m.put("today", now);
		m.put("forecast", forecast);
		return Reply.json(m);
	}

	private Reply getCityList(boolean versionOnly) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("version", weather.get("version").getAsInt());
		if (!versionOnly) {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement e : weather.getAsJsonArray("cities")) {
				JsonObject c = e.getAsJsonObject();
				Map<String, String> cm = new LinkedHashMap<String, String>();
				cm.put("cityCode", c.get("cityCode").getAsString());
				cm.put("cityName", c.get("cityName").getAsString());
				cm.put("province", c.get("province").getAsString());
				list.add(cm);
			}
			m.put("cities", list);
		}
		return Reply.json(m);
	}

	/** Nearest city to lat/lon (or latitude/longitude). */
	private Reply getCityCode(Request r) {
		String lat = r.any("lat", "latitude");
		String lon = r.any("lon", "lng", "longitude");
		if (lat == null || lon == null) {
			return Reply.error(400, "缺少经纬度");
		}
		double la, lo;
		try {
			la = Double.parseDouble(lat);
			lo = Double.parseDouble(lon);
		} catch (NumberFormatException e) {
			return Reply.error(400, "经纬度格式错误");
		}
		JsonObject best = null;
		double bestD = Double.MAX_VALUE;
		for (JsonElement e : weather.getAsJsonArray("cities")) {
			JsonObject c = e.getAsJsonObject();
			double d = Math.pow(c.get("lat").getAsDouble() - la, 2) + Math.pow(c.get("lon").getAsDouble() - lo, 2);
			if (d < bestD) {
				bestD = d;
				best = c;
			}
		}
		Map<String, String> m = result(true, "");
		m.put("cityCode", best.get("cityCode").getAsString());
		m.put("cityName", best.get("cityName").getAsString());
		return Reply.json(m);
	}

	// ==========================================================================================
	// Zips

	/** Version of a template folder: CRC32 of its file names and contents. */
	/** The weather pages: the same ones the app bundles in its assets (stubs/server/data is three levels below the project). */
	private File weatherDir() {
		return new File(dir.getAbsoluteFile().getParentFile().getParentFile().getParentFile(), "src/main/assets/androidWeatherTemplate");
	}

	private static long dirVersion(File root) throws IOException {
		CRC32 crc = new CRC32();
		for (Map.Entry<String, byte[]> e : files(root).entrySet()) {
			crc.update(e.getKey().getBytes(StandardCharsets.UTF_8));
			crc.update(e.getValue());
		}
		return crc.getValue();
	}

	private static Map<String, byte[]> files(File root) throws IOException {
		Map<String, byte[]> out = new java.util.TreeMap<String, byte[]>();
		collect(root, "", out);
		return out;
	}

	private static void collect(File f, String prefix, Map<String, byte[]> out) throws IOException {
		File[] list = f.listFiles();
		if (list == null) {
			return;
		}
		for (File c : list) {
			if (c.isDirectory()) {
				collect(c, prefix + c.getName() + "/", out);
			} else {
				out.put(prefix + c.getName(), Files.readAllBytes(c.toPath()));
			}
		}
	}

	private static byte[] zipDir(File root) throws IOException {
		return zip(files(root));
	}

	/** Zip with fixed entry times, so the same files give the same bytes (and size). */
	static byte[] zip(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bytes)) {
			Set<String> dirs = new HashSet<String>();
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				String name = e.getKey();
				for (int i = name.indexOf('/'); i >= 0; i = name.indexOf('/', i + 1)) {
					String d = name.substring(0, i + 1);
					if (dirs.add(d)) {
						ZipEntry de = new ZipEntry(d);
						de.setTime(946684800000L);
						z.putNextEntry(de);
						z.closeEntry();
					}
				}
				ZipEntry ze = new ZipEntry(name);
				ze.setTime(946684800000L);
				z.putNextEntry(ze);
				z.write(e.getValue());
				z.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	// ==========================================================================================
	// Helpers and model

	private static Map<String, String> result(boolean ok, String error) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("success", ok ? "true" : "false");
		m.put("errorInfo", error);
		return m;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String urlEncode(String s) {
		try {
			return java.net.URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static int num(JsonObject o, String key, int def) {
		return o.has(key) ? o.get(key).getAsInt() : def;
	}

	static final class Column {
		final int id, parent, top, version;
		final String name, type, value, city, icon;
		final boolean home, left;

		Column(JsonObject o) {
			id = o.get("id").getAsInt();
			parent = o.get("parent").getAsInt();
			name = str(o, "name");
			type = str(o, "type");
			value = str(o, "value");
			city = o.has("city") ? str(o, "city") : "-1";
			top = num(o, "top", 0);
			icon = str(o, "icon");
			version = num(o, "version", 1);
			home = o.has("home") && o.get("home").getAsBoolean();
			left = o.has("left") && o.get("left").getAsBoolean();
		}

		Map<String, Object> json() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("columnId", id);
			m.put("columnName", name);
			m.put("phoneIcon", icon.isEmpty() ? "" : imageUrl(icon, "c" + id));
			m.put("phoneRetinaIcon", icon.isEmpty() ? "" : imageUrl(icon, "r" + id));
			m.put("topArticleNum", top);
			m.put("columnType", type);
			m.put("version", version);
			return m;
		}

		/** ColumnValue last: the app's DOM scan would otherwise take the next key as the value of an empty one. */
		Map<String, Object> plistDict() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ColumnId", String.valueOf(id));
			m.put("ColumnName", name);
			m.put("ColumnType", type);
			m.put("CityCode", city);
			m.put("ColumnValue", value);
			return m;
		}
	}

	static final class Picture {
		final String file, title, abstract_;

		Picture(JsonObject o) {
			file = str(o, "file");
			title = str(o, "title");
			abstract_ = str(o, "abstract");
		}
	}

	static final class Video {
		final String file, poster, title, abstract_;

		Video(JsonObject o) {
			file = str(o, "file");
			poster = str(o, "poster");
			title = str(o, "title");
			abstract_ = str(o, "abstract");
		}
	}

	static final class Article {
		final int id, version;
		final List<Integer> columns = new ArrayList<Integer>();
		final String type, title, abstract_, time, source, author, image, content, category, keyWord, phone, address, link;
		final boolean gallery, sticky;
		final List<Picture> images = new ArrayList<Picture>();
		final List<Video> videos = new ArrayList<Video>();
		final JsonElement ext;
		int reads, likes;

		Article(JsonObject o) {
			id = o.get("id").getAsInt();
			version = num(o, "version", 1);
			for (JsonElement c : o.getAsJsonArray("columns")) {
				columns.add(c.getAsInt());
			}
			type = o.has("type") ? str(o, "type") : "63";
			title = str(o, "title");
			abstract_ = str(o, "abstract");
			time = resolveNow(str(o, "time"));
			source = str(o, "source");
			author = str(o, "author");
			image = str(o, "image");
			content = str(o, "content");
			category = str(o, "category");
			keyWord = str(o, "keyWord");
			phone = str(o, "phone");
			address = str(o, "address");
			link = str(o, "link");
			gallery = o.has("gallery") && o.get("gallery").getAsBoolean();
			sticky = o.has("sticky") && o.get("sticky").getAsBoolean();
			if (o.has("images")) {
				for (JsonElement e : o.getAsJsonArray("images")) {
					images.add(new Picture(e.getAsJsonObject()));
				}
			}
			if (o.has("videos")) {
				for (JsonElement e : o.getAsJsonArray("videos")) {
					videos.add(new Video(e.getAsJsonObject()));
				}
			}
			ext = o.has("ext") ? o.get("ext").deepCopy() : null;
			reads = num(o, "reads", 0);
			likes = num(o, "likes", 0);
		}

		/** The extproperty object (or the first object of an extproperty array). */
		JsonObject extObject() {
			if (ext == null) {
				return null;
			}
			if (ext.isJsonObject()) {
				return ext.getAsJsonObject();
			}
			if (ext.isJsonArray() && ext.getAsJsonArray().size() > 0 && ext.getAsJsonArray().get(0).isJsonObject()) {
				return ext.getAsJsonArray().get(0).getAsJsonObject();
			}
			return null;
		}
	}

	static final class Comment {
		int id, articleId, great;
		String userId = "", userName = "", content = "", time = "";

		Comment() {
		}

		Comment(JsonObject o) {
			id = o.get("commentId").getAsInt();
			articleId = o.get("articleId").getAsInt();
			userId = str(o, "userId");
			userName = str(o, "userName");
			content = str(o, "content");
			time = resolveDays(resolveNow(str(o, "time")));
			great = num(o, "great", 0);
		}
	}

	static final class User {
		String userId = "", loginName = "", password = "", nickName = "", phone = "", email = "", realName = "", face = "";
		int score;
		boolean thirdParty, online;
		final Map<String, Integer> eventsToday = new HashMap<String, Integer>();

		User() {
		}

		User(JsonObject o) {
			userId = str(o, "userId");
			loginName = str(o, "loginName");
			password = str(o, "password");
			nickName = str(o, "nickName");
			phone = str(o, "phone");
			email = str(o, "email");
			realName = str(o, "realName");
			face = str(o, "face");
			score = num(o, "score", 0);
		}

		String displayName() {
			return !nickName.isEmpty() ? nickName : loginName;
		}
	}

	static final class Option {
		final int id;
		final String title;
		int count;

		Option(JsonObject o) {
			id = o.get("optionId").getAsInt();
			title = str(o, "title");
			count = num(o, "count", 0);
		}
	}

	static final class Vote {
		final int voteId, nodeId, articleId;
		final String title, description, image, begin, end;
		final boolean multi;
		final List<Option> options = new ArrayList<Option>();
		final Set<String> voters = new HashSet<String>();

		Vote(JsonObject o) {
			voteId = o.get("voteId").getAsInt();
			nodeId = o.get("nodeId").getAsInt();
			articleId = num(o, "articleId", 0);
			title = str(o, "title");
			description = str(o, "description");
			image = str(o, "image");
			begin = str(o, "begin");
			end = str(o, "end");
			multi = o.has("isMulti") && o.get("isMulti").getAsBoolean();
			for (JsonElement e : o.getAsJsonArray("options")) {
				options.add(new Option(e.getAsJsonObject()));
			}
		}

		int total() {
			int n = 0;
			for (Option o : options) {
				n += o.count;
			}
			return n;
		}

		List<Object> optionsJson() {
			int total = total();
			List<Object> list = new ArrayList<Object>();
			for (Option o : options) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("optionId", String.valueOf(o.id));
				m.put("title", o.title);
				m.put("count", String.valueOf(o.count));
				m.put("percent", total == 0 ? "0" : String.valueOf(Math.round(o.count * 100.0 / total)));
				list.add(m);
			}
			return list;
		}
	}

	static final class Upload {
		String type;
		byte[] data;
		Map<String, String> params;
	}

	// ==========================================================================================
	// Read access for tests

	/** Comments of an article, newest first (commentId, userId, userName, content, great). */
	public synchronized List<Map<String, Object>> comments(int articleId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			Comment c = comments.get(i);
			if (c.articleId == articleId) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("commentId", c.id);
				m.put("userId", c.userId);
				m.put("userName", c.userName);
				m.put("content", c.content);
				m.put("great", c.great);
				out.add(m);
			}
		}
		return out;
	}

	/** A user's profile (with password MD5 and online flag) or null. */
	public synchronized Map<String, String> user(String loginName) {
		User u = users.get(loginName);
		if (u == null) {
			return null;
		}
		Map<String, String> m = profile(u, true);
		m.remove("success");
		m.remove("errorInfo");
		m.put("password", u.password);
		m.put("online", String.valueOf(u.online));
		return m;
	}

	public synchronized int likes(int articleId) {
		Article a = articleById.get(articleId);
		return a == null ? -1 : a.likes;
	}

	/** Votes of an articleType-69 article, or of a ballot option. */
	public synchronized int votes(int articleOrOptionId) {
		Article a = articleById.get(articleOrOptionId);
		if (a != null && a.extObject() != null && a.extObject().has("voteCount")) {
			return a.extObject().get("voteCount").getAsInt();
		}
		for (Vote v : votes) {
			for (Option o : v.options) {
				if (o.id == articleOrOptionId) {
					return o.count;
				}
			}
		}
		return -1;
	}

	public synchronized List<Map<String, String>> informs() {
		return new ArrayList<Map<String, String>>(informs);
	}

	public synchronized List<Map<String, String>> exchanges() {
		return new ArrayList<Map<String, String>>(exchanges);
	}

	/** Event sign-ups (joinActivity). */
	public synchronized List<Map<String, String>> joins() {
		return new ArrayList<Map<String, String>>(joins);
	}

	public synchronized List<Map<String, String>> events() {
		return new ArrayList<Map<String, String>>(events);
	}

	/** Stored upload names (served at /files/NAME). */
	public synchronized List<String> uploads() {
		return new ArrayList<String>(uploads.keySet());
	}
}
