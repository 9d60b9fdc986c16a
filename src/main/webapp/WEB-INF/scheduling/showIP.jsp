<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>scheduler console</title></head><body>
<%@ include file="menu.jspf" %>
<p><c:out value="${message}"/></p>
</body></html>
