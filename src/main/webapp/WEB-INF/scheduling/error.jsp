<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>scheduler console: error</title></head><body>
<%@ include file="menu.jspf" %>
<p>Error: <c:out value="${error}"/></p>
</body></html>
