<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>running jobs</title></head><body>
<%@ include file="menu.jspf" %>
<c:if test="${runningThreadCount != null}"><p>${runningThreadCount} of ${threadPoolSize} threads run jobs.</p></c:if>
<c:if test="${stopped != null}"><p>${stopped} running jobs interrupted.</p></c:if>
<table border="1">
  <tr><th>group</th><th>job</th><th>trigger</th><th>fired</th></tr>
  <c:forEach var="job" items="${runningJobs}">
  <tr><td><c:out value="${job.jobGroup}"/></td><td><c:out value="${job.jobName}"/></td>
    <td><c:out value="${job.triggerName}"/></td><td>${job.fireTime}</td></tr>
  </c:forEach>
</table>
<p><a href="stopRunningJobThread">stop running job threads</a></p>
</body></html>
