<%@ page contentType="text/html; charset=UTF-8" import="com.garnonia.pafa.framework.delegate.Screen" %>
<% Screen screen = (Screen) request.getAttribute("com_garnonia_pafa_current_screen"); %>
<html><head><title><%= screen.getParameter("title") %></title></head>
<body><jsp:include page='<%= screen.getParameter("body") %>'/></body></html>
