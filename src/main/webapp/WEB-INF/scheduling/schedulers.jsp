<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>schedulers</title></head><body>
<%@ include file="menu.jspf" %>
<table border="1">
  <tr><th>name</th><th>instance</th><th>started</th><th>standby</th><th>shut down</th><th>clustered</th>
    <th>job store</th><th>threads</th><th>running since</th><th>jobs executed</th></tr>
  <c:forEach var="s" items="${schedulers}">
  <tr><td><c:out value="${s.schedulerName}"/></td><td><c:out value="${s.instanceId}"/></td>
    <td>${s.started}</td><td>${s.inStandbyMode}</td><td>${s.shutdown}</td><td>${s.clustered}</td>
    <td>${s.jobStore}</td><td>${s.threadPoolSize}</td><td>${s.runningSince}</td><td>${s.jobsExecuted}</td></tr>
  </c:forEach>
</table>
<p><a href="standbyScheduler">standby</a> | <a href="startScheduler">start</a></p>
</body></html>
