<%@ page contentType="text/html;charset=UTF-8" import="com.fensaro.jointforce.common.model.UserInfo,com.fensaro.jointforce.common.util.LoginUtil,com.fensaro.jointforce.common.util.PageUtil" %>
<%@ taglib prefix="jf" uri="/jointforce-tags" %>
<% UserInfo user = LoginUtil.getUser(request); %>
<html>
<head><title><%= PageUtil.pageTile("工作台") %></title></head>
<body>
<div id="login"><%= user.getJfId() == null ? "访客" : PageUtil.getLoginName(user) %></div>
<a id="home" href="<%= PageUtil.getFirstMenu(user) %>">首页</a>
<ul id="menus"><%= PageUtil.getMenusHtml(request, response) %></ul>
<ul id="roles"><%= PageUtil.getRoleHtml(request, response) %></ul>
<div id="switch"><%= PageUtil.switchRole(user) %></div>
<a id="bbs" href="<%= PageUtil.getBBSUrl(request) %>">论坛</a>
<a id="dict" href="<jf:dict code="sex"/>">字典</a>
</body>
</html>
