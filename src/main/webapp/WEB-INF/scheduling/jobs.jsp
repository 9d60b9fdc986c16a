<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>jobs</title></head><body>
<%@ include file="menu.jspf" %>
<p><c:out value="${message}"/><c:if test="${interrupted != null}">interrupted: ${interrupted}</c:if></p>
<table border="1">
  <tr><th>group</th><th>job</th><th>class</th><th>state</th><th>next fire</th><th>previous fire</th><th></th></tr>
  <c:forEach var="job" items="${jobs}">
  <tr><td><c:out value="${job.jobGroup}"/></td><td><c:out value="${job.jobName}"/></td><td>${job.jobClass}</td>
    <td>${job.state}</td><td>${job.nextFireTime}</td><td>${job.previousFireTime}</td>
    <td><form method="post">
      <input type="hidden" name="jobName" value="<c:out value='${job.jobName}'/>"/>
      <input type="hidden" name="jobGroup" value="<c:out value='${job.jobGroup}'/>"/>
      <button formaction="pauseJob">pause</button> <button formaction="startJob">resume</button>
      <button formaction="runJobNow">run now</button> <button formaction="interruptJob">interrupt</button>
    </form></td></tr>
  </c:forEach>
</table>
</body></html>
