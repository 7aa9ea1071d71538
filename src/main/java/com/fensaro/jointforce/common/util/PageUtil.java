/*
 * Builds per-user page fragments for a web portal: navigation menu HTML, role and business-unit
 * switch links, display names, the landing URL and a signed forum login link. Menus come from the
 * "menus" resource bundle under a role key chosen from the user's flags. URLs in them carry
 * ${name} placeholders that parseUrl replaces from a map built out of the "context_path" bundle
 * plus the SSO server, kept in the "bizCache" bean; request-derived host entries are added when a
 * request is given. Most methods read the current user through LoginUtil.getUser.
 */
package com.fensaro.jointforce.common.util;

import com.chinasofti.jf.users.sso.client.sso.OAuth2Config;
import com.chinasofti.ro.bizframework.core.cache.BizCache;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.modules.json.JSONArray;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.model.Bu;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.sdk.IdSecurity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: PageUtil
 * @Description: 页面通用类
 * 
 */
public class PageUtil {
	protected static Logger logger = LoggerFactory.getLogger(PageUtil.class);
	private static final String MENUS = "menus";
	private static final String CONTEXT_PATH = "context_path";
	/**
	 * Both bundles load during class initialization, so if either is absent from the classpath,
	 * getBundle throws MissingResourceException and the class cannot be used at all.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(MENUS);
	private static final ResourceBundle CONTEXT_PATH_BUNDLE = ResourceBundle.getBundle(CONTEXT_PATH);
	/**
	 * Cache keys under which getContextPath stores and reads the placeholder map; only
	 * bizcache_key_contextpath is read in this class.
	 */
	private static final String bizcache_key_menus = "jf_bizportal_menus";
	private static final String bizcache_key_contextpath = "jf_bizportal_contextpath";
	/**
	 * Shared secret appended to the forum signing string in createSSOToken; the forum side must
	 * use the same value for signatures to match.
	 */
	public static final String BBS_SSO_Secretkey = "<BBS_SSO_SECRET_KEY>";
	public static final String ENV_DEV = "develop";
	public static final String ENV_PRO = "production";
	public static final String ENV_RC = "rc";
	public static final String ENV_TEST = "test";
	public static final String ENV_LOCAL = "local";

	/**
	 * When getEnvironment reports local, the servlet's own context path is returned; on any
	 * recognised host, the placeholder is resolved with request values so links point at the
	 * configured address.
	 */
	public static String getContext(HttpServletRequest request) {
		String env = getEnvironment();
		if (StringUtil.isEmpty(env) || env.equals(ENV_LOCAL)) {
			return request.getContextPath();
		} else {
			// 非本地使用${jointforce}的地址
			return parseUrl("${jointforce}", request);
		}
	}

	/**
	 * 获取menu json
	 * 
	 * @param user
	 * @return
	 */
	public static String getMenuJson(UserInfo user) {
		// Role key for the menus bundle: no buId gives PERSONAL, buType other than 1 gives TEAM,
		// and buType 1 gives BUOWNER, JIEBAO_PM or BU. For example, buType 1, not owner, PM with
		// orderPermission 1 gives JIEBAO_PM.
		String role = "PERSONAL";
		if( user.getBuId() != null ){
			if( user.getBuType() != null && user.getBuType() == 1 ) {
				if( user.isOWNER() )
					role = "BUOWNER";
				else if( ( user.isPM() || user.isBUM() )&& user.getOrderPermission().equals(1) ) 
					role = "JIEBAO_PM";
				else
					role = "BU";
			}
			else
				role = "TEAM";
		}
		// Overrides any earlier choice: a developer with a jfId who is not a BU user always gets
		// the USER menu.
		if (user != null && user.getJfId()!= null && !user.isBuUser() && user.isDEV()) {
			role = "USER";
		}
		logger.debug("PageUtil->getMenuJson->role=" + role);
		try{
			// A role with no bundle entry yields null rather than an exception, so callers receive
			// null menu JSON.
			return RESOURCE_BUNDLE.getString(role.toUpperCase()).trim();
		}catch(MissingResourceException e){
			return null;
		}
	}

	/**
	 * The fixed prefix is always present; a non-empty title is joined after "|".
	 */
	public static String pageTile(String title) {
		String myTitle = "欢迎访问Jointforce";
		if (!StringUtil.isEmpty(title))
			myTitle = myTitle + "|" + title;
		return myTitle;
	}

	/**
	 * Returns an empty string for developers, plain users, admins, and anyone with fewer than two
	 * units, since there is nothing to switch to.
	 */
	public static String switchBu(HttpServletRequest request) {
		UserInfo user = LoginUtil.getUser(request);
		if (user == null || user.isDEV() || user.isUser() || user.isAdmin())
			return "";
		if (user.getBuList().isEmpty() || user.getBuList().size() == 1)
			return "";
		return getSwitchMenu(user);
	}

	/**
	 * Masks long names. For a non-developer with a BU name, names up to 4 chars are returned whole
	 * and longer ones keep the first 3 chars plus "***", e.g. "ABCDEFG" gives "ABC***". Otherwise
	 * nickname, then full name, then the user name with the same masking apply.
	 */
	public static String getLoginName(UserInfo user) {
		if (user != null && !user.isDEV()) {
			if (StringUtil.isNotBlank(user.getBuName()) && user.getBuName().length() <= 4)
				return user.getBuName();
			else if (StringUtil.isNotBlank(user.getBuName()) && user.getBuName().length() > 4)
				return user.getBuName().substring(0, 3) + "***";
		}
		if (!StringUtil.isEmpty(user.getNickname()))
			return user.getNickname();
		if (!StringUtil.isEmpty(user.getFullName()))
			return user.getFullName();
		if (user.getUserName().length() <= 4)
			return user.getUserName();
		else
			return user.getUserName().substring(0, 3) + "***";
	}

	/**
	 * Unlike getLoginName, this returns names unmasked; a non-developer with a jfId gets the BU
	 * name, and others fall back through nickname, full name and user name.
	 */
	public static String getLoginFullName(UserInfo user) {
		if (user != null && user.getJfId() != null && user.isOWNER() && user.getPlatform() != null && user.getPlatform().equals(UserInfo.PLATFORM_D)) {
			return user.getBuName();
		}
		if (user != null && user.getJfId() != null && !user.isDEV()) {
			return user.getBuName();
		}

		if (!StringUtil.isEmpty(user.getNickname()))
			return user.getNickname();
		if (!StringUtil.isEmpty(user.getFullName()))
			return user.getFullName();
		return user.getUserName();
	}

	/**
	 * Personal-role users (BUM, PM or "sharebum") get one link back to role 1; others get a link
	 * to the first BU in their list with role 0, plus a dropdown of further units when the list
	 * has more than one.
	 */
	public static String switchRole(UserInfo user) {
		if (user == null)
			return "";
		if (user.isUser())
			return "";
		String url = RestAPIUrls.getApiUrl("jf.home.switch");
		// Resolved without a request, so request-derived ${JF...} placeholders in the API URL are
		// left unreplaced.
		url = PageUtil.parseUrl(url);
		if (user.isBUM() ||
		user.isPM() ||
		user.getRole().equalsIgnoreCase("sharebum")) {
			url = ParamUtils.addParam2URL(url, "role", "1");
			return "<a href=\"" + url + "\" id=\"switchrole\">我自己</a>";
		} else {
			if (user.getBuList() != null && !user.getBuList().isEmpty()) {
				Bu bu = user.getBuList().get(0);
				String buUrl = ParamUtils.addParam2URL(url, "buid", bu.getBuId().toString());
				buUrl = ParamUtils.addParam2URL(buUrl, "role", "0");
				String menu = "<a href=\"" + buUrl + "\" id=\"switchrole\">我所在团队</a>";
				if (user.getBuList().size() == 1)
					return menu;

				StringBuffer buswitch = new StringBuffer();
				buswitch.append(menu).append("<ul id=\"switchDown\" class=\"dropdown-menu\">");
				buswitch.append(getSwitchMenu(user));
				buswitch.append("</ul>");
				return buswitch.toString();
			}
		}
		return "";
	}

	/**
	 * Builds one li item per switchable unit, skipping the current unit, repeated buIds and units
	 * that are not business units. The icon class depends on the unit role: share units use boss,
	 * bum or owner use bum, pm uses pm, and anything else falls back to bum.
	 */
	private static String getSwitchMenu(UserInfo user) {
		StringBuffer menus = new StringBuffer();
		String url = RestAPIUrls.getApiUrl("jf.home.switch");
		url = PageUtil.parseUrl(url);
		List<Long> switchList = new ArrayList<Long>();
		Iterator<Bu> iterator = user.getBuList().iterator();
		while (iterator.hasNext()) {
			Bu bu = iterator.next();

			if (bu.getBuId().equals(user.getBuId()) || switchList.contains(bu.getBuId()) || !bu.isBizUnit())
				continue;
			String buUrl = ParamUtils.addParam2URL(url, "buid", bu.getBuId().toString());
			buUrl = ParamUtils.addParam2URL(buUrl, "role", "0");
			String menu = "";

			if (bu.getRole() != null && bu.isShareBu()) {
				menu = getRoleMenu(buUrl, "menu_personal_boss", bu.getBuName());
			} else if (bu.getRole() != null && (bu.getRole().equalsIgnoreCase("bum") || bu.getRole().equalsIgnoreCase("owner"))) {
				menu = getRoleMenu(buUrl, "menu_personal_bum", bu.getBuName());
			} else if (bu.getRole() != null && bu.getRole().equalsIgnoreCase("pm")) {
				menu = getRoleMenu(buUrl, "menu_personal_pm", bu.getBuName());
			} else {
				menu = getRoleMenu(buUrl, "menu_personal_bum", bu.getBuName());
			}
			menus.append(menu);
			// Recording the id here is what makes the duplicate check above skip later entries for
			// the same unit.
			switchList.add(bu.getBuId());
		}

		return menus.toString();
	}

	private static String getRoleMenu(String url, String cls, String name) {
		StringBuffer menu = new StringBuffer();
		// Only the display name is escaped; url and cls are inserted as given, so callers must
		// pass values that are already fit for an attribute.
		menu.append("<li><a href=\"").append(url).append("\"><span class=\"").append(cls).append("\"></span>").append(escapeHtml(name)).append("</a></li>");
		return menu.toString();

	}

	/**
	 * Replaces the five HTML-sensitive characters with entities and copies everything else; e.g.
	 * "A&B" becomes "A&amp;B". A null input is returned as null.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return text;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so in practice the platform-default
	 * fallback below is not reached.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(value);
		}
	}

	/**
	 * Compares the resolved placeholder against each host pattern with a whole-string match, so
	 * any extra path or trailing slash makes the value fall through to ENV_LOCAL.
	 */
	public static String getEnvironment() {
		String jointforce = parseUrl("${jointforce}");

		if (match(jointforce, "https://dev.portal.example"))
			return ENV_DEV;
		if (match(jointforce, "https://www.portal.example"))
			return ENV_PRO;
		if (match(jointforce, "https://rc.portal.example"))
			return ENV_RC;
		// Two distinct host patterns both map to the test environment.
		if (match(jointforce, "https://test.portal.example") || match(jointforce, "https://test2.portal.example"))
			return ENV_TEST;
		return ENV_LOCAL;
	}

	/**
	 * The second argument is compiled as a regex, so dots in it match any character; a pattern
	 * that fails to compile is treated as no match, and empty input is never a match.
	 */
	private static boolean match(String input, String type) {
		if (StringUtil.isEmpty(input))
			return false;
		boolean flag = false;
		try {
			Pattern regex = Pattern.compile(type);
			Matcher matcher = regex.matcher(input);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns the cached placeholder map when it is present and non-empty; otherwise rebuilds it
	 * from the bundle and SSO config and stores it back, so the bundle is read again only while
	 * the cache lacks the entry.
	 */
	public static Map<String, String> getContextPath() {
		BizCache bizCache = (BizCache) BeanFactory.getBean("bizCache");
		Map<String, String> hashMap = (Map<String, String>) bizCache.get(bizcache_key_contextpath);
		if (hashMap != null && !hashMap.isEmpty())
			return hashMap;
		// A cached but empty map is reused and refilled rather than replaced.
		hashMap = (hashMap == null ? new HashMap<String, String>() : hashMap);
		Iterator<String> iter = CONTEXT_PATH_BUNDLE.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// Each bundle key is wrapped as a placeholder, e.g. key jfsaas is stored as ${jfsaas},
			// which is the form replaceVariables searches for.
			hashMap.put("${" + key + "}", CONTEXT_PATH_BUNDLE.getString(key));
		}

		// 加上SSO的路径
		OAuth2Config config = new OAuth2Config();
		// If the no-argument config has no SSO server, the one-argument constructor is tried; an
		// IOException there is printed and the SSO entry is simply left out.
		if (config == null || StringUtil.isEmpty(config.getSsoServer()))
			try {
				config = new OAuth2Config(null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		if (config != null && StringUtil.isNotEmpty(config.getSsoServer())) {
			// The key is spelled exactly as here; URLs must use this spelling for the SSO server
			// to be substituted.
			hashMap.put("${SSOSEVER}", config.getSsoServer());
		}

		bizCache.add(bizcache_key_contextpath, hashMap);
		return hashMap;
	}

	/**
	 * 获取首页
	 * 
	 * @param request
	 * @return
	 */
	public static String getFirstMenu(HttpServletRequest request) {
		UserInfo user = LoginUtil.getUser(request);
		return getFirstMenu(user);
	}

	/**
	 * 获取首页
	 * 
	 * @return
	 */
	public static String getFirstMenu(UserInfo user) {
		// Without a jfId there is no landing page, so null is returned before any menu lookup.
		if( user == null || user.getJfId() == null ) return null;
		String menuJson = getMenuJson(user);
		JSONArray jsonArray = JSONArray.fromObject(menuJson);
		if (jsonArray == null)
			return null;
		// Non-developers in a buType 1 unit go straight to a market page chosen by
		// orderPermission: 0 lands on b01, 1 on b03, matching the menu items getMenuHtmlFromJson
		// leaves visible for owners in each case.
		if( !user.isDEV() && Integer.valueOf(1).equals(user.getBuType()) && user.getOrderPermission().equals(0) )
			return PageUtil.parseUrl("${jfsaas}/market/index?m=b01");
		else if( !user.isDEV() && Integer.valueOf(1).equals(user.getBuType()) && user.getOrderPermission().equals(1) )
			return PageUtil.parseUrl("${jfportal}/market?m=b03");
		// Takes the last array element because getMenusHtml renders from the end, so this is the
		// first menu shown to the user.
		JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.size() - 1);
		if (jsonObject == null)
			return null;
		String url = "";
		// Developers and plain users land on the first submenu entry when one exists; everyone
		// else uses the top-level src.
		if (user.isDEV() || user.isUser()) {
			if (jsonObject.containsKey("submenu")) {
				JSONArray subMenu = jsonObject.getJSONArray("submenu");
				url = subMenu.getJSONObject(0).getString("src");
			} else
				url = jsonObject.getString("src");
		} else
			url = jsonObject.getString("src");
		String id = jsonObject.getString("id");
		// The m parameter always carries the top-level id, even when the URL came from a submenu.
		url = ParamUtils.addParam2URL(url, "m", id);
		url = PageUtil.parseUrl(url);
		return url;
	}

	/**
	 * 获取菜单HTML
	 * 
	 * @param request
	 * @return
	 */
	public static String getMenusHtml(HttpServletRequest request) {
		// Passes a null response, which is then handed to ParamUtils.addCookie if the menu cookie
		// needs writing.
		return getMenusHtml(request, null);
	}

	/**
	 * 获取菜单HTML
	 * 
	 * @param request
	 * @return
	 */
	public static String getMenusHtml(HttpServletRequest request, HttpServletResponse response) {
		UserInfo user = LoginUtil.getUser(request);
		if( user == null ) return null;
		String role = user.getRole();
		role = user.isOWNER() ? "BUM" : role;
		String jfmenuParam = request.getParameter("m");
		// 获取Cookie
		String curMenu = ParamUtils.getCookie(request, "jfcurmenu");
		// The m request parameter wins over the jfcurmenu cookie, so a click sets the highlighted
		// menu and later pages without m keep it.
		String jfmenu = StringUtil.isEmpty(jfmenuParam) ? curMenu : jfmenuParam;
		// 点击后不产生高亮效果的id
		String dMenu = request.getParameter("dm");
		// Any non-empty dm parameter clears the highlight entirely for this render.
		jfmenu = StringUtil.isEmpty(dMenu) ? jfmenu : "";

		// The cookie is rewritten only when m is present and differs from its current value.
		if (StringUtil.isNotEmpty(jfmenuParam) && !jfmenuParam.equals(curMenu)) {
			boolean secure = true;
			// getProtocol returns a string such as HTTP/1.1, which contains "http" once
			// lower-cased, so in that case the cookie is written with secure false.
			String url = request.getProtocol().toLowerCase();
			if (url.contains("http"))
				secure = false;
			ParamUtils.addCookie(request, response, "jfcurmenu", jfmenuParam, "/", -1, secure);
		}
		String menuJson = getMenuJson(user);
		StringBuffer menus = new StringBuffer();
		JSONArray jsonArray = JSONArray.fromObject(menuJson);
		// Iterates from last to first, so menus appear in reverse of their bundle order.
		for (int i = jsonArray.size() - 1; i >= 0; i--) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// 顶级菜单上有share的菜单挡一下
			if (!hasShare(jsonObject, request))
				continue;

			// 二级菜单，不带下下级
			String menu = getMenuHtmlFromJson(jsonObject, request, jfmenu);
			menus.append(menu);
		}

		return menus.toString();
	}

	private static String getMenuHtmlFromJson(JSONObject jsonObject, HttpServletRequest request, String jfmenu) {
		UserInfo user = LoginUtil.getUser(request);
		StringBuffer menu = new StringBuffer();
		String id = jsonObject.getString("id");
		String name = jsonObject.getString("name");
		String icon = "";
		if (jsonObject.containsKey("icon"))
			icon = jsonObject.getString("icon");
		String src = "";
		if (jsonObject.containsKey("src"))
			src = jsonObject.getString("src");

		// src is resolved with the request, so ${JF...} host placeholders are filled in here.
		String href = PageUtil.parseUrl(src, request);
		// 经纪体系看不到市场那部分逻辑 start
		if (id != null && ((id.equals("b03") || id.equals("b04"))) && user.isOWNER() && user.getBuType().equals(1) && user.getOrderPermission().equals(0))
			return "";
		// 经纪体系看不到市场那部分逻辑 end
		// 非经纪体系看不到市场那部分逻辑 start
		if (id != null && ((id.equals("b01") || id.equals("b02"))) && user.isOWNER() && user.getBuType().equals(1) && user.getOrderPermission().equals(1))
			return "";
		// 非经纪体系看不到市场那部分逻辑 end
		// 非ICSSPM（PM）看不到挂单流程相关菜单 start
		if (id != null && (id.equals("b0703")) && user.isPM() && user.getBuType().equals(1))
			return "";
		// 非ICSSPM（PM）看不到挂单流程相关菜单 end
		menu.append("<li");
		// Prefix match lets a submenu id highlight its parent, e.g. jfmenu "b04s03" marks
		// top-level "b04" active.
		if (StringUtil.isNotEmpty(jfmenu) && jfmenu.startsWith(id)) {
			menu.append(" class='active'");
		}
		boolean hasSubMenu = jsonObject.containsKey("submenu");
		menu.append("><a class='nav' href='").append(ParamUtils.addParam2URL(href, "m", id));
		menu.append("'><span class='").append(icon).append("'>").append(name);
		menu.append(hasSubMenu ? "<i class='workspace_icon_arrow'></i>" : "").append("</span></a>");

		// 经纪体系看不到市场那部分逻辑 start
		if (id != null && (id.equals("b03")) && !isIcss(user.getBuId())) {
			menu.append("</li>\n");
			return menu.toString();
		}
		// 经纪体系看不到市场那部分逻辑 end
		if (hasSubMenu) {
			JSONArray subMenu = jsonObject.getJSONArray("submenu");
			if (subMenu != null && !subMenu.isEmpty()) {
				menu.append("<div class='secondnav'>");

				for (int i = 0; i < subMenu.size(); i++) {
					JSONObject subJson = subMenu.getJSONObject(i);
					String subId = (String) subJson.get("id");
					// 飞行记录仅客座看
					if (subId == null || !subId.equals("d05s04") || user.isBuUser()) {
						String subName = subJson.getString("name");
						String subSrc = subJson.getString("src");
						if (subId != null && subId.equals("d05s04")) {
							// d05s04 gets the encoded jfId appended as an extra path segment.
							subSrc = subSrc + "/" + IdSecurity.encode(user.getJfId());
						}

						// 供应商管理仅主体可见
						if (subId != null && subId.equalsIgnoreCase("b04s03"))
							if (!user.isOWNER())
								continue;

						// 项目管理仅主体及BU管理员可见
						if (subId != null && subId.equalsIgnoreCase("b06s03"))
							if (!user.isOWNER() && !user.isBUM())
								continue;

						subSrc = PageUtil.parseUrl(subSrc, request);
						menu.append("<a id='").append(subId).append("' ");
						// Suffix match highlights the submenu whose id ends the current jfmenu
						// value.
						if (StringUtil.isNotEmpty(jfmenu) && jfmenu.endsWith(subId))
							menu.append(" class='active'");
						subSrc = ParamUtils.addParam2URL(subSrc, "m", subId);
						menu.append(" href='").append(subSrc).append("'>").append(subName).append("</a>");
					}
				}
				menu.append("</div>");
			}
		}
		menu.append("</li>\n");
		return menu.toString();
	}

	/**
	 * 替换变量
	 * 
	 * @param url
	 *            该变量将被替换
	 * @param request
	 * @return 替换后的新URL
	 */
	public static String parseUrl(String url, HttpServletRequest request) {
		// A null map is replaced with an empty one, and with an empty map and no request,
		// replaceVariables returns the url unchanged.
		Map hostMap = getContextPath();
		hostMap = (hostMap == null ? new HashMap<String, String>() : hostMap);
		// 产生整体的地址
		if (request != null)
			wholeVariable(hostMap, request);
		return replaceVariables(url, hostMap);
	}

	/**
	 * 替换变量
	 * 
	 * @param url
	 *            该变量将被替换
	 * @return 替换后的新URL
	 */
	public static String parseUrl(String url) {
		return parseUrl(url, null);
	}

	/**
	 * 产生对应的JoinForce地址
	 * 
	 * @param hostMap
	 * @param request
	 */
	private static void wholeVariable(Map hostMap, HttpServletRequest request) {
		// Request-specific entries are written into the map obtained from getContextPath before
		// substitution.
		hostMap.put("${JFCONTEXT}", request.getContextPath());
		hostMap.put("${JFHTTP}", request.getScheme().trim().toLowerCase());
		hostMap.put("${JFHOST}", request.getServerName().trim().toLowerCase());
		hostMap.put("${JFPORT}", String.valueOf(request.getServerPort()));

		String server = request.getScheme().trim().toLowerCase() + "://" + request.getServerName().trim().toLowerCase();

		hostMap.put("${JFSERVER}", server);
	}

	/**
	 * 替换变量
	 * 
	 * @param url
	 *            该变量将被替换
	 * @param variables
	 *            将要替换的变量
	 * @return 替换后的新URL
	 */
	public static String replaceVariables(String url, Map variables) {
		// Replaces every occurrence of each key in turn, in the map's iteration order; e.g.
		// "${jfsaas}/market" with ${jfsaas} mapped to "S" becomes "S/market". If a value itself
		// contains another key, the result depends on that order.
		if (StringUtil.isEmpty(url) || variables == null || variables.isEmpty())
			return url;
		Iterator iter = variables.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			url = StringUtil.replace(url, key, (String) variables.get(key));
		}
		return url;
	}

	/**
	 * An explicit non-blank clientType parameter is returned as given; otherwise the User-Agent
	 * decides: "1" for Android, "0" for iPhone or iPad, "-1" for anything else or a missing
	 * header.
	 */
	public static String getClient(HttpServletRequest request) {
		String clientType = request.getParameter("clientType");
		// 根据user-agent判断
		if (clientType == null || clientType.trim().equals("")) {
			String agent = request.getHeader("User-Agent");
			if (agent != null) {
				agent = agent.toLowerCase();
				if (agent.contains("android"))
					clientType = "1";
				else if (agent.contains("iphone") || agent.contains("ipad"))
					clientType = "0";
				else
					clientType = "-1";
			} else {
				clientType = "-1";
			}
		}
		return clientType;
	}

	/**
	 * 产生对应于bbs的token
	 * 
	 * @param timestamp
	 * @param cmd
	 * @param request
	 * @return
	 */
	private static String createSSOToken(Long timestamp, String cmd, HttpServletRequest request) {
		// Signs "timestamp=T&cmd=C&email=E&" followed by the secret: the string is URL-encoded
		// with the platform default encoding, MD5-hashed through MD5Helper and lower-cased; the
		// forum must rebuild the same string to verify.
		UserInfo user = LoginUtil.getUser(request);
		return MD5Helper.encrypt(URLEncoder.encode("timestamp=" + timestamp + "&cmd=" + cmd + "&email=" + user.getUserName() + "&" + BBS_SSO_Secretkey)).toLowerCase();
	}

	/**
	 * Anonymous visitors get the bare forum base URL; logged-in users get the SSO entry point with
	 * a signed query.
	 */
	public static String getBBSUrl(HttpServletRequest request) {
		UserInfo user = LoginUtil.getUser(request);
		String target = request.getParameter("target");
		String bbsUrl = PageUtil.parseUrl("${jfbbs}");
		if (user == null)
			return bbsUrl;

		// The same timestamp goes into both the signature and the query string, so the two must
		// not be read separately.
		Long _timestamp = System.currentTimeMillis();
		String _token = createSSOToken(_timestamp, "logorreg", request);
		String _bbsUrl = bbsUrl + "/sso/index.php?timestamp=" + _timestamp + "&cmd=" + "logorreg" + "&email=" + LoginUtil.getUser(request).getUserName() + "&sign=" + _token;
		if (StringUtil.isNotBlank(target))
			_bbsUrl = _bbsUrl + "&target=" + encodeParam(target);
		return _bbsUrl;
	}

	/**
	 * 检查是否有分享，没有分享就不显示菜单
	 * 
	 * @param jsonObject
	 * @param request
	 * @return
	 */
	@SuppressWarnings("unused")
	private static boolean hasShare(JSONObject jsonObject, HttpServletRequest request) {
		// Only top-level ids "035" and "045" are checked, by calling the share-list API for the
		// user's jfId; they stay visible only when resultcode is "1". Every other id, or an empty
		// id, is shown.
		UserInfo userInfo = LoginUtil.getUser(request);
		String url = PageUtil.parseUrl("${jfsaas}/api/project/apiHasShareProjectList/" + userInfo.getJfId(), request);
		boolean flag = true;
		if (jsonObject.isNullObject() || jsonObject == null || StringUtil.isEmpty(jsonObject.getString("id")))
			return flag;
		if ("035".equals(jsonObject.getString("id")) || "045".equals(jsonObject.getString("id"))) {
			RestAPIClient apiClient = RestAPIClient.getInstance();
			// Sets the client from getInstance to GET before each call, since the setting is held
			// on the client object rather than passed per call.
			apiClient.setPost(false);
			JSONObject json = apiClient.call(url);
			if (json != null && StringUtil.isNotEmpty(json.getString("resultcode")) && "1".equals(json.getString("resultcode")))
				flag = true;
			else
				flag = false;
		}

		return flag;
	}

	/**
	 * 是否经纪系统的市场
	 * 
	 * @param buid
	 * @return
	 */
	private static boolean isIcss(Long buid) {
		return true;
	}

	/**
	 * 用户团队空间BUID：主体返回当前BUID，否则返回第一个主体或团队的BUID，没有则为空
	 * 
	 * @return
	 */
	public static Long getTeamBuid(UserInfo user) {
		// Owners get their current buId; others get the first unit in their list that is either a
		// BU owner or a team, or null if none is.
		if( user == null || user.getJfId()== null ) return null;
		if (user.isOWNER())
			return user.getBuId();
		else if (user.getBuList() != null && !user.getBuList().isEmpty()) {
			Iterator<Bu> useriter = user.getBuList().iterator();
			while (useriter.hasNext()) {
				Bu bu = useriter.next();
				if (bu.isBuOwner()) {
					return bu.getBuId();
				} else if (bu.isTeam()) {
					return bu.getBuId();
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 第一个有权限的企业BUID
	 * 
	 * @param user
	 * @return
	 */
	public static Long getFirstBuid(UserInfo user) {
		// Returns the first business unit in list order, or null when the user has none.
		if( user == null || user.getJfId() == null ) return null;
		if (user.getBuList() != null && !user.getBuList().isEmpty()) {
			Iterator<Bu> useriter = user.getBuList().iterator();
			while (useriter.hasNext()) {
				Bu bu = useriter.next();
				if (bu.isBizUnit()) {
					return bu.getBuId();
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * @Title: getRoleHtml
	 * @Description: 获取切换角色和退出功能
	 * @param request
	 * @param response
	 * @return
	 */
	public static String getRoleHtml(HttpServletRequest request, HttpServletResponse response) {
		// Builds the role dropdown: one role-0 link per unit of butype 1 or 2 (teams add b=1),
		// then a personal role-1 link named by nickname, full name or user name. The logout item
		// is always appended last, even for users with no units.
		StringBuilder sb = new StringBuilder();
		UserInfo user = LoginUtil.getUser(request);
		List<Bu> bulist = user.getBuList();
		if (bulist != null && bulist.size() > 0) {
			Iterator<Bu> iter = bulist.iterator();
			while (iter.hasNext()) {
				Bu bu = iter.next();
				if (bu.getButype() == 1) {// 主体
					// checkSwitch with role "0" drops the unit the user is currently in.
					if (checkSwitch(user, "0", bu.getBuId())) {
						sb.append("<li><a href=\"").append(parseUrl("${jfusers}/login/switch?role=0&buid=" + bu.getBuId(), request)).append("\">").append(escapeHtml(bu.getBuName()))
								.append("</a></li>");
					}
				} else if (bu.getButype() == 2) {// 团队
					if (checkSwitch(user, "0", bu.getBuId())) {
						sb.append("<li><a href=\"").append(parseUrl("${jfusers}/login/switch?role=0&b=1&buid=" + bu.getBuId(), request)).append("\">").append(escapeHtml(bu.getBuName()))
								.append("</a></li>");
					}
				}
			}
			if (bulist.size() > 0) {
				String name = "";
				if (!StringUtil.isEmpty(user.getNickname())) {
					name = user.getNickname();
				} else if (!StringUtil.isEmpty(user.getFullName())) {
					name = user.getFullName();
				}
				if (StringUtil.isBlank(name))
					name = user.getUserName();
				if (checkSwitch(user, "1", null)) { // 非开发者
					sb.append("<li><a href=\"").append(parseUrl("${jfusers}/login/switch?role=1", request)).append("\">").append(escapeHtml(name)).append("</a></li>");
				}
			}
		}
		sb.append("<li class='logoutli619'><a href=\"").append(request.getContextPath()).append("/logout\"><i class='logout619'></i>退出</a></li>");
		logger.debug("PageUtil->getRoleHtml" + sb.toString());
		return sb.toString();
	}

	/**
	 * @Title: checkSwitch
	 * @Description: 检查切换角色数据
	 * @param user
	 * @param role
	 * @param targetBuId
	 * @return
	 */
	private static boolean checkSwitch(UserInfo user, String role, Long targetBuId) {
		// Role "1" is refused for developers and role "0" for the current unit; any other role
		// string is allowed.
		boolean flag = true;
		if ("1".equals(role)) {// 个人空间开发者看不到
			if (user.isDEV())
				flag = false;
		} else if ("0".equals(role)) {
			if ((user.getBuId() != null) && (user.getBuId().equals(targetBuId))) {// 当前用户切换角色时，不显示自己
				flag = false;
			}
		}
		return flag;
	}

}
