<%@ page contentType="text/html; charset=UTF-8" %>
<div class="pafa-error">${excepion.message}</div>
