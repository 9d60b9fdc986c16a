<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.tiles.ComponentContext" %><%
  // the Tiles definition's attributes (tiles-defs.xml): title, and the page included as body
  ComponentContext tiles = ComponentContext.getContext(request);
%><!DOCTYPE html>
<html>
<head><title><%= tiles.getAttribute("title") %></title></head>
<body>
<jsp:include page='<%= (String) tiles.getAttribute("body") %>'/>
</body>
</html>
