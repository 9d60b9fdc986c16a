<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Error</title></head>
<body><p>Error: <c:out value="${requestScope.com_garnonia_pafa_frontcontroller_exception.message}"/></p></body></html>
